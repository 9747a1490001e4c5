/*
 * Shows a paged, searchable list of tax-arrears notices fetched from qsggService.getQsggList.
 * onCreate binds views in init and then loads page 1, using whatever is in the search box as the
 * keyword. The list view drives paging through onRefresh, which records whether the next reply
 * should replace or extend listData. The callback then appends the reply and reports the server
 * total back to the list. A search clears the data, resets the list's paging and loads page 1
 * again, and tapping a row opens HomeDetailWebActivity with that notice's id.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.PublicNoticeAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.GetTaxNoticeResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.utils.UIUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欠税公告页
 *
 */
@ActivityDesc("欠税公告页面")
public class HomeQsggActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener {
    /**
     * TAG and CACHE_KEY are built from HomeTaxNoticeActivity, so CACHE_KEY is the same string that
     * class would give.
     */
    protected static final String TAG = HomeTaxNoticeActivity.class
            .getSimpleName();

    /**
     * Intent extra key under which onItemClick passes the tapped notice's id.
     */
    public static final String SELECTID = "id";
    public static final String CONTENT_URL = "contentUrl";

    private static final String CACHE_KEY = HomeTaxNoticeActivity.class
            .getName() + ".NOTICE_LIST";

    private TitleView ttlNotice;
    
    private HeadUpdateListView lvNoticeList;
    private BaseAdapter adapter;

    /**
     * The same instance is given to the adapter, so it is only changed in place with clear and
     * addAll, with notifyDataSetChanged after.
     */
    private List<GetTaxNoticeResult.TaxNoticeInfo> listData = new ArrayList<GetTaxNoticeResult.TaxNoticeInfo>();
    /**
     * Set by onRefresh and read by the callback. It keeps its last value, so a search reply is
     * handled with whatever the previous refresh set.
     */
    private boolean reload = false;

    private EditText etSearchText;
    private boolean isFistLoad = true;
    private boolean hadLoadRemoteData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_qsgg);
        EventUtil.postEvent(this, "10600");
        init();
        // Must follow init, because query reads etSearchText; on this first load the keyword is
        // empty.
        query(1, NstApp.pageSize);
    }

    protected void init() {
        ttlNotice = (TitleView) this.findViewById(R.id.title_home_qsgg);
        lvNoticeList = (HeadUpdateListView) this.findViewById(R.id.Listview_home_qsgg);
        
        ttlNotice.setLeftClickListener(HomeQsggActivity.this);
        Button btnSearch = (Button) this.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        etSearchText = (EditText) this.findViewById(R.id.etSearchText);
        
        UIUtil.hideSoftInput(HomeQsggActivity.this, etSearchText);
        adapter = new PublicNoticeAdapter(HomeQsggActivity.this, listData);
        lvNoticeList.setAdapter(adapter);
        lvNoticeList.setLastUpdatedTime(ConfigTools.getConfigCacheDate(
                CACHE_KEY, System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm"));
        lvNoticeList.setOnItemClickListener(this);
        lvNoticeList.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    LogicCallback<GetTaxNoticeResult> callBack = new LogicCallback<GetTaxNoticeResult>() {

        @Override
        public void onComplete(GetTaxNoticeResult result) {
            if (result != null) {
                if (result.hasException()) {
                    DialogUtil.alert(HomeQsggActivity.this, result.getRtnMsg());
                } else {
                    EventUtil.postEvent(HomeQsggActivity.this,"10601");
                    // A reload reply replaces the list; otherwise it is the next page and is
                    // appended.
                    if (reload) {
                        listData.clear();
                    }
                    updateDate(result);
                }
            }
        }
    };

    private void query(int pageNum, int pageSize) {
        // 参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNum + "");
        params.put("pageSize", pageSize + "");
        // Sent untrimmed; the search button only checks the trimmed text for emptiness.
        params.put("keyword", etSearchText.getText().toString());

        // 封装请求
        Request request = new Request(NstApp.url, "qsggService",
                "getQsggList", params);
        // 发起请求
        new LogicTask(callBack, HomeQsggActivity.this, lvNoticeList).execute(request);
    }

    /**
     * Left empty; paging goes through the three-argument onRefresh below.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * A null result or null list leaves the data and list state unchanged. Otherwise the page is
     * appended, and the server total lets the list update its load-more state.
     */
    protected void updateDate(GetTaxNoticeResult result) {
        if (result != null && result.getList() != null) {
            listData.addAll(result.getList());
            adapter.notifyDataSetChanged();
            lvNoticeList.refreshLoadMoreState(result.getTotal());
        }

    }

    @Override
    public void onRefresh(int currentPage, int pageSize, boolean reload) {
        this.reload = reload;
        query(currentPage, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(HomeQsggActivity.this,
                HomeDetailWebActivity.class);
        // Positions are one ahead of listData indexes, so the row at position 3 maps to
        // listData.get(2).
        intent.putExtra(SELECTID, listData.get(position-1)
                .getId());
        intent.putExtra(HomeDetailWebActivity.MK, HomeDetailWebActivity.QS);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibTitleLeft:
            // Clears the keyword before leaving so it is not left in the field.
            etSearchText.setText("");
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
            break;
        case R.id.btnSearch:
            String keyword = etSearchText.getText().toString();
            // A blank or spaces-only keyword only shows a toast and keeps the current results.
            if(!StringUtil.isEmpty(keyword.trim())){
                listData.clear();
                adapter.notifyDataSetChanged();
                // Clearing first and resetting paging makes the reply fill page 1 of a fresh list,
                // whatever reload was last set to.
                lvNoticeList.resetPageState();
                query(1,NstApp.pageSize);
            }else {
                DialogUtil.toast(HomeQsggActivity.this,"请输入搜索关键字");
            }
            break;
        default:
            break;
        }
    }


}
