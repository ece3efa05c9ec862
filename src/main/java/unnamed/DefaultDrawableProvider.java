/*
 * Hands out drawables through a stored Context, but returns the platform's default button drawable
 * whatever id is asked for, and always reports itself valid.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

class DefaultDrawableProvider implements DrawableProvider {
    private Context mContext;

    DefaultDrawableProvider(Context ctx) {
        mContext = ctx;
    }

    @Override
    public Drawable getDrawable(int id) {
        return mContext.getResources().getDrawable(android.R.drawable.btn_default);
    }
    
    @Override
    public boolean isValid() {
        return true;
    }
}
