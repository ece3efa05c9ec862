/*
 * Builds the account screen inside a framed dialog: a credential table prefilled from the saved
 * login when saving is enabled, an update button, a save-password checkbox with its label, and a
 * bottom row of Q&A, optional logout and optional login buttons. Callers set the two visibility
 * flags and may call clearFields before addBody runs, because addBody reads them only while it
 * builds the body. The listeners read accountIdField, passwordField, savePasswordBox and
 * passwordEdited directly. PasswordFocusListener sets passwordEdited, and AccountLoginListener
 * uses it to choose between the typed and the saved password.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galnenia.auth.resource.MessageKey;

public class AccountDialog extends FramedDialog {
    private final int idOne = 1;
    private final int idThree = 3;
    private final int idTwo = 2;
    protected BitmapDrawable loginBackground = null;
    private BitmapDrawable logoutBackground;
    private BitmapDrawable loginButtonBackground;
    protected BitmapDrawable registBackground = null;
    AppCompatEditText accountIdField;
    /**
     * Set by clearFields; when true, addBody blanks both text fields after any prefill.
     */
    private boolean fieldsCleared = false;
    /**
     * False means the password field still holds placeholder characters and login should send the
     * saved password. It becomes true when saving is off at build time or when the password field
     * gains focus.
     */
    boolean passwordEdited = false;
    AppCompatEditText passwordField;
    AppCompatCheckBox savePasswordBox;
    /**
     * Read only when addBody builds the bottom row, together with logoutVisible below.
     */
    private boolean loginVisible = false;
    private boolean logoutVisible = false;

    AccountDialog(Context context, DialogController controller, Bitmap frameBitmap, Bitmap dialogBackgroundBitmap, Bitmap accountBackgroundBitmap, Bitmap logoutBackgroundBitmap,
                  Bitmap loginBackgroundBitmap, Bitmap loginButtonBackgroundBitmap) {
        super(context, controller, frameBitmap, dialogBackgroundBitmap, accountBackgroundBitmap, logoutBackgroundBitmap);
        this.dialogBackground = new BitmapDrawable(context.getResources(), dialogBackgroundBitmap);
        // The logout button reuses the dialog background bitmap, while the login button takes the
        // account background bitmap.
        this.logoutBackground = new BitmapDrawable(context.getResources(), dialogBackgroundBitmap);
        this.loginButtonBackground = new BitmapDrawable(context.getResources(), accountBackgroundBitmap);
    }

    public void setLogoutVisible(boolean visibility) {
        this.logoutVisible = visibility;
    }

    public void setLoginVisible(boolean visibility) {
        this.loginVisible = visibility;
    }

    @Override
    protected void addBody(RelativeLayout bodyView) {
        boolean contains = AuthManager.getInstance().isSaveEnabled();
        // With saving off there is no saved password to stand in for, so login uses the typed text
        // from the start.
        if (!contains) {
            this.passwordEdited = true;
        }
        this.accountIdField = new AppCompatEditText(getOwnerActivity());
        this.passwordField = new AppCompatEditText(getOwnerActivity());
        this.accountIdField.clearFocus();
        // DialogWidgets builds the table around both fields, so the fields must exist before this
        // call.
        TableLayout accountTable = DialogWidgets.createCredentialTable(this.accountIdField, this.passwordField, this.controller, getOwnerActivity());
        // Attached after the table is built; gaining focus wipes the placeholder and sets
        // passwordEdited.
        this.passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
        if (contains) {
            this.accountIdField.setText(AuthManager.getInstance().getSavedMailAddress());
            // placeholder characters as long as the saved password
            StringBuilder userPassword = new StringBuilder();
            int passLength = AuthManager.getInstance().getSavedPasswordNum();
            for (int i = 0; i < passLength; i++) {
                userPassword.append("x");
            }
            this.passwordField.setText(userPassword.toString());
        }
        // Runs after the prefill, so a clear request overrides saved values; passwordEdited is
        // left as it was.
        if (this.fieldsCleared) {
            this.accountIdField.setText("");
            this.passwordField.setText("");
        }
        bodyView.addView(accountTable);
        // Id 1 is the anchor that the update button and the checkbox are placed below.
        accountTable.setId(1);
        accountTable.setPadding(0, this.controller.scale(10), 0, 0);
        Button updateButton = DialogWidgets.createButton(MessageKey.MSG_UPDATE_ACCOUNT, this.dialogBackground, new AccountUpdateListener(this), this.controller, getOwnerActivity());
        RelativeLayout.LayoutParams updateButtonLayout = new RelativeLayout.LayoutParams(this.controller.scale(90), this.controller.scale(30));
        updateButtonLayout.alignWithParent = true;
        // Rule 3 is BELOW the table (id 1) and rule 7 is ALIGN_RIGHT with the login button (id 3).
        // When the login button is hidden, id 3 is missing and alignWithParent makes
        // RelativeLayout use the parent's right edge instead.
        updateButtonLayout.addRule(3, 1);
        updateButtonLayout.addRule(7, 3);
        updateButtonLayout.setMargins(0, this.controller.scale(2), 0, 0);
        bodyView.addView(updateButton, updateButtonLayout);
        this.savePasswordBox = new AppCompatCheckBox(getOwnerActivity());
        this.savePasswordBox.setId(2);
        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams savePasswordLayout = new RelativeLayout.LayoutParams(-2, -2);
        savePasswordLayout.setMargins(0, this.controller.scale(5), 0, 0);
        savePasswordLayout.addRule(3, 1);
        // Rule 5 is ALIGN_LEFT, so the checkbox sits below the table and is aligned with its left
        // edge.
        savePasswordLayout.addRule(5, 1);
        if (contains) {
            this.savePasswordBox.setChecked(true);
        } else {
            this.savePasswordBox.setChecked(false);
        }
        bodyView.addView(this.savePasswordBox, savePasswordLayout);
        TextView savePasswordText = new TextView(getOwnerActivity());
        savePasswordText.setText(this.controller.getStrings().getString(MessageKey.MSG_SAVE_PASSWORD));
        savePasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.controller.scale(LayoutSizes.textSize));
        savePasswordText.setTextColor(-986896);
        RelativeLayout.LayoutParams savePasswordTextLayout = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 1 is RIGHT_OF and rule 4 is ALIGN_BOTTOM, so the label sits beside the checkbox (id
        // 2), bottom-aligned with it.
        savePasswordTextLayout.addRule(1, 2);
        savePasswordTextLayout.addRule(4, 2);
        bodyView.addView(savePasswordText, savePasswordTextLayout);
        DialogWidgets.placeBottomLeft(bodyView, DialogWidgets.createButton(MessageKey.MSG_QA, this.dialogBackground, new AccountQaListener(this), this.controller, getOwnerActivity()), this.controller);
        if (this.logoutVisible) {
            DialogWidgets.placeCenteredBottom(bodyView, DialogWidgets.createButton(MessageKey.MSG_LOGOUT, this.logoutBackground, new AccountLogoutListener(this), this.controller, getOwnerActivity()), this.controller);
        }
        if (this.loginVisible) {
            Button loginButton = DialogWidgets.createButton(MessageKey.MSG_LOGIN, this.loginButtonBackground, new AccountLoginListener(this), this.controller, getOwnerActivity());
            DialogWidgets.placeBottomRight(bodyView, loginButton, this.controller);
            // The id is set after the button is added, but RelativeLayout resolves anchors at
            // layout time, so the update button's rule still finds it.
            loginButton.setId(3);
        }
    }

    /**
     * Only sets a flag; the fields are blanked when addBody next builds the body, not immediately.
     */
    public void clearFields() {
        this.fieldsCleared = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
