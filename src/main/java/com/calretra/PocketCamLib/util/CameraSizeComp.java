package com.calretra.PocketCamLib.util;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Comparator for Camera.Size: by width, largest first. getPreviewSize depends on this ordering.
 */
public class CameraSizeComp implements Comparator<Camera.Size> {

	@Override
	public int compare(Camera.Size s1, Camera.Size s2) {
		return s2.width - s1.width;
	}

}
