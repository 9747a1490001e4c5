/*
 * Lets the user pick reservation types and a time slot, then returns the choice to the reservation
 * list screen. onCreate calls init to bind views and create mlist, then initdata fills yysjList
 * and yylxList with sample entries and builds the UI from them. initYysj fills the time spinner
 * and tracks the chosen position in indexYysj, while initYylx lays out one checkbox per type whose
 * state adds or removes its id in mlist. The create button requires a non-empty mlist, and
 * createNewReservation then maps ids to names and returns a four-string array through setResult.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.CreateReservationResult;
import com.zalneno.mobile.hnds.model.GetReservationInitInfoResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDesc("新建预约页面")
public class HomeReservationServiceCreateNewActivity extends BaseActivity {

	private static final String TAG = HomeReservationServiceCreateNewActivity.class.getSimpleName();

	private Button btnCreateReservation;

	/**
	 * Ids (the checkbox tags) of the currently checked reservation types, in the order they were
	 * checked.
	 */
	private List<String> mlist;
	private List<String> mTimeList;
	private ArrayAdapter adapter ;

	private Spinner spReservationTime = null;
	
	private LinearLayout llReservationItemsContainer;
	
	private List<GetReservationInitInfoResult.Yysj> yysjList = new ArrayList<GetReservationInitInfoResult.Yysj>();
	private List<GetReservationInitInfoResult.Yylx> yylxList = new ArrayList<GetReservationInitInfoResult.Yylx>();
	
	/**
	 * Spinner position of the chosen time slot; stays -1 until the spinner's listener reports a
	 * selection, and createNewReservation indexes yysjList with it.
	 */
	private int indexYysj = -1;

	protected static final int REQUEST_CODE_CREATE_RESERVATION_LOGIN = 135;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_reservation_create_detail);
		// init must run before initdata: initYylx and initYysj fill the container and spinner it
		// looks up, and checkbox changes write to the mlist it creates.
		init();
		initdata();
	}

	public static List<String> getSundayOfThisWeek() {
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs Sunday=1 to Saturday=7; subtracting one and mapping Sunday to 7 gives
		// Monday=1 through Sunday=7.
		int dayofweek = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayofweek == 0)
			dayofweek = 7;
		// Moves 6 - dayofweek days to this week's Saturday: a Wednesday (3) moves +3, a Saturday
		// (6) moves 0, and a Sunday (7) moves -1, back to the day before.
		c.add(Calendar.DAY_OF_MONTH, -dayofweek + 6);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<String> timeList = new ArrayList<String>();
		// Monday to Friday list both Saturday halves and both Sunday halves, a Saturday lists only
		// the two Sunday entries, and a Sunday returns an empty list; a Wednesday call yields four
		// entries.
		if(dayofweek<6){
			timeList.add(sdf.format(c.getTime())+" 周六 上午");
			timeList.add(sdf.format(c.getTime())+" 周六 下午");
		}
		if(dayofweek<7){
			c.add(Calendar.DAY_OF_MONTH, 1);
			timeList.add(sdf.format(c.getTime())+" 周日 上午");
			timeList.add(sdf.format(c.getTime())+" 周日 下午");

		}
		return timeList;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnCreateReservation:
			// At least one type must be checked before the reservation is built.
			if (mlist.size()<1) {
				DialogUtil.toast(getApplicationContext(), "请选择预约事项");
			}else{
				createNewReservation();
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	public void init(){
		//预约服务标题栏
		TitleView tvNoticeTitle = (TitleView) findViewById(R.id.title_home_reservation_create);
		tvNoticeTitle.setLeftClickListener(this);	
		llReservationItemsContainer = (LinearLayout) findViewById(R.id.llReservationItemsContainer);
		btnCreateReservation = (Button) findViewById(R.id.btnCreateReservation);
		btnCreateReservation.setOnClickListener(this);

		mlist = new ArrayList<String>();

		spReservationTime = (Spinner) findViewById(R.id.spReservationTime);

	}
	
	private void initdata(){
		GetReservationInitInfoResult.Yysj yysj = new GetReservationInitInfoResult.Yysj();
		yysj.setYysj_name("2014-10-25 星期六 上午 08:30-12:00");
		yysj.setYysj_id("01");
		yysjList.add(yysj);
		
		GetReservationInitInfoResult.Yysj yysj1 = new GetReservationInitInfoResult.Yysj();
		yysj1.setYysj_name("2014-10-25 星期六 下午 14:00-16:30");
		yysj1.setYysj_id("02");
		yysjList.add(yysj1);
		
		GetReservationInitInfoResult.Yysj yysj2 = new GetReservationInitInfoResult.Yysj();
		yysj2.setYysj_name("2014-10-26 星期日 上午 08:30-12:00");
		yysj2.setYysj_id("03");
		yysjList.add(yysj2);
		
		GetReservationInitInfoResult.Yysj yysj3 = new GetReservationInitInfoResult.Yysj();
		yysj3.setYysj_name("2014-10-26 星期日 下午 14:00-16:30");
		yysj3.setYysj_id("04");
		yysjList.add(yysj3);
		
		GetReservationInitInfoResult.Yylx yylx = new GetReservationInitInfoResult.Yylx();
		yylx.setYylx_name("业务办理");
		yylx.setYylx_id("01");
		yylxList.add(yylx);
		
		GetReservationInitInfoResult.Yylx yylx1 = new GetReservationInitInfoResult.Yylx();
		yylx1.setYylx_name("申报缴款");
		yylx1.setYylx_id("02");
		yylxList.add(yylx1);
		
		GetReservationInitInfoResult.Yylx yylx2 = new GetReservationInitInfoResult.Yylx();
		yylx2.setYylx_name("纳税登记");
		yylx2.setYylx_id("03");
		yylxList.add(yylx2);
		
		initYylx();
		initYysj();
	}

	private LogicCallback<GetReservationInitInfoResult> callBack = new LogicCallback<GetReservationInitInfoResult>(){

		@Override
		public void onComplete(GetReservationInitInfoResult result) {
			if(result != null) {
				if(result.hasException()){
					DialogUtil.alert(HomeReservationServiceCreateNewActivity.this, result.getRtnMsg());
				} else if (result.hasSessionTimeout()) {
					Intent in = new Intent(HomeReservationServiceCreateNewActivity.this, LoginActivity.class);
					startActivityForResult(in, REQUEST_CODE_CREATE_RESERVATION_LOGIN);	
				}else {
					EventUtil.postEvent(HomeReservationServiceCreateNewActivity.this, "10503");
					// Server lists replace the sample lists, and each part of the UI is rebuilt
					// only when its own list is non-empty.
					yysjList = result.getYysj();
					if(yysjList.size()>0){
						initYysj();
					}
					yylxList = result.getYylx();
					if (yylxList.size()>0){
						initYylx();
					}
				}
			}
		}
	};

	private void getInitInfo(){
		Map<String, Object> params = new HashMap<String, Object>();
		// No parameters are sent; the reply is handled by callBack.
		new LogicTask<GetReservationInitInfoResult>(callBack, this).execute(new Request<GetReservationInitInfoResult>(NstApp.url, "ReservationService", "getInitReservationInfo", params));

	}
	protected void initYysj() {
		//用预约时间列表填充下拉框
		mTimeList = new ArrayList<String>();
		for(GetReservationInitInfoResult.Yysj yysjEntity : yysjList){
			mTimeList.add(yysjEntity.getYysj_name());
		}
		adapter = new ArrayAdapter<String>(this, R.layout.reservation_spinner_item, mTimeList);
		adapter.setDropDownViewResource(R.layout.reservation_spinner_dropdown);
		spReservationTime.setAdapter(adapter);
		spReservationTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					// Records the spinner position, which is also the index into yysjList because
					// mTimeList was built from it in the same order.
					indexYysj = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	protected void initYylx(){
		// lineCount is ceil(n/3), so 3 types give 1 and 4 give 2; it only guards against an empty
		// list, since rows are split by child count below.
		int lineCount = (int) Math.ceil(yylxList.size()/3.0);
		int btnLabelCount = yylxList.size();

		if (lineCount > 0){
			LinearLayout itemLine = new LinearLayout(this);
			for (int i = 0; i < btnLabelCount; ++i) {
				// A row holding three checkboxes is added to the container and a fresh row is
				// started; with 4 types, the fourth checkbox begins row two.
				if (itemLine.getChildCount() >= 3){					
					llReservationItemsContainer.addView(itemLine);
					itemLine = new LinearLayout(this);
				}
				CheckBox cb = (CheckBox) getLayoutInflater().inflate(R.layout.label_button, null);
				cb.setText(yylxList.get(i).getYylx_name());
				// The type id is stored as the tag so the checked listener can put it into mlist
				// and createNewReservation can map it back to a name.
				cb.setTag(yylxList.get(i).getYylx_id());
				cb.setOnCheckedChangeListener(checkedListener);
				itemLine.addView(cb);
				
				// The last checkbox adds the current row, so a final row holding one or two boxes
				// is still shown.
				if (i + 1 >= btnLabelCount) {					
					llReservationItemsContainer.addView(itemLine);
				}
			}
		}
	}
	
	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked){
				mlist.add(buttonView.getTag().toString());
			}
			else {				
				// remove(Object) drops the first equal id string, undoing the add made when the
				// box was checked.
				mlist.remove(buttonView.getTag().toString());
			}
			}
		
	};

	private void createNewReservation(){
		String items = "";
		for (String yylxId : mlist) {
			// Each id becomes a list index as its value minus one, so "02" picks yylxList[1]; this
			// relies on ids numbered from "01" in list order. Every name is appended after a
			// comma.
			items +=","+ yylxList.get(Integer.valueOf(yylxId)-1).getYylx_name();
		}
		// Strips the single leading comma, so ids "01","02" give ",业务办理,申报缴款" and then
		// "业务办理,申报缴款".
		if(items.startsWith(",")){
			items = items.substring(1);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("yysx", items);
		params.put("yysj", yysjList.get(indexYysj).getYysj_id());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The array order matches what HomeReservationServiceActivity reads: yysx, yysj, yyzt,
		// sqsj.
		bundle.putStringArray("string", new String[]{items,yysjList.get(indexYysj).getYysj_name(),"01","2014-10-24 15:20:36"});
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		Toast.makeText(getApplicationContext(), "预约创建成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	LogicCallback<CreateReservationResult> creatReservationCallBack = new LogicCallback<CreateReservationResult>(){

		@Override
		public void onComplete(CreateReservationResult result) {
			if(result != null) {
				if(result.hasException()){
					DialogUtil.alert(HomeReservationServiceCreateNewActivity.this, result.getRtnMsg());
				}else{
					EventUtil.postEvent(HomeReservationServiceCreateNewActivity.this, "10504");
					DialogUtil.toast(getApplicationContext(), result.getRtnMsg());
					//回调参数
					Intent intent = new Intent();
					// This result carries no extras, so the create branch in
					// HomeReservationServiceActivity, which only appends when getExtras is
					// non-null, leaves its list unchanged.
					setResult(RESULT_OK, intent);		
					finish();	
				}
			}
		}
	};


}
