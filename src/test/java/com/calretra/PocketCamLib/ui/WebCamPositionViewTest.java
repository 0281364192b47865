/*
 * Puts a 4×4 white bitmap with one red pixel at (0,0) into SharedObjects.bm and starts the
 * position screen. After each transform button it checks where the red pixel is in the image
 * shown. Each assert is made on the result of every click so far.
 */
package com.calretra.PocketCamLib.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calretra.PocketCamLib.R;
import com.calretra.PocketCamLib.util.SharedObjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebCamPositionViewTest {

	/** The position of the one red pixel in the image shown, as "x,y". */
	private static String marked(WebCamPositionView view) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.optImg)).getDrawable()).getBitmap();
		// Both turns and mirrors must keep this square image at 4×4.
		assertEquals(4, shown.getWidth());
		assertEquals(4, shown.getHeight());
		// Every red pixel's position is appended, so no red pixel gives "" and two give a joined
		// string that fails the compare.
		String found = "";
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
				if (shown.getPixel(x, y) == Color.RED)
					found += x + "," + y;
		return found;
	}

	@Test
	public void buttonsTurnAndMirrorTheSharedImage() {
		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.WHITE);
		image.setPixel(0, 0, Color.RED);
		SharedObjects.bm = image;
		WebCamPositionView view = Robolectric.buildActivity(WebCamPositionView.class).setup().get();
		// The image is shown unchanged at first.
		assertEquals("0,0", marked(view));

		// Mirroring vertically moves the pixel from (0,0) to (0,3).
		view.findViewById(R.id.btn_vertically).performClick();
		assertEquals("0,3", marked(view));
		view.findViewById(R.id.btn_clockwise).performClick();
		// The clockwise button moves it from (0,3) to (3,0).
		assertEquals("3,0", marked(view));
		view.findViewById(R.id.btn_counter_clockwise).performClick();
		view.findViewById(R.id.btn_counter_clockwise).performClick();
		// Two counter-clockwise clicks bring it back to (0,3).
		assertEquals("0,3", marked(view));
		view.findViewById(R.id.btn_horizontally).performClick();
		// The horizontal mirror then moves it from (0,3) to (3,3).
		assertEquals("3,3", marked(view));
	}
}
