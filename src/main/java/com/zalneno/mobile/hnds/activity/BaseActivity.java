/*
 * Base screen for the app's activities. On creation it keeps the application object, cast to
 * NstApp, in app and registers itself with the MActivityManager singleton. A click on the
 * title-bar left button is routed through onKeyDown as a back press. A back press is handed to the
 * parent activity when this one is embedded; otherwise it finishes this activity. The other
 * lifecycle overrides only call the superclass.
 */
package com.zalneno.mobile.hnds.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.MActivityManager;
import com.zalneno.mobile.hnds.app.NstApp;

public class BaseActivity extends Activity implements View.OnClickListener {

	private static final String USER_NAME = "USER_NAME";
	private static final String IS_LOGIN = "IS_LOGIN";
	private static final String USER_ID = "USER_ID";
	private static final String NSR_INFO = "NSR_INFO";
	private static final String COOKIE_STORE = "COOKIE_STORE";
	protected NstApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the application class is NstApp or a subclass
		// of it.
		app = (NstApp) getApplication();
		MActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibTitleLeft:
			// A null KeyEvent is passed. The back branch below never reads it, but when there is a
			// parent activity the null is forwarded to the parent's onKeyDown.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// When hosted inside a parent activity, every key goes to the parent and its result is
		// returned. Otherwise back finishes this activity and reports the key consumed, and other
		// keys get the default handling.
		if (getParent() != null) {
			onKeyDown = getParent().onKeyDown(keyCode, event);
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				onKeyDown = true;
				break;
			default:
				onKeyDown = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return onKeyDown;
	}

}
