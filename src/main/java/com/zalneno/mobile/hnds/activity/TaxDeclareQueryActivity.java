/*
 * Lists declaration records for the current taxpayer between two dates, page by page, and opens a
 * detail screen for a tapped row. The two date buttons hold the range as text, and a shared
 * DateDialog writes picked dates back through callback. Every load goes through onRefresh into
 * query, which sends the taxpayer id, dates and page to the remote querySbxx method. The
 * LogicCallback then alerts, opens the login screen, or merges the rows into list. The reload
 * field carries from request to response whether the page replaces or extends the rows.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.TaxDeclareAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.TaxDeclareInfo;
import com.zalneno.mobile.hnds.model.TaxDeclareResult;
import com.zalneno.mobile.hnds.utils.DateDialog;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申报信息查询
 *
 */
@ActivityDesc("申报信息查询")
public class TaxDeclareQueryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        HeadUpdateListView.OnRefreshListener, DateDialog.InDateDialog {

    /**
     * 申报日期起
     */
    public static final int FPRQQ = 1;
    /**
     * 申报日期止
     */
    public static final int FPRQZ = 2;

    private static final String TAG = TaxDeclareQueryActivity.class.getSimpleName();

    /**
     * Intent extra key shared with TaxDeclareDetailActivity, which reads the selected record back
     * under it.
     */
    public static final String SELECT_OBJ = "select_obj";

    /**
     * Matched in onActivityResult to recognise a return from the login screen opened on session
     * timeout.
     */
    private static final int REQUEST_CODE_DECLARE_QUERY_LOGIN = 0x333;

    private TitleView ttlInvoicePurchase;

    private Button btnSqrqq, btnSqrqz, btnQuery;

    private HeadUpdateListView lvList;

    private DateDialog dateDialog;

    private TaxDeclareAdapter adapter;

    /**
     * Rows shown by the adapter and indexed by onItemClick; the callback clears it on reload and
     * updateList appends each returned page.
     */
    private List<TaxDeclareInfo> list = new ArrayList<TaxDeclareInfo>();

