package android.support.v7.widget;

import android.content.Context;
import android.widget.CheckBox;

/**
 * Stand-in for android.support.v7.widget.AppCompatCheckBox (appcompat-v7), whose AAR needs its
 * generated R: a plain CheckBox, enough for the account dialog's save-password box.
 */
public class AppCompatCheckBox extends CheckBox {
    public AppCompatCheckBox(Context context) {
        super(context);
    }
}
