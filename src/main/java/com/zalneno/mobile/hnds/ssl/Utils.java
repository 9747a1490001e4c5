/*
 * Process-wide holder for the screen size in pixels, read by SSLDialog to size its window.
 */
package com.zalneno.mobile.hnds.ssl;

public class Utils {
	// 屏幕宽高(像素)，NstApp启动时设置
	public static int screenWidth;
	public static int screenHeight;
}
