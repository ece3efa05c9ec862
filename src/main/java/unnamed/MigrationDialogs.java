/*
 * Runs the account-migration dialog flow. The constructor marks migration active on the app host
 * and opens the start dialog; each dialog's button listeners then call back into this class to
 * open the next dialog or to end the flow. From the options list the user can open the explanation
 * web view, or go through the retry and link dialogs to fetch a new code from the server or to
 * type one in for confirmation. Ending goes through cancel, onCopyDone or onExitConfirmed, and
 * each of these calls finish to clear the active flag.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

public class MigrationDialogs {

	/**
	 * The flag goes on before the first dialog appears; finish turns it off again.
	 */
	public MigrationDialogs(Context context) {
		((AppHost)GameApp2.instance).setMigrationActive(true);
		this.showStartDialog(context);
	}

	private void finish() {
		((AppHost)GameApp2.instance).setMigrationActive(false);
	}

	/**
	 * Shows the explanation page in a full-width web-view dialog titled with the chosen option's
	 * text; its single button cancels the flow.
	 */
	protected void showMigrationWebView(Context context, String title) {
		WebViewDialog2 dialog = new WebViewDialog2(this, context);
		dialog.loadUrl(ShopMigrationConfig.migrationExplanationUrl());
		dialog.setTitle(title);
		dialog.setButton(PlatformConfig.instance().getMessage(49), new MigrationCancelClickListener(this, dialog));
		dialog.setCancelable(false);
		dialog.fillWidth();
		dialog.show();
	}

	/**
	 * First step: its one button leads to the options list. setCancelable(false), set on every
	 * dialog here, keeps Back and outside touches from closing a dialog, so the user leaves only
	 * through a button.
	 */
	protected void showStartDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(PlatformConfig.instance().getMessage(40));
		builder.setMessage(PlatformConfig.instance().getMessage(41));
		builder.setPositiveButton(PlatformConfig.instance().getMessage(42), new MigrationRetryListener(this, context));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * The fetched code follows message 58 in the title; message 60 ends the flow, and message 61
	 * copies the code to the clipboard and then ends it.
	 */
	protected void showCopyCodeDialog(Context context, String code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(PlatformConfig.instance().getMessage(58) + code);
		builder.setMessage(PlatformConfig.instance().getMessage(59));
		builder.setPositiveButton(PlatformConfig.instance().getMessage(60), new MigrationExitListener(this));
		builder.setNegativeButton(PlatformConfig.instance().getMessage(61), new CopyCodeListener(this, context, code));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Item order matters, because MigrationOptionListener maps index 0 to the web view, 1 to the
	 * retry dialog and 2 to cancel.
	 */
	protected void showOptionsDialog(Context context) {
		String[] options = new String[]{PlatformConfig.instance().getMessage(45), PlatformConfig.instance().getMessage(46), PlatformConfig.instance().getMessage(44)};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(PlatformConfig.instance().getMessage(43));
		builder.setItems(options, new MigrationOptionListener(this, context, options));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Last check before a typed code is submitted: message 64 cancels, and message 63 starts the
	 * server check with the code.
	 */
	protected void showConfirmDialog(Context context, String code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(PlatformConfig.instance().getMessage(65));
		builder.setMessage(PlatformConfig.instance().getMessage(66));
		builder.setPositiveButton(PlatformConfig.instance().getMessage(64), new DismissCancelListener(this));
		builder.setNegativeButton(PlatformConfig.instance().getMessage(63), new MigrationCodeSubmitListener(this, context, code));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Only clears the active flag; the listeners dismiss the dialogs themselves.
	 */
	protected void cancel() {
		this.finish();
	}

	/**
	 * Message 54 cancels; message 53 moves on to the link dialog.
	 */
	protected void showRetryDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(PlatformConfig.instance().getMessage(51));
		builder.setMessage(PlatformConfig.instance().getMessage(52));
		builder.setPositiveButton(PlatformConfig.instance().getMessage(54), new MigrationDismissListener(this));
		builder.setNegativeButton(PlatformConfig.instance().getMessage(53), new MigrationLinkListener(this, context));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Its one button ends the flow through onExitConfirmed.
	 */
	protected void showErrorDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(PlatformConfig.instance().getMessage(72));
		builder.setMessage(message);
		builder.setPositiveButton(PlatformConfig.instance().getMessage(73), new ExitListener(this));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Message 56 fetches a new code in the background; message 57 opens the code-entry dialog.
	 */
	protected void showLinkDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(PlatformConfig.instance().getMessage(55));
		builder.setPositiveButton(PlatformConfig.instance().getMessage(56), new MigrationFetchListener(this, context));
		builder.setNegativeButton(PlatformConfig.instance().getMessage(57), new MigrationInfoListener(this, context));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * The EditText goes to the submit listener so its text can be read when the button is clicked;
	 * message 64 cancels instead.
	 */
	protected void showCodeInputDialog(Context context) {
		EditText input = new EditText(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		input.setText("");
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setTitle(PlatformConfig.instance().getMessage(62));
		builder.setView(input);
		builder.setPositiveButton(PlatformConfig.instance().getMessage(64), new CancelListener2(this));
		builder.setNegativeButton(PlatformConfig.instance().getMessage(71), new MigrationCodeInputListener(this, context, input));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Its one button pauses ServerRequests and then ends the flow through onCopyDone.
	 */
	protected void showInfoDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(PlatformConfig.instance().getMessage(69));
		builder.setMessage(PlatformConfig.instance().getMessage(70));
		builder.setPositiveButton(PlatformConfig.instance().getMessage(71), new ResetDataListener(this));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Same effect as cancel and onExitConfirmed, since all three only call finish.
	 */
	protected void onCopyDone() {
		this.finish();
	}

	protected void onExitConfirmed() {
		this.finish();
	}
}
