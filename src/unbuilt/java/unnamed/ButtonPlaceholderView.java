package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Builds a frame holding one disabled, centered Button whose background comes from the first
 * usable drawable provider and whose size is picked from a small size code. The same size code
 * goes both to the provider and to getButtonSize, so the two must agree on its meaning.
 */
public class ButtonPlaceholderView extends FrameLayout {

    public ButtonPlaceholderView(Context context, int size) {
        super(context);
        Button button = new Button(context);
        button.setEnabled(false);
        button.setBackgroundDrawable(pickDrawableProvider().getDrawable(size));
        Point buttonSize = getButtonSize(size);
        // Gravity 17 is Gravity.CENTER, which centers the fixed-size button in the frame.
        addView(button, new LayoutParams(buttonSize.x, buttonSize.y, 17));
    }

    private DrawableProvider pickDrawableProvider() {
        DrawableProvider drawableProvider = new PrimaryDrawableProvider(getContext());
        if (drawableProvider.isValid()) {
            return drawableProvider;
        }
        drawableProvider = new SecondaryDrawableProvider(getContext());
        if (drawableProvider.isValid()) {
            return drawableProvider;
        }
        // Primary and secondary are used only when isValid reports true; this default is the
        // fallback and is returned without a check.
        return new DefaultDrawableProvider(getContext());
    }

    // Sizes are given in dp and converted to pixels.
    private Point getButtonSize(int size) {
        int width;
        int height;
        Point pt = new Point();
        switch (size) {
            case 0:
                width = 24;
                height = 14;
                break;
            case 1:
                width = 32;
                height = 20;
                break;
            case 2:
                width = 50;
                height = 20;
                break;
            // Any other code, including negatives, gets 38x24 dp.
            default:
                width = 38;
                height = 24;
                break;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float widthPx = TypedValue.applyDimension(1, (float) width, metrics);
        float heightPx = TypedValue.applyDimension(1, (float) height, metrics);
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 32 dp at density
        // 1.5 gives 48.0, so 48 px.
        pt.x = (int) (0.5 + widthPx);
        pt.y = (int) (0.5 + heightPx);
        return pt;
    }
}
