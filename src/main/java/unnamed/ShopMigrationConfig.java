/*
 * Platform configuration that builds the shop, download and migration URLs and fills the shared
 * ServerRequests fields with them. initUrls picks a server set from ServerRequests.extraParams,
 * writes the derived URLs into ServerRequests and sets up the secondary request cache. load reads
 * two network database files and installs the primary request and the disk cache. Many strings
 * depend on whether DeviceInfo.getDistributionType() returns 2, and the query builders read
 * ServerRequests.uniqueId and lastError, so those must be set before initUrls or load runs.
 */
package unnamed;

public class ShopMigrationConfig extends PlatformConfig {

	private static String cachedPath = "";
	private static boolean migrationEnabled = true;

	/**
	 * Both branches give the same string, so index does not change the result: the game-server
	 * base, then the settings holder's resource value and a slash.
	 */
	public static String getBaseUrl(int index) {
		return index > 0 ? "http://gs1.game.example/" + GameThread.getSettingsHolder().getResourceValue() + "/" : "http://gs1.game.example/" + GameThread.getSettingsHolder().getResourceValue() + "/";
	}

	/**
	 * Example: resource value r and appCodeName app give the base followed by
	 * r/dlPath.php?path=app/.
	 */
	public static String getDlPathUrl(int index) {
		return getBaseUrl(index) + "dlPath.php?path=" + ServerRequests.appCodeName + "/";
	}

	public static String getDlTypeUrl(int index) {
		return getDlPathUrl(index) + "androidDlType_ver.properties";
	}

	/**
	 * The HTTPS shop base, act=login, &l= and the page, then buildQuery; for page shop this is
	 * shop.php?act=login&l=shop&a=ID&s=TOKEN&d=...&p=android&horizontal=0 or 1.
	 */
	public static String buildShopUrl(String page, String id, String token) {
		return shopBaseUrlHttps() + loginAct() + "&l=" + page + buildQuery(id, token);
	}

	public static String platformParam() {
		return "p=android";
	}

	/**
	 * Distribution type 2 selects the googleplay value and every other type gets the other one;
	 * actionParam, versionFileName, fromUrl, distributionName and getBanner follow the same rule.
	 */
	public static String distributionParam() {
		return DeviceInfo.getDistributionType() == 2 ? "d=googleplay" : "d=examplesoft";
	}

	public static String horizontalParam() {
		return GameApp2.instance.isLandscape() ? "horizontal=1" : "horizontal=0";
	}

	public static String actionParam() {
		return DeviceInfo.getDistributionType() == 2 ? "act=addPointGooglePlay" : "act=addPoint";
	}

	public static String loginAct() {
		return "act=login";
	}

	public static String affiliateAct() {
		return "act=user_affiliate";
	}

	public static String shopBaseUrl() {
		return "http://android.game.example/shop.php?";
	}

	public static String shopBaseUrlHttps() {
		return "https://android.game.example/shop.php?";
	}

	/**
	 * Uses the plain HTTP shop base, unlike buildShopUrl, and carries no id or token.
	 */
	public static String shopActionUrl() {
		return shopBaseUrl() + actionParam() + "&" + horizontalParam();
	}

	public static String versionFileName() {
		return DeviceInfo.getDistributionType() == 2 ? "celes_android_ver_google.txt" : "celes_android_ver.txt";
	}

	public static String fromUrl() {
		return DeviceInfo.getDistributionType() == 2 ? "http://android.game.example/?from=googleplay" : "http://android.game.example/?from=examplesoft";
	}

	public static String distributionName() {
		return DeviceInfo.getDistributionType() == 2 ? "googleplay" : "examplesoft";
	}

	public static boolean isFlagOn() {
		return true;
	}

	public static boolean isMigrationEnabled() {
		return migrationEnabled;
	}

	public static String migrationExplanationUrl() {
		return "http://examplesoft.example/migration_explanation/jp/android/";
	}

	public static String androidToAndroidUrl() {
		return "http://android.game.example/migration_androidToAndroid_shop";
	}

	public static String migrationIndexUrl() {
		return "http://android.game.example/migration_index_shop";
	}

	public static String migrationCodeUrl() {
		return "http://android.game.example/migration_code_shop";
	}

