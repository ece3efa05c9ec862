/*
 * Implements an image button that hit-tests pointers against its own box, reports presses as bit
 * flags in InputState, and paints its image with an optional directional wobble and a fading hover
 * flash. tick, run each frame, lets one owning pointer (activeId) drive pressedNext and
 * pendingClicks. paintContent advances wobblePhase and decays flashTimer, so both animations move
 * only while the button is painted.
 */
package unnamed;

public class ShakingImageButton extends ShakeWidget {
    private Bitmap2 image;
    private int srcX;
    private int srcY;
    private int srcWidth;
    private int srcHeight;
    private int wobblePhase;
    private int boxWidth;
    private int boxHeight;
    private Bitmap2 hoverImage;
    private int flashTimer;
    private int flagBit;
    private int offsetX;
    private int offsetY;
    private String text;

    private int activeId;

    // 初始化
    public ShakingImageButton(final int id, final Bitmap2 image[]) {
        this.activeId = -1;
        final int w = image[0].getWidth();
        final int h = image[0].getHeight();
        // The array needs at least two bitmaps; the first one's size becomes both the source
        // rectangle, starting at 0,0, and the hit box.
        initImages(id, image, 0, 0, w, h);
    }

    // 初始化相关数值
    private void initLayout(final int flagBit, final int width, final int height) {
        this.flagBit = flagBit;
        // The hit box starts equal to the widget size with zero offset, until setBounds changes
        // it.
        this.boxWidth = this.width = width;
        this.height = this.boxHeight = height;
        this.offsetY = 0;
        this.offsetX = 0;
        this.visible = true;
        this.sticky = false;
        // 设置透明度
        this.setAlpha(192);
        this.setDuration(0x12C);
        // 设置边距
        this.setPadding(6, 0, 6, 0);
    }

    // 图片有两张，一张原始图片，一张点击时候的图片
    private void initImages(final int flagBit, final Bitmap2[] imgs, final int offsetX, final int offsetY, final int width, final int height) {
        initLayout(flagBit, width, height);
        this.image = imgs[0];
        this.hoverImage = imgs[1];
        this.srcX = offsetX;
        this.srcY = offsetY;
        this.srcWidth = width;
        this.srcHeight = height;
    }

    // 判断是否点击
    @Override
    public void tick() {
        // Each active slot is checked on its own; activeId makes only the pointer that first
        // pressed inside the box drive release and hold handling.
        final PointerSlot[] ms = PointerSlot.initSlots();
        for (int mi = 0; mi < ms.length; ++mi) {
            final PointerSlot m = ms[mi];
            if (!m.active) {
                continue;
            }
            // 控件左上角位置
            final int x = this.posX + this.offsetX;
            // Hit tests include both edges: with x 10 and boxWidth 40, pointer x values 10 through
            // 50 count as inside.
            final int y = this.posY + this.offsetY;
            // 显示点击效果
            if (m.pressed && this.activeId < 0 && x <= m.prevDownX && m.prevDownX <= this.boxWidth + x && y <= m.prevDownY && m.prevDownY <= this.boxHeight + y) {
                // 记录按下的指针
                this.activeId = m.id;

                if (this.flagBit >= 0) {
                    InputState.instance.pressedNext |= 1 << this.flagBit;
                }

                // 设置闪烁效果
                this.flashTimer = 160;
            }
            // 放开
            if (m.released && this.activeId == m.id) {
                // 在区域内放开则清除该标志位
                if (this.flagBit >= 0 && x <= m.releaseX && m.releaseX <= this.boxWidth + x && y <= m.releaseY && m.releaseY <= this.boxHeight + y) {
                    // This mask clears the button's own flagBit.
                    InputState.instance.pressedNext &= ~(1 << this.flagBit);
                }
                // 恢复按钮
                this.activeId = -1;
            }
            // 加入pending清单之中
            if (m.down && this.activeId == m.id) {
                // 仍在区域内
                if (x <= m.curX && m.curX <= x + this.boxWidth && y <= m.curY && m.curY <= this.boxHeight + y) {
                    if (this.flagBit >= 0) {
                        // This bit is set again on every tick that the owning pointer stays down
                        // inside the box, and each such tick resets the flash to 160.
                        InputState.instance.pendingClicks |= 1 << this.flagBit;
                    }

                    // 设置闪烁效果
                    this.flashTimer = 160;
                }
                // 移出区域则取消激活
                else {
                    this.activeId = -1;
                }
            }
        }
    }

