/*
 * Shows the taxpayer's tax-arrears list for a date range picked on two buttons, paging results
 * from the SscxService queryQsxx call into a pull-to-refresh list. Every load goes through query,
 * whose LogicTask hands the response to callback. callback shows an alert, sends the user to
 * LoginActivity on session timeout, or appends rows, clearing them first when reload is set. The
 * reload field is shared state: the refresh paths and the query button set it just before
 * querying, and callback reads it when the response arrives. Both date buttons share one
 * DateDialog, and its flag tells callback(int, String) which button to relabel.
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
import com.zalneno.mobile.hnds.adapter.TaxArrearsAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.TaxArrearsInfo;
import com.zalneno.mobile.hnds.model.TaxArrearsResult;
import com.zalneno.mobile.hnds.utils.DateDialog;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欠税信息Activity
 */
@ActivityDesc("欠税公告页面")
public class TaxArrearsActivity extends BaseActivity
    implements AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener,
        DateDialog.InDateDialog {

    private static final String TAG = TaxArrearsActivity.class.getSimpleName();
    
    private static final String CACHE_KEY = TaxArrearsActivity.class.getName() + ".PAYIN_LIST";
    
    /**
     * Flags given to the shared DateDialog and returned in callback(int, String). They pick the
     * start button (FPRQQ) or the end button (FPRQZ).
     */
    public static final int FPRQQ = 1;
    public static final int FPRQZ = 2;

    /**
     * Intent extra key for the selected TaxArrearsInfo. TaxArrearsDetailActivity reads the same
     * key.
     */
    public static final String SELECT_OBJ = "select_obj";

    /**
     * Request code for the login screen started on session timeout. onActivityResult matches it to
     * re-query.
     */
    private static final int REQUEST_CODE_ARREARS_LOGIN = 819;

    private Button btnSqrqq;
    private Button btnSqrqz;
    private Button btnQuery;
    private HeadUpdateListView lvList;
    private TitleView ttlArrears;
    private TaxArrearsAdapter adapter;
    private DateDialog dateDialog;
    /**
     * True when the next good response should replace the rows instead of adding to them. It is
     * set just before each query and read in callback.
     */
    private boolean reload = false;

    /**
     * Given to the adapter at creation. Rows are added to and cleared from this same list, and
     * then the adapter is notified.
     */
    private List<TaxArrearsInfo> list = new ArrayList<TaxArrearsInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_arrears);

        init();
    }

    private void init() {
        // One dialog serves both buttons. The setCallback call before each dShow decides which
        // flag comes back.
        dateDialog = new DateDialog(this);

        ttlArrears = (TitleView) findViewById(R.id.ttlArrears);
        ttlArrears.setLeftClickListener(this);

        btnSqrqq = (Button) findViewById(R.id.btnSqrqq);
        btnSqrqz = (Button) findViewById(R.id.btnSqrqz);

        Calendar canlendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so MONTH + 1 is the calendar month. The start is one month
        // back: on 31 May the start button shows 4-30 and the end button 5-31.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        btnSqrqq.setText(monthAgo.get(Calendar.YEAR) + "-" + (monthAgo.get(Calendar.MONTH) + 1)
                + "-" + monthAgo.get(Calendar.DATE));
        btnSqrqz.setText(canlendar.get(Calendar.YEAR) + "-" + (canlendar.get(Calendar.MONTH) + 1)
                + "-" + canlendar.get(Calendar.DATE));

        btnSqrqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog.setCallback(FPRQQ, TaxArrearsActivity.this);
                dateDialog.dShow();

            }
        });
        btnSqrqz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog.setCallback(FPRQZ, TaxArrearsActivity.this);
                dateDialog.dShow();
            }
        });

        btnQuery = (Button) findViewById(R.id.btnQuery);
        btnQuery.setOnClickListener(this);

        lvList = (HeadUpdateListView) findViewById(R.id.lvList);
        adapter = new TaxArrearsAdapter(this, list);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(this);
        lvList.setOnRefreshListener(this);

        // The first load uses page 1 with reload false, so it appends to the empty list.
        onRefresh(1, NstApp.pageSize, false);
    }

    private void query(int pageNum, int pageSize) {

        Map<String, Object> param = new HashMap<String, Object>();
        // Without nsrInfo the request goes out with an empty map, so it carries no dates and no
        // paging.
        if (NstApp.nsrInfo != null) {
            param.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
            // The button labels are sent as they are: the text init built, or the string
            // DateDialog last returned.
            param.put("dateBegin", btnSqrqq.getText());
            param.put("dateEnd", btnSqrqz.getText());
            param.put("pageNo", pageNum + "");
            param.put("pageSize", pageSize + "");
        }

        LogicTask task = new LogicTask(callback, this, lvList);
        Request reqObj = new Request(NstApp.url, "SscxService", "queryQsxx", param);
        task.execute(reqObj);
    }

    private void updateList(TaxArrearsResult result) {
        // A null result or a null row list leaves the rows and the load-more state untouched.
        if (result != null && result.getList() != null) {
            list.addAll(result.getList());
            adapter.notifyDataSetChanged();
            lvList.refreshLoadMoreState();
        }
    }

    LogicCallback<TaxArrearsResult> callback = new LogicCallback<TaxArrearsResult>() {

        @Override
        public void onComplete(TaxArrearsResult result) {
            // A null result is dropped with no message.
            if (result != null) {
                if (result.hasException()) {
                    DialogUtil.alert(TaxArrearsActivity.this, result.getRtnMsg());
                } else if (result.hasSessionTimeout()) {
                    // 登录超时，重新登录
                    Intent in = new Intent(TaxArrearsActivity.this, LoginActivity.class);
                    // The request is not retried here. After a successful login, onActivityResult
                    // re-queries from page 1.
                    startActivityForResult(in, REQUEST_CODE_ARREARS_LOGIN);
                } else {
                    if (reload) {
                        // Clearing happens only on a good response, so a failed refresh keeps the
                        // old rows on screen.
                        list.clear();
                    }
                    updateList(result);
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Page 1 replaces the rows shown.
        reload = true;
        query(1, NstApp.pageSize);
    }

    @Override
    public void onRefresh(int currentPage, int pageSize, boolean reload) {
        // Load-more passes reload false to append page currentPage. The caller's flag is stored
        // for callback to read.
        this.reload = reload;
        query(currentPage, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TaxArrearsDetailActivity.class);
        // position - 1 skips the list's leading header row, so position 1 maps to list index 0.
        intent.putExtra(SELECT_OBJ, list.get(position - 1));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnQuery: {
                // Page state is reset before the page-1 reload so load-more counting restarts with
                // the new date range.
                lvList.resetPageState();
                onRefresh(1, NstApp.pageSize, true);
                break;
            }
            // 标题栏返回按钮按后退键处理
            case R.id.ibTitleLeft: {
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void callback(int flag, String date) {
        // Any flag other than FPRQQ or FPRQZ is ignored.
        if (flag == FPRQQ) {
            btnSqrqq.setText(date);
        } else if (flag == FPRQZ) {
            btnSqrqz.setText(date);
        }
    }

    /**
     * Only a successful login re-queries, from page 1 in place of the rows shown. A cancelled
     * login leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ARREARS_LOGIN && resultCode == RESULT_OK) {
            lvList.resetPageState();
            onRefresh(1, NstApp.pageSize, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back finishes this screen directly. Other keys go to BaseActivity's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;

        } else {

            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
