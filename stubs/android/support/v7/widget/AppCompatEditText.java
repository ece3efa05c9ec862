package android.support.v7.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * Stand-in for android.support.v7.widget.AppCompatEditText (appcompat-v7), whose AAR needs its
 * generated R: a plain EditText, enough for the account dialogs' input rows.
 */
public class AppCompatEditText extends EditText {
    public AppCompatEditText(Context context) {
        super(context);
    }
}
