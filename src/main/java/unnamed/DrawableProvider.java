/*
 * Declares a source of drawables looked up by integer id, with a validity check.
 */
package unnamed;

import android.graphics.drawable.Drawable;

interface DrawableProvider {
    public Drawable getDrawable(int id);
    public boolean isValid();
}
