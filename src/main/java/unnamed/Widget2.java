/*
 * Animates a panel on and off screen. phase is 0 when idle, 1 while showing and 2 while hiding.
 * Each draw moves widgetX and widgetY between an offscreen offset and posX and posY with
 * updateBounds, then advances elapsed in updateTimers. A show or hide direction mode is turned by
 * getDirection into side bits (1 top, 2 bottom, 4 left, 8 right), which computeOffset turns into
 * the starting or ending point. Listeners get 6 when showing starts, 11 when it ends, 14 after a
 * further 200 ms, 15 when hiding starts and 5 when closing finishes.
 */
package unnamed;

public class Widget2 extends Listener {
        private ShakeWidget bars[];
        public boolean detachable;
        /**
         * Milliseconds into the current phase; it is set back to 0 only when a show ends or the
         * panel is parked hidden.
         */
        private int elapsed;
        private int duration;
        private int phase;
        /**
         * A close is pending and is completed by finishHide once phase returns to 0.
         */
        private boolean closing;
        /**
         * Parked at the hide offset; draw then skips painting this panel but still draws its
         * children.
         */
        private boolean hidden;
        public boolean locked;
        private boolean delayed;
        private int delayTimer;
        private int showDirection;
        private int hideDirection;
        private int showSide;
        private int hideSide;
        /** 描画中の位置。表示・非表示の動きの途中では posX, posY から外れる。 */
        public int widgetX;
        public int widgetY;
        protected boolean shown;
        public boolean sticky;
        /**
         * Fling velocity, decayed into posX and posY while no animation is running.
         */
        public int velX;
        public int velY;

        private void computeOffset(int flags, int out[])
        {
            int ox = posX;
            int oy = posY;
            // Top takes priority over bottom, and left over right. Example: flags 1|4 give
            // (-display width, -panel height), while flags 0 keep the panel's own position.
            if((flags & 1) != 0) {
                oy = -getHeight();
            } else if((flags & 2) != 0) {
                oy = Display2.getHeight();
            }
            if((flags & 4) != 0) {
                ox = -Display2.getWidth();
            } else if((flags & 8) != 0) {
                ox = Display2.getWidth();
            }
            out[0] = ox;
            out[1] = oy;
        }

        public static void computeBounds(int out[], Element2 ui)
        {
            out[0] = 0;
            out[1] = 0;
            out[2] = ui.getWidth();
            out[3] = ui.getHeight();
            if(ui instanceof Widget2)
            {
                Widget2 w = (Widget2)ui;
                if(w.getPhase() != 0 && w.duration > 0)
                {
                    // The sine argument runs from 0 to 90 as elapsed goes from 0 to duration, and
                    // the result is used as a percentage of the size.
                    int scale = 20 + (int)(80F * MathUtil.sin((w.elapsed * 90) / w.duration));
                    if(w.getShowDirection() == 5 && w.getPhase() == 1)
                    {
                        out[2] = (out[2] * scale) / 100;
                        out[3] = (out[3] * scale) / 100;
                        // The shrunken box stays centered; for example, width 100 at scale 60
                        // becomes 60 wide at x 20.
                        out[0] += (w.getWidth() - out[2]) / 2;
                        out[1] += (w.getHeight() - out[3]) / 2;
                    } else
                    if(w.getHideDirection() == 5 && w.getPhase() == 2)
                    {
                        out[2] = (out[2] * (100 - scale)) / 100;
                        out[3] = ((100 - scale) * out[3]) / 100;
                        out[0] += (w.getWidth() - out[2]) / 2;
                        out[1] += (w.getHeight() - out[3]) / 2;
                    }
                }
            }
        }

        private void updateTimers()
        {
            if(delayed)
            {
                // The check runs before the decrement, so event 14 fires on the frame after the
                // timer reaches 0.
                if(delayTimer <= 0)
                {
                    delayed = false;
                    notifyListeners(14, 0);
                }
                delayTimer -= GameThread.currentFrameDuration;
            }
            if(phase == 1)
            {
                elapsed += GameThread.currentFrameDuration;
                if(elapsed >= duration)
                {
                    elapsed = 0;
                    phase = 0;
                    delayed = true;
                    delayTimer = 200;
                    notifyListeners(11, 0);
                }
            } else
            if(phase == 2)
            {
                elapsed += GameThread.currentFrameDuration;
                if(elapsed >= duration) {
                    markHidden();
                }
            }
            // When a hide has just ended this same frame, the close is completed immediately.
            if(closing && phase == 0) {
                finishHide();
            }
        }

        private void markHidden()
        {
            elapsed = 0;
            phase = 0;
            hidden = true;
        }

        private void finishHide()
        {
            shown = false;
            super.close();
            closing = false;
            notifyListeners(5, 0);
        }

