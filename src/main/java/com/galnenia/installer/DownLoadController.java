package com.galnenia.installer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by AppHost with the "DOWNLOAD_URL" extra when a newer client must be installed; it
 * only closes again, which returns focus to the game.
 */
public class DownLoadController extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