    /**
     * Set by each onRefresh before the request and read when the response arrives; true makes the
     * callback clear list first.
     */
    private boolean reload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_declare_query);

        init();

    }

    private void init() {
        dateDialog = new DateDialog(this);
        ttlInvoicePurchase = (TitleView) findViewById(R.id.ttlInvoicePurchase);
        ttlInvoicePurchase.setLeftClickListener(this);

        btnSqrqq = (Button) findViewById(R.id.btnSqrqq);
        btnSqrqz = (Button) findViewById(R.id.btnSqrqz);

        // The default range runs from one calendar month ago to today, written as year-month-day
        // without zero padding; Calendar months start at zero, hence the +1, and stepping back
        // from a day the earlier month lacks, such as the 31st, lands on that month's last day.
        Calendar canlendar = Calendar.getInstance();
        // 起始日期为一个月前
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        btnSqrqq.setText(new StringBuilder().append(monthAgo.get(Calendar.YEAR)).append("-")
                .append(monthAgo.get(Calendar.MONTH) + 1).append("-").append(monthAgo.get(Calendar.DAY_OF_MONTH))
                .toString());
        btnSqrqz.setText(new StringBuilder().append(canlendar.get(Calendar.YEAR)).append("-")
                .append(canlendar.get(Calendar.MONTH) + 1).append("-").append(canlendar.get(Calendar.DAY_OF_MONTH))
                .toString());

        // Both buttons share one DateDialog, so each click first sets the flag that routes the
        // picked date to the tapped button.
        btnSqrqq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateDialog.setCallback(FPRQQ, TaxDeclareQueryActivity.this);
                dateDialog.dShow();
            }
        });

        btnSqrqz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateDialog.setCallback(FPRQZ, TaxDeclareQueryActivity.this);
                dateDialog.dShow();
            }
        });

        btnQuery = (Button) findViewById(R.id.btnQuery);
        btnQuery.setOnClickListener(this);

        lvList = (HeadUpdateListView) findViewById(R.id.lvList);
        adapter = new TaxDeclareAdapter(this, list);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(this);
        lvList.setOnRefreshListener(this);

        // 初始化显示第一页
        onRefresh(1, NstApp.pageSize, false);
    }

    /**
     * 根据条件查询申报信息
     */
    private void query(int pageNum, int pageSize) {
        // Without loaded taxpayer info the map stays empty and the request carries no criteria;
        // dates go out exactly as the buttons show them, page values as strings.
        Map<String, Object> param = new HashMap<String, Object>();
        if (NstApp.nsrInfo != null) {
            param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
            param.put("dateBegin", btnSqrqq.getText());
            param.put("dateEnd", btnSqrqz.getText());
            param.put("pageNo", pageNum + "");
            param.put("pageSize", pageSize + "");
        }

        Request request = new Request(NstApp.url, "SscxService", "querySbxx", param);

        new LogicTask(callback, this, lvList).execute(request);
    }

    /**
     * 根据查询结果更新界面
     *
     * @param result 查询结果
     */
    private void updateList(TaxDeclareResult result) {
        // A missing result or row list leaves the adapter and load-more state untouched.
        if (result == null || result.getList() == null) {
            return;
        }
        list.addAll(result.getList());
        adapter.notifyDataSetChanged();
        // Passes the server's total count to the list's load-more handling.
        lvList.refreshLoadMoreState(result.getTotal());
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Page 1 replaces the rows shown.
        reload = true;
        // Unlike the query button, this path does not call resetPageState first.
        query(1, NstApp.pageSize);
    }
    /**
     * @param currentPage
     * @param pageSize
     * @param reload      true：重新加载，false：加载下一页
     */
    @Override
    public void onRefresh(int currentPage, int pageSize, boolean reload) {
        // True comes from the query button and after login; the first load passes false, which is
        // harmless because list starts empty.
        this.reload = reload;
        query(currentPage, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TaxDeclareDetailActivity.class);
        // The click position is lowered by one before indexing list, so position 1 opens the first
        // row.
        intent.putExtra(TaxDeclareQueryActivity.SELECT_OBJ, list.get(position - 1));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Paging is reset before the page-1 reload so it restarts under the new date range.
            case R.id.btnQuery:
                // 点击查询的时候要重置界面状态
                lvList.resetPageState();
                onRefresh(1, NstApp.pageSize, true);
                break;
            // The title bar's left button is treated as the back key, which finishes the activity.
            case R.id.ibTitleLeft:
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
        }
    }

    @Override
    public void callback(int flag, String date) {
        if (flag == FPRQQ) {
            btnSqrqq.setText(date);
        } else if (flag == FPRQZ) {
            btnSqrqz.setText(date);
        }
    }

    /**
     * A null result is ignored; an exception is checked before session timeout, so a result
     * reporting both only shows the alert.
     */
    LogicCallback<TaxDeclareResult> callback = new LogicCallback<TaxDeclareResult>() {

        @Override
        public void onComplete(TaxDeclareResult result) {
            if (result != null) {
                if (result.hasException()) {
                    DialogUtil.alert(TaxDeclareQueryActivity.this, result.getRtnMsg());
                } else if (result.hasSessionTimeout()) {
                    Intent in = new Intent(TaxDeclareQueryActivity.this, LoginActivity.class);
                    // After a successful login, onActivityResult re-queries page 1.
                    startActivityForResult(in, REQUEST_CODE_DECLARE_QUERY_LOGIN);
                } else {
                    if (reload) {
                        // Clearing here, not when the request is sent, keeps the old rows visible
                        // until the replacement page arrives.
                        list.clear();
                    }
                    updateList(result);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从登录页面登录成功返回后重新请求第一页数据
        if (requestCode == REQUEST_CODE_DECLARE_QUERY_LOGIN && resultCode == RESULT_OK) {
            // Same effect as pressing the query button.
            lvList.resetPageState();
            onRefresh(1, NstApp.pageSize, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 点击返回键后结束此页面
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
