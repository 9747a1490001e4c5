/*
 * Fetches the current taxpayer's registration details from the remote queryNsrjbxx method and
 * shows them as twelve labelled items. onCreate inflates the layout and calls init, which binds
 * the title bar and item views before initData sends the request, so the views exist when
 * baseCallBack fills them. A session timeout opens the login screen for a result, and
 * onActivityResult repeats initData after a successful login.
 */
package com.zalneno.mobile.hnds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.NSRDjInfo;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.widget.ItemView;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业信息登记界面
 */
@ActivityDesc("企业信息登记界面")
public class TaxEnterpriseDJActivity extends BaseActivity {

    private static final String TAG = TaxEnterpriseDJActivity.class.getSimpleName();
    /**
     * Remote service and method names that initData passes to Request.
     */
    private static final String SERVICE = "SscxService";
    private static final String METHOD = "queryNsrjbxx";

    /**
     * Ties the login screen's result back to this activity so the fetch can be repeated.
     */
    private static final int REQUEST_CODE_DJ_LOGIN = 0x331;

    TitleView ttlTaxEnterprisetitle;

    private LinearLayout llRoot;

    private ItemView ivTaxEtprsDJNsrmc, ivTaxEtprsDJNsrsbh, ivTaxEtprsDJSsjg, ivTaxEtprsGlks, ivTaxEtprsDJDwxz,
            ivTaxEtprsDJQykjzd, ivTaxEtprsDJNsrzt, ivTaxEtprsDJZclx, ivTaxEtprsDJJdxz, ivTaxEtprsDJKyrq,
            ivTaxEtprsDJFrdblxfs, ivTaxEtprsDJFrdb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_enterprise_dj);
        init();
    }

    private void init() {
        ttlTaxEnterprisetitle = (TitleView) findViewById(R.id.ttlTaxEnterprisetitle);
        // Only a click from the view with id ibTitleLeft closes the screen; other ids reaching
        // this listener are ignored.
        ttlTaxEnterprisetitle.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ibTitleLeft)
                    finish();
            }
        });

        llRoot = (LinearLayout) findViewById(R.id.llRoot);

        ivTaxEtprsDJNsrmc = (ItemView) findViewById(R.id.ivTaxEtprsDJNsrmc);

        ivTaxEtprsDJNsrsbh = (ItemView) findViewById(R.id.ivTaxEtprsDJNsrsbh);

        ivTaxEtprsDJSsjg = (ItemView) findViewById(R.id.ivTaxEtprsDJSsjg);

        ivTaxEtprsGlks = (ItemView) findViewById(R.id.ivTaxEtprsGlks);

        ivTaxEtprsDJDwxz = (ItemView) findViewById(R.id.ivTaxEtprsDJDwxz);

        ivTaxEtprsDJQykjzd = (ItemView) findViewById(R.id.ivTaxEtprsDJQykjzd);

        ivTaxEtprsDJNsrzt = (ItemView) findViewById(R.id.ivTaxEtprsDJNsrzt);

        ivTaxEtprsDJZclx = (ItemView) findViewById(R.id.ivTaxEtprsDJZclx);

        ivTaxEtprsDJJdxz = (ItemView) findViewById(R.id.ivTaxEtprsDJJdxz);

        ivTaxEtprsDJKyrq = (ItemView) findViewById(R.id.ivTaxEtprsDJKyrq);

        ivTaxEtprsDJFrdblxfs = (ItemView) findViewById(R.id.ivTaxEtprsDJFrdblxfs);

        ivTaxEtprsDJFrdb = (ItemView) findViewById(R.id.ivTaxEtprsDJFrdb);

        initData();
    }

    /**
     * 初始化界面显示的数据
     */
    private void initData() {
        // The taxpayer id is the only parameter; without loaded taxpayer info the request is sent
        // with an empty map.
        Map<String, Object> params = new HashMap<>();
        if (NstApp.nsrInfo != null) {
            params.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
        }
        Request request = new Request(NstApp.url, SERVICE, METHOD, params);

        // Unlike the query screen, no list view is passed to LogicTask here.
        new LogicTask(baseCallBack, this).execute(request);
    }

    /**
     * Handles the registration response. A null result does nothing. An exception or an empty-data
     * flag is checked first and shows the server message, so the session-timeout branch runs only
     * when neither holds; otherwise each item view receives one field of the result.
     */
    LogicCallback<NSRDjInfo> baseCallBack = new LogicCallback<NSRDjInfo>() {

        @Override
        public void onComplete(NSRDjInfo result) {
            if (result != null) {
                if (result.hasException() || result.isEmptyData()) {
                    DialogUtil.alert(TaxEnterpriseDJActivity.this, result.getRtnMsg());
                } else if (result.hasSessionTimeout()) {
                    Intent in = new Intent(TaxEnterpriseDJActivity.this, LoginActivity.class);
                    startActivityForResult(in, REQUEST_CODE_DJ_LOGIN);
                } else {
                    // Each view receives exactly one getter's value, and this block is the only
                    // place that pairing is set.
                    ivTaxEtprsDJNsrmc.setText(result.getNsrmc());
                    ivTaxEtprsDJNsrsbh.setText(result.getNsrsbh());
                    ivTaxEtprsDJSsjg.setText(result.getNsr_xzswjg());
                    ivTaxEtprsGlks.setText(result.getNsr_swjg());
                    ivTaxEtprsDJDwxz.setText(result.getZgswry());
                    ivTaxEtprsDJQykjzd.setText(result.getSwdjblx());
                    ivTaxEtprsDJNsrzt.setText(result.getNsrzt());
                    ivTaxEtprsDJZclx.setText(result.getDjzclx());
                    ivTaxEtprsDJJdxz.setText(result.getJdxz());
                    ivTaxEtprsDJKyrq.setText(result.getKyslrq());
                    ivTaxEtprsDJFrdblxfs.setText(result.getScjyd_dz());
                    ivTaxEtprsDJFrdb.setText(result.getFddbr_mc());
                }
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login triggers a new fetch; a cancelled login leaves the screen as it
        // was.
        if (requestCode == REQUEST_CODE_DJ_LOGIN && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }
}
