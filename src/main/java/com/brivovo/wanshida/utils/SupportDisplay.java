/*
 * Scales design sizes to the device by the ratio of the system display width to a 640-pixel design
 * width.
 */
package com.brivovo.wanshida.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 按640像素宽的设计图换算控件大小
 */
public class SupportDisplay {
	private static final float DESIGN_WIDTH = 640f;

	private static float scale() {
		return Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}

	public static int calculateActualControlerSize(float designPx) {
		// On a 1080-pixel-wide screen the scale is 1.6875, so 100 design px gives 168.75,
		// truncated to 168.
		return (int) (designPx * scale());
	}

	public static void resetContrlerTextSize(TextView textView, float designPx) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, designPx * scale());
	}
}
