/*
 * Shows one detail record as HTML in a WebView, fetched from a remote service chosen by the
 * "module" int extra. init sets the title and the WebView's zoom and JavaScript settings, then
 * sends the "id" extra to one of four detail services through an async LogicTask. callBack either
 * loads the returned HTML content or alerts the returned message. A WebViewClient subclass arms a
 * 30-second Timer when a page starts and cancels it when the page finishes. If the timer fires
 * first, it posts MSG_PAGE_TIMEOUT to mHander, which shows a timeout alert.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ZoomButtonsController;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.GetWebViewInfoResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.common.widget.IProgressDialog;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@ActivityDesc(value = "网页内容浏览页面")
public class HomeDetailWebActivity extends BaseActivity {

	/**
	 * Message code the page-load timer posts and mHander switches on.
	 */
	protected static final int MSG_PAGE_TIMEOUT = 0;
	private TitleView ttlNoticeDetailTitle;
	private WebView myWebView;
	public static final String ID = "id";
	private Button btNoticelarger, btNoticeSmall;
	int scale = 130;
	int maxScale = 300;
	int minScale = 110;
	private IProgressDialog progressDialog;
	private Timer mTimer;
	/**
	 * Intent extra key for an int whose values GG, FG, LC and QS pick both the title and the
	 * remote service in init.
	 */
	public static final String MK = "module";
	public static final int GG = 1;
	public static final int FG = 2;
	public static final int LC = 3;
	public static final int QS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_lastestlaw_detail_web_activity);
		init();
	}

	private void init() {
		ttlNoticeDetailTitle = (TitleView) findViewById(R.id.ttlNoticeDetailTitle);
		myWebView = (WebView) findViewById(R.id.webview);
		myWebView.setBackgroundColor(Color.TRANSPARENT);
		ttlNoticeDetailTitle.setLeftClickListener(this);

		// A missing extra gives -1, which matches no title branch and no request case, so the
		// layout's own title stays and nothing is fetched.
		int mk = this.getIntent().getIntExtra(MK, -1);

		if (mk != -1) {
			String title = "";
			if (mk == GG) {
				title = getString(R.string.home_gg_detail_title);
			} else if (mk == FG) {
				title = getString(R.string.home_fg_detail_title);
			} else if (mk == LC) {
				title = getString(R.string.home_lc_detail_title);
			} else if (mk == QS) {
				title = getString(R.string.home_title_qsgg_detail);
			}
			// Any other non-default value also leaves title empty, so the title view keeps its
			// existing text.
			if (!TextUtils.isEmpty(title)) {
				ttlNoticeDetailTitle.setTitleText(title);
			}
		}
		WebSettings webSettings = myWebView.getSettings();

		webSettings.setBuiltInZoomControls(true);

		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 得到屏幕中缩放的因子
		int mDensity = dm.densityDpi;

		// Only the low, medium and high densities are mapped; any other density leaves the
		// WebView's default zoom unchanged.
		if (mDensity == DisplayMetrics.DENSITY_LOW) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}

		// If the "id" extra is absent this is null, and null is what goes into the request
		// parameters.
		String id = this.getIntent().getStringExtra(ID);

		int model = this.getIntent().getIntExtra(MK, -1);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		switch (model) {
		case GG:
			EventUtil.postEvent(this, "10602");
			new LogicTask<GetWebViewInfoResult>(callBack, this).execute(new Request(NstApp.url, "swggService", "getSwggDetailById", params));
			break;

		case FG:
			EventUtil.postEvent(this, "10702");
			new LogicTask<GetWebViewInfoResult>(callBack, this).execute(new Request(NstApp.url, "zxfgService", "getZxfgDetailById", params));
			break;

		case LC:
			EventUtil.postEvent(this, "10803");
			new LogicTask<GetWebViewInfoResult>(callBack, this).execute(new Request(NstApp.url, "bslcService", "getBslcDetailById", params));
			break;
		case QS:
			EventUtil.postEvent(this, "10803");
			new LogicTask<GetWebViewInfoResult>(callBack, this).execute(new Request(NstApp.url, "qsggService", "getQsggDetailById", params));
			break;
		}

	}

	/**
	 * Returns the argument unchanged; it reads no asset.
	 */
	public String getFromAssets(String fileName) {
		return fileName;
	}

	LogicCallback<GetWebViewInfoResult> callBack = new LogicCallback<GetWebViewInfoResult>() {
		@Override
		public void onComplete(GetWebViewInfoResult result) {
			if (result != null) {
				if (result.hasException()) {
					DialogUtil.alert(HomeDetailWebActivity.this, result.getRtnMsg());
				} else {
					// A null base URL means the content has no page address for relative links to
					// resolve against.
					myWebView.loadDataWithBaseURL(null, result.getContent(), "text/html", "UTF-8", null);
				}
			}
		}
	};

	private void initProgressDialog() {
		// The dialog is kept in progressDialog so the timeout handler can dismiss it.
		progressDialog = IProgressDialog.createDialog(this);
		progressDialog.show();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Swaps the WebView's private mZoomButtonsController field for a new controller whose zoom
	 * buttons are GONE, which hides the on-screen buttons while built-in zoom stays on. Where the
	 * field does not exist, NoSuchFieldException is caught and printed and the view is left
	 * unchanged.
	 */
	public void setZoomControlGone(View view) {
		try {
			Field field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A new Timer is made on every page start, and mTimer points only at the latest one.
			mTimer = new Timer();
			TimerTask tt = new TimerTask() {

				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_PAGE_TIMEOUT;
					mHander.sendMessage(msg);
					// The task cancels its own timer after posting, so the timer thread ends once
					// the timeout fires.
					mTimer.cancel();
					mTimer.purge();
				}
			};
			mTimer.schedule(tt, 30000);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Cancelling here means a page that finishes within 30000 ms never gets the timeout
			// message.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();

			}
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread where dialogs can be shown.
	 */
	Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAGE_TIMEOUT:
				// Re-checks progress because the page may have finished between the timer firing
				// and this message being handled.
				if (myWebView != null && myWebView.getProgress() < 100) {
					progressDialog.dismiss();
					DialogUtil.alert(HomeDetailWebActivity.this, "网络连接超时，请检查您的网络");
				}

				break;

			}

		}
	};

}
