/*
 * Sets up the app host from the activity on the UI thread: init builds graphics options from the
 * launch Intent's string extras or LAUNCH_ARGS, installs the platform factory, unpacks the bundled
 * resource zip, wires the event listener, menu callback and purchase client, and then starts
 * account sign-in. As the UrlHandler it loads web panel links in place, turns payment links into
 * purchases, and hands account-chooser results to AuthManager. The constructor only stores the
 * activity, and all host setup happens in init.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.galnenia.auth.AndroidGalneniaAuth;
import com.galnenia.billingSou2020.AndroidGooglePurchase;
import com.galnenia.billingSou2020.PurchaseBase$PurchaseItemType;
import com.nortedex.app.AndroidBootActivity;

import java.io.IOException;
import java.util.Vector;

/**
 * 起動処理の管理。アクティビティのフィールドとして生成されるので、コンストラクタでは Context に
 * 触れない。init は UI スレッドで呼ばれる。
 */
public class BootController implements UrlHandler
{
	/** 起動パラメータ（key=value）。Intent が何も渡さないときに使う */
	static final String[] LAUNCH_ARGS = { "url_set=android_alpha" };
	/** スクラッチパッドのサイズ */
	static final int[] SCRATCHPAD_SIZES = { 7016, 64, 32, 400 };

	/** レシートの登録先 */
	static final String RECEIPT_REGISTER_URL = "https://android.game.example/receipt/register";
	/** ウェブパネルのショップ・エンブレム・gmoney の URL の基点 */
	static final String WEB_BASE_URL = "http://android.game.example/";

	private final AndroidBootActivity activity;
	/** ギャルネニアアカウント。アカウント画面もここから開く */
	AndroidGalneniaAuth galneniaAuth;
	/** 課金。ショップのページの支払いリンクから買う */
	final AndroidGooglePurchase purchase = new AndroidGooglePurchase();

	public BootController(AndroidBootActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * AppHost を初期化する。new Handler() を含むので UI スレッドで呼ぶこと。
	 */
	public void init() throws IOException
	{
		GraphicsOptions options = new GraphicsOptions();
		options.args = launchArgs();
		options.ids = SCRATCHPAD_SIZES;
		options.strict = false;
		AppHost.initialize(options, activity);

		PlatformConfig.init(new AndroidObjectFactory());

		AppHost host = AppHost.getInstance();
		// データはリソースの zip から internal_res へ展開する
		host.extractZipResource("internal_res.zip", true);
		host.setEventListener(new MigrationCommandHandler());
		host.setMenuCallback(this);
		// The consumable and subscription id lists come from the same catalog, split by the
		// _course test in productIds, and receipts are registered at RECEIPT_REGISTER_URL.
		purchase.initialize(activity, RECEIPT_REGISTER_URL, productIds(false), productIds(true));
		host.setDownloadUrl(ShopMigrationConfig.fromUrl());
		host.setStoreUrl(ShopMigrationConfig.fromUrl());
		host.setResourceBase(WEB_BASE_URL);
		// The host starts suspended only when the device is in landscape at the moment init runs.
		host.setSuspended(host.getOrientation() == android.content.res.Configuration.ORIENTATION_LANDSCAPE);

		// ギャルネニアアカウントのサインイン（規約、保存したログインか Google アカウント）
		galneniaAuth = new AndroidGalneniaAuth(activity, false);
		// The sign-in result goes to a SignInResultHandler built with this same activity and auth
		// object.
		galneniaAuth.login(new SignInResultHandler(activity, galneniaAuth));
	}

	/**
	 * 起動した Intent の文字列の extra を key=value として並べる。無ければ既定の LAUNCH_ARGS。
	 */
	String[] launchArgs()
	{
		Intent intent = activity.getIntent();
		// A missing Intent is treated the same as an Intent without extras.
		Bundle extras = (intent != null) ? intent.getExtras() : null;
		if (extras == null)
		{
			return LAUNCH_ARGS;
		}
		Vector args = new Vector();
		for (String key : extras.keySet())
		{
			Object value = extras.get(key);
			// Non-string extras such as numbers or booleans are skipped, so an Intent that carries
			// only those also falls back to LAUNCH_ARGS.
			if (value instanceof String)
			{
				// For example, an extra url_set with the value android_beta becomes the argument
				// url_set=android_beta; the order follows the Bundle's key set.
				args.addElement(key + "=" + value);
			}
		}
		if (args.isEmpty())
		{
			return LAUNCH_ARGS;
		}
		String[] result = new String[args.size()];
		args.copyInto(result);
		return result;
	}

	/**
	 * ProductCatalog の商品 ID。course は定期購読、ほかは消費型
	 */
	static String[] productIds(boolean subscription)
	{
		Vector ids = new Vector();
		// A new ProductCatalog is built on each call only to read its SKU keys, and the order
		// follows that map's key iteration.
		for (Object id : new ProductCatalog().skuToAmount.keySet())
		{
			// An id counts as a subscription when _course appears anywhere in it; every other id
			// goes to the consumable list.
			if (((String) id).contains("_course") == subscription)
			{
				ids.addElement(id);
			}
		}
		String[] result = new String[ids.size()];
		ids.copyInto(result);
		return result;
	}

	/** ウェブパネルの開くボタン */
	public void handleUrl(WebView view, String url)
	{
		// The link is loaded in the same web view rather than handed to another app.
		view.loadUrl(url);
	}

	/**
	 * ショップのページの支払いリンク asobimopayment://商品ID:種類 。種類 subscription_payment は
	 * 定期購読（BillingManager.startPurchase と同じ形）。買う人はログイン中の galnenia ID。
	 */
	public void handlePayment(WebView view, String url)
	{
		// The url as passed is split at its first colon: the text before it is the product id, and
		// the text after it is the type, where only subscription_payment selects Subscription and
		// anything else selects Inapp.
		int i = url.indexOf(":");
		// The buyer id and token are copied from ServerRequests on each purchase, so they match
		// the account that is signed in when the link is used.
		purchase.galneniaId = ServerRequests.uniqueId;
		purchase.galneniaToken = ServerRequests.lastError;
		purchase.purchase(url.substring(0, i), url.substring(i + 1).equals("subscription_payment")
			? PurchaseBase$PurchaseItemType.Subscription : PurchaseBase$PurchaseItemType.Inapp);
	}

	/**
	 * アカウント選択の結果を AuthManager に渡す。処理済みなら true。
	 * （課金は結果を受け取らない: AndroidGooglePurchase に結果を受けるメソッドは無く、
	 * BillingManager.handleActivityResult は常に false）
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other request code returns false so that other handlers can take it.
		if (requestCode != AuthManager.CHOOSE_ACCOUNT_REQUEST)
		{
			return false;
		}
		AuthManager.getInstance().onActivityResult(requestCode, resultCode, data);
		return true;
	}

	/**
	 * These lifecycle hooks do nothing here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	public void onResume()
	{
	}

	public void onUserLeaveHint()
	{
	}

	public void onDestroy()
	{
	}
}
