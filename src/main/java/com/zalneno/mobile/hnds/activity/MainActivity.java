/*
 * Hosts three tab activities in a TabHost that is driven by a bottom RadioGroup. Each radio button
 * ID maps to a tab tag, and checking a radio button switches to that tab. The activity starts
 * DataWipeService when it is created and NoticeService on each resume while the user is logged in.
 * It also stores its TabHost in NstApp.tabHost so that other code can reach it.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.service.DataWipeService;
import com.zalneno.mobile.hnds.service.NoticeService;

/**
 * 主页面：底部三个标签（首页、办税服务、常用工具）
 */
@ActivityDesc("主页面")
public class MainActivity extends TabBaseActivity implements RadioGroup.OnCheckedChangeListener {
	private static final String TAB_TAG_HOME = "tab_tag_home";
	private static final String TAB_TAG_TAXSERVICE = "tab_tag_taxservice";
	private static final String TAB_TAG_COMMONTOOLS = "tab_tag_commontools";
	private TabHost mTabHost;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		init();
		// Started on every creation of this activity, for example again after it is recreated.
		startService(new Intent(this, DataWipeService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 已登录（包括从登录页返回后）启动消息通知服务，服务在onStartCommand中取登录状态
		if (NstApp.isLogin) {
			// Checked on every resume, so logging in and returning to this page starts the service
			// without recreating the activity.
			startService(new Intent(this, NoticeService.class));
		}
	}

	private void init() {
		RadioGroup mainTab = (RadioGroup) findViewById(R.id.mainTab);
		// The listener is set before the tabs are added and the home button is checked, so that
		// checking it runs onCheckedChanged and selects the home tab.
		mainTab.setOnCheckedChangeListener(this);

		this.mTabHost = getTabHost();
		// A static reference shared across the app, replaced each time this activity initialises.
		NstApp.tabHost = this.mTabHost;
		this.mTabHost.addTab(buildTabSpec(TAB_TAG_HOME, R.string.main_tab_home, new Intent(this, HomeActivity.class)));
		this.mTabHost.addTab(buildTabSpec(TAB_TAG_TAXSERVICE, R.string.main_tab_taxservice, new Intent(this, TaxServiceActivity.class)));
		this.mTabHost.addTab(buildTabSpec(TAB_TAG_COMMONTOOLS, R.string.main_tab_commontools, new Intent(this, CommonToolsActivity.class)));
		((RadioButton) findViewById(R.id.radioHome)).setChecked(true);
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, Intent content) {
		// The tag links the tab to a radio button in onCheckedChanged; the label comes from a
		// string resource.
		return this.mTabHost.newTabSpec(tag).setIndicator(getString(resLabel)).setContent(content);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown ID leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.radioHome:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			break;
		case R.id.radioTaxService:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_TAXSERVICE);
			break;
		case R.id.radioCommonTools:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_COMMONTOOLS);
			break;
		default:
			break;
		}
	}
}
