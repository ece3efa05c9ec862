/*
 * Places child elements at per-frame offset slots and eases them toward those slots on each paint.
 * Child i targets entry i of the current frame's x and y offsets, which setOffsets fills, plus
 * this layout's own position. setFrame changes the target so children glide there over later
 * paints, while jumpToFrame snaps them at once. removeChildAll only queues a child; paintContent
 * keeps moving it toward its slot in frameIndex's offsets and detaches it once it arrives.
 */
package unnamed;

import java.util.Vector;

public class KeyframeLayout extends Listener {

    /**
     * Frame the attached children move toward; queued removals use frameIndex instead.
     */
    private int frame;
    public int[][] xOffsets;
    public int[][] yOffsets;
    public int frameIndex;
    /**
     * Parallel to pendingLimits: each queued widget and the slot index it held when queued.
     */
    private Vector pendingWidgets = new Vector();
    private Vector pendingLimits = new Vector();

    public KeyframeLayout(int frameCount) {
        super();
        this.xOffsets = new int[frameCount][];
        this.yOffsets = new int[frameCount][];
        this.focusable = false;
        this.visible = true;
    }

    // Moves the child one step toward its slot position in the given frame;
    // returns true once it has reached it on both axes.
    private boolean moveToward(Element2 child, int frame, int slot) {
        int xs = 1;
        int ys = 1;
        int yStepNumerator = 2;
        if(slot < this.xOffsets[frame].length) {
            int targetX = this.xOffsets[frame][slot] + this.posX;
            if(child.posX != targetX) {
                // A 30 pixel gap at a frame duration of 50 gives 30*50*2/3/100 = 10; steps of -1
                // to 1 snap to the target so the easing always finishes.
                int stepX = (targetX - child.posX) * GameThread.currentFrameDuration * 2 / 3 / 100;
                if(-1 <= stepX && stepX <= 1) {
                    child.posX = targetX;
                }
                else {
                    child.posX = stepX + child.posX;
                }
            }

            xs = child.posX != targetX ? 0 : 1;
        }

        if(slot < this.yOffsets[frame].length) {
            int targetY = this.yOffsets[frame][slot] + this.posY;
            if(child.posY != targetY) {
                int deltaY = targetY - child.posY;
                // Unlike x, the y step is two thirds of the gap regardless of frame time, e.g. a
                // gap of 30 gives 20 and a gap of 1 gives 0, which snaps.
                int stepY = deltaY * yStepNumerator / 3;
                if((-1 > stepY ? 0 : 1) != 0 && (stepY > 1 ? 0 : 1) != 0) {
                    child.posY = targetY;
                }
                else {
                    child.posY = stepY + child.posY;
                }
            }

            ys = child.posY != targetY ? 0 : 1;
        }

        if(xs == 0) {
            return false;
        }

        if(ys == 0) {
            return false;
        }

        return true;
    }

    public void placeChild(int frame, Element2 child) {
        super.add(child);
        int index;
        // Past the last offset the child reuses the last slot, e.g. child 5 with 3 offsets uses
        // slot 2; the y array is read with that same index.
        if((index = this.getIndexOf(child)) >= this.xOffsets[frame].length) {
            index = this.xOffsets[frame].length - 1;
        }

        child.posX = this.xOffsets[frame][index] + this.posX;
        child.posY = this.yOffsets[frame][index] + this.posY;
    }

    public void setOffsets(int frame, int[] xs, int[] ys) {
        if(frame <= this.xOffsets.length - 1) {
            this.xOffsets[frame] = xs;
            this.yOffsets[frame] = ys;
        }
    }

    @Override
    protected void paintContent(Graphics pDisplay) {
        int i = 0;
        while(i < this.getComponentCount()) {
            this.moveToward(this.getChild(i), this.frame, i);
            ++i;
        }

        // Walks backwards so removing entry i shifts no entry still to be visited.
        i = this.pendingWidgets.size() - 1;
        while(i >= 0) {
            Element2 widget = (Element2)this.pendingWidgets.elementAt(i);
            int slot = ((Integer)this.pendingLimits.elementAt(i)).intValue();
            if(this.moveToward(widget, this.frameIndex, slot)) {
                this.pendingWidgets.removeElementAt(i);
                this.pendingLimits.removeElementAt(i);
                super.remove(widget);
            }

            --i;
        }
    }

    @Override
    public void removeChildAll(Element2 pWidget) {
        // The widget stays attached until paintContent sees it reach its slot.
        this.pendingWidgets.addElement(pWidget);
        this.pendingLimits.addElement(new Integer(this.getIndexOf(pWidget)));
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Snaps every child at once, setting each axis only where the frame has an offset for that
     * index.
     */
    public void jumpToFrame(int frame) {
        this.frame = frame;
        int i = 0;
        while(i < this.getComponentCount()) {
            Element2 widget = this.getChild(i);
            if(i < this.xOffsets[this.frame].length) {
                widget.posX = this.xOffsets[this.frame][i] + this.posX;
            }

            if(i < this.yOffsets[this.frame].length) {
                widget.posY = this.yOffsets[this.frame][i] + this.posY;
            }

            ++i;
        }
    }
}
