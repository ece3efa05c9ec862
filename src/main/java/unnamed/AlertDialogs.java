/*
 * Builds and shows alert dialogs for authentication results. Each create method maps a result enum
 * value to a message key in the controller's string table, then attaches buttons through the add
 * helpers. It finishes in showDialog, which splits off an optional bracketed title and shows the
 * dialog. The button helpers fill the builder's single positive and negative slots with listener
 * classes. Those listeners unlock the controller, call controller.showDialog(7), open a web view
 * or the official site, or notify AuthManager. Retry and Q&A buttons, and Contact buttons when a
 * contact URL exists, also make the dialog non-cancelable, so the back key cannot bypass them.
 * Every method returns the AlertDialog it has just shown.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Window;

import com.galnenia.auth.LoginResultType;
import com.galnenia.auth.MailAccountReviseResultType;
import com.galnenia.auth.PasswordResetResultType;
import com.galnenia.auth.RegisterResultType;
import com.galnenia.auth.ResultCode;
import com.galnenia.auth.text.MessageId;

public class AlertDialogs {

	/**
	 * Shows the finished builder's dialog and returns it. A message containing [ is read as
	 * [title]body: every [ is removed and the rest is split on ], so "[Error]Retry later" gives
	 * the title "Error" and the message "Retry later". Such a message needs text after its first
	 * ], or msgSplit[1] does not exist. Text after a second ] is dropped.
	 */
	public static AlertDialog showDialog(AlertDialog.Builder builder, String msg) {
		AuthManager.getInstance().log("createTitleAlertDialog:" + msg);
		if (msg.contains("[")) {
			// タイトルを含む場合
			String[] msgSplit = msg.replace("[", "").split("]");
			builder.setTitle(msgSplit[0]);
			builder.setMessage(msgSplit[1]);
		} else {
			builder.setMessage(msg);
		}
		AlertDialog alert = builder.create();
		// Window features must be requested before the dialog's content is set, which happens
		// inside show(), so this call has to stay between create() and show().
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.show();
		return alert;
	}

	/**
	 * Maps a login failure to a dialog whose OK button goes through OkResetClickListener
	 * (controller.showDialog(7)) rather than a plain unlock. createLoginAlertDialog handles the
	 * same enum with other keys and plain OK buttons. Values without a case here, such as SUCCESS,
	 * add no buttons.
	 */
	public static AlertDialog createLoginErrorAlertDialog(LoginResultType errorType, DialogController controller, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String strMessage = "";
		switch (errorType) {
			// Retry fills the positive slot and the official site the negative one; addRetryButton
			// also turns off cancelling.
			case ERROR_NETWORK:
				strMessage = controller.getStrings().getStringByKey("MSG_ERROR_004");
				addRetryButton(controller.getStrings(), controller, builder);
				addOfficialSiteButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_NOACCOUNT:
				strMessage = controller.getStrings().getStringByKey("MSG_ERROR_006");
				addOkAndCancelButtons(controller, builder);
				break;
			// With a contact URL, Contact takes the negative slot and cancelling is disabled, so
			// the user must pick OK or Contact. Without a URL, the dialog stays cancelable and
			// back unlocks through AuthDismissCancelListener.
			case ERROR_BAN:
				strMessage = controller.getStrings().getStringByKey("MSG_ERROR_007");
				addOkAndCancelButtons(controller, builder);
				addContactButtonWithReset(controller.getStrings(), controller, builder);
				break;
			// The Q&A button here calls showDialog(7) before opening the Q&A view, and it makes
			// the dialog non-cancelable whether or not a contact URL exists.
			case ERROR_CANNOT_OTHERLOGIN:
				strMessage = controller.getStrings().getStringByKey("MSG_ERROR_008");
				addOkAndCancelButtons(controller, builder);
				addQaButtonNotCancelable(controller.getStrings(), controller, builder);
				break;
			case ERROR_MAILADRESS:
				strMessage = controller.getStrings().getStringByKey("MSG_ERROR_009");
				addOkAndCancelButtons(controller, builder);
				break;
			case ERROR_OTHER:
				strMessage = controller.getStrings().getStringByKey("MSG_ERROR_010");
				addOkAndCancelButtons(controller, builder);
				addContactButtonWithReset(controller.getStrings(), controller, builder);
				break;
		}
		return showDialog(builder, strMessage);
	}

	/**
	 * Every listed case uses the plain OK button, which unlocks on OK or on cancel.
	 * ERROR_NOPARAM_10001 and ERROR_NOASSOBIMOID_40004 add Contact when a contact URL exists, and
	 * NETWORK_ERROR adds the official-site link.
	 */
	public static AlertDialog createMailAccountReviseAlertDialog(MailAccountReviseResultType param, DialogController controller, Activity activity) {
		HttpHelper.logDebug("createRequestMailAccountReviseAlertDialog:" + param.toString());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String msg = "";
		switch (param) {
			case ERROR_MAIL:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_040");
				addOkButton(controller, builder);
				break;
			case ERROR_NOLOGIN:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_025");
				addOkButton(controller, builder);
				break;
			case ERROR_NOPARAM_10001:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_029");
				addOkButton(controller, builder);
				addContactButton(controller.getStrings(), controller, builder);
				break;
			case NETWORK_ERROR:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_028");
				addOkButton(controller, builder);
				addOfficialSiteButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_PASSWORD_40005:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_034");
				addOkButton(controller, builder);
				break;
			case ERROR_NOASSOBIMOID_40004:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_033");
				addOkButton(controller, builder);
				addContactButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_SENDMAIL4_40003:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_032");
				addOkButton(controller, builder);
				break;
			case ERROR_SENDMAIL_20002:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_031");
				addOkButton(controller, builder);
				break;
			case ERROR_NOACCOUNT_20001:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_030");
				addOkButton(controller, builder);
				break;
			case ERROR_SAME_ID_40002:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_027");
				addOkButton(controller, builder);
				break;
			case ERROR_REGISTERED_40001:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_026");
				addOkButton(controller, builder);
				break;
		}
		return showDialog(builder, msg);
	}

	/**
	 * Uses the same layout as the mail-revise dialog: OK in every case, Contact for
	 * ERROR_MAILSERVERTIMEOUT_20001, and the official-site link for NETWORK_ERROR.
	 */
	public static AlertDialog createResetPasswordAlertDialog(PasswordResetResultType param, DialogController controller, Activity activity) {
		HttpHelper.logDebug("createResetPasswordAlertDialog:" + param.toString());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String msg = "";
		switch (param) {
			case ERROR_MAIL:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_041");
				addOkButton(controller, builder);
				break;
			case ERROR_MAIL_COUNT_40003:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_038");
				addOkButton(controller, builder);
				break;
			case ERROR_MAILSERVERTIMEOUT_20001:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_037");
				addOkButton(controller, builder);
				addContactButton(controller.getStrings(), controller, builder);
				break;
			case NETWORK_ERROR:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_035");
				addOkButton(controller, builder);
				addOfficialSiteButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_NOACCOUNT_20002:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_036");
				addOkButton(controller, builder);
				break;
		}
		return showDialog(builder, msg);
	}

	/**
	 * Every listed case gets OK. ERROR_REGISTERED_40001 and ERROR_SAME_ID_40002 add a Q&A button
	 * that also disables cancelling, which leaves OK or Q&A as the only ways out.
	 */
	public static AlertDialog createRegisterAlertDialog(RegisterResultType param, DialogController controller, Activity activity) {
		HttpHelper.logDebug("createRegisterAlertDialog:" + param.toString());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String msg = "";
		switch (param) {
			case ERROR_PASSWORD_NOSAME:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_039");
				addOkButton(controller, builder);
				break;
			case ERROR_CHECKMAILERROR:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_017");
				addOkButton(controller, builder);
				break;
			case ERROR_PASSWORD_CHARS:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_018");
				addOkButton(controller, builder);
				break;
			case ERROR_PASSWORD_CHARCOUNT:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_019");
				addOkButton(controller, builder);
				break;
			case NETWORK_ERROR:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_020");
				addOkButton(controller, builder);
				addOfficialSiteButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_PARAM_10001:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_021");
				addOkButton(controller, builder);
				break;
			case ERROR_MAIL_40003:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_024");
				addOkButton(controller, builder);
				break;
			case ERROR_REGISTERED_40001:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_022");
				addOkButton(controller, builder);
				addQaButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_SAME_ID_40002:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_023");
				addOkButton(controller, builder);
				addQaButton(controller.getStrings(), controller, builder);
				break;
		}
		return showDialog(builder, msg);
	}

	/**
	 * Network, token and ID errors share getMessageAndAddButtons, which gives a non-cancelable
	 * Retry plus official site; MAINTENANCE builds the same buttons inline with its own key. The
	 * last three cases reuse MSG_ERROR_003 and differ only in their OK listener. They stay
	 * cancelable with no cancel listener, so cancelling them reports nothing to AuthManager.
	 */
	public static AlertDialog createResultCodeAlertDialog(ResultCode code, DialogController controller, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String msg = "";
		switch (code) {
			case ERROR_NETWORK:
				msg = getMessageAndAddButtons("MSG_ERROR_001", controller, builder);
				break;
			case MAINTENANCE:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_002");
				addRetryButton(controller.getStrings(), controller, builder);
				addOfficialSiteButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_GALNENIA_TOKEN:
				msg = getMessageAndAddButtons("MSG_ERROR_042", controller, builder);
				break;
			case ERROR_GALNENIA_ID:
				msg = getMessageAndAddButtons("MSG_ERROR_043", controller, builder);
				break;
			case ERROR_PERMISSION_CANCELLED:
				//メッセージはエラーメッセージ003を使い回す
				msg = controller.getStrings().getStringByKey("MSG_ERROR_003");
				builder.setPositiveButton("OK", new PermissionCancelledClickListener());
				break;
			case ERROR_CANT_FIND_GOOGLE_ACCOUNT:
				//メッセージはエラーメッセージ003を使い回す
				msg = controller.getStrings().getStringByKey("MSG_ERROR_003");
				builder.setPositiveButton("OK", new GoogleAccountErrorListener());
				break;
			case ERROR_ACCOUNT_DELETED:
				//メッセージはエラーメッセージ003を使い回す
				msg = controller.getStrings().getStringByKey("MSG_ERROR_003");
				builder.setPositiveButton("OK", new AccountDeletedClickListener());
				break;
		}
		return showDialog(builder, msg);
	}

	/**
	 * The token is formatted into the MSG_RESET_CONFIRM template before showDialog. A [ in the
	 * formatted text, including one from the token, therefore triggers the title split.
	 */
	public static AlertDialog createResetConfirmAlertDialog(String token, DialogController controller, Activity activity) {
		String msg = String.format(controller.getStrings().getString(MessageId.MSG_RESET_CONFIRM), token);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		addOkButton(controller, builder);
		return showDialog(builder, msg);
	}

	/**
	 * Fixed confirmation message with the plain OK button, so OK and cancel both only unlock the
	 * controller.
	 */
	public static AlertDialog createUpdateMailAlertDialog(DialogController controller, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		addOkButton(controller, builder);
		return showDialog(builder, controller.getStrings().getString(MessageId.MSG_CONFIRM_UPDATE_MAIL));
	}

	/**
	 * Errors get the plain unlocking OK, plus Contact, Q&A or official-site buttons where listed.
	 * SUCCESS first dismisses the controller's current dialog. It then shows a message whose OK
	 * and cancel both unlock and call onLoadingStart followed by onLoadingEnd.
	 */
	public static AlertDialog createLoginAlertDialog(LoginResultType param, DialogController controller, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String msg = "";

		switch (param) {
			case ERROR_BAN:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_013");
				addOkButton(controller, builder);
				addContactButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_CANNOT_OTHERLOGIN:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_014");
				addOkButton(controller, builder);
				addQaButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_MAILADRESS:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_015");
				addOkButton(controller, builder);
				break;
			case ERROR_NETWORK:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_011");
				addOkButton(controller, builder);
				addOfficialSiteButton(controller.getStrings(), controller, builder);
				break;
			case ERROR_NOACCOUNT:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_012");
				addOkButton(controller, builder);
				break;
			case ERROR_OTHER:
				msg = controller.getStrings().getStringByKey("MSG_ERROR_016");
				addOkButton(controller, builder);
				addContactButton(controller.getStrings(), controller, builder);
				break;
			case SUCCESS:
				controller.dismissDialog();
				msg = controller.getStrings().getStringByKey("MSG_LOGIN_SUCCESS");
				builder.setPositiveButton("OK", new LoginSuccessClickListener(controller));
				builder.setOnCancelListener(new LoginSuccessCancelListener(controller));
			// SUCCESS falls through to here. Any other unlisted value reaches showDialog with no
			// buttons or listeners.
			default:
				break;
		}
		return showDialog(builder, msg);
	}

	/**
	 * エラーメッセージ取得＋ボタン追加
	 *
	 * @param key エラーテキストKey
	 * @param controller コントローラー
	 * @param builder ビルダー
	 * @return エラーテキスト
	 */
	private static String getMessageAndAddButtons(String key, DialogController controller, AlertDialog.Builder builder){
		String msg = controller.getStrings().getStringByKey(key);
		addRetryButton(controller.getStrings(), controller, builder);
		addOfficialSiteButton(controller.getStrings(), controller, builder);
		return msg;
	}

	//Buttons//////////////////////////////////////////////////
	private static void addRetryButton(StringTable2 strings, DialogController controller, AlertDialog.Builder builder) {
		// The builder holds one positive and one negative button, so a second call on the same
		// slot would replace the first. In every caller, a positive helper is paired with a
		// negative one, so nothing is overwritten.
		builder.setPositiveButton(strings.getString(MessageId.MSG_NETWORK_RETRY), new RetryClickListener());
		// There is no cancel listener for Retry; cancelling is disabled so the user must choose
		// Retry or the official site, which every caller pairs with it.
		builder.setCancelable(false);
	}

	/**
	 * This leaves cancelability unchanged, so the dialog keeps whatever the paired helper set;
	 * next to addOkButton it stays cancelable.
	 */
	private static void addOfficialSiteButton(StringTable2 strings, DialogController controller, AlertDialog.Builder builder) {
		builder.setNegativeButton(strings.getString(MessageId.MSG_OFFICIALSITE), new OfficialSiteClickListener(controller));
	}

	private static void addQaButton(StringTable2 strings, DialogController controller, AlertDialog.Builder builder) {
		builder.setNegativeButton(strings.getString(MessageId.MSG_QA), new QaClickListener(controller));
		builder.setCancelable(false);
	}

	private static void addQaButtonNotCancelable(StringTable2 strings, DialogController controller, AlertDialog.Builder builder) {
		builder.setNegativeButton(strings.getString(MessageId.MSG_QA), new QaNotCancelableClickListener(controller));
		builder.setCancelable(false);
	}

	private static void addContactButton(StringTable2 strings, DialogController controller, AlertDialog.Builder builder) {
		// Without a contact URL, no button is added and cancelability is untouched, so the dialog
		// keeps only its OK button.
		if (controller.hasContactUrl()) {
			builder.setNegativeButton(strings.getString(MessageId.MSG_CONTACT), new ContactClickListener(controller));
			builder.setCancelable(false);
		}
	}

	/**
	 * Same as addContactButton, except that the click calls controller.showDialog(7) instead of
	 * unlocking. This matches the OK button from addOkAndCancelButtons that it is paired with.
	 */
	private static void addContactButtonWithReset(StringTable2 strings, DialogController controller, AlertDialog.Builder builder) {
		if (controller.hasContactUrl()) {
			builder.setNegativeButton(strings.getString(MessageId.MSG_CONTACT), new ContactResetClickListener(controller));
			builder.setCancelable(false);
		}
	}

	/**
	 * OK and cancel both unlock, so the lock is released however the dialog closes. Every negative
	 * button paired with this helper also unlocks, except the reset variants.
	 */
	private static void addOkButton(DialogController controller, AlertDialog.Builder builder) {
		builder.setPositiveButton("OK", new OkClickListener(controller));
		builder.setOnCancelListener(new DialogCancelListener(controller));
	}

	/**
	 * OK calls controller.showDialog(7) while cancel only unlocks, so the two ways of closing this
	 * dialog lead to different states.
	 */
	private static void addOkAndCancelButtons(DialogController controller, AlertDialog.Builder builder) {
		builder.setPositiveButton("OK", new OkResetClickListener(controller));
		builder.setOnCancelListener(new AuthDismissCancelListener(controller));
	}


}
