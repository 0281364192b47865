package com.calretra.PocketCamLib.util;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Comparator for Camera.Size. getPreviewSize depends on this ordering.
 */
public class CameraSizeComp implements Comparator<Camera.Size> {

	@Override
	public int compare(Camera.Size s1, Camera.Size s2) {
		return s1.width - s2.height;
	}

}
