/*
 * Checks which of 31 meter images MeterView shows for a range of readings and for null. Each
 * reading is turned into the index of the image shown.
 */
package com.calretra.PocketCamLib.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import com.calretra.PocketCamLib.util.AudioMeterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MeterViewTest {

	/**
	 * Updates the meter, then reads back the resource id the shown drawable was made from. It
	 * turns a name such as "prog23" into 23.
	 */
	private static int step(MeterView meter, AudioMeterInfo info) {
		meter.updateView(info);
		// Lets any update posted to the main thread run before the drawable is inspected.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		String name = meter.getResources().getResourceEntryName(Shadows.shadowOf(meter.getDrawable()).getCreatedFromResId());
		return Integer.parseInt(name.substring("prog".length()));
	}

	@Test
	public void readingsMapOntoTheImages() {
		Context context = RuntimeEnvironment.getApplication();
		// Images prog0 to prog30 in order, so the parsed index equals the position in this array.
		int[] images = new int[31];
		for (int i = 0; i < images.length; i++)
			images[i] = context.getResources().getIdentifier("prog" + i, "drawable", context.getPackageName());
		MeterView meter = new MeterView(context);
		meter.setShowImageId(images);

		// With the second argument at -55 or -40 the meter stays on image 0, -10 gives image 23,
		// and 0 or 3 both give the top image 30. A null reading goes back to 0.
		assertEquals(0, step(meter, new AudioMeterInfo(0, -55)));
		assertEquals(0, step(meter, new AudioMeterInfo(0, -40)));
		assertEquals(23, step(meter, new AudioMeterInfo(0, -10)));
		assertEquals(30, step(meter, new AudioMeterInfo(0, 0)));
		assertEquals(30, step(meter, new AudioMeterInfo(0, 3)));
		assertEquals(0, step(meter, null));
	}
}
