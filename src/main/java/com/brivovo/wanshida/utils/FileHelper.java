/*
 * Checks whether a path exists, and writes a bitmap as a full-quality PNG into a directory it
 * creates first.
 */
package com.brivovo.wanshida.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

	public static boolean hasSDFile(String fullPath) {
		return new File(fullPath).exists();
	}

	// 把图片保存到dirPath (以分隔符结尾) 下的fileName
	public static void write2SDFromBitmap(String dirPath, Bitmap bitmap, String fileName) throws IOException {
		if (bitmap == null) {
			throw new IOException("no bitmap for " + fileName);
		}
		File dir = new File(dirPath);
		// The result of mkdirs is not checked; if the directory still cannot be created, opening
		// the stream below throws.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closing in finally releases the file even when compress throws.
			out.close();
		}
	}
}
