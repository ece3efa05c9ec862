/*
 * Static helpers that choose between older and newer Android APIs by SDK level, for reading the
 * default display size and for setting a view's background.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ViewCompat {
    public static Point getScreenSize(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();

        Point real_size;
        // Display.getSize is available from API 13; earlier levels read the width and height
        // separately.
        if (Build.VERSION.SDK_INT < 13) {
            real_size = new Point(disp.getWidth(), disp.getHeight());
        } else {
            real_size = new Point();
            disp.getSize(real_size);
        }
        return real_size;
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        // View.setBackground is available from API 16; older levels use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }
}
