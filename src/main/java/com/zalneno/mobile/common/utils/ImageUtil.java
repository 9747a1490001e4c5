/*
 * Decodes image bytes, such as a binary LogicTask reply, into a Bitmap. Null or empty input
 * returns null, and so does data that BitmapFactory cannot decode.
 */
package com.zalneno.mobile.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	public static Bitmap bytesToBitmap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
