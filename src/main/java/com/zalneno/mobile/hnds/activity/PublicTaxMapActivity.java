/*
 * Lists tax offices for a region. onCreate records an event through EventUtil and calls init. init
 * binds PublicTaxMapAdapter to the activity's data list and requests the list for region "1"
 * through LogicTask. The callback appends the returned entries to the shared list and notifies the
 * adapter.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.PublicTaxMapAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.PublicTaxMapInfo;
import com.zalneno.mobile.hnds.model.PublicTaxMapResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办税地图税务局列表界面
 */
@ActivityDesc("办税地图税务局列表界面")
public class PublicTaxMapActivity extends BaseActivity{
	protected static final String TAG = PublicTaxMapActivity.class.getSimpleName();
	public static final String DESTINATION = "destination";
	public static final String DESTINATION_LAT = "destination_lat";
	public static final String DESTINATION_LON = "destination_lon";
	public static final String SELECT_INFO = "select_info";
	
	private TitleView ttlTaxMap;//头部
	private ListView lvTaxMap;//税务局信息
	private BaseAdapter adapter;
	/**
	 * The adapter holds this list by reference. It must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<PublicTaxMapInfo> data = new ArrayList<PublicTaxMapInfo>();//数据源

	private static final String SERVICE_LIST = "publicTaxMapService";
	private static final String METHOD_LIST = "getOrgListByRegionId";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_tax_map_activity);
		EventUtil.postEvent(this, "30101");
		init();
	}
	
	protected void init(){
		ttlTaxMap = (TitleView) findViewById(R.id.ttlTaxMap);
		lvTaxMap = (ListView) findViewById(R.id.lvTaxMap);
		
		ttlTaxMap.setLeftClickListener(this);
		adapter = new PublicTaxMapAdapter(this, data);
		lvTaxMap.setAdapter(adapter);
		//title
        ttlTaxMap.setTitleText("铜陵市");
        // 获取数据
        getData("1");
	}
	
	/**
	 * 获取网络数据
	 * @param id 区域ID
	 */
	private void getData(String id) {
		// The only request parameter is regionId, sent to the service and method named by the
		// constants at NstApp.url.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("regionId", id);
		LogicTask task = new LogicTask(callback, this);
		task.execute(new Request(NstApp.url, SERVICE_LIST, METHOD_LIST, params));
	}
	
	LogicCallback<PublicTaxMapResult> callback = new LogicCallback<PublicTaxMapResult>() {
		
		@Override
		public void onComplete(PublicTaxMapResult result) {
			// A null result, or one without a list, returns silently before the exception check,
			// so no alert is shown in that case.
			if(result == null || result.getList()==null){
				return;
			}
			if (result.hasException()) {
				DialogUtil.alert(PublicTaxMapActivity.this, result.getRtnMsg());
			} else {
				// addAll appends, so each completed request adds to the entries already shown.
				data.addAll(result.getList());
				adapter.notifyDataSetChanged();
			}
		}
	};
}
