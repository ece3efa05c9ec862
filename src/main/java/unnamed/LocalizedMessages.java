package unnamed;

/**
 * Holds fixed UI strings in one table: each row is a language and each column a message id, so ids
 * are positions shared by every row.
 */
public class LocalizedMessages {

	/**
	 * Each row must keep the same length and order (29 entries here), because one id reads the
	 * same column in every row. Inserting or removing an entry in one row shifts every later id
	 * for that language only. The [$Path] and [$FName] tokens are stored literally; this class
	 * never replaces them.
	 */
	private static final String[][] messages = {
			// JAPANESE
			new String[] {
					"終了しますか？",
					"ダウンロードに失敗しました",
					"ディスプレイコネクション作成失敗:",		//displayConnection create fail
					"ディスプレイコネクション作成失敗:", //Failed to create dc
					"ディスプレイコネクション初期化失敗:",	//Failed to initialize dc
					"コンフィグ設定失敗:",			//chooseConfig fail

					"レンダリングコンテキスト作成失敗:",	//glCreateContext fail
					"サーフェイス作成失敗:",		//CreateSurface fail
					"レンダリングコンテキストとの結びつけ失敗:",		//eglMakeCurrent fail
					"レンダリングコンテキストの解放失敗:",			//eglRelease fail
					"Googleアカウントが取得できませんでした。\n※アプリを終了します。",
					"利用するGoogleアカウントを選択して下さい",
					"Googleアカウントが認証できませんでした。\n※アプリを終了します。",
					"通知情報が届きました",

					"アプリ名",
					"通知情報の説明文",
					"フォルダ[$Path]が作成できませんでした。",		//Folder not create
					"すでにファイル[$FName]が存在します。",			//already exist file
					"ファイル[$FName]が作成できませんでした。",		//File not create
					"スクリーンショットを保存しました。",

					"起動できるメーラーが存在しません。",
					"ファイル名",
					"スクリーンショット保存",
					"保存",
					"取消",
					"ダウンロード中です",
					"保存されているGoogleアカウントが見つかりませんでした。",
					"フォルダ[$Path]が作成できませんでした。\n"+"設定画面の「権限」からストレージ権限をONにしてください。",
					"ファイル[$FName]が作成できませんでした。\n"+"外部ストレージ権限設定してください。"

			},
			
			// ENGLISH
			new String[] {
					"End?",
					"Download failed",
					"Failed to establish display connection:",
					"Failed to establish display connection:",
					"Failed to initialize display connection:",
					"Configuration failed:",

					"Failed to create rendering context:",
					"Surface creation failed:",
					"Failed to link rendering context",
					"Failed to release rendering context",
					"Unable to find a Google account.\nthe ※ application is finished",
					"Please select the Google account you would like to use",
					"Unable to authenticate Google account. Now closing.",
					"You have received a new notification",

					"Application Name",
					"Notification Data",
					"Unable to create the folder [$Path].",
					"A file named [$FName] already exists.",
					"Unable to create the file [$FName].",
					"A screenshot has been saved.",

					"No launchable mailer found.",
					"File Name",
					"Save Screenshot",
					"Save",
					"Delete",
					"Downloading…",
					"Failed to find the saved Google account.",
					"フォルダ[$Path]が作成できませんでした。\n"+"設定画面の「権限」からストレージ権限をONにしてください。",
					"ファイル[$FName]が作成できませんでした。\n"+"外部ストレージ権限設定してください。"
			},

			// CHINESE_SIMPLIFIED
			new String[] {
					"是否退出天空轨迹",
					"下载失败",
					"显示连接作成失败",	   //displayConnection create fail
					"显示连接作成失败",	//Failed to create dc
					"显示连接初始化失败",	//Failed to initialize dc
					"设定配置失败",     //chooseConfig fail

					"环境背景读取失败",	   //glCreateContext fail
					"容貌作成失败",	    //CreateSurface fail
					"环境背景连接失败",  //eglMakeCurrent fail
					"环境背景解放失败",  //eglRelease fail
					"取得Google账户失败。\n※程序结束。",
					"请选择使用的Google账户", //Please select the Google account you would like to use
					"无法认证Google账户自动结束",   //Unable to authenticate Google account. Now closing.
					"你有新消息",

					"应用名称",
					"通知说明",
					"无法创建文件夹[$Path]", //Folder not create
					"文件夹[$FName]已存在",	 //already exist file
                    "无法创建文件夹[$FName]",	//File not create
					"截图已保存",
					"没有可以启动的程序",
					"文件夹名",
					"保存截图",
					"保存",
					"取消",
					"下载中",
					"保存されているGoogleアカウントが見つかりませんでした。",
					"フォルダ[$Path]が作成できませんでした。\n"+"設定画面の「権限」からストレージ権限をONにしてください。",
					"ファイル[$FName]が作成できませんでした。\n"+"外部ストレージ権限設定してください。"

			},

			new String[] {
					"終了しますか？",
					"ダウンロードに失敗しました",
					"ディスプレイコネクション作成失敗:",	//displayConnection create fail
					"ディスプレイコネクション作成失敗:", //Failed to create dc
					"ディスプレイコネクション初期化失敗:", //Failed to initialize dc
					"コンフィグ設定失敗:",		//chooseConfig fail

					"レンダリングコンテキスト作成失敗:",		//glCreateContext fail
					"サーフェイス作成失敗:",				//CreateSurface fail
					"レンダリングコンテキストとの結びつけ失敗:",			//eglMakeCurrent fail
					"レンダリングコンテキストの解放失敗:",				//eglRelease fail
					"Googleアカウントが取得できませんでした。\n※アプリを終了します。",
					"利用するGoogleアカウントを選択して下さい",	//Please select the Google account you would like to use
					"Googleアカウントが認証できませんでした。\n※アプリを終了します。",
					"通知情報が届きました",

					"アプリ名",
					"通知情報の説明文",
					"フォルダ[$Path]が作成できませんでした。",	//Folder not create
					"すでにファイル[$FName]が存在します。",		//already exist file
					"ファイル[$FName]が作成できませんでした。",	//File not create
					"スクリーンショットを保存しました。",

					"起動できるメーラーが存在しません。",
					"ファイル名",
					"スクリーンショット保存",
					"保存",
					"取消",
					"ダウンロード中です",
					"保存されているGoogleアカウントが見つかりませんでした。",
					"フォルダ[$Path]が作成できませんでした。\n"+"設定画面の「権限」からストレージ権限をONにしてください。",
					"ファイル[$FName]が作成できませんでした。\n"+"外部ストレージ権限設定してください。"
			},

			new String[] {
					"終了しますか？",
					"ダウンロードに失敗しました",
					"ディスプレイコネクション作成失敗:",	//displayConnection create fail
					"ディスプレイコネクション作成失敗:", //Failed to create dc
					"ディスプレイコネクション初期化失敗:", //Failed to initialize dc
					"コンフィグ設定失敗:",		//chooseConfig fail

					"レンダリングコンテキスト作成失敗:",		//glCreateContext fail
					"サーフェイス作成失敗:",				//CreateSurface fail
					"レンダリングコンテキストとの結びつけ失敗:",			//eglMakeCurrent fail
					"レンダリングコンテキストの解放失敗:",				//eglRelease fail
					"Googleアカウントが取得できませんでした。\n※アプリを終了します。",
					"利用するGoogleアカウントを選択して下さい",	//Please select the Google account you would like to use
					"Googleアカウントが認証できませんでした。\n※アプリを終了します。",
					"通知情報が届きました",

					"アプリ名",
					"通知情報の説明文",
					"フォルダ[$Path]が作成できませんでした。",	//Folder not create
					"すでにファイル[$FName]が存在します。",		//already exist file
					"ファイル[$FName]が作成できませんでした。",	//File not create
					"スクリーンショットを保存しました。",

					"起動できるメーラーが存在しません。",
					"ファイル名",
					"スクリーンショット保存",
					"保存",
					"取消",
					"ダウンロード中です",
					"保存されているGoogleアカウントが見つかりませんでした。",
					"フォルダ[$Path]が作成できませんでした。\n"+"設定画面の「権限」からストレージ権限をONにしてください。",
					"ファイル[$FName]が作成できませんでした。\n"+"外部ストレージ権限設定してください。"
			},

	};
	
	/**
	 * There is no bounds check. An id or language index outside the table throws
	 * ArrayIndexOutOfBoundsException instead of falling back to another language.
	 */
	public static String lookupMessage(int messageId, int languageIndex) {
		return messages[languageIndex][messageId];
	}

	/**
	 * Reads the language index from LanguageSource on every call, so the result follows whatever
	 * that index is at call time.
	 */
	public static String getText(int id){
		String strText = LocalizedMessages.lookupMessage(id,
				LanguageSource.getLanguageIndex());
		return strText;
	}
}
