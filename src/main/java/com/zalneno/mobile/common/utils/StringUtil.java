/*
 * String helpers: a null-or-empty test, and money formatting with thousands separators and exactly
 * two decimals.
 */
package com.zalneno.mobile.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 金额格式化：千分位、两位小数，如 1000 -> 1,000.00。不是数字时原样返回。
	 */
	public static String getPrice(String price) {
		if (isEmpty(price)) {
			return price;
		}
		try {
			// trim lets " 1000 " parse; a value such as "abc" throws NumberFormatException and is
			// returned unchanged.
			return formatPrice(new BigDecimal(price.trim()));
		} catch (NumberFormatException e) {
			return price;
		}
	}

	public static String getPrice(float price) {
		// Float.toString keeps the short decimal form, so 0.1f becomes 0.1 rather than its exact
		// binary value, and rounding works on the digits shown.
		return formatPrice(new BigDecimal(Float.toString(price)));
	}

	private static String formatPrice(BigDecimal price) {
		// Locale.US fixes a comma for grouping and a dot for decimals whatever the device locale
		// is; HALF_UP turns 2.345 into 2.35.
		DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(price);
	}
}
