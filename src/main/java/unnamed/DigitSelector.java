/*
 * A focusable number entry that edits an integer one decimal digit at a time. handleInput moves a
 * cursor over the digit positions and adds or subtracts a power of ten, while paintContent draws
 * the digits right to left with a highlight behind the selected one and a label after them. Both
 * methods share value, cursor and digits, and cursor 0 is the ones digit.
 */
package unnamed;

public class DigitSelector extends ListenableWidget {
    private int value;
    private int cursor;
    private int digits;
    private int maxValue;
    private final String label;
    private int labelWidth;
    private int gap;
    private int topMargin;

    public DigitSelector(int initialValue, int digits, int maxValue) {
        label = "Zell";
        gap = 6;
        topMargin = 7;
        value = initialValue;
        this.digits = digits;
        this.maxValue = maxValue;
        labelWidth = Theme.defaultFont.stringWidth("Zell");
        width = (digits * 6) + gap + labelWidth;
        height = Theme.defaultFont.getHeight() + topMargin;
        focusable = true;
    }

    @Override
    protected void handleInput() {
        // The cursor wraps at both ends, so stepping below 0 selects the most significant digit
        // and stepping past it returns to 0.
        cursor -= InputState.instance.getPressedStrafe();
        if (cursor < 0) {
            cursor = digits - 1;
        }
        if (cursor >= digits) {
            cursor = 0;
        }
        int delta = -InputState.instance.getPressedForward();
        if (delta != 0) {
            int digitValue = value;
            for (int i = 0; i < cursor; i++) {
                digitValue /= 10;
            }
            // A digit stepped out of 0..9 wraps instead of carrying: with value 305, cursor 1 and
            // delta -1, the tens digit 0 becomes -1, so delta is 9, scaled to 90, giving 395.
            int newDigit = (digitValue % 10) + delta;
            if (newDigit < 0) {
                delta = 9;
            }
            if (newDigit > 9) {
                delta = -9;
            }
            for (int i2 = 0; i2 < cursor; i2++) {
                delta *= 10;
            }
            value = value + delta;
            // Only the upper bound is enforced here; nothing clamps value below zero.
            if (value > maxValue) {
                value = maxValue;
            }
        }
        if (InputState.instance.isRepeatReady()) {
            notifyListeners(1, value);
        }
    }

    @Override
    protected void paintContent(Graphics g) {
        g.translate(posX, posY);
        // Screen columns run opposite to cursor order, 6 px per digit: with 3 digits and cursor 0
        // the highlight sits at x = 12 - 3 = 9, over the rightmost digit.
        int cursorX = (0 + (((digits - 1) - cursor) * 6)) - 3;
        int digitY = topMargin;
        g.setColor(Theme.colorYellowAlpha);
        g.fillRect(cursorX + 2, digitY - 1, 7, Theme.defaultFont.getHeight() + 1);
        g.setBlendMode(5);
        UiImages.drawIconAt(g, cursorX, 0, 24, 0, digitY, 11);
        g.setBlendMode(0);
        g.setColor(Theme.colorWhite);
        int sy = height - Theme.defaultFont.getDescent();
        g.drawString(label, (0 + width) - labelWidth, sy);
        int digitValue = value;
        for (int i = 0; i < digits; i++) {
            int digit = digitValue % 10;
            g.drawString(String.valueOf(digit), 0 + ((digits - 1) - i) * 6, sy);
            digitValue /= 10;
        }
        g.translate(0, 0);
    }
}
