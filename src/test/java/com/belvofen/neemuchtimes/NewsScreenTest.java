/*
 * Checks that MainActivity loads the news URL with JavaScript on and calls its WebViewClient
 * directly, as a tap would. It also checks that SecondActivity loads whatever URL arrives in its
 * "image" extra, with JavaScript and built-in zoom enabled.
 */
package com.belvofen.neemuchtimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest {

	/**
	 * Lies under MainActivity.UPLOAD_URL, so it takes the viewer branch.
	 */
	private static final String IMAGE = "http://dailynews.example/dailynews/upload/a.png";

	@Test
	public void newsScreenLoadsSiteAndOpensImagesInViewer() {
		WebView view = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.news_view);
		ShadowWebView web = shadowOf(view);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals("http://dailynews.example/dailynews/", web.getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());

		// True means the client handled the URL, so the WebView itself must not navigate to it.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, IMAGE));
		Intent opened = app.getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(IMAGE, opened.getStringExtra("image"));

		String story = "http://dailynews.example/dailynews/story.html";
		web.getWebViewClient().shouldOverrideUrlLoading(view, story);
		// story.html is under NEWS_URL but not under upload/, so no activity starts and the client
		// loads it into the same view.
		assertNull(app.getNextStartedActivity());
		assertEquals(story, web.getLastLoadedUrl());
	}

	@Test
	public void viewerLoadsTheGivenImageWithZoom() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class).putExtra("image", IMAGE);
		WebView view = Robolectric.buildActivity(SecondActivity.class, intent).setup().get().findViewById(R.id.imgWebView);
		assertEquals(IMAGE, shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertTrue(view.getSettings().getBuiltInZoomControls());
	}
}
