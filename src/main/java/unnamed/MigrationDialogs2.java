/*
 * Drives a chain of migration dialogs built on MessageDialog, with texts drawn from a message
 * table loaded once in the constructor and from PlatformConfig. Each show method builds a
 * non-cancelable dialog and wires its buttons to small listener classes that either open the next
 * show method or end the session; the usual path runs main menu, confirm page, choice menu, then
 * code entry, list or recovery screens. The shared state is the application's migration-active
 * flag, set true on construction and cleared by finish, which cancel, onMenuClosed and
 * onDialogClosed all reach.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 引き継ぎ機能ダイアログ群
 */
public class MigrationDialogs2 {
	/**
	 * Message table behind every getText call, assigned in the constructor before the first dialog
	 * is built.
	 */
	private MessageTable skanjistyle;

	/**
	 * コンストラクタ。
	 */
	public MigrationDialogs2(Context context) {
		// 処理待ちOK
		((AppHost)(GameApp2.instance)).setMigrationActive(true);
		skanjistyle = GraphicsUtil.loadStyleSheet("ui/txt/migration_menu_3.msg", ResourceSource.getInstance());
		// The menu is shown only after the table is loaded, because every dialog reads its texts
		// from it.
		showMainMenu(context);
	}

	/**
	 * Fills template text 24: $1 becomes the migration code, $2 the list codes one per line, $3
	 * the date 180 days from now.
	 */
	final private String getListHtml(String migrationCode, String[] listCodes, int distributionCode) {
		String text2;
		text2 = getText(24);

		String listCodesMajor ="";
		int i =0;
		// Each code is followed by CRLF, so {"A","B"} gives "A\r\nB\r\n" and an empty array gives
		// an empty string.
		for (int count = listCodes.length; i < count ;i++ ) {
			listCodesMajor += listCodes[i] + "\r\n";
		}

		text2 = text2.replace("$1", migrationCode);
		text2 = text2.replace("$2", listCodesMajor);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy'-'MM'-'dd'　'HH':'mm':'ss");
		Calendar cal = Calendar.getInstance();
		Date nowTime = cal.getTime();
		// 有効期限は現在から180日後
		Date nowTime180Day = new Date(nowTime.getTime() + 180 * (long)24 * 60 * 60 * 1000);
		text2 = text2.replace("$3", sdf.format(nowTime180Day));

		System.out.println("nowTime.:" + sdf.format(nowTime.getTime()));

		return text2;
	}

	/**
	 * Clears the migration-active flag set in the constructor; cancel, onMenuClosed and
	 * onDialogClosed all end here.
	 */
	private void finish() {
		((AppHost)(GameApp2.instance)).setMigrationActive(false);
	}

	/**
	 * Shows a page via addWebPage with a single button that dismisses this dialog and re-shows
	 * previousDialog, which therefore must not be null.
	 */
	protected void showDialogThen(Context context, String title, Dialog previousDialog) {
		MessageDialog dialog = new MessageDialog(this, context);

		dialog.addWebPage(title);
		ReopenDialogListener listener = new ReopenDialogListener(this, dialog, previousDialog);
		dialog.addButton(getText(9), listener);
		dialog.setCancelable(false);
		dialog.fitWindowWidth();
		dialog.show();
	}

	/**
	 * Message dialog with a title, link and optional HTML body; its only button closes the dialog
	 * and ends the session.
	 */
	protected void showInfoDialog(Context context, String body, String url) {
		// Resets the connection-timeout override that MigrationRetryListener2 sets to 180 before
		// starting its check.
		HttpConnection2.connectTimeoutOverride = -1;
		MessageDialog md = new MessageDialog(this, context);
		md.addMessage(getText(30), url, md);
		// The literal "none" suppresses the body; a null body would throw here.
		if(!body.equals("none")){
			md.addHtmlText(body);
		}
		CloseErrorListener listener = new CloseErrorListener(this, md);
		md.addButton(getText(14), listener);
		md.setCancelable(false);
		md.fitWindowWidth();
		md.show();
	}

	/**
	 * Shows the migration code and list from getListHtml, with one button that ends the session
	 * and one that copies the code to the clipboard before ending it.
	 */
	protected void showMigrationList(Context context, String migrationCode, String[] listCodes) {
		int distributionCode = 0;
		MessageDialog md = new MessageDialog(this, context);
		String title = getText(23);
		String url = ShopMigrationConfig.migrationIndexUrl();
		String body = getListHtml(migrationCode, listCodes, distributionCode);
		String menu = getText(9);
		String copyThenMenu = getText(25);

		md.addMessage(title, url, md);
		md.addHtmlText(body);
		md.createBody(0);
		md.addButton(menu, new MenuCloseListener(this, md));
		CopyToClipboardListener listener = new CopyToClipboardListener(this, context, migrationCode, md);
		md.addButton(copyThenMenu, listener);
		md.setCancelable(false);
		md.fitWindowWidth();
		md.show();
	}

