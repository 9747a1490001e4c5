/*
 * Shows one tax-arrears record, passed in from TaxArrearsActivity under its SELECT_OBJ extra. init
 * binds the title bar and eight ItemView rows. setDetailUI then has the record format its dates
 * and amount before copying each field into its row, so the format calls must come before the
 * getters.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxArrearsInfo;
import com.zalneno.mobile.hnds.widget.ItemView;
import com.zalneno.mobile.hnds.widget.TitleView;

/**
 * 欠税公告详情页面
 */
@ActivityDesc("欠税公告详情页面")
public class TaxArrearsDetailActivity extends BaseActivity {

    protected static final String TAG = TaxArrearsDetailActivity.class.getSimpleName();

    // 基本信息
    private ItemView itvProofNumber;
    /**
     * Each ItemView shows one field of the record, filled once in setDetailUI.
     */
    private ItemView itvProofType;
    private ItemView itvCollectProj;
    private ItemView itvCollectType;
    private ItemView itvDateStart;
    private ItemView itvDateEnd;
    private ItemView itvDeadline;
    private ItemView itvPayment;

    // 填充区域
    private LinearLayout llFillArea;

    private TitleView ttlArrearsDetail;

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_arrears_detail);

        init();
    }

    /**
     * 初始化
     */
    protected void init() {

        ttlArrearsDetail = (TitleView) findViewById(R.id.ttlArrearsDetail);

        llFillArea = (LinearLayout) findViewById(R.id.llFillArea);

        itvProofNumber = (ItemView) findViewById(R.id.itvProofNumber);
        itvProofType = (ItemView) findViewById(R.id.itvProofType);
        itvCollectProj = (ItemView) findViewById(R.id.itvCollectProj);
        itvCollectType = (ItemView) findViewById(R.id.itvCollectType);
        itvDateStart = (ItemView) findViewById(R.id.itvDateStart);
        itvDateEnd = (ItemView) findViewById(R.id.itvDateEnd);
        itvDeadline = (ItemView) findViewById(R.id.itvDeadline);
        itvPayment = (ItemView) findViewById(R.id.itvPayment);

        // Registers this activity as the title's left-button listener, so clicks reach the onClick
        // it inherits from BaseActivity.
        ttlArrearsDetail.setLeftClickListener(this);

        // This extra holds the row tapped in TaxArrearsActivity. setDetailUI expects it to be
        // non-null.
        TaxArrearsInfo info =
                (TaxArrearsInfo) getIntent().getSerializableExtra(TaxArrearsActivity.SELECT_OBJ);
        setDetailUI(info);
    }

    /**
     * 设置欠税信息
     * 
     * @param info
     */
    private void setDetailUI(TaxArrearsInfo info) {
        // The two format calls run first so the getters below read whatever values they leave. 元
        // is the unit text passed for the amount.
        info.formatDateStr();
        info.formatMoney("元");

        itvProofNumber.setText(info.getYzpzxh());
        itvProofType.setText(info.getYzpzzl_mc());
        itvCollectProj.setText(info.getZsxm_mc());
        itvCollectType.setText(info.getZspm_mc());
        itvDateStart.setText(info.getSssq_q());
        itvDateEnd.setText(info.getSssq_z());
        itvDeadline.setText(info.getJkqx());
        itvPayment.setText(info.getSe());

    }
}
