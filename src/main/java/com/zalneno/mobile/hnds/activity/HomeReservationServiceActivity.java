/*
 * Shows the user's reservations in a pull-to-refresh list and opens the create, detail and history
 * screens. onCreate fills mList with sample entries, then initViews wires the title bar, the list
 * and the create button, and resets the unread counter. Results come back through
 * onActivityResult, which edits mList in place and notifies the adapter: a detail result removes
 * the row remembered in indexJump, and a create result appends a row built from a four-string
 * array. query and its callback page in server data the same way, clearing mList first when the
 * last onRefresh passed reload.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.ReservationServiceAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.GetReservationInfoResult;
import com.zalneno.mobile.hnds.model.ReservationInfo;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDesc("预约服务页面")
public class HomeReservationServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener,HeadUpdateListView.OnRefreshListener {
	private static final String				TAG  											= HomeReservationServiceActivity.class.getSimpleName();
	private static final String 			CACHE_KEY 										= HomeReservationServiceActivity.class.getName() + ".RESERVATION_LIST";
	/**
	 * Both public keys are prefixed with the fully qualified class name, so they stay distinct
	 * from config keys built from other class names; the unread count is reset to "0" each time
	 * the views are built.
	 */
	public  static final String				CHANGED_COUNT_CACHE_KEY							= HomeReservationServiceActivity.class.getName() + ".RESERVATION_CHANGED_COUNT";
	public static final String 				UNREAD_COUNT_CACHE_KEY 							= HomeReservationServiceActivity.class.getName() + ".RESERVATION_UNREAD_COUNT";
	public static final String NEWRESERVATION = "newReservation";

	private ReservationServiceAdapter adapter;
	private HeadUpdateListView lvReservationSerivesList;
	private Button btnCreateReservation;

	/**
	 * Backing rows for the adapter; every change to it is followed by notifyDataSetChanged so the
	 * list view redraws.
	 */
	private List<ReservationInfo> mList = new ArrayList<ReservationInfo>();

	private static final int CREATE_RESERVATION_RESULT_CODE = 1005;	
	private static final int REQUEST_CODE_RESERVATION_LOGIN = 136;
	/**
	 * Index into mList of the row last opened in the detail screen, set by onItemClick and read by
	 * onActivityResult to remove that row; -1 until a row is clicked.
	 */
	private int indexJump = -1;
	/**
	 * Set by onRefresh and read by the network callback: true makes the next successful page
	 * replace mList instead of being appended to it.
	 */
	private boolean reload = false;

	public static final int VIEWRESERVATIONRESULTCODE  = 1006;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_reservation_service_main);
		// initdata runs first so mList already holds the sample rows when initViews builds the
		// adapter from it.
		initdata();
		initViews();

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnCreateReservation:
			Intent intent = new Intent();
			intent.setClass(this, HomeReservationServiceCreateNewActivity.class);
			startActivityForResult(intent, CREATE_RESERVATION_RESULT_CODE);
			break;
		default:
			break;
		}
		// Clicks not handled above, such as the title bar's left button registered in initViews,
		// are passed on to BaseActivity.
		super.onClick(v);
	}

	private void initViews(){
		//预约服务标题栏
		TitleView tvNoticeTitle = (TitleView) findViewById(R.id.ttlNotice);
		tvNoticeTitle.setLeftClickListener(this);
		tvNoticeTitle.setRightClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HomeReservationServiceActivity.this, HomeReservationHistoryServiceActivity.class);
				startActivity(intent);	
			}
			
		});
		//预约服务列表
		lvReservationSerivesList = (HeadUpdateListView) findViewById(R.id.lvServiceList);
		//登记预约按钮
		btnCreateReservation = (Button) findViewById(R.id.btnCreateReservation);

		btnCreateReservation.setOnClickListener(this);

		adapter = new ReservationServiceAdapter(mList, getApplicationContext());

		lvReservationSerivesList.setAdapter(adapter);
		lvReservationSerivesList.setOnItemClickListener(this);
		lvReservationSerivesList.setOnRefreshListener(this);
		// 清除未读记录数
		ConfigTools.setConfigValue(UNREAD_COUNT_CACHE_KEY, "0" , true);
	}

	/**
	 * init sample datas
	 */

	private void initdata(){
		
		ReservationInfo info = new ReservationInfo();
		info.setYysx("业务办理,申报缴款");
		info.setYysj("2014-10-30 星期四 上午 08:30-12:00");
		info.setYyzt("01");
		info.setSqsj("2014-10-22 14:15:48");
		mList.add(info);

		ReservationInfo info2 = new ReservationInfo();
		info2.setYysx("业务办理,申报缴款");
		info2.setYysj("2014-09-16 星期二 上午 09:00-11:00");
		info2.setYyzt("02");
		info2.setSqsj("2014-09-14 14:15:48");
		info2.setJjyy("超时");
		mList.add(info2);


		ReservationInfo info3 = new ReservationInfo();
		info3.setYysx("业务办理,申报缴款");
		info3.setYysj("2014-08-30 星期六 上午 08:30-12:00");
		info3.setYyzt("00");
		info3.setSqsj("2014-08-29 14:15:48");
		info3.setSpsj("2014-08-30 09:30:00");
		mList.add(info3);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();
		intent.setClass(HomeReservationServiceActivity.this, HomeReservationServiceDetailActivity.class);
		// The list position is shifted down by one to index mList, so list position 1 opens
		// mList[0]; the same index is kept in indexJump.
		intent.putExtra("ReservationInfo", mList.get(position-1));
		indexJump = position-1;
		startActivityForResult(intent, VIEWRESERVATIONRESULTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data ) {

		super.onActivityResult(requestCode, resultCode, data );
		// A RESULT_OK from the detail screen with any extras removes the row that was opened; the
		// adapter is notified even when nothing was removed.
		if (requestCode == VIEWRESERVATIONRESULTCODE && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				mList.remove(indexJump);
			}
			adapter.notifyDataSetChanged();
		}
		if (requestCode == CREATE_RESERVATION_RESULT_CODE && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// The array is read by position as yysx, yysj, yyzt, sqsj; the create screen sends
				// the joined item names, the slot name, "01" and a timestamp in that order, and
				// the new row goes to the end of mList.
				String[] array = bundle.getStringArray("string");
				ReservationInfo info = new ReservationInfo();
				info.setYysx(array[0]);
				info.setYysj(array[1]);
				info.setYyzt(array[2]);
				info.setSqsj(array[3]);
				mList.add(info);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void query(int page,int pageSize){
		Map<String, Object> params = new HashMap<String, Object>();
		// Page number and page size are sent as strings, and nsrsbh is taken from NstApp.nsrInfo.
		params.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
		params.put("pageNo", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("flag", "0");
		// The list view is passed to LogicTask along with the callback; the reply arrives in
		// callback.onComplete.
		new LogicTask<GetReservationInfoResult>(callback, this,lvReservationSerivesList).execute(new Request<GetReservationInfoResult>(NstApp.url, "ReservationService", "getReservationList", params));

	}

	LogicCallback<GetReservationInfoResult> callback = new LogicCallback<GetReservationInfoResult>(){

		@Override
		public void onComplete(GetReservationInfoResult result) {
			if(result != null) {
				// A server exception shows its message, a session timeout opens LoginActivity, and
				// only a normal result touches mList; a null result is ignored.
				if(result.hasException()){
					DialogUtil.alert(HomeReservationServiceActivity.this, result.getRtnMsg());
				} else if (result.hasSessionTimeout()) {
					Intent in = new Intent(HomeReservationServiceActivity.this, LoginActivity.class);
					startActivityForResult(in, REQUEST_CODE_RESERVATION_LOGIN);	
				}else{
					EventUtil.postEvent(HomeReservationServiceActivity.this, "10501");
					if (reload) {
						mList.clear();
					}
					updateDate(result);
				}
			}
		}
	};
	/**
	 * 更新list
	 * @param result
	 */
	private void updateDate(GetReservationInfoResult result){
		if (result != null && result.getList() != null) {
			mList.addAll(result.getList());
			adapter.notifyDataSetChanged();
			// The reported total is passed to the list view after the rows are appended, so its
			// load-more state matches the new row count.
			lvReservationSerivesList.refreshLoadMoreState(result.getTotal());
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onRefresh(int currentPage, int pageSize, boolean reload) {
		// Only records the flag; the next successful callback uses it to clear mList before
		// appending.
		this.reload = reload;
	}
}
