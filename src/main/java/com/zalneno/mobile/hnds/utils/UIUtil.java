/*
 * Keyboard helper that sets the activity window to keep the soft keyboard hidden and also closes
 * any keyboard already open for the given field.
 */
package com.zalneno.mobile.hnds.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UIUtil {

	/**
	 * 隐藏软键盘，进入页面时也不自动弹出
	 */
	public static void hideSoftInput(Activity activity, EditText editText) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field's window token tells the input method which window to close the keyboard for;
		// flag 0 adds no conditions.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
