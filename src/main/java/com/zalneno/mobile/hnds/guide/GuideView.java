/*
 * Shows the full-screen, portrait-only swipe guide and returns RESULT_OK to its caller when the
 * guide view finishes it after the last page.
 */
package com.zalneno.mobile.hnds.guide;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.zalneno.mobile.hnds.activity.BaseActivity;

public class GuideView extends BaseActivity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏


		super.onCreate(savedInstanceState);
		
		setContentView(new ViewFlipperView(this,0));
	}
	
	/**
	 * 关闭前设置返回结果为RESULT_OK
	 */
	@Override
	public void finish(){
		setResult(RESULT_OK);
		super.finish();
	}
	
}
