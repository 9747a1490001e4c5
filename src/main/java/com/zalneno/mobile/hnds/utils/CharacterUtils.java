/*
 * String helpers for display: one converts full-width characters to half-width, the other swaps a
 * few Chinese brackets and punctuation marks for ASCII ones.
 */
package com.zalneno.mobile.hnds.utils;

public class CharacterUtils {

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// Full-width forms U+FF01 to U+FF5E sit 65248 above ASCII, so full-width 'Ａ'
				// (U+FF21) becomes 'A' (U+0041).
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 中文标点替换为英文标点并去掉特殊字符，避免TextView排版参差
	 */
	public static String StringFilter(String str) {
		if (str == null) {
			return null;
		}
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		// Removes both corner brackets wherever they appear, then trims leading and trailing
		// whitespace.
		return str.replaceAll("[『』]", "").trim();
	}
}
