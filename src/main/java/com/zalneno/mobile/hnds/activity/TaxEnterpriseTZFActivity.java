/*
 * Lists an enterprise's investor records in a HeadUpdateListView and registers itself as the
 * view's refresh listener. onCreate loads three fixed records into dataList before init attaches a
 * TaxEnterpriseTZFAdapter over that list, so the screen opens showing them. Both refresh callbacks
 * have empty bodies, so a refresh from the list view leaves dataList unchanged.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.TaxEnterpriseTZFAdapter;
import com.zalneno.mobile.hnds.model.TouZiFangInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业投资方显示
 */
@ActivityDesc("企业信息投资方")
public class TaxEnterpriseTZFActivity extends BaseActivity implements HeadUpdateListView.OnRefreshListener {
    private HeadUpdateListView lvTaxEtprsTZFList;
    private List<TouZiFangInfo> dataList = new ArrayList<TouZiFangInfo>();
    private BaseAdapter adapter;
    private int currentPageNum = 1;
    private boolean reload = false;
    private boolean isFistLoad = true;
    private TextView tvTzfNoData;
    private boolean hadLoadRemoteData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_enterprise_tzf);
        // The records are added before init so the adapter sees all three when it is set on the
        // list.
        initData();
        init();
    }

    public void init(){
        tvTzfNoData = (TextView) findViewById(R.id.tvTzfNoData);
        lvTaxEtprsTZFList = (HeadUpdateListView) findViewById(R.id.lvTaxEtprsTZFList);
        adapter = new TaxEnterpriseTZFAdapter(this, dataList);
        lvTaxEtprsTZFList.setAdapter(adapter);
        // The list view calls back into the onRefresh methods below through this registration.
        lvTaxEtprsTZFList.setOnRefreshListener(this);
    }

    private void initData() {
        // Each record gets TZFMC "test" and TZBL and FPBL both "30.00%"; the ratios are stored as
        // preformatted strings, not as numbers.
        for(int i = 0 ; i < 3; i++){
            TouZiFangInfo info = new TouZiFangInfo();
            info.setTZFMC("test");
            info.setTZBL("30.00%");
            info.setFPBL("30.00%");
            dataList.add(info);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Receives the page number, page size and reload flag from the list view; the body is empty.
     */
    @Override
    public void onRefresh(int currentPage, int pageSize, boolean reload) {

    }
}
