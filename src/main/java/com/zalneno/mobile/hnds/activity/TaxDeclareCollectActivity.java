/*
 * Lists the taxpayer's filed declarations from the SscxService querySbxx call, page by page, in a
 * pull-to-refresh list whose load-more button reads 更早申报数据. query records the requested page in
 * the static currentQueryPageNum and sends it with NstApp.pageSize. callback then shows an alert,
 * sends the user to LoginActivity on session timeout, or appends or replaces rows. On a good
 * response it also sets the heading to a range ending today and starting three months back per
 * page. The reload and isFistLoad flags decide whether rows are cleared first. The title's right
 * button opens TaxDeclareQueryActivity, and a tapped row opens TaxDeclareDetailActivity.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.common.utils.LogUtils;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.TaxDeclareAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.TaxDeclareInfo;
import com.zalneno.mobile.hnds.model.TaxDeclareResult;
import com.zalneno.mobile.common.utils.DateUtils;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.TitleView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已申报信息页面
 */
@ActivityDesc("申报信息页面")
public class TaxDeclareCollectActivity extends BaseActivity
    implements AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener {

    protected static final String TAG = TaxDeclareCollectActivity.class.getSimpleName();

    /**
     * Config-cache key whose stored date feeds the list's last-updated label.
     */
    private static final String CACHE_KEY =
            TaxDeclareCollectActivity.class.getName() + ".DECLARE_LIST";

    public static final String METHOD_LIST = "querySbxx";
    public static final String SERVICE_LIST = "SscxService";
    public static final String SELECT_OBJ = "select_obj";

    /**
     * Request code for the login screen started on session timeout. onActivityResult matches it.
     */
    private static final int REQUEST_CODE_DECLR_LOGIN = 53;

    /**
     * Months covered per page in the heading. For example, page 2 gives a range starting 6 months
     * before today.
     */
    private static final int DECLARE_CYCLE_MONTHS = 3;

    /**
     * Static, so the last requested page outlives this activity instance and is shared by every
     * instance. query sets it before each request, and callback and onActivityResult read it
     * later.
     */
    private static int currentQueryPageNum = 1;

    private HeadUpdateListView lvList;
    private TitleView ttlDeclare;
    private BaseAdapter adapter;
    private TextView tvDeclareDate;

    private List<TaxDeclareInfo> listData = new ArrayList<TaxDeclareInfo>();
    /**
     * Set by onRefresh(int, int, boolean). When true, the next good response replaces the rows,
     * and onActivityResult re-queries page 1.
     */
    private boolean reload = false;
    /**
     * True until the first good response, which clears the list before adding and then sets this
     * to false.
     */
    private boolean isFistLoad = true;

    private boolean hadLoadRemoteData = false;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_declare_collect);
        EventUtil.postEvent(this, "30601");

        init();
    }

    protected void init() {
        tvDeclareDate = (TextView) findViewById(R.id.tvDeclareDate);
        ttlDeclare = (TitleView) findViewById(R.id.ttlDeclare);
        lvList = (HeadUpdateListView) findViewById(R.id.lvList);
        lvList.setButtonText("更早申报数据");
        ttlDeclare.setLeftClickListener(this);
        ttlDeclare.setRightClickListener(this);
        adapter = new TaxDeclareAdapter(this, listData);
        lvList.setAdapter(adapter);
        // The last-updated label comes from the date cached under CACHE_KEY, formatted as
        // yyyy年MM月dd日 HH:mm.
        lvList.setLastUpdatedTime(
                ConfigTools.getConfigCacheDate(CACHE_KEY, System.currentTimeMillis(),
                        "yyyy年MM月dd日 HH:mm", true));
        lvList.setOnItemClickListener(this);
        lvList.setOnRefreshListener(this);
        initData();
    }

    /**
     * One request goes out at start: page 1.
     */
    private void initData() {
        query(1);
    }

    private void loadCache(boolean canShowLoadMore) {
        // Sends the page last recorded by query again.
        query(currentQueryPageNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hadLoadRemoteData && isFistLoad) {
            loadCache(true);
        }
    }

    private void setTimeViewText() {
        try {
            String cacheDate =
                    ConfigTools.getConfigCacheDate(CACHE_KEY, System.currentTimeMillis(), true);

            try {
                String beforeCacheDate = DateUtils.getBeforeDateMonths(cacheDate, DECLARE_CYCLE_MONTHS);
                tvDeclareDate
                        .setText(beforeCacheDate + " 至 " + cacheDate + " " + "的申报数据");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (android.net.ParseException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    /**
     * 分页查询申报信息
     * 
     * @param pageNum
     */
    private void query(int pageNum) {
        // Recorded before sending so callback can build the heading range from the page that was
        // asked for.
        currentQueryPageNum = pageNum;

        Map<String, Object> param = new HashMap<String, Object>();
        // nsrsbh is added only when nsrInfo is set. The paging parameters are always sent.
        if (NstApp.nsrInfo != null) {
            param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
        }
        param.put("pageNo", pageNum + "");
        param.put("pageSize", NstApp.pageSize + "");

        LogicTask task = new LogicTask(callback, this, lvList);

        Request reqObj = new Request(NstApp.url, SERVICE_LIST, METHOD_LIST, param);
        task.execute(reqObj);
    }

    LogicCallback<TaxDeclareResult> callback = new LogicCallback<TaxDeclareResult>() {

        @Override
        public void onComplete(TaxDeclareResult result) {
            if (result != null) {
                if (result.hasException()) {
                    DialogUtil.alert(TaxDeclareCollectActivity.this, result.getRtnMsg());
                } else if (result.hasSessionTimeout()) {
                    // 登录超时，重新登录
                    Intent in = new Intent(TaxDeclareCollectActivity.this, LoginActivity.class);
                    startActivityForResult(in, REQUEST_CODE_DECLR_LOGIN);
                } else {
                    String currentDate = DateUtils.getCurrentTime("yyyy-MM-dd");
                    // The range grows with the page. Page 1 starts 3 months back and page 4 starts
                    // 12 months back, and the range always ends today.
                    String lastDate =
                            DateUtils.getBeforeMonths(currentQueryPageNum * DECLARE_CYCLE_MONTHS);
                    tvDeclareDate.setText(lastDate + " 至 " + currentDate + " 的申报数据");

                    hadLoadRemoteData = true;
                    // A reload or the first response clears the rows. Later load-more pages
                    // append.
                    if (reload) {
                        listData.clear();
                    }
                    if (isFistLoad) {
                        listData.clear();
                        isFistLoad = false;
                    }
                    // 总数固定设为最大值
                    result.setTotal("1000");
                    updateList(result);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibTitleRight: {
                Intent intent = new Intent(this, TaxDeclareQueryActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
        // Every click, matched here or not, is also passed to the superclass onClick.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DECLR_LOGIN && resultCode == RESULT_OK) {
            // After a successful login, this requests page 1 if the last refresh was a reload.
            // Otherwise it requests the page last recorded by query.
            if (reload) {
                query(1);
            } else {
                query(currentQueryPageNum);
            }
        }
    }

    private void updateList(TaxDeclareResult result) {
        if (result != null && result.getList() != null) {
            listData.addAll(result.getList());
            adapter.notifyDataSetChanged();
            // Receives the total that callback fixed at 1000.
            lvList.refreshLoadMoreState(result.getTotal());
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(int currentPage, int pageSize, boolean reload) {
        LogUtils.d(this, TAG, "下拉刷新,按时间获取数据，每次获取3个月:currentPage=" + currentPage);
        this.reload = reload;
        query(currentPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, TaxDeclareDetailActivity.class);
        // position - 1 skips the list's leading header row, so position 1 maps to index 0.
        intent.putExtra(SELECT_OBJ, listData.get(position - 1));
        startActivity(intent);

    }

}
