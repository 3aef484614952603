/*
 * Plays one video by loading the YouTube embed page for the VIDEO_ID intent extra into a WebView
 * with JavaScript enabled, which fills the activity.
 */
package com.obvotro.completeorigamitutorials;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView player = new WebView(this);
		player.getSettings().setJavaScriptEnabled(true);
		setContentView(player);
		player.loadUrl("https://www.youtube.com/embed/"
				+ getIntent().getStringExtra("VIDEO_ID"));
	}
}