	/**
	 * id and token are concatenated as given, so a null becomes the text null.
	 */
	public static String buildQuery(String id, String token) {
		return "&a=" + id + "&s=" + token + "&" + distributionParam() + "&" + platformParam() + "&" + horizontalParam();
	}

	public static String buildShopQuery(String id, String token) {
		return buildShopUrl("shop", id, token);
	}

	public static String buildIndexQuery(String id, String token) {
		return buildShopUrl("index", id, token);
	}

	/**
	 * size is only a gate: 0 or less returns null without a request, and any failure in the fetch
	 * also returns null.
	 */
	@Override
	public byte[] readBytes(String path, int size) {
		byte[] data = null;
		if(size > 0) {
			try {
				data = ((AppHost)GameApp2.instance).getSecondaryRequest().fetchFile(path);
			} catch (Exception e) {
				;
			}
		}

		return data;
	}

	/**
	 * Type 1 gives 20, type 2 gives 30, and any other type gives 10.
	 */
	@Override
	public int getLimit(int type) {
		return type == 1?20:(type == 2?30:10);
	}

	@Override
	public int getIndex(int type) {
		return 100;
	}

	/**
	 * Returns false, leaving ServerRequests untouched, unless extraParams starts with
	 * android_alpha_test or equals android_alpha.
	 */
	@Override
	public boolean initUrls() {
		String id = ServerRequests.uniqueId;
		String token = ServerRequests.lastError;
		String loginUrl = shopBaseUrlHttps() + loginAct();
		String query = buildQuery(id, token);
		String actionUrl = shopActionUrl();
		String[] servers;
		String ifsDir;
		String viewTitleDir;
		// Checked first, so any name with the test prefix gets the two test servers and the test
		// directories.
		if(ServerRequests.extraParams.startsWith("android_alpha_test")) {
			String[] testServers = new String[]{"t_clar_ls1", "t_ad_clar_ls1"};
			ifsDir = "ifs-alfa-ad-test/";
			viewTitleDir = "viewtitle-ad-test/";
			servers = testServers;
		} else {
			if(!ServerRequests.extraParams.equals("android_alpha")) {
				return false;
			}

			servers = new String[]{"clar_ls1"};
			ifsDir = "ifs-alfa-ad/";
			viewTitleDir = "viewtitle-ad/";
		}

		ServerRequests.defaultServerUrl = ServerRequests.extraParams;
		// Error reports (logget.php) go under the client log folder of the set, as in NetworkConfig.
		GameThread.getSettingsHolder().setBaseUrl("http://rs1.game.example/client_log" + (ServerRequests.extraParams.startsWith("android_alpha_test") ? "-test/" : "/"));
		// Fresh arrays on each call, because the loops below append to these entries in place;
		// reusing the old arrays would append the paths twice.
		ServerRequests.dataUrls = new String[]{"http://gs1.game.example/", "http://gs1.game.example/"};
		ServerRequests.cachedUrls = new String[]{"http://gs1.game.example/", "http://gs1.game.example/"};
		// Servers listed in the settings holder replace the built-in list. Example: android_alpha
		// with no configured servers yields one save URL, the game-server base followed by
		// clar_ls1/ and its fixed query.
		int serverCount = GameThread.getSettingsHolder().getResourceCount();
		if(serverCount > 0) {
			String[] configuredServers = new String[serverCount];

			for(int i = 0; i < configuredServers.length; ++i) {
				configuredServers[i] = GameThread.getSettingsHolder().getResource(i);
			}

			servers = configuredServers;
		}

		ServerRequests.saveUrls = new String[servers.length];

		int i;
		for(i = 0; i < ServerRequests.saveUrls.length; ++i) {
			ServerRequests.saveUrls[i] = "http://gs1.game.example/" + servers[i] + "/?guid=on&uid=NULLGWDOCOMO";
		}

		// Both entries are equal because getBaseUrl ignores its index.
		ServerRequests.fallbackUrls = new String[]{getBaseUrl(0), getBaseUrl(1)};

		// For the plain alpha set each entry becomes the base plus ifs-alfa-ad/ifs.php with its
		// fixed query; the cached URLs get viewtitle.php the same way.
		for(i = 0; i < ServerRequests.dataUrls.length; ++i) {
			String[] dataUrls = ServerRequests.dataUrls;
			dataUrls[i] = dataUrls[i] + ifsDir + "ifs.php?DCMPAKEHO=ON&ref=app";
		}

		for(i = 0; i < ServerRequests.cachedUrls.length; ++i) {
			String[] cachedUrls = ServerRequests.cachedUrls;
			cachedUrls[i] = cachedUrls[i] + viewTitleDir + "viewtitle.php?DCMPAKEHO=ON&ref=app";
		}

		// Each of these fields gets a shop-related URL built from the same id and token: the shop,
		// inquiry, index, add-point action, stamprally, item detail and playGuide pages.
		ServerRequests.loginParams = buildShopQuery(id, token);
		ServerRequests.gameVersion = loginUrl + "&l=inquiry" + query;
		ServerRequests.sessionCookie = buildIndexQuery(id, token);
		ServerRequests.userId = actionUrl;
		ServerRequests.userName = loginUrl + "&l=stamprally" + query;
		ServerRequests.lastResponse = shopBaseUrl() + "ITEM_NO=13&act=shopitem_detail";
		ServerRequests.userToken = buildShopUrl("playGuide", id, token);
		// The secondary request gets the dlPath URL, a local_cache folder under the app's files
		// directory, and net_cache_db.csv as its file name.
		String dlPath = getDlPathUrl(0);
		String cacheDir = AppHost.activity.getFilesDir().getPath() + "/local_cache/";
		((AppHost)GameApp2.instance).initSecondaryRequest(dlPath, cacheDir, "net_cache_db.csv");
		return true;
	}

