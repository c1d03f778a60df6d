/*
 * Shows the news site full-screen in a WebView with JavaScript on, and routes every link the page
 * follows through a client that sorts URLs by prefix. Upload-folder URLs go to SecondActivity as
 * the "image" extra, and all others load back into this view.
 */
package com.belvofen.neemuchtimes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {

	static final String NEWS_URL = "http://dailynews.example/dailynews/";
	static final String UPLOAD_URL = NEWS_URL + "upload/";

	WebView newsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		newsView = (WebView) findViewById(R.id.news_view);
		newsView.getSettings().setJavaScriptEnabled(true);
		newsView.setWebViewClient(new WebViewClient() {
			// A news image opens in SecondActivity; every other link stays in the news view.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(UPLOAD_URL)) {
					startActivity(new Intent(MainActivity.this, SecondActivity.class).putExtra("image", url));
				} else {
					view.loadUrl(url);
				}
				// Returning true stops the WebView from navigating on its own, which is why the
				// else branch calls loadUrl itself.
				return true;
			}
		});
		newsView.loadUrl(NEWS_URL);
	}
}