        private int getDirection(int direction)
        {
            // 0: nearest screen edge
            if(direction == 0)
            {
                // Compares the gaps to the top, bottom, left and right edges, keeping the first
                // smallest one. Example: posY 10 with a bottom gap of 180 picks top (1), then posX
                // 5 picks left (4).
                int i = posY;
                int j = (Display2.getHeight() - posY) - getHeight();
                int k;
                if(j < i)
                {
                    k = 2;
                    i = j;
                } else
                {
                    k = 1;
                }
                j = posX;
                if(j < i)
                {
                    k = 4;
                    i = j;
                }
                j = (Display2.getWidth() - posX) - getWidth();
                if(j < i)
                {
                    k = 8;
                    i = j;
                }
                return k;
            } else
            // 1: farthest screen edge
            if(direction == 1)
            {
                int i = posY;
                int j = (Display2.getHeight() - posY) - getHeight();
                int k;
                if(j > i)
                {
                    k = 2;
                    i = j;
                } else
                {
                    k = 1;
                }
                j = posX;
                if(j > i)
                {
                    k = 4;
                    i = j;
                }
                j = (Display2.getWidth() - posX) - getWidth();
                if(j > i)
                {
                    k = 8;
                }
                return k;
            } else
            // 2: side opposite the other animation's side
            if(direction == 2)
            {
                // Example: hideSide 5 (top and left) gives 3^5 = 6, then 0xc^6 = 10, which is
                // bottom and right.
                int side = 0;
                // Mirrors the other animation's side: xor 3 swaps top and bottom, xor 0xc swaps
                // left and right when 0xc bits are set.
                if(direction == showDirection)
                {
                    if((hideSide & 3) != 0) {
                        side = 3 ^ hideSide;
                    }
                    if((hideSide & 0xc) != 0) {
                        side = 0xc ^ (side != 0 ? side : hideSide);
                    }
                    return side;
                }
                if((showSide & 3) != 0) {
                    side = 3 ^ showSide;
                }
                if((showSide & 0xc) != 0) {
                    side = 0xc ^ (side != 0 ? side : showSide);
                }
                return side;
            } else
            if(direction == 3) {
                // Mode 3 reuses the other animation's last side, while mode 4 reuses this
                // animation's own last side.
                return direction != showDirection ? showSide : hideSide;
            }
            if(direction == 4) {
                return direction != showDirection ? hideSide : showSide;
            } else {
                // Any other mode yields 0, so the panel animates in place.
                return 0;
            }
        }

        public void setBars(ShakeWidget newBars[])
        {
            // Previous bars are released and removed first, and the new ones become children.
            clearBars();
            bars = newBars;
            for(int i = 0; i < newBars.length; i++) {
                add(newBars[i]);
            }
        }

        public void bind(boolean flags[])
         {
            bind(flags, 0);
        }

        public void bind(boolean flags[], int i)  {
            if(InputManager.instance.enabled) {
                setBars(InputManager.instance.createBinding(flags, (int[][])null, i, this));
            }
        }

        public int getShowDirection() {
            return showDirection;
        }

        public int getHideDirection() {
            return hideDirection;
        }

        public  int getElapsed() {
            return elapsed;
        }

        public int getDuration() {
            return duration;
        }

        /**
         * elapsed carries over, so showing starts from wherever the previous phase left it.
         */
        public void startShow()
        {
            phase = 1;
            hidden = false;
            closing = false;
            visible = true;
            notifyListeners(6, 0);
            if(!detachable) {
                InputManager.instance.showBars(bars);
            }
        }

        public void startHide()
        {
            phase = 2;
            notifyListeners(15, 0);
            if(!detachable) {
                InputManager.instance.hideBars(bars);
            }
        }

        /**
         * Completes the close and parks the panel offscreen at once, with no animation.
         */
        public void forceHide()
        {
            shown = false;
            finishHide();
            hide();
        }

        protected void updateBounds()
        {
            if(hidden)
            {
                int offset[] = new  int[2];
                computeOffset(hideSide, offset);
                widgetX = offset[0];
                widgetY = offset[1];
                return;
            }
            // With no animation running, each velocity loses most of its value per frame. Example:
            // velX 100 at 33 ms gives i = 8, so posX moves 92 and velX becomes 8; next frame i =
            // 0, posX moves 8 and the fling stops, 100 in total.
            if(phase == 0 || duration == 0 || (showDirection == -1 && phase == 1) || (hideDirection == -1 && phase == 2))
            {
                int i = 0;
                if(velX != 0)
                {
                    i = ((velX * GameThread.currentFrameDuration) / 4) / 100;
                    i = Math.abs(i) <= 2 ? 0 : i;
                    posX += velX - i;
                    velX = i;
                }
                if(velY != 0)
                {
                    i = ((velY * GameThread.currentFrameDuration) / 4) / 100;
                    i = Math.abs(i) <= 2 ? 0 : i;
                    posY += velY - i;
                    velY = i;
                }
                widgetX = posX;
                widgetY = posY;
                return;
            }
            // The progress 0 to 100 follows the sine curve, and a hide reverses it. The side is
            // recomputed each frame, because modes 0 and 1 depend on the current position.
            int i = (int)(100F * MathUtil.sin((elapsed * 90) / duration));
            int offset[] = new int[2];
            if(phase == 1)
            {
                showSide = getDirection(showDirection);
                computeOffset(showSide, offset);
            } else
            if(phase == 2)
            {
                hideSide = getDirection(hideDirection);
                computeOffset(hideSide, offset);
                i = 100 - i;
            }
            // Interpolates from the offset toward posX and posY; at 0 the panel is at the offset,
            // and at 100 it is at its position.
            int j = ((posX - offset[0]) * i) / 100;
            widgetX = offset[0] + j;
            j = ((posY - offset[1]) * i) / 100;
            widgetY = offset[1] + j;
        }