	/**
	 * Maps a numeric status to an info dialog and link; returns false only for -1 and unlisted
	 * codes, true otherwise. For example 105 shows PlatformConfig message 80 with
	 * androidToAndroidUrl, while 8 and 109 share text 39.
	 */
	protected boolean showErrorForCode(int errorCode, Context context) {
		boolean gameClosable = true;

		String httpCodeUrl = ShopMigrationConfig.migrationCodeUrl();
		String androidToAndroidUrl = ShopMigrationConfig.androidToAndroidUrl();
		switch(errorCode) {

		case	8:
			showInfoDialog(context, getText(39), httpCodeUrl);
			break;

		case	101:
			showInfoDialog(context, getText(31), httpCodeUrl);
			break;

		case	102:
			showInfoDialog(context, getText(32), httpCodeUrl);
			break;

		case	103:
			showInfoDialog(context, getText(33), httpCodeUrl);
			break;

		case	104:
			showInfoDialog(context, getText(34), httpCodeUrl);
			break;

		case	105:
			showInfoDialog(context, getMessage(80), androidToAndroidUrl);
			break;

		case	106:
			showInfoDialog(context, getText(35), androidToAndroidUrl);
			break;

		case	107:
			showInfoDialog(context, getText(36), httpCodeUrl);
			break;

		case	108:
			showInfoDialog(context, getText(38), httpCodeUrl);
			break;

		case	109:
			showInfoDialog(context, getText(39), httpCodeUrl);
			break;

		case	110:
			showInfoDialog(context, getText(37), httpCodeUrl);
			break;

		case	-1:
		default:
			showInfoDialog(context, getText(43), httpCodeUrl);
			gameClosable = false;
			break;
		}
		return gameClosable;
	}

	/**
	 * Entry dialog: the next button opens showConfirmMenu, the close button cancels the session.
	 */
	protected void showMainMenu(Context context) {
		MessageDialog md = new MessageDialog(this, context);
		// On large screens the width ratio is set to 0.4 before any content is added.
		if (GameApp2.instance.isLargeScreen()) {
			md.setWidthRatio(0.4f);
		}
		String title = getText(0);
		String url = ShopMigrationConfig.migrationIndexUrl();
		String startText = getText(46);
		String nextText = getText(2);
		String closeText = getText(8);
		ReloadMenuListener reloadMenuListener = new ReloadMenuListener(this, context, md);
		DismissAndCancelListener dismissListener = new DismissAndCancelListener(this, md);
		md.addMessage(title, url, md);
		md.addHtmlText(startText);
		md.addButton(nextText, reloadMenuListener);
		md.addButton(closeText, dismissListener);
		md.setCancelable(false);
		md.fitWindowWidth();
		md.show();
	}

	/**
	 * Lists the codes and asks for confirmation; the confirm button starts MigrationCodeCheckTask
	 * for migrationCode through MigrationRetryListener2, the other cancels.
	 */
	protected void showConfirmList(final Context context, String migrationCode, String[] listCodes) {
		String title = getText(21);
		String body = getText(22);
		String text = "";
		int i = 0;
		// Builds the same CRLF list as getListHtml, but fills only $1 and $2 of text 22.
		for (int count = listCodes.length; i < count; i++) {
			text += listCodes[i] + "\r\n";
		}
		body = body.replace("$1", migrationCode);

		body = body.replace("$2", text);
		MessageDialog dialog = new MessageDialog(this, context);
		String url = ShopMigrationConfig.migrationIndexUrl();
		String confirmText = getText(26);
		String cancelText = getText(8);
		CancelPromptListener cancelListener = new CancelPromptListener(this, dialog);
		MigrationRetryListener2 retryListener = new MigrationRetryListener2(this, context, migrationCode, dialog);

		dialog.addMessage(title, url, dialog);
		dialog.addHtmlText(body);
		dialog.createBody(0);
		dialog.addButton(cancelText, cancelListener);
		dialog.addButton(confirmText, retryListener);
		dialog.setCancelable(false);
		dialog.fitWindowWidth();
		dialog.show();
	}

