package unnamed;

import android.content.Intent;

import com.nortedex.app.AndroidBootActivity;

import java.io.IOException;

/**
 * 起動処理の管理。アクティビティのフィールドとして生成されるので、コンストラクタでは Context に
 * 触れない。init は UI スレッドで呼ばれる。
 */
public class BootController
{
	/** 起動パラメータ（key=value） */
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
		options.args = LAUNCH_ARGS;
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
	 * 課金の結果を先に渡す。処理済みなら true。
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data);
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
		BillingManager.getInstance().dispose();
	}
}