        public ShakeWidget[] getBars()
        {
            return bars;
        }

        public void clearBars()
        {
            if(bars != null)
            {
                for(int i = 0; i < bars.length; i++)
                {
                    InputManager.instance.releaseBar(bars[i]);
                    remove(bars[i]);
                }
                bars = null;
            }
        }

        public void setPosition(int i, int j)
        {
            posX = i;
            posY = j;
        }

        @Override
        public void dispose() {
            super.dispose();
            clearBars();
        }

        @Override
        public void close()
        {
            // A locked panel keeps shown and its focus, but still animates out.
            if(!locked)
            {
                shown = false;
                clearFocus();
            }
            // A panel already parked hidden is finished immediately, with no slide.
            if(hidden && phase == 0) {
                finishHide();
            } else {
                closing = true;
                startHide();
            }
        }

        @Override
        public void draw(Graphics g)
        {
            if(visible)
            {
                if(!Config.options.isEnabled()) {
                    return;
                }
                boolean flag = super.hasFocus();
                if(!hidden)
                {
                    // A panel that is shown, not sticky and idle slides out once it loses focus.
                    if(shown && !flag && phase == 0 && !sticky) {
                        startHide();
                    }
                    // The order is position, then paint, then timers, so each frame paints at the
                    // position computed from the elapsed value before it is advanced.
                    updateBounds();
                    paintContent(g);
                    updateTimers();
                }
                drawChildren(g);
                if(detachable && bars != null)
                {
                    // Detachable bars follow focus: they show on focus and hide once they are idle
                    // and the panel is unfocused.
                    if(flag)
                    {
                        if(bars[0].isHidden()) {
                            InputManager.instance.showBars(bars);
                        }
                    } else
                    if(!bars[0].isHidden() && bars[0].getPhase() == 0) {
                        InputManager.instance.hideBars(bars);
                    }
                }
            }
        }

        public void hide()
        {
            int offset[] = new int[2];
            hideSide = getDirection(hideDirection);
            computeOffset(hideSide, offset);
            widgetX = offset[0];
            widgetY = offset[1];
            markHidden();
        }

        public boolean isHidden()
        {
            return hidden;
        }

        @Override
        public void processInput()
        {
            if(phase == 0)
            {
                // A parked panel that gains focus while idle starts showing.
                if(hidden && super.hasFocus()) {
                    startShow();
                }
            }
            // Input is passed on during a slide too: CharaMakeMenu's own draw never ends its show.
            super.processInput();
        }

        @Override
        public boolean requestFocus()
        {
            if(super.requestFocus() && !closing)
            {
                // A show starts unless the panel is sticky, idle and visible, or a child took the
                // focus. The call returns false while a close is pending.
                if((!sticky || phase != 0 || hidden) && focusChild() == null) {
                    startShow();
                }
                return true;
            } else
            {
                return false;
            }
        }

        @Override
        public void show()
        {
            closing = false;
            visible = true;
            shown = true;
            requestFocus();
        }

        public void setShowDirection(int i)
        {
            showDirection = i;
        }

        public void setDuration(int i)
        {
            duration = i;
        }

        /**
         * Scales i by the same sine progress as updateBounds, rising while showing and falling as
         * i minus that while hiding. With duration 0, showing returns i and hiding returns 0.
         */
        public int scaleByPhase(int i)
        {
            int j = getPhase();
            if(j != 0)
            {
                int k;
                if(duration > 0) {
                    k = (int)((float)i * MathUtil.sin((elapsed * 90) / duration));
                } else {
                    k = i;
                }
                if(j == 1) {
                    i = k;
                } else if(j == 2) {
                    i -= k;
                } else {
                    i = 0;
                }
            }
            return i;
        }

        public void setDirections(int i, int j, int k, int l)
        {
            showDirection = i;
            showSide = j;
            hideDirection = k;
            hideSide = l;
        }

        public int getPhase()
        {
            return phase;
        }
}
