/*
 * Lists an enterprise's land-use records in a HeadUpdateListView. onCreate fills dataList with
 * three fixed records and then lets init bind the list view to a TaxEnterpriseTDSYAdapter over
 * that same list. The activity and the adapter share dataList, so what the list shows depends on
 * what is in it when the adapter is attached. Item clicks reach onItemClick, whose body is empty.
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
import com.zalneno.mobile.hnds.adapter.TaxEnterpriseTDSYAdapter;
import com.zalneno.mobile.hnds.model.TuDiShiYongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业信息-土地使用
 */
@ActivityDesc("企业信息土地使用")
public class TaxEnterpriseTDSYActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private HeadUpdateListView lvTaxEtprsTDSYList;
    /**
     * Created with the activity so initData can append to it before init hands the same list
     * object to the adapter.
     */
    private List<TuDiShiYongInfo> dataList = new ArrayList<TuDiShiYongInfo>();
    private BaseAdapter adapter;
    private TextView tvTdsyNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_enterprise_tdsy);
        // initData runs before init, so the adapter starts out with all three records.
        initData();
        init();
    }

    public void init(){
        tvTdsyNoData = (TextView) findViewById(R.id.tvTdsyNoData);
        lvTaxEtprsTDSYList = (HeadUpdateListView) findViewById(R.id.lvTaxEtprsTDSYList);
        adapter = new TaxEnterpriseTDSYAdapter(this, dataList);
        lvTaxEtprsTDSYList.setAdapter(adapter);
        lvTaxEtprsTDSYList.setOnItemClickListener(this);
    }

    private void initData() {
        // Adds three identical records, each with the same JSQSRQ and JSZZRQ dates and the same
        // FDCMC value.
        for(int i = 0 ; i < 3; i++){
            TuDiShiYongInfo info = new TuDiShiYongInfo();
            info.setJSQSRQ("2010-03-01");
            info.setJSZZRQ("2011-03-01");
            info.setFDCMC("房地产01");
            dataList.add(info);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
