/*
 * Shows a list of property entries built locally from two fixed sample records, with no remote
 * call. onCreate runs initData before init, so dataList already holds both records when init
 * constructs the adapter over it and attaches it to the list view. The activity is registered as
 * the list's item-click listener.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.TaxEnterpriseFcAdapter;
import com.zalneno.mobile.hnds.model.FangChanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业信息房产界面
 */
@ActivityDesc("企业信息房产界面")
public class TaxEnterpriseFCActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private HeadUpdateListView lvTaxEtprsFCList; // 预览listview
    private TaxEnterpriseFcAdapter adapter;
    private List<FangChanInfo> dataList = new ArrayList<FangChanInfo>();
    private TextView tvFcNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_enterprise_fc);
        initData();
        init();

    }

    /**
     * 初始化
     */
    public void init() {
        tvFcNoData = (TextView) findViewById(R.id.tvFcNoData);

        lvTaxEtprsFCList = (HeadUpdateListView) findViewById(R.id.lvTaxEtprsFCList);

        // The adapter is constructed with dataList, which initData has already filled.
        adapter = new TaxEnterpriseFcAdapter(this, dataList);
        lvTaxEtprsFCList.setAdapter(adapter);
        lvTaxEtprsFCList.setOnItemClickListener(this);
    }

    private void initData() {
        // Adds two identical entries, each with the same fixed name and start date.
        for (int i = 0; i < 2; i++) {
            FangChanInfo chanInfo = new FangChanInfo();
            chanInfo.setFCMC("房地产项目");
            chanInfo.setJSQSRQ("2010-09-12");
            dataList.add(chanInfo);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


}
