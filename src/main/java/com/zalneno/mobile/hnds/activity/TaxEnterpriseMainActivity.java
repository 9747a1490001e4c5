/*
 * Hosts five child screens as tabs and switches between them from a separate radio-button strip
 * instead of the tab host's own indicators. onCreate hides the window title and inflates the
 * layout, then init wires the title bar's back button, registers this activity as the radio
 * group's listener, builds one intent per child activity and adds a tab for each under a string
 * tag. Checking a radio button makes onCheckedChanged map its view id to a tag and select that
 * tab. Inside init, prepareIntent must run before any tab is added, because each tab spec takes
 * one of its intents as content.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.widget.TitleView;

/**
 * 企业详细信息主页
 */
@ActivityDesc("企业信息主页面")
public class TaxEnterpriseMainActivity extends TabBaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Each tag names one tab and is also used as that tab's indicator label; onCheckedChanged
     * selects tabs by these same values.
     */
    private static final String TAB_TAG_DJ = "tab_tag_dj";
    private static final String TAB_TAG_TZF = "tab_tag_tzf";
    private static final String TAB_TAG_FC = "tab_tag_fc";
    private static final String TAB_TAG_TDZZ = "tab_tag_tdzz";
    private static final String TAB_TAG_TDSY = "tab_tag_tdsy";
    private TabHost mTabHost;
    private Intent mDJIntent;
    private Intent mTZFIntent;
    private Intent mFCIntent;
    private Intent mTDZZIntent;
    private Intent mTDSYIntent;
    private TitleView ttlTaxEnterprisetitle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView; requesting it after the
        // content is added makes the platform throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tax_enterprise_main);
        init();
    }

    private void init() {
        this.ttlTaxEnterprisetitle = (TitleView) findViewById(R.id.ttlTaxEnterprisetitle);
        this.ttlTaxEnterprisetitle.setLeftClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // The listener checks the id, so only the left title button closes the screen.
                if (v.getId() == R.id.ibTitleLeft) {
                    TaxEnterpriseMainActivity.this.finish();
                }
            }
        });
        
        RadioGroup mainTab = (RadioGroup) findViewById(R.id.taxEnterpriseTab);
        // Registered before the default button is checked at the end of init, so that check also
        // goes through onCheckedChanged.
        mainTab.setOnCheckedChangeListener(this);

        this.mTabHost = getTabHost();
        
        // buildTabSpec reads the intent fields that prepareIntent fills, so this call has to come
        // before the addTab calls.
        prepareIntent();
        this.mTabHost.addTab(buildTabSpec(TAB_TAG_DJ, TAB_TAG_DJ,R.drawable.tab_top_selector, this.mDJIntent));
        this.mTabHost.addTab(buildTabSpec(TAB_TAG_TZF, TAB_TAG_TZF,R.drawable.tab_top_selector, this.mTZFIntent));
        this.mTabHost.addTab(buildTabSpec(TAB_TAG_FC, TAB_TAG_FC,R.drawable.tab_top_selector, this.mFCIntent));
        this.mTabHost.addTab(buildTabSpec(TAB_TAG_TDZZ, TAB_TAG_TDZZ,R.drawable.tab_top_selector, this.mTDZZIntent));
        this.mTabHost.addTab(buildTabSpec(TAB_TAG_TDSY, TAB_TAG_TDSY,R.drawable.tab_top_selector, this.mTDSYIntent));
        // The tabs already exist at this point, so checking the first button fires
        // onCheckedChanged, which shows the DJ tab and keeps the radio strip and the tab host in
        // step.
        RadioButton rb = (RadioButton) findViewById(R.id.tabEnterpriseDJ);
        rb.setChecked(true);
    }

    private void prepareIntent() {
        this.mDJIntent = new Intent(this, TaxEnterpriseDJActivity.class);
        this.mFCIntent = new Intent(this, TaxEnterpriseFCActivity.class);
        this.mTZFIntent = new Intent(this, TaxEnterpriseTZFActivity.class);
        // The TDZZ tab is backed by TaxEnterpriseFDCXMActivity.
        this.mTDZZIntent = new Intent(this, TaxEnterpriseFDCXMActivity.class);
        this.mTDSYIntent = new Intent(this, TaxEnterpriseTDSYActivity.class);
        
    }

    /**
     * Fetches the tab host again and adds all five tabs from whatever the intent fields hold at
     * call time, in the same order as init.
     */
    private void setupIntent() {
        this.mTabHost = getTabHost();

        this.mTabHost.addTab(buildTabSpec(TAB_TAG_DJ, TAB_TAG_DJ,R.drawable.tab_top_selector, this.mDJIntent));
        this.mTabHost.addTab(buildTabSpec(TAB_TAG_TZF, TAB_TAG_TZF,R.drawable.tab_top_selector, this.mTZFIntent));
        this.mTabHost.addTab(buildTabSpec(TAB_TAG_FC, TAB_TAG_FC,R.drawable.tab_top_selector, this.mFCIntent));
        this.mTabHost.addTab(buildTabSpec(TAB_TAG_TDZZ, TAB_TAG_TDZZ,R.drawable.tab_top_selector, this.mTDZZIntent));
        this.mTabHost.addTab(buildTabSpec(TAB_TAG_TDSY, TAB_TAG_TDSY,R.drawable.tab_top_selector, this.mTDSYIntent));
    }

    private TabHost.TabSpec buildTabSpec(String resTag, String resLabel, int resIcon, Intent content) {
        // Uses the tag as the spec key, builds the indicator from the label text and a drawable
        // resource, and sets the content to the intent's activity; mTabHost must already be set
        // because newTabSpec is called on it.
        return this.mTabHost.newTabSpec(resTag).setIndicator(resLabel, getResources().getDrawable(resIcon)).setContent(content);
    }

    /**
     * Maps radio ids to tab tags, and any id not listed is ignored; for example, checking
     * tabEnterpriseFC calls setCurrentTabByTag with "tab_tag_fc".
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
        case R.id.tabEnterpriseDJ:
            this.mTabHost.setCurrentTabByTag(TAB_TAG_DJ);
            break;
        case R.id.tabEnterpriseTZF:
            this.mTabHost.setCurrentTabByTag(TAB_TAG_TZF);
            break;
        case R.id.tabEnterpriseFC:
            this.mTabHost.setCurrentTabByTag(TAB_TAG_FC);
            break;
        case R.id.tabEnterpriseTDZZ:
            this.mTabHost.setCurrentTabByTag(TAB_TAG_TDZZ);
            break;
        case R.id.tabEnterpriseTDSY:
            this.mTabHost.setCurrentTabByTag(TAB_TAG_TDSY);
        default:
            break;
        }
    }
}
