/*
 * Dialog that shows the certificate download page. The constructor inflates the layout, keeps link
 * navigation inside the WebView and wires the finish button to close the dialog. loadUrl then
 * loads the page from the server base URL, shows the dialog and sizes its window from the screen
 * size held in Utils.
 */
package com.zalneno.mobile.hnds.ssl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zalneno.mobile.hnds.R;

/**
 * 没有证书时弹出的证书下载页面（服务器上的ca.html）
 */
public class SSLDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept so loadUrl can read the server base URL string.
	 */
	private Context context;
	private WebView webview;

	public SSLDialog(Context context) {
		super(context, R.style.selectorDialog);
		this.context = context;
		setContentView(R.layout.login_downloadca_activity);
		webview = (WebView) findViewById(R.id.webview);
		// 页面中的链接仍在对话框中打开
		webview.setWebViewClient(new WebViewClient());
		Button btnFinish = (Button) findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(this);
	}

	/**
	 * 显示对话框并加载证书下载页面
	 */
	public void loadUrl() {
		webview.loadUrl(context.getString(R.string.server_base_url) + "ca.html");
		show();
		// The size is applied after show() on the window the dialog has just displayed. For
		// example, a 480 by 800 screen gives 432 by 640 pixels. Both values are read from Utils at
		// call time, so they must be set before this runs.
		getWindow().setLayout(Utils.screenWidth * 9 / 10, Utils.screenHeight * 4 / 5);
	}

	@Override
	public void onClick(View v) {
		// Any click that reaches this listener closes the dialog, and only the finish button
		// registers it.
		dismiss();
	}
}
