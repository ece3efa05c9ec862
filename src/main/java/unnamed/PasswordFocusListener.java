/*
 * Clears the account dialog's password field when it gains focus and marks it edited, so login
 * then sends the typed text.
 */
package unnamed;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final AccountDialog dialog;

    PasswordFocusListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, and this listener never resets the flag.
        if (hasFocus) {
            this.dialog.passwordEdited = true;
            this.dialog.passwordField.setText("");
        }
    }
}