	/**
	 * Three-way menu: the first button shows the androidToAndroidUrl page, the second the retry
	 * choice, the third cancels the session.
	 */
	protected void showChoiceMenu(Context context) {
		String title = getText(3);
		String body = getText(4);
		String top = getText(6);
		String midText = getText(7);
		String bottom = getText(8);
		String url = ShopMigrationConfig.migrationIndexUrl();
		MessageDialog dialog = new MessageDialog(this, context);
		dialog.addMessage(title, url, dialog);
		dialog.addText(body);
		dialog.addButton(top, new ShowSimpleMessageListener(this, context, dialog));
		dialog.addButton(midText, new ShowRetryChoiceListener(this, context, dialog));
		dialog.addButton(bottom, new CancelConfirmListener(this, dialog));
		dialog.setCancelable(false);
		dialog.fitWindowWidth();
		dialog.show();
	}

	/**
	 * Only clears the migration-active flag; the calling listener dismisses whatever dialog is
	 * open.
	 */
	protected void cancel() {
		finish();
	}

	/**
	 * Platform AlertDialog with an error string and one button that ends the session via
	 * onDialogClosed; like showInfoDialog it resets the timeout override to -1.
	 */
	protected void showAlert(Context context, String string) {
		HttpConnection2.connectTimeoutOverride = -1;
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(getMessage(72));
		b.setMessage(string);
		b.setPositiveButton(getMessage(73), new CloseAlertListener(this));
		b.setCancelable(false);
		b.create();
		b.show();
	}

	/**
	 * Explains the code-entry step; the retry button opens showInputDialog and the cancel button
	 * ends the session.
	 */
	protected void showRetryMenu(Context context) {
		String title = getText(17);
		MessageDialog dialog = new MessageDialog(this, context);
		String body = getText(18);
		String url = ShopMigrationConfig.migrationCodeUrl();
		String cancelText = getText(8);
		String retryText = getText(9);

		dialog.addMessage(title, url, dialog);
		dialog.addHtmlText(body);
		dialog.createBody(0);
		dialog.addButton(cancelText, new CancelMenuListener(this, dialog));
		dialog.addButton(retryText, new InputDialogListener(this, context, dialog));
		dialog.setCancelable(false);
		dialog.fitWindowWidth();
		dialog.show();
	}

	/**
	 * Maps a server result string to an info dialog and returns true; for any unlisted string it
	 * shows nothing and returns false, which lets SubmitCodeListener fall through to its login
	 * task. For example "10003" uses the index link instead of the code link, and "5" returns
	 * false.
	 */
	protected boolean showDialogForCode(Context context, String status) {
		String httpCodeUrl = ShopMigrationConfig.migrationCodeUrl();
		String listUrl = ShopMigrationConfig.migrationIndexUrl();
		String androidToAndroidUrl = ShopMigrationConfig.androidToAndroidUrl();
		if (status.equals("10000")) {
			showInfoDialog(context, getText(31), httpCodeUrl);
		} else if (status.equals("10001")) {
			showInfoDialog(context, getText(32), httpCodeUrl);
		} else if (status.equals("10002")) {
			showInfoDialog(context, getText(33), httpCodeUrl);
		} else if (status.equals("10003")) {
			showInfoDialog(context, getText(34), listUrl);
		} else if (status.equals("10004")) {
			showInfoDialog(context, getText(35), androidToAndroidUrl);
		} else if (status.equals("10005")) {
			showInfoDialog(context, getText(36), httpCodeUrl);
		} else if (status.equals("10006")) {
			showInfoDialog(context, getText(37), httpCodeUrl);
		} else if (status.equals("30000")) {
			showInfoDialog(context, getText(38), httpCodeUrl);
		} else if (status.equals("90000")) {
			showInfoDialog(context, getText(39), httpCodeUrl);
		} else if (status.equals("1")) {
			showInfoDialog(context, getText(40), httpCodeUrl);
		} else if (status.equals("2")) {
			showInfoDialog(context, getText(41), httpCodeUrl);
		} else if (status.equals("3")) {
			showInfoDialog(context, getText(42), httpCodeUrl);
		} else {
			if (!(status.equals("4"))) {
				return false;
			} else {
				showInfoDialog(context, getText(43), httpCodeUrl);
			}
		}
		return true;
	}

