/*
 * Restores and saves the app's static login and user values so a tab host survives being recreated
 * by the system, and routes keys through the tab parent. onSaveInstanceState writes the user id,
 * user name, NSR info, login flag, session flag and cookie string into the Bundle. onCreate and
 * onRestoreInstanceState both copy them back into the same static fields. onClick turns the
 * title-bar left button into a back-key press, and onKeyDown hands every key to the parent
 * activity when there is one, otherwise finishing on back.
 */
package com.zalneno.mobile.hnds.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zalneno.mobile.common.analysis.MaasAgent;
import com.zalneno.mobile.hnds.utils.CommonConstants;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.NSRInfo;

public class TabBaseActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Bundle keys. The save path and both restore paths must use the same key for each value, or
	 * the restored field comes back null or false.
	 */
	private static final String USER_ID = "USER_ID";
	private static final String USER_NAME = "USER_NAME";
	private static final String NSR_INFO = "NSR_INFO";
	private static final String IS_LOGIN = "IS_LOGIN";
	private static final String IS_SESSION_VALIDATE = "IS_SESSION_VALIDATE";
	private static final String COOKIE_STORE = "COOKIE_STORE";
	
	/**
	 * Application object cast to NstApp. It is set at the end of onCreate, after any restore.
	 */
	protected NstApp app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//处理异常退出恢复数据丢失的问题
		if(savedInstanceState != null){
			// This also restores in onCreate because onRestoreInstanceState runs only after
			// onStart. Restoring here puts the statics back before a subclass's onCreate continues
			// past super.onCreate.
			MaasAgent.userId =savedInstanceState.getString(USER_ID);
			MaasAgent.userName = savedInstanceState.getString(USER_NAME);
			NstApp.nsrInfo = (NSRInfo) savedInstanceState.getSerializable(NSR_INFO);
			// getBoolean returns false for a missing key, so a Bundle without these entries
			// restores as not logged in and not validated.
			NstApp.isLogin = savedInstanceState.getBoolean(IS_LOGIN);
			NstApp.isSessionValidate = savedInstanceState.getBoolean(IS_SESSION_VALIDATE);
			CommonConstants.userCookieStr = savedInstanceState.getString(COOKIE_STORE);
		}
		app = (NstApp)getApplication();
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
			//标题栏返回按钮按后退键处理
			case R.id.ibTitleLeft:{
				// Passes a null KeyEvent. The back path here never reads it, but a parent
				// activity's onKeyDown receives it as null.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
				break;
			}
			default: {break;}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		//处理异常退出恢复数据丢失的问题
		if(savedInstanceState != null){
			MaasAgent.userId =savedInstanceState.getString(USER_ID);
			MaasAgent.userName = savedInstanceState.getString(USER_NAME);
			NstApp.nsrInfo = (NSRInfo) savedInstanceState.getSerializable(NSR_INFO);
			NstApp.isLogin = savedInstanceState.getBoolean(IS_LOGIN);
			NstApp.isSessionValidate = savedInstanceState.getBoolean(IS_SESSION_VALIDATE);
			CommonConstants.userCookieStr = savedInstanceState.getString(COOKIE_STORE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These values are written after super, into the same Bundle as the view state. A null
		// nsrInfo or cookie string is stored as null and restored as null.
		super.onSaveInstanceState(outState);
		//处理异常退出恢复数据丢失的问题
		outState.putString(USER_ID, MaasAgent.userId );
		outState.putString(USER_NAME, MaasAgent.userName);
		outState.putSerializable(NSR_INFO, NstApp.nsrInfo);
		outState.putBoolean(IS_LOGIN, NstApp.isLogin);
		outState.putBoolean(IS_SESSION_VALIDATE, NstApp.isSessionValidate);
		outState.putString(COOKIE_STORE, CommonConstants.userCookieStr);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean result = false;
		
		//监听是否为子Activity
		if (getParent() != null) {  //若是子类则将操作交由父类Activity处理
			// Inside a tab host the parent activity decides, and its result is returned unchanged.
			result = getParent().onKeyDown(keyCode, event); 
		} else {
			//若是后退键点击并且是父类Activity则直接退出
			if(keyCode == KeyEvent.KEYCODE_BACK ) {
				// Back on a top-level activity finishes it and reports the key as consumed.
				finish();
				result = true;
			
			} else {  //否则调用父类处理方法
				
				result = super.onKeyDown(keyCode, event);
			}
		}
		return result; 
	} 

}
