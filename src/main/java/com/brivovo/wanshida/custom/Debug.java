/*
 * Routes Log and System.out output through the DEBUG switch, which is on by default. Log messages
 * pass through String.valueOf, so a null message is logged as "null".
 */
package com.brivovo.wanshida.custom;

import android.util.Log;

/**
 * Log output behind one switch.
 */
public class Debug {
	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, String.valueOf(msg));
	}

	public static void println(String msg) {
		if (DEBUG)
			System.out.println(msg);
	}
}
