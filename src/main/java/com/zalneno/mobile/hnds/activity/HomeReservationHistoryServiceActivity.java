/*
 * Shows the user's reservation history in a pull-to-refresh list, seeded at startup with locally
 * built sample records. onCreate runs initdata before init, so the adapter is created over a list
 * that already holds those records. query asks ReservationService.getReservationList for a page of
 * the current taxpayer's entries. Its callback either alerts, sends the user to log in on session
 * timeout, or replaces or extends mList depending on the reload flag recorded by onRefresh.
 * Tapping a row opens HomeReservationServiceDetailActivity with that record, and the create button
 * opens the new-reservation screen.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.ReservationServiceAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.GetReservationInfoResult;
import com.zalneno.mobile.hnds.model.ReservationInfo;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约历史列表页
 * 
 */
@ActivityDesc("预约历史列表页")
public class HomeReservationHistoryServiceActivity
        extends
            BaseActivity
        implements
            AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener {

    private static final String CACHE_KEY = HomeReservationHistoryServiceActivity.class
            .getName() + ".NOTICE_LIST";

    private ReservationServiceAdapter adapter;
    private HeadUpdateListView lvReservationSerivesList;
    /**
     * Shared with the adapter, so it is only changed in place: replies are appended, and a reload
     * clears it first.
     */
    private List<ReservationInfo> mList = new ArrayList<ReservationInfo>();
    private boolean reload = false;

    /**
     * Request code for the login screen started on session timeout; onActivityResult compares
     * against it.
     */
    protected static final int REQUEST_CODE_RESERVATION_HISTORY_LOGIN = 134;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_reservation_history_service_main);
        // initdata must run first so the adapter built in init already sees the sample records
        // without a notifyDataSetChanged.
        initdata();
        init();
    }

    private void query(int pageNo, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Reads NstApp.nsrInfo without a null check, so query needs a logged-in taxpayer.
        params.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("flag", "1");
        // 封装请求
        Request request = new Request(NstApp.url, "ReservationService",
                "getReservationList", params);
        // 发起请求
        new LogicTask(callback, HomeReservationHistoryServiceActivity.this, 
        		lvReservationSerivesList).execute(request);
    }

    LogicCallback<GetReservationInfoResult> callback = new LogicCallback<GetReservationInfoResult>() {

        @Override
        public void onComplete(GetReservationInfoResult result) {
            if (result != null) {
                // Exception is checked before session timeout, and a null result is ignored.
                if (result.hasException()) {
                    DialogUtil.alert(HomeReservationHistoryServiceActivity.this,
                            result.getRtnMsg());
                } else if (result.hasSessionTimeout()) {
                    Intent in = new Intent(
                    		HomeReservationHistoryServiceActivity.this,
                            LoginActivity.class);
                    startActivityForResult(in,
                            REQUEST_CODE_RESERVATION_HISTORY_LOGIN);
                } else {
                    // When onRefresh set reload, this reply replaces the whole list, sample
                    // records included; otherwise it is appended.
                    if (reload) {
                        mList.clear();
                    }
                    updateDate(result);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is checked only when both login flags are set; super runs in every
        // case.
        if (NstApp.isLogin && NstApp.isSessionValidate) {
            if (requestCode == REQUEST_CODE_RESERVATION_HISTORY_LOGIN) {
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCreateReservation :
                // Opens the new-reservation screen with startActivity, so no result comes back to
                // this list.
                Intent intent = new Intent();
                intent.setClass(
                		HomeReservationHistoryServiceActivity.this,
                        HomeReservationServiceCreateNewActivity.class);
                startActivity(intent);

                break;

            default :
                break;

        }
        // Runs after the switch for every click, including the title's left button, which has no
        // case here.
        super.onClick(v);
    }

    private void init() {
        TitleView tvNoticeTitle = (TitleView) this
                .findViewById(R.id.ttlNotice);
        tvNoticeTitle.setLeftClickListener(
        		HomeReservationHistoryServiceActivity.this);
        // Built over mList with the application context rather than this activity.
        adapter = new ReservationServiceAdapter(mList, getApplicationContext());
        lvReservationSerivesList = (HeadUpdateListView) this
                .findViewById(R.id.lvServiceList);
        lvReservationSerivesList.setAdapter(adapter);
        lvReservationSerivesList.setOnItemClickListener(
        		HomeReservationHistoryServiceActivity.this);
        lvReservationSerivesList.setOnRefreshListener(
        		HomeReservationHistoryServiceActivity.this);
    }

    private void initdata() {
        // Two passes of two records give four entries, alternating status 00 (with an approval
        // time) and status 02 (with a refusal reason).
        for (int i = 0; i < 2; i++) {
            // 未审批
            ReservationInfo info = new ReservationInfo();
            info.setYysx("业务办理,申报缴款");
            info.setYysj("2014-08-30 星期六 上午 08:30-12:00");
            info.setYyzt("00");
            info.setSqsj("2014-08-29 14:15:48");
            info.setSpsj("2014-08-30 星期六 10:00:00");
            mList.add(info);
            // 拒绝
            ReservationInfo infonew = new ReservationInfo();
            infonew.setYysx("业务办理,申报缴款");
            infonew.setYysj("2014-08-30 星期六 上午 08:30-12:00");
            infonew.setYyzt("02");
            infonew.setSqsj("2014-08-29 14:15:48");
            infonew.setJjyy("材料不符合要求");
            mList.add(infonew);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent();
        intent.setClass(
        		HomeReservationHistoryServiceActivity.this,
                HomeReservationServiceDetailActivity.class);
        // position-1 maps the tapped row to mList, so position 1 opens the first record, which is
        // passed as the extra under "ReservationInfo".
        intent.putExtra("ReservationInfo", mList.get(position-1));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 更新数据
     */
    protected void updateDate(GetReservationInfoResult result) {
        // A null result or list changes nothing. Otherwise the page is appended, and the server
        // total goes to the list's load-more state.
        if (result != null && result.getList() != null) {
            mList.addAll(result.getList());
            adapter.notifyDataSetChanged();
            lvReservationSerivesList.refreshLoadMoreState(result.getTotal());
        }

    }

    @Override
    public void onRefresh(int currentPage, int pageSize, boolean reload) {
        // Only records the flag, which the callback reads when a reply comes in.
        this.reload = reload;
    }

}
