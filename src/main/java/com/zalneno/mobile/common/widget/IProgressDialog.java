/*
 * A centred loading dialog that LogicTask shows while a request runs.
 */
package com.zalneno.mobile.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.zalneno.mobile.hnds.R;

/**
 * 加载中进度框
 */
public class IProgressDialog extends Dialog {

	public IProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static IProgressDialog createDialog(Context context) {
		IProgressDialog dialog = new IProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.progress_dialog);
		// The gravity is changed directly on the window's existing layout attributes.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Taps outside the dialog do not close it; the back key still can, because cancelable
		// keeps its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
