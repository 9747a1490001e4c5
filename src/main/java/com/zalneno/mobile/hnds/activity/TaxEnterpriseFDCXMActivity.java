/*
 * Shows a list of real-estate project entries built locally from three fixed sample records, with
 * no remote call. onCreate calls initData before init, so dataList is already filled when init
 * constructs the TaxEnterpriseFDCXMAdapter over it, attaches it to the list view and registers
 * this activity for row clicks. init also sets the list's button label from a string resource.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.TaxEnterpriseFDCXMAdapter;
import com.zalneno.mobile.hnds.model.FangDiChanXMInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业信息房地产项目界面
 */
@ActivityDesc("企业信息房地产项目")
public class TaxEnterpriseFDCXMActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private HeadUpdateListView lvTaxEtprsFDCXMList; // 预览listview
    private TextView tvFdcxmDate;
    /**
     * Held as a plain BaseAdapter because only setAdapter uses it here.
     */
    private BaseAdapter adapter;
    private List<FangDiChanXMInfo> dataList = new ArrayList<FangDiChanXMInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_enterprise_fdcxm);
        initData();
        init();

    }

    /**
     * 初始化
     */
    public void init() {
        tvFdcxmDate = (TextView) findViewById(R.id.tvFdcxmDate);
        lvTaxEtprsFDCXMList = (HeadUpdateListView) findViewById(R.id.lvTaxEtprsFDCXMList);

        adapter = new TaxEnterpriseFDCXMAdapter(this, dataList);
        lvTaxEtprsFDCXMList.setAdapter(adapter);
        lvTaxEtprsFDCXMList.setOnItemClickListener(this);
        lvTaxEtprsFDCXMList.setButtonText(getString(R.string.tax_etprs_dj_fdxxm_load_more));
    }

    private void initData() {
        // Adds three identical entries sharing one fixed project code and name.
        for (int i = 0; i < 3; i++) {
            FangDiChanXMInfo chanXMInfo = new FangDiChanXMInfo();
            chanXMInfo.setXMBM("00325");
            chanXMInfo.setXMMC("4号");
            dataList.add(chanXMInfo);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



}
