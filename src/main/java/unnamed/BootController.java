package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.nortedex.app.AndroidBootActivity;

import java.io.IOException;
import java.util.Vector;

/**
 * 起動処理の管理。アクティビティのフィールドとして生成されるので、コンストラクタでは Context に
 * 触れない。init は UI スレッドで呼ばれる。
 */
public class BootController
{
	/** 起動パラメータ（key=value）。Intent が何も渡さないときに使う */
	static final String[] LAUNCH_ARGS = { "url_set=android_alpha" };
	/** スクラッチパッドのサイズ */
	static final int[] SCRATCHPAD_SIZES = { 7016, 64, 32, 400 };

	private final AndroidBootActivity activity;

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
		host.setDownloadUrl(ShopMigrationConfig.fromUrl());
		host.setStoreUrl(ShopMigrationConfig.fromUrl());
		host.setSuspended(host.getOrientation() == android.content.res.Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * 起動した Intent の文字列の extra を key=value として並べる。無ければ既定の LAUNCH_ARGS。
	 */
	String[] launchArgs()
	{
		Intent intent = activity.getIntent();
		Bundle extras = (intent != null) ? intent.getExtras() : null;
		if (extras == null)
		{
			return LAUNCH_ARGS;
		}
		Vector args = new Vector();
		for (String key : extras.keySet())
		{
			Object value = extras.get(key);
			if (value instanceof String)
			{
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
	 * アカウント選択の結果を AuthManager に渡す。処理済みなら true。
	 * （課金は結果を受け取らない: BillingManager.handleActivityResult は常に false）
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != AuthManager.CHOOSE_ACCOUNT_REQUEST)
		{
			return false;
		}
		AuthManager.getInstance().onActivityResult(requestCode, resultCode, data);
		return true;
	}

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
