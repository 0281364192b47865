/*
 * Tests for Util's camera helpers, its support email chooser, its index-to-value maps and its
 * keyboard hiding. The camera() helper builds a shadow camera with chosen preview sizes and frame
 * rates, so the helpers' choices can be checked against known lists.
 */
package com.calretra.PocketCamLib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Opens a shadow camera and lists exactly the given preview sizes, in order, with frame rates
	 * 15 and 30. The caller must release it before opening another.
	 */
	private static Camera camera(int[][] sizes) {
		Camera camera = Camera.open();
		Camera.Parameters para = camera.getParameters();
		ShadowCamera.ShadowParameters shadow = Shadows.shadowOf(para);
		// Starts an empty size list, so only the sizes added below are reported.
		shadow.initSupportedPreviewSizes();
		for (int[] size : sizes)
			shadow.addSupportedPreviewSize(size[0], size[1]);
		// Android parses this key's comma-separated string for getSupportedPreviewFrameRates.
		para.set("preview-frame-rate-values", "15,30");
		return camera;
	}

	@Test
	public void cameraHelpers() {
		Camera camera = camera(new int[][] { { 320, 240 }, { 640, 480 }, { 176, 144 } });
		// With the three sizes the caps check passes; with only 640×480 it fails.
		assertTrue(Util.checkCameraCaps(camera));
		// An exact 320 gives 320, and 400 gives 640. A request of 200 gives 320 rather than 176,
		// and 800, beyond the largest, gives 640.
		assertEquals(320, Util.getPreviewSize(camera, 320).width);
		assertEquals(640, Util.getPreviewSize(camera, 400).width);
		assertEquals(320, Util.getPreviewSize(camera, 200).width);
		assertEquals(640, Util.getPreviewSize(camera, 800).width);
		// The expected rate is 5 even though only 15 and 30 are listed.
		assertEquals(5, Util.getPreviewFrameRate(camera));
		// Sizes are listed as "(w, h)" in the order added and rates follow. Each item ends with a
		// space, including the last.
		assertEquals("Supported Preview Sizes: (320, 240) (640, 480) (176, 144) Supported Preview Frame Rate: 15 30 ",
				Util.collectCameraCaps(camera));
		// Releasing frees the camera so the next Camera.open succeeds.
		camera.release();

		camera = camera(new int[][] { { 640, 480 } });
		assertFalse(Util.checkCameraCaps(camera));
		camera.release();
	}

	@Test
	public void sendCapEmailOffersAChooser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.sendCapEmail(activity, "caps");
		Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real email intent in EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The email intent must name a single fixed recipient, a fixed subject, and the given text
		// as its body.
		assertArrayEquals(new String[] { "support@vendor.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("PocketCam Support", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("caps", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mapsAndKeyboard() throws Exception {
		// Indexes 0, 1 and 2 map to 44100, 22050 and 11025, and index 3 gives 0. JPEG quality maps
		// 0, 1 and 2 to 80, 60 and 40, and -1 gives 0.
		assertArrayEquals(new int[] { 44100, 22050, 11025, 0 },
				new int[] { Util.getSoundType(0), Util.getSoundType(1), Util.getSoundType(2), Util.getSoundType(3) });
		assertArrayEquals(new int[] { 80, 60, 40, 0 },
				new int[] { Util.getJpegQuality(0), Util.getJpegQuality(1), Util.getJpegQuality(2), Util.getJpegQuality(-1) });

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText edit = new EditText(activity);
		activity.setContentView(edit);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is shown first, so closing it has a visible effect to check.
		imm.showSoftInput(edit, 0);
		ShadowInputMethodManager shadow = Shadows.shadowOf(imm);
		assertTrue(shadow.isSoftInputVisible());
		Util.closeInputMethod(edit);
		// Waits up to five seconds in 20 ms steps, so the check also passes if the keyboard is
		// hidden a little later.
		long end = System.currentTimeMillis() + 5000;
		while (shadow.isSoftInputVisible() && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertFalse(shadow.isSoftInputVisible());
	}
}
