/*
 * Starts the help activity with a "url" extra and checks that its web view loaded that URL.
 * Pressing the button must then finish with RESULT_OK and hand back the very intent it was started
 * with.
 */
package com.calretra.PocketCamLib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calretra.PocketCamLib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpViewTest {

	@Test
	public void showsTheUrlAndReturnsTheStartingIntent() {
		Intent start = new Intent().putExtra("url", "http://help.vendor.example/page.html");
		ActivityController<HelpView> controller = Robolectric.buildActivity(HelpView.class, start).setup();
		HelpView view = controller.get();

		WebView web = (WebView) view.findViewById(R.id.WebViewHelp);
		// Robolectric's WebView shadow records the last URL passed to loadUrl, so nothing is
		// fetched.
		assertEquals("http://help.vendor.example/page.html", Shadows.shadowOf(web).getLastLoadedUrl());

		view.findViewById(R.id.ButtonIClickr).performClick();
		ShadowActivity shadow = Shadows.shadowOf(view);
		assertTrue(view.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// assertSame requires the identical Intent object as the result, not an equal copy.
		assertSame(view.getIntent(), shadow.getResultIntent());
	}
}
