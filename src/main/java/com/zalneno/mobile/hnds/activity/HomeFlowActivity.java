/*
 * Runs a two-level list screen. On create it fetches the categories from bslclxpzService. Tapping
 * a category runs a paged bslcService search filtered by that category's id and swaps the item
 * list into view. Tapping an item opens HomeDetailWebActivity with module LC. The type field
 * records which list is showing, and the back key, refresh and item clicks all branch on it. The
 * reload flag tells itemCallBack whether a response replaces the rows or adds to them, which is
 * how page 1 and later pages share one callback.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.widget.HeadUpdateListView;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.HomeFlowCategoryResult;
import com.zalneno.mobile.hnds.model.HomeFlowItemResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.utils.UIUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDesc(value = "办税流程列表页")
public class HomeFlowActivity extends BaseActivity implements AdapterView.OnItemClickListener, HeadUpdateListView.OnRefreshListener {

	protected static final String TAG = HomeFlowActivity.class.getSimpleName();

	private TitleView tvTitle;
	private HeadUpdateListView lvCategory;
	private HeadUpdateListView lvItem;
	private final String KEY = this.getClass().getName() + ".CACHE";
	/**
	 * Both lists read their last-updated text from this same cache key.
	 */
	private static final String CACHE_KEY = HomeFlowActivity.class.getName() + ".NOTICE_LIST";
	private CategoryAdapter categoryAdapter;
	private ItemAdapter itemAdapter;
	private final int CATEGORY = 1;
	private final int ITEM = 2;
	private String curTitle;
	/**
	 * CATEGORY or ITEM; set by onItemClick, the back key and both callbacks, and read by clicks,
	 * refresh and back.
	 */
	private int type = CATEGORY;
	private int pageNum = 1; // 页码
	/**
	 * Category id used to filter searches; null means the search covers all categories.
	 */
	private String curId = null;
	private EditText etSearchText;
	private Button btnSearch;
	/**
	 * True makes the next item response replace listZsItemData; false makes it add to the end.
	 */
	private boolean reload = false;
	private boolean isQueryOperate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_flow_activity);
		EventUtil.postEvent(this, "10800");
		init();
		genCategoryData();
	}

	private List<HomeFlowCategoryResult.HomeFlowCategoryInfo> listCategory = new ArrayList<HomeFlowCategoryResult.HomeFlowCategoryInfo>();
	private List<HomeFlowItemResult.HomeFlowItemInfo> listZsItemData = new ArrayList<HomeFlowItemResult.HomeFlowItemInfo>();

	/**
	 * Values are sent as strings. "type" is added only when curId is set, so a search started
	 * before any category is chosen has no category filter.
	 */
	private void search(String keyword, int currentPage, int pageSize) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("keyword", keyword);
		if (curId != null) {
			param.put("type", curId);
		}
		param.put("pageNo", String.valueOf(currentPage)); // 页码
		param.put("pageSize", String.valueOf(pageSize));

		new LogicTask<HomeFlowItemResult>(itemCallBack, this, lvItem).execute(new Request(NstApp.url, "bslcService", "getBslcList", param));
	}

	private void init() {

		tvTitle = (TitleView) findViewById(R.id.tvTitle);
		curTitle = "办税流程";
		tvTitle.setTitleText(curTitle);
		tvTitle.setLeftClickListener(this);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		etSearchText = (EditText) findViewById(R.id.etSearchText);
		UIUtil.hideSoftInput(this, etSearchText);
		lvCategory = (HeadUpdateListView) findViewById(R.id.lvCategoryList);
		categoryAdapter = new CategoryAdapter();
		lvCategory.setAdapter(categoryAdapter);
		lvCategory.setOnItemClickListener(HomeFlowActivity.this);
		lvCategory.setOnRefreshListener(this);
		lvCategory.setLastUpdatedTime(ConfigTools.getConfigCacheDate(CACHE_KEY, System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm"));
		lvItem = (HeadUpdateListView) findViewById(R.id.lvItemList);
		itemAdapter = new ItemAdapter();
		lvItem.setAdapter(itemAdapter);
		lvItem.setOnItemClickListener(HomeFlowActivity.this);
		lvItem.setOnRefreshListener(this);
		lvItem.setLastUpdatedTime(ConfigTools.getConfigCacheDate(CACHE_KEY, System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm"));
	}

	/**
	 * Fills the lists with fixed data: six categories with ids "1" to "6", and three identical
	 * item rows added to listZsItemData.
	 */
	private void initdata() {
		HomeFlowCategoryResult.HomeFlowCategoryInfo flowInfo = new HomeFlowCategoryResult.HomeFlowCategoryInfo();
		flowInfo.setBslclx_name("税务登记");
		flowInfo.setBslclx_id("1");
		listCategory.add(flowInfo);

		flowInfo = new HomeFlowCategoryResult.HomeFlowCategoryInfo();
		flowInfo.setBslclx_name("纳税申报");
		flowInfo.setBslclx_id("2");
		listCategory.add(flowInfo);

		flowInfo = new HomeFlowCategoryResult.HomeFlowCategoryInfo();
		flowInfo.setBslclx_name("发票管理");
		flowInfo.setBslclx_id("3");
		listCategory.add(flowInfo);

		flowInfo = new HomeFlowCategoryResult.HomeFlowCategoryInfo();
		flowInfo.setBslclx_name("申报征收");
		flowInfo.setBslclx_id("4");
		listCategory.add(flowInfo);

		flowInfo = new HomeFlowCategoryResult.HomeFlowCategoryInfo();
		flowInfo.setBslclx_name("税收优惠");
		flowInfo.setBslclx_id("5");
		listCategory.add(flowInfo);

		flowInfo = new HomeFlowCategoryResult.HomeFlowCategoryInfo();
		flowInfo.setBslclx_name("认定管理");
		flowInfo.setBslclx_id("6");
		listCategory.add(flowInfo);

		for (int i = 0; i < 3; i++) {
			HomeFlowItemResult.HomeFlowItemInfo itemInfo = new HomeFlowItemResult.HomeFlowItemInfo();
			itemInfo.setTitle("扣缴义务人登记");
			itemInfo.setPublish_time("2014-07-14 18:31");
			itemInfo.setRn("i+1");
			listZsItemData.add(itemInfo);
		}

	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {

		// The title's left button clears the search text, then acts as the back key by calling
		// onKeyDown with a null event.
		switch (v.getId()) {
		case R.id.ibTitleLeft:
			etSearchText.setText("");
			this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.btnSearch: {
			String keyword = etSearchText.getText().toString();
			// A blank or whitespace-only keyword only shows a toast. Otherwise the search keeps
			// curId, so inside a category it stays filtered to that category.
			if (!StringUtil.isEmpty(keyword.trim())) {
				isQueryOperate = true;
				reload = true;
				lvItem.resetPageState();
				// Page 1 with 10 rows; reload is true, so the result replaces any rows shown.
				search(keyword, 1, 10);

				lvCategory.setVisibility(View.GONE);
				lvItem.setVisibility(View.VISIBLE);
				itemAdapter.notifyDataSetChanged();
			} else {
				DialogUtil.toast(this, "请输入搜索关键字");
			}
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In item mode, back returns to the category list, clears curId and the item rows, and
		// consumes the event. In category mode it falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK && type == ITEM)) {
			type = CATEGORY;
			curId = null;
			curTitle = "办税流程";
			tvTitle.setTitleText(curTitle);
			lvCategory.setVisibility(View.VISIBLE);
			listZsItemData.clear();
			itemAdapter.notifyDataSetChanged();
			lvItem.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (type) {
		case CATEGORY:
			// List positions run one ahead of listCategory indexes, so position 1 is index 0.
			curId = listCategory.get(position - 1).getBslclx_id();
			curTitle = listCategory.get(position - 1).getBslclx_name();
			tvTitle.setTitleText(curTitle);
			isQueryOperate = false;
			listZsItemData.clear();
			reload = true;
			lvItem.resetPageState();
			etSearchText.setText("");
			// An empty keyword with curId set lists page 1 of that category, 10 rows.
			search("", 1, 10);
			lvCategory.setVisibility(View.GONE);
			lvItem.setVisibility(View.VISIBLE);
			itemAdapter.notifyDataSetChanged();
			// Set right away, so taps made before the response arrives are already handled as item
			// clicks.
			type = ITEM;
			break;

		case ITEM:
			// Same one-step offset as the category list. Module LC makes the detail screen call
			// bslcService's getBslcDetailById with this id.
			HomeFlowItemResult.HomeFlowItemInfo info = listZsItemData.get(position - 1);
			if (info != null) {
				Intent intent = new Intent(HomeFlowActivity.this, HomeDetailWebActivity.class);
				intent.putExtra(HomeDetailWebActivity.ID, info.getId());
				intent.putExtra(HomeDetailWebActivity.MK, HomeDetailWebActivity.LC);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	private void genCategoryData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Empty parameters: the whole category list is requested each time.
		new LogicTask<HomeFlowCategoryResult>(callBack, this, lvCategory).execute(new Request(NstApp.url, "bslclxpzService", "getBslcType", params));
	}

	LogicCallback<HomeFlowCategoryResult> callBack = new LogicCallback<HomeFlowCategoryResult>() {
		@Override
		public void onComplete(HomeFlowCategoryResult result) {
			if (result != null) {
				if (result.hasException()) {
					DialogUtil.alert(HomeFlowActivity.this, result.getRtnMsg());
				} else {
					EventUtil.postEvent(HomeFlowActivity.this, "10801");
					// Clearing first makes a category refresh replace the rows rather than repeat
					// them.
					listCategory.clear();
					type = CATEGORY;
					updateCategoryDate(result);
				}
			}
		}
	};

	protected void updateCategoryDate(HomeFlowCategoryResult result) {
		if (result != null && result.getList() != null) {
			listCategory.addAll(result.getList());
			categoryAdapter.notifyDataSetChanged();
			lvCategory.refreshLoadMoreState(result.getTotal());
		}
	}

	LogicCallback<HomeFlowItemResult> itemCallBack = new LogicCallback<HomeFlowItemResult>() {
		@Override
		public void onComplete(HomeFlowItemResult result) {
			if (result != null) {

				if (result.hasException()) {
					DialogUtil.alert(HomeFlowActivity.this, result.getRtnMsg());
				} else {
					EventUtil.postEvent(HomeFlowActivity.this, "10802");
					// Example: page 1 gives 10 rows with reload true, then a load-more for page 2
					// with reload false adds 10 more, for 20 in all.
					if (reload) {
						listZsItemData.clear();
					}
					// Switches to item mode even when the search came from the category screen's
					// search button.
					type = ITEM;
					updateItem(result);
				}
			}
		}
	};

	protected void updateItem(HomeFlowItemResult result) {
		if (result != null && result.getList() != null) {
			listZsItemData.addAll(result.getList());
			itemAdapter.notifyDataSetChanged();
			lvItem.refreshLoadMoreState(result.getTotal());
		}
	}

	@Override
	public void onRefresh() {
		if (type == ITEM) {
			// A pull refresh asks for page 1 again with the current search text, filtered by curId
			// if one is set, in place of the rows shown.
			reload = true;
			search(etSearchText.getText().toString().trim(), 1, 10);
		}
		if (type == CATEGORY) {
			genCategoryData();
		}
	}

	@Override
	public void onRefresh(int currentPage, int pageSize, boolean reload) {
		// The list supplies the page and whether to replace the rows. The value is stored for
		// itemCallBack to read when the response arrives.
		this.reload = reload;
		if (type == ITEM) {
			search(etSearchText.getText().toString().trim(), currentPage, pageSize);
		}
		// In category mode the paging arguments are ignored and the whole list is fetched again.
		if (type == CATEGORY) {
			genCategoryData();
		}
	}

	private class CategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listCategory.size();
		}

		@Override
		public Object getItem(int position) {
			return listCategory.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(HomeFlowActivity.this, R.layout.home_flow_category_item, null);

			TextView tvType = (TextView) view.findViewById(R.id.tvType);
			TextView tvLeftLine = (TextView) view.findViewById(R.id.tvLeftLine);
			
			// Even rows get a grey left bar and odd rows a blue one.
			if(position % 2 == 0){
				tvLeftLine.setBackgroundColor(0xffb3b3b3);
			}else{
				tvLeftLine.setBackgroundColor(0xff34bef5);
			}

			tvType.setText(listCategory.get(position).getBslclx_name());

			return view;
		}
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listZsItemData.size();
		}

		@Override
		public Object getItem(int position) {
			return listZsItemData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(HomeFlowActivity.this, R.layout.home_flow_list_item, null);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
			tvName.setText(listZsItemData.get(position).getTitle());
			tvDate.setText(listZsItemData.get(position).getPublish_time());
			return view;
		}
	}

}
