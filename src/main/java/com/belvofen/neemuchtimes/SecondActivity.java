/*
 * Shows one image full-screen in a WebView, loading the URL passed as the "image" extra of the
 * starting intent, with JavaScript, built-in zoom controls and a wide viewport enabled.
 */
package com.belvofen.neemuchtimes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class SecondActivity extends Activity {
	Intent data;
	WebView imgWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.second);
		
		
		data = getIntent();
		String news_image = data.getStringExtra("image");
		
		
		imgWebView = (WebView)findViewById(R.id.imgWebView);
		imgWebView.getSettings().setJavaScriptEnabled(true);
		imgWebView.loadUrl(news_image);
		
		imgWebView.getSettings().setBuiltInZoomControls(true);
		imgWebView.getSettings().setUseWideViewPort(true);
	}
}
