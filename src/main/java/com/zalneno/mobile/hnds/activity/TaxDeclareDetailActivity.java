/*
 * Shows read-only details of one declaration record picked on the query screen. onCreate inflates
 * the layout and calls init, which binds the title bar and item views, reads the TaxDeclareInfo
 * passed as a serializable extra under TaxDeclareQueryActivity.SELECT_OBJ, and hands it to
 * setDetailUI. setDetailUI formats the record's dates and amount in place and then copies its
 * fields into the item views, so init must bind the views before setDetailUI runs.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.model.TaxDeclareInfo;
import com.zalneno.mobile.hnds.widget.ItemView;
import com.zalneno.mobile.hnds.widget.TitleView;

/**
 * 申报信息详情页面
 */
@ActivityDesc("申报信息详情页面")
public class TaxDeclareDetailActivity extends BaseActivity {

    private TitleView ttlDeclareDetail;

    // 申报信息详情列表
    private LinearLayout llFillArea;

    private ItemView itvProofNum, itvProofType, itvDateStart, itvDateEnd, itvDeadline, itvIsOverdue, itvDeclareDate,
            itvPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_declare_detail);

        init();
    }

    protected void init() {
        ttlDeclareDetail = (TitleView) findViewById(R.id.ttlDeclareDetail);
        llFillArea = (LinearLayout) findViewById(R.id.llFillArea);

        itvProofNum = (ItemView) findViewById(R.id.itvProofNum);
        itvProofType = (ItemView) findViewById(R.id.itvProofType);
        itvDateStart = (ItemView) findViewById(R.id.itvDateStart);
        itvDateEnd = (ItemView) findViewById(R.id.itvDateEnd);
        itvDeadline = (ItemView) findViewById(R.id.itvDeadline);
        itvDeclareDate = (ItemView) findViewById(R.id.itvDeclareDate);
        itvPayment = (ItemView) findViewById(R.id.itvPayment);

        // The title bar's left button reports its clicks to this activity.
        ttlDeclareDetail.setLeftClickListener(this);

        // The extra is cast straight to TaxDeclareInfo; the query screen puts the tapped list row
        // under this same key.
        TaxDeclareInfo info = (TaxDeclareInfo) getIntent().getSerializableExtra(TaxDeclareQueryActivity.SELECT_OBJ);

        setDetailUI(info);
    }


    /**
     * 初始化申报详情界面的ui
     *
     * @param info 详情数据
     */
    private void setDetailUI(TaxDeclareInfo info) {

        // Formatting changes the passed object itself, so the getters below return the formatted
        // strings; the money field is formatted with the unit argument 元.
        info.formatDateStr();
        info.formatMoney("元");

        itvProofNum.setText(info.getYzpzxh());
        itvProofType.setText(info.getYzpzzl_mc());
        itvDateStart.setText(info.getSssq_q());
        itvDateEnd.setText(info.getSssq_z());
        itvDeadline.setText(info.getSbqx());
        itvDeclareDate.setText(info.getSbrq());
        itvPayment.setText(info.getYbtse());
    }

}