	/**
	 * Code-entry dialog with a plain-text field between the title and the explanation; OK hands
	 * the field to SubmitCodeListener, Cancel ends the session.
	 */
	protected void showInputDialog(final Context context) {
		final EditText editText = new EditText(context);
		editText.setText("");
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		String title = getText(19);
		MessageDialog dialog = new MessageDialog(this, context);
		String url = ShopMigrationConfig.migrationIndexUrl();
		dialog.addMessageRow(title, 19, url, dialog);
		dialog.addView(editText);
		String body = getText(20);
		dialog.addText(body);
		dialog.createBody(0);
		String cancelText = getText(8);
		String okText = getText(9);
		dialog.addButton(cancelText, new CancelInputListener(this, dialog));
		dialog.addButton(okText, new SubmitCodeListener(this, context, editText, dialog));
		dialog.setCancelable(false);
		dialog.fitWindowWidth();
		dialog.show();
	}

	/**
	 * Reads from PlatformConfig, a separate source from the message table behind getText.
	 */
	protected final String getMessage(int i) {
		return PlatformConfig.instance().getMessage(i);
	}

	/**
	 * Start alert using PlatformConfig messages 69 to 71; its button calls ServerRequests.pause()
	 * and ends the session, and it resets the timeout override like showAlert.
	 */
	protected void showStartAlert(Context context) {
		HttpConnection2.connectTimeoutOverride = -1;
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(getMessage(69));
		b.setMessage(getMessage(70));
		b.setPositiveButton(getMessage(71), new ConfirmCloseListener(this));
		b.setCancelable(false);
		b.create();
		b.show();
	}

	/**
	 * Looks a line up in the table loaded by the constructor.
	 */
	final String  getText(int line)
	{
		return skanjistyle.getText(line);
	}

	/**
	 * Shows the migration index page with a single next button leading to showChoiceMenu.
	 */
	protected void showConfirmMenu(Context context) {
		MessageDialog dialog = new MessageDialog(this, context);
		String url = ShopMigrationConfig.migrationIndexUrl();
		dialog.addWebPage(url);
		String nextText = getText(2);
		ShowChoiceListener listener = new ShowChoiceListener(this, dialog, context);
		dialog.addButton(nextText, listener);
		dialog.setCancelable(false);
		dialog.fitWindowWidth();
		dialog.show();
	}

	/**
	 * Shows the androidToAndroidUrl page; its only button ends the session.
	 */
	protected void showSimpleMessage(Context context) {
		MessageDialog dialog = new MessageDialog(this, context);
		String url = ShopMigrationConfig.androidToAndroidUrl();
		dialog.addWebPage(url);
		String closeText = getText(14);
		CancelErrorListener errorListener = new CancelErrorListener(this, dialog);
		dialog.addButton(closeText, errorListener);
		dialog.setCancelable(false);
		dialog.fitWindowWidth();
		dialog.show();
	}

	/**
	 * Shows the migration code page with two buttons handled by SetupClickListener and
	 * RetryClickListener2.
	 */
	protected void showRetryChoice(Context context) {
		MessageDialog dialog = new MessageDialog(this, context);
		String url = ShopMigrationConfig.migrationCodeUrl();
		dialog.addWebPage(url);
		String topText = getText(29);
		String midText = getText(2);

		dialog.createBody(0);
		dialog.addButton(topText, new SetupClickListener(this, context, dialog));
		dialog.addButton(midText, new RetryClickListener2(this, context, dialog));
		dialog.setCancelable(false);
		dialog.fitWindowWidth();
		dialog.show();
	}

	/**
	 * Recovery menu: the first button starts MigrationCodeFetchTask2, the second opens
	 * showRetryMenu, the third cancels.
	 */
	protected void showRecoveryMenu(final Context context) {
		String title = getText(12);
		String body = getText(13);
		String close = getText(15);
		String retry = getText(16);
		String bottom = getText(8);
		String url = ShopMigrationConfig.migrationIndexUrl();
		MessageDialog dialog = new MessageDialog(this, context);
		dialog.addMessage(title, url, dialog);
		// Large screens get a 0.30 width ratio, narrower than the main menu's 0.4.
		if (GameApp2.instance.isLargeScreen()) {
			dialog.setWidthRatio(0.30f);
		}
		dialog.addHtmlText(body);
		dialog.addButton(close, new StartTaskListener(this, context, dialog));
		dialog.addButton(retry, new RetryErrorListener(this, context, dialog));
		dialog.addButton(bottom, new CancelRetryListener(this, dialog));
		dialog.setCancelable(false);
		dialog.fitWindowWidth();
		dialog.show();
	}

	/**
	 * Same effect as cancel and onDialogClosed: only finish is called.
	 */
	protected void onMenuClosed() {
		finish();
	}

	protected void onDialogClosed() {
		finish();
	}
}