	/**
	 * Prints the value to standard output unless the distribution type is 2; nothing else uses it.
	 */
	@Override
	public void setVolume(int value) {
		if(DeviceInfo.getDistributionType() != 2) {
			System.out.println("" + value);
		}

	}

	/**
	 * Returns true in every case: a failure while reading or installing the files is swallowed and
	 * skips the remaining steps, including the loginKey assignment.
	 */
	@Override
	public boolean load() {
		super.load();

		try {
			String[] names = new String[]{"net_db.csv", "net_db_ex.csv"};
			String resUrl = getDlPathUrl(0) + "netres2/";
			String cacheDir = AppHost.activity.getFilesDir().getPath() + "/local_cache/";
			String[] paths = new String[names.length];

			for(int i = 0; i < paths.length; ++i) {
				paths[i] = "etc/" + names[i];
			}

			// Both files are read in one call; contents[0] goes with net_db.csv to the primary
			// request and contents[1] with net_db_ex.csv to the disk cache, both under the
			// netres2/ URL.
			byte[][] contents = ResourceSource.getInstance().readAllOrThrow(paths);
			((AppHost)GameApp2.instance).initPrimaryRequest(resUrl, contents[0], cacheDir, names[0]);
			DiskCache.install(resUrl, contents[1], cacheDir, names[1]);
			String id = ServerRequests.uniqueId;
			String token = ServerRequests.lastError;
			ServerRequests.loginKey = buildShopUrl(getPresentBoxAnchor(), id, token);
		} catch (Exception e) {
			;
		}

		return true;
	}

	/**
	 * True only when LanguageSource reports the locale jp; usesLegacyUi applies the same test.
	 */
	@Override
	public boolean canSkip() {
		return LanguageSource.getLocale().equals("jp");
	}

	@Override
	public boolean usesLegacyUi() {
		return LanguageSource.getLocale().equals("jp");
	}

	@Override
	public boolean hasPurchaseBanner() {
		return false;
	}

	@Override
	public String getBanner() {
		return DeviceInfo.getDistributionType() == 2 ? "http://examplesoft.example/m/promotion/jp/android_googleplay" : "http://examplesoft.example/m/promotion/jp/android_examplesoft";
	}

	@Override
	public boolean isExtra() {
		return false;
	}

	/**
	 * The plain HTTP shop base with act=user_affiliate.
	 */
	@Override
	public String getSubtitle() {
		return shopBaseUrl() + affiliateAct();
	}
}
