/*
 * Shows one reservation taken from the launching intent and lets a pending one be cancelled.
 * onCreate reads the ReservationInfo extra, binds the views in init, then fills them in initDate,
 * where the reservation state decides which extra row or the cancel button appears. A click on the
 * cancel button returns RESULT_OK to the caller and closes the screen. cancelReservation sends a
 * cancel request to the server instead; its callback shows an alert on error, or returns RESULT_OK
 * and closes on success.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.CancelReservationResult;
import com.zalneno.mobile.hnds.model.ReservationInfo;
import com.zalneno.mobile.hnds.utils.Constants;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约办税服务详情界面
 */
@ActivityDesc("预约详情页面")
public class HomeReservationServiceDetailActivity extends BaseActivity {
	/**
	 * Reservation shown on this page. It is null when the intent has no RESERVATIONINFO extra, and
	 * then initDate leaves every view as laid out.
	 */
	private ReservationInfo info ;
	private TextView tvReservationItemsDetail ;
	private TextView tvReservationTime ;
	private TextView tvReservationApplicationTime ;
	private TextView tvReservationState ;
	private TextView tvReservationApprovalTime ;
	private LinearLayout llReservationApprovalTime ;
	private TextView tvReservationRefusedReason ;
	private LinearLayout llReservationRefusedReason ;
	private Button btnCancelReservation ;
	/**
	 * Intent extra key under which the caller must put a Serializable ReservationInfo.
	 */
	public static final String RESERVATIONINFO = "ReservationInfo" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_reservation_detail);
		EventUtil.postEvent(this, "10502");
		this.info = (ReservationInfo) getIntent().getSerializableExtra(RESERVATIONINFO) ;//获取intent传递过来的预约信息
		// init must run before initDate, because initDate writes into the views that init looks
		// up; in the other order those fields would still be null.
		init() ;
		initDate() ;
	}
	/**
	 *初始化预约详情数据 
	 */
	private void initDate() {
		if(info != null){
			tvReservationItemsDetail.setText(info.getYysx());
			tvReservationTime.setText(info.getYysj());
			tvReservationApplicationTime.setText(info.getSqsj());
			
			// The state is compared with the three known constants in turn. A state matching none
			// of them sets no label, row or button.
			if(info.getYyzt().equals(Constants.ReservationStateSuccess)){
				tvReservationState.setTextColor(getResources().getColor(R.color.reservation_success)) ;
				tvReservationState.setText(getString(R.string.label_reservation_success)) ;
				tvReservationApprovalTime.setText(info.getSpsj());
				llReservationApprovalTime.setVisibility(View.VISIBLE) ;
			}else if(info.getYyzt().equals(Constants.ReservationStateRefused)){
				tvReservationState.setTextColor(getResources().getColor(R.color.reservation_refused)) ;
				tvReservationState.setText(getString(R.string.label_reservation_refused)) ;
				tvReservationRefusedReason.setText(info.getJjyy());
				llReservationRefusedReason.setVisibility(View.VISIBLE) ;
			}else if(info.getYyzt().equals(Constants.ReservationStatePending)){
				tvReservationState.setTextColor(getResources().getColor(R.color.reservation_pending)) ;
				tvReservationState.setText(getString(R.string.label_reservation_pending)) ;
				// Only a pending reservation gets a visible, clickable cancel button, so the
				// cancel branch in onClick is reached only for pending ones.
				btnCancelReservation.setVisibility(View.VISIBLE) ;
				btnCancelReservation.setOnClickListener(this);
			}
		}
	}
	/**
	 * 取消预约服务请求回调
	 */
	private LogicCallback<CancelReservationResult> callback =  new LogicCallback<CancelReservationResult>() {

		@Override
		public void onComplete(CancelReservationResult result) {
			// A null result is ignored. An error result shows the server message in a dialog and
			// keeps the page open.
			if(result != null){
				if(result.hasException()) {
					DialogUtil.alert(HomeReservationServiceDetailActivity.this, result.getRtnMsg()) ;
				}else{
					EventUtil.postEvent(HomeReservationServiceDetailActivity.this, "10507");
                    //添加Toast,显示服务器返回信息
					DialogUtil.toast(getApplicationContext(), result.getRtnMsg());
					
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}		
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnCancelReservation :
			   // Reuses the launching intent, which still holds the RESERVATIONINFO extra, as the
			   // result data and adds a marker under the key string.
			   Intent intent = getIntent();
		       Bundle bundle = new Bundle();
		       bundle.putString("string", "quxiao");  //通知父界面预约已取消
			   intent.putExtras(bundle);
		       setResult(RESULT_OK, intent);
		       // The toast and finish happen locally; no request is sent from this branch.
		       Toast.makeText(getApplicationContext(), "预约取消成功", Toast.LENGTH_SHORT).show();
		       finish();
		}
		
		// Every click, including the title's left button registered in init, also goes to
		// BaseActivity's handler.
		super.onClick(v);
	}
	/**
	 * 取消预约服务请求
	 */
	private void cancelReservation(){
		// Needs both info and NstApp.nsrInfo to be set, since the request carries nsrsbh from
		// NstApp.nsrInfo and the reservation id.
		Map<String,Object> params = new HashMap<String, Object>() ;
		params.put("nsrsbh", NstApp.nsrInfo.getNsrsbh());
		params.put("id", info.getId()) ;
		// The reply comes back through callback, which decides whether the page closes.
		new LogicTask(callback,HomeReservationServiceDetailActivity.this).execute(new Request(NstApp.url,"ReservationService","cancelReservation",params));
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		TitleView tvNoticeTitle = (TitleView) findViewById(R.id.ttlNotice);
		tvNoticeTitle.setLeftClickListener(this);
		llReservationApprovalTime = (LinearLayout) findViewById(R.id.llReservationApprovalTime) ;
		llReservationRefusedReason = (LinearLayout) findViewById(R.id.llReservationRefusedReason) ;
		tvReservationItemsDetail = (TextView) findViewById(R.id.tvReservationItemsDetail) ;
		tvReservationTime = (TextView) findViewById(R.id.tvReservationTime) ;
		tvReservationApplicationTime = (TextView) findViewById(R.id.tvReservationApplicationTime) ;
		tvReservationState = (TextView) findViewById(R.id.tvReservationState) ;
		tvReservationApprovalTime = (TextView) findViewById(R.id.tvReservationApprovalTime) ;
		tvReservationRefusedReason = (TextView) findViewById(R.id.tvReservationRefusedReason) ;
		btnCancelReservation = (Button) findViewById(R.id.btnCancelReservation) ;
	}

}