    @Override
    protected void paintContent(final Graphics g) {
        if (this.image != null) {
            int padX = 0;
            int padY = 0;
            int dx;
            int dy;

            // The phase index wobblePhase % 500 * 180 / 500 runs from 0 to 179 in integer math;
            // for example, phase 750 gives 250 * 180 / 500 = 90.
            if (this.direction >= 0) {
                // 按方向计算震动偏移
                dy = this.amplitude - (int) (this.amplitude * MathUtil.sin(this.wobblePhase % 500 * 180 / 500));

                // Directions 0 and 1 shift the image vertically, 2 and 3 horizontally; 0 and 2
                // flip the sign and pad the base position by amplitude, and any other value draws
                // with no offset.
                switch (this.direction) {
                    case 0:
                        dy = -dy;
                        padY = this.amplitude;
                        dx = 0;
                        break;

                    case 1:
                        dx = 0;
                        break;

                    case 2:
                        padX = this.amplitude;
                        dx = -dy;
                        dy = 0;
                        break;

                    case 3:
                        dx = dy;
                        dy = 0;
                        break;

                    default:
                        dy = 0;
                        dx = 0;
                        break;
                }

                this.wobblePhase += GameThread.currentFrameDuration;

                // A negative phase, as after int overflow, is reset so the modulo stays
                // nonnegative.
                if (this.wobblePhase < 0) {
                    this.wobblePhase = 0;
                }
            } else {
                dy = 0;
                dx = 0;
            }

            // Alpha 192 with a scaleByPhase result of 128 gives 192 * 128 / 255 = 96.
            this.image.setAlpha((this.getAlpha() * this.scaleByPhase(255)) / 255);
            g.drawImageRegion(this.image, this.posX + this.insetLeft + dx + padX, this.posY + this.insetTop + dy + padY, this.srcX, this.srcY, this.srcWidth, this.srcHeight);

            if (this.flashTimer > 0) {
                // g must be a ColorCanvas here or the cast throws.
                if (this.hoverImage != null) {
                    // 转为ColorCanvas以改变颜色
                    final ColorCanvas g1 = (ColorCanvas) g;
                    // 改变颜色与透明度
                    g1.paintAt(1, this.flashTimer, 255 - this.flashTimer);
                    // 绘制图片
                    g1.drawImageRegion(this.hoverImage, this.posX + this.insetLeft + dx + padX, this.posY + this.insetTop + dy + padY, this.srcX, this.srcY, this.srcWidth, this.srcHeight);
                    // 恢复颜色与透明度
                    g1.paintAt(0, 255, 0);
                }
                // 闪亮过程
                int v1 = this.flashTimer * GameThread.currentFrameDuration * 1 / 2 / 100;
                // Decay is proportional to the timer: 160 with frame duration 50 loses 160 * 50 /
                // 200 = 40; the floor of 1 lets small values still reach zero.
                if (v1 <= 1) {
                    v1 = 1;
                }
                this.flashTimer -= v1;
            }
        }
        // Width 80 and string width 30 start the text 25 in; the baseline is the vertically
        // centred top plus the ascent.
        if (this.text != null) {
            g.setColor(Theme.colorWhite);
            // 控件中央
            g.drawString(this.text, this.posX + (this.width - Theme.defaultFont.stringWidth(this.text)) / 2, this.posY + (this.height - Theme.defaultFont.getHeight()) / 2 + Theme.defaultFont.getAscent());
        }
    }

    // 设置位置与大小
    @Override
    public void setBounds(final int x, final int y, final int width, final int height) {
        // Only the hit box moves here; the drawn position still comes from posX and the insets.
        this.offsetX = x;
        this.offsetY = y;
        this.boxWidth = width;
        this.boxHeight = height;
    }
}
