/*
 * Shows a large animated value next to a smaller number of up to three digits, all drawn from
 * regions of one digit sprite sheet. setValue restarts a 300-unit animation each time the value
 * changes. paintContent advances the animation by the frame duration and, while it runs, draws
 * several stretched and tinted copies that shrink in size and offset as the fade rises. The
 * colour-canvas tint modes are set around each extra pass and reset afterwards. The graphics
 * passed in must be a ColorCanvas.
 */
package unnamed;

public class NumberDisplay extends Widget2
{
    private int value;
    private int animFrame;
    private int digitsValue;
    private Bitmap2 digitSheet;
    
    public NumberDisplay(Bitmap2 digitSheet) {
        this.digitSheet = digitSheet;
        this.width = 115;
        this.height = 47;
        this.setDuration(300);
        this.setPadding(4, 8, 6, 0);
        this.visible = true;
        this.overlay = true;
        this.focusable = false;
    }
    
    public void setValue(int value, int digitsValue) {
        // Calling setValue again with the same value neither restarts the animation nor updates
        // digitsValue.
        if (value != this.value) {
            this.value = value;
            this.digitsValue = digitsValue;
            this.animFrame = 0;
        }
    }
    
    @Override
    protected void paintContent(final Graphics graphics) {
        graphics.translate(this.posX, this.posY);
        int alpha;
        // Only phase 2 fades the sheet; other phases draw at full alpha.
        if (this.getPhase() == 2) {
            alpha = this.scaleByPhase(255);
        }
        else {
            alpha = 255;
        }
        this.digitSheet.setAlpha(alpha);
        // Draws a fixed 31-by-23 glyph at the right end of the lower row.
        GraphicsUtil.drawScaledRegion(graphics, this.digitSheet, this.width - 31, 24, 31, 23, 120, 23, 31, 23, 269, 46);
        int digits = this.digitsValue;
        int digitX = this.width - 31 - 12;
        int digitCount = 0;
        // The loop draws digitsValue right to left in 12-pixel cells and stops after at most three
        // digits. For example, 1234 draws 4, 3 and 2.
        while (true) {
            GraphicsUtil.drawScaledRegion(graphics, this.digitSheet, digitX, 24, 12, 23, digits % 10 * 12, 23, 12, 23, 269, 46);
            digits /= 10;
            if (digits == 0) {
                break;
            }
            digitX -= 12;
            if (++digitCount >= 3) {
                break;
            }
        }
        // As animFrame goes from 0 to 300, the sine argument runs from 0 to 90 in integer steps.
        int fade = (int)(255.0f * MathUtil.sin(this.animFrame * 90 / 300));
        int offset;
        int scale;
        if (this.getPhase() != 1) {
            // Outside phase 1, offset shrinks from 32 to 0 and scale from 765 to 255 as the fade
            // rises from 0 to 255. Phase 1 uses offset 0 and scale 255 with no animation.
            offset = (255 - fade) * 32 / 255;
            this.digitSheet.setAlpha(fade * alpha / 255);
            scale = 255 + (255 - fade) * 2;
        }
        else {
            this.digitSheet.setAlpha(alpha);
            offset = (scale = 0);
            scale = 255;
        }
        if (this.animFrame < 300) {
            this.animFrame += GameThread.currentFrameDuration;
        }
        // Five passes are drawn while the animation runs and one once it ends.
        final int passes = (this.animFrame < 300) ? 5 : 1;
        final ColorCanvas colorCanvas = (ColorCanvas)graphics;
        for (int j = 0; j < passes; ++j) {
            if (j > 0) {
                colorCanvas.paintAt(1, 255, 255 - fade);
            }
            this.digitSheet.setAlpha(alpha);
            int stretch = 0;
            if (j > 0) {
                // Each extra pass is wider by scale times 49 times j over 16, divided by 255. Odd
                // passes shift left by that amount, so copies spread to both sides.
                stretch = scale * 49 * j / 16 / 255;
            }
            GraphicsUtil.drawScaledRegion(graphics, this.digitSheet, 66 - j % 2 * stretch, 0, stretch + 49, 23, 220, 0, 49, 23, 269, 46);
            int remaining = this.value;
            // Values under 100 are drawn as up to three scaled 22-pixel digits leftward from x 44
            // minus offset. Larger values use one fixed 54-pixel glyph instead.
            if (this.value < 100) {
                int x = 44 - offset;
                for (int k = 0; k < 3; ++k) {
                    GraphicsUtil.drawScaledRegion(graphics, this.digitSheet, x, 0, scale * 22 / 255, scale * 23 / 255, remaining % 10 * 22, 0, 22, 23, 269, 46);
                    remaining /= 10;
                    if (remaining == 0) {
                        break;
                    }
                    x -= 22;
                }
            }
            else {
                GraphicsUtil.drawScaledRegion(graphics, this.digitSheet, 12 - offset, 0, scale * 54 / 255, scale * 23 / 255, 153, 23, 54, 23, 269, 46);
            }
            if (j > 0) {
                // Mode 0 resets the tint set by the matching paintAt at the start of this pass.
                colorCanvas.paintAt(0, 255, 0);
            }
        }
        graphics.translate(0, 0);
    }
}
