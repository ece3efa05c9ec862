/*
 * Click handler for a PlusOneButton that takes an Intent from a tag and either passes it to a
 * supplied IntentHandler or starts it itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.plus.PlusOneButton;

public class PlusOneClickListener implements View.OnClickListener, IntentHandler {

    final PlusOneButton plusOneButton;
    private final IntentHandler listener;

    public PlusOneClickListener(PlusOneButton button, IntentHandler listener) {
        plusOneButton = button;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Intent urlIntent = (Intent) PlusOneButton.a(plusOneButton).getTag();
        // A supplied listener fully replaces the default launch.
        if (listener != null) {
            listener.handleIntent(urlIntent);
        } else {
            handleIntent(urlIntent);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        Context context = plusOneButton.getContext();
        // Launching needs an Activity context and a non-null Intent; otherwise the click does
        // nothing.
        if (context instanceof Activity && intent != null) {
            ((Activity) context).startActivityForResult(intent, PlusOneButton.b(plusOneButton));
        }
    }
}
