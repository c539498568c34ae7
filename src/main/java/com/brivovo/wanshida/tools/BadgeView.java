package com.brivovo.wanshida.tools;

import android.content.Context;
import android.widget.TextView;

/**
 * A small text badge. MenuFragment only declares a field of this type and never creates one.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}
}
