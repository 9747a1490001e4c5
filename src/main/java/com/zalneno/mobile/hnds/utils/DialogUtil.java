/*
 * Builds the app's custom alert and confirm dialogs from layouts and styles, and shows short or
 * long toasts. Both dialog kinds use the same untitled style, are not closed by a touch outside,
 * and after show() have their window resized to 80% of the screen width at 0.8 opacity. The
 * two-argument confirm delegates to the full one, passing a cancel listener that closes the dialog
 * it created.
 */
package com.zalneno.mobile.hnds.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.mobile.hnds.R;

public class DialogUtil {
	public static void alert(Activity context, CharSequence s) {
		final Dialog alertDialog = new Dialog(context, R.style.selectorDialog);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.alert_dialog);
		TextView tvDlgMsg = (TextView) alertDialog.findViewById(R.id.tvDlgMsg);
		tvDlgMsg.setText(s);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
		// The width is 80% of the display: a 1080-pixel display gives (int)(1080 * 0.8) = 864
		// pixels.
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.8);
		lp.alpha = 0.8f;
		alertDialog.getWindow().setAttributes(lp);
	}

	public static void toast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	public static void longtoast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}
	public static Dialog confirm(Activity context, CharSequence s,
			View.OnClickListener confirmListener) {
		// 每个对话框的取消按钮关闭它自己
		final Dialog[] dlog = new Dialog[1];
		dlog[0] = confirm(context, s, confirmListener,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlog[0].dismiss();
					}
				});
		return dlog[0];
	}

	public static Dialog confirm(Activity context, CharSequence s,
			View.OnClickListener confirmListener,
			View.OnClickListener concelListener) {
		final Dialog alertDialog = new Dialog(context, R.style.selectorDialog);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.confirm_dialog);
		TextView tvDlgMsg = (TextView) alertDialog.findViewById(R.id.tvDlgMsg);
		tvDlgMsg.setText(s);
		Button btnConfirm = (Button) alertDialog.findViewById(R.id.btnConfirm);
		// The confirm listener is installed as given and does not close the dialog; the caller
		// closes it through the returned Dialog.
		btnConfirm.setOnClickListener(confirmListener);
		alertDialog.findViewById(R.id.btnCancel).setOnClickListener(
				concelListener);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.8);
		lp.alpha = 0.8f;
		alertDialog.getWindow().setAttributes(lp);
		// Unlike alert, this dialog also ignores the back key, so only its buttons can close it.
		alertDialog.setCancelable(false);
		return alertDialog;
	}

}
