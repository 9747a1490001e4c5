/*
 * Shows a month grid of tax filing deadlines and explains which taxes are due on a tapped day.
 * onCreate records the current month, then builds three adjacent-month grids inside a ViewFlipper.
 * queryTaxes loads tax names, from the config cache or the getTaxCategoryInfos service, and then
 * calls queryEndDate. queryEndDate loads that month's deadlines, from the cache for the current
 * month or otherwise from getCalendarByMonth. Buttons and horizontal flings change the month, and
 * the animation listener then rebuilds the grids and reloads deadlines for calStartDate.
 * endDateMap (deadlines) and taxMap (names) are shared by the callbacks, the center adapter and
 * the tap handler.
 */
package com.zalneno.mobile.hnds.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.widget.IProgressDialog;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.CalendarAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.model.PublicCalendarResult;
import com.zalneno.mobile.hnds.model.PublicCalendarResult.PublicCalendarInfo;
import com.zalneno.mobile.hnds.model.TaxInfoResult;
import com.zalneno.mobile.hnds.model.TaxInfoResult.TaxInfo;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.hnds.widget.CalendarGridView;
import com.zalneno.mobile.hnds.widget.TitleViewCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnTouchListener so every grid forwards its touches to one GestureDetector. Button
 * clicks arrive through the onClick override because setOnClickListener(this) is used.
 */
@ActivityDesc("征期日历")
public class PublicCalendarActivity extends BaseActivity implements
		OnTouchListener {

	/**
	 * Prefix for the per-month deadline cache keys, which end in a two-digit month, e.g. PREFIX +
	 * ".03" for March.
	 */
	private final String PREFIX = getClass().getName();
	private final String TAX_TYPE_MAP = getClass().getName() + ".TAX_TYPE_MAP";
	/**
	 * Thirty days in milliseconds, 2,592,000,000. The 3600L literal keeps the product in long
	 * arithmetic, since the value exceeds the int range.
	 */
	private final long expriedMills = 3600L * 24 * 1000 * 30;

	private IProgressDialog progressDialog;
	private Button btnPreMonth;
	private Button btnNextMonth;

	private GridView gView1;
	private GridView gView2;
	private GridView gView3;
	private ViewFlipper vfContainer;
	private GestureDetector gestureDetector;
	private TextView tvDateTitle;
	private TextView tvCalendarInfo;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private CalendarAdapter gAdapter1;

	/**
	 * Zero-based month as returned by Calendar.MONTH (0 = January). It moves together with curYear
	 * and calStartDate.
	 */
	private int curMonth = 0;
	private int curYear = 0;
	/**
	 * Month shown in the center grid. Navigation sets it to day 1 of curMonth and curYear.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calSelected = Calendar.getInstance();
	private SimpleDateFormat dateTitleFormat = new SimpleDateFormat(
			"MM月  yyyy年");

	private CalendarAdapter gAdapter;
	/**
	 * Maps tax category id to display name. It is used to turn deadline item ids into text.
	 */
	private Map<String, String> taxMap = new HashMap<String, String>();
	private CalendarAdapter gAdapter3;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Maps a due date to its item string. The key is the zero-based month followed by the day of
	 * month, so March 15 becomes "2" + "15" = "215".
	 */
	private Map<String, String> endDateMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_calendar_activity);

		curMonth = calStartDate.get(Calendar.MONTH); // 获得当前月份
		curYear = calStartDate.get(Calendar.YEAR); // 获得当前年份

		EventUtil.postEvent(this, "10201");

		init();
		queryTaxes();
	}

	private void init() {
		TitleViewCalendar tvTitle = (TitleViewCalendar) this
				.findViewById(R.id.tvTitle);
		tvTitle.setLeftClickListener(this);

		vfContainer = (ViewFlipper) findViewById(R.id.vfContainer);
		tvDateTitle = (TextView) findViewById(R.id.tvDateTitle);
		tvCalendarInfo = (TextView) findViewById(R.id.tvCalendarInfo);
		btnPreMonth = (Button) findViewById(R.id.btnPreMonth);
		btnNextMonth = (Button) findViewById(R.id.btnNextMonth);

		btnPreMonth.setOnClickListener(this);
		btnNextMonth.setOnClickListener(this);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);

		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);

		gestureDetector = new GestureDetector(this, new GestureListener());

		createGirdView();
	}

	private PublicCalendarInfo calendarInfo = new PublicCalendarInfo();

	private int num = 0;

	/**
	 * Fills one sample entry. It adds a name under an incrementing id and marks the 24th of the
	 * current month in 2014. For example, curMonth 2 gives "2014-3-24", which is stored under key
	 * "224".
	 */
	private void initdata() {
		num++;
		TaxInfo info = new TaxInfo();
		info.setId(num + "");
		info.setName("企业所得税汇算清缴");
		taxMap.put(info.getId(), info.getName());

		calendarInfo.setDate_end("2014-" + (curMonth + 1) + "-24");
		calendarInfo.setItem("01-03-04-06-90");
		calendarInfo.setMonth((curMonth + 1) + "");
		calendarInfo.setYear("2014");
		calendarInfo.setDate_begin("2014-" + (curMonth + 1) + "-01");

		try {
			Date dateEnd = dateFormat.parse(calendarInfo.getDate_end());
			endDateMap.put((dateEnd.getMonth()) + "" + dateEnd.getDate(),
					calendarInfo.getItem());
			gAdapter.update(endDateMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	// 查询征期明细
	private void queryTaxes() {
		LogicCallback<TaxInfoResult> taxCallback = new LogicCallback<TaxInfoResult>() {

			@Override
			public void onComplete(TaxInfoResult infos) {
				if (null != infos) {
					ArrayList<TaxInfo> infoList = infos.getList();
					if (!infos.hasException()) {
						taxMap.clear();
						for (TaxInfo info : infoList) {
							taxMap.put(info.getId(), info.getName());
						}

						queryEndDate(Calendar.getInstance());

						// 税种名称缓存
						ConfigTools.setConfigValue(TAX_TYPE_MAP,
								taxMap.toString(), false);
					} else {
						DialogUtil.alert(PublicCalendarActivity.this,
								infos.getRtnMsg());
					}
				}
			}
		};

		// The literal "null" is the default, so any other stored value counts as a cached name
		// map.
		String taxesStr = ConfigTools.getConfigValue(TAX_TYPE_MAP, "null");
		System.out.println("------------map" + taxesStr);

		if (!"null".equals(taxesStr)) {
			// Same "{k=v, k2=v2}" format as the end-date cache. Once the names are cached, they
			// are read from config and the tax category service is not called. An empty list
			// ("{}") or a name holding a comma gives pieces without "=", which are skipped.
			String[] entrys = taxesStr.substring(1, taxesStr.length() - 1)
					.split(",");
			for (String s : entrys) {
				String[] taxStr = s.split("=");
				if (taxStr.length > 1) {
					taxMap.put(taxStr[0].trim(), taxStr[1].trim());
				}
			}
			queryEndDate(Calendar.getInstance());
		} else {
			// On success, taxCallback replaces taxMap, requests the current month's deadlines and
			// caches taxMap.toString(). A service error shows its message and skips the deadline
			// query. A null result is ignored.
			HashMap<String, Object> body = new HashMap<String, Object>();
			LogicTask queryTaxesLogicTask = new LogicTask(taxCallback, this,
					false);
			queryTaxesLogicTask.execute(new Request(NstApp.url,
					"publicCalendarService", "getTaxCategoryInfos", body));
		}
	}

	private void queryEndDate(Calendar c) {
		// The dialog is created once and reused. The deadline callback dismisses it, so it must
		// exist before the remote branch runs.
		if (null == progressDialog) {
			progressDialog = IProgressDialog.createDialog(this);
		}

		progressDialog.show();

		// Calendar months are zero-based, so one is added and then padded to two digits to match
		// the cache key and the service's month field.
		int month = c.get(Calendar.MONTH) + 1;
		String mon = month < 10 ? ("0" + month) : month + "";
		System.out.println("-----------选取月份" + PREFIX + "." + mon);
		String endDates = ConfigTools.getConfigValue(PREFIX + "." + mon, "");
		System.out.println("------截止时间：" + endDates);

		int monthToday = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// Cached deadlines are used only when the requested month is the current month. Other
		// months always go to the service, and the cache key does not include the year.
		if (month == monthToday && !TextUtils.isEmpty(endDates)) {

			// Parses the "{k=v, ...}" text from Map.toString(). The callback stores this text only
			// when at least one entry matched, so a cached value is never "{}".
			String[] entrys = endDates.substring(1, endDates.length() - 1)
					.split(",");
			endDateMap.clear();
			for (String s : entrys) {
				String[] endDate = s.split("=");
				endDateMap.put(endDate[0].trim(), endDate[1].trim());
			}
			gAdapter.update(endDateMap);
			progressDialog.dismiss();
		} else {
			// 查询申报截至日期
			HashMap<String, Object> body = new HashMap<String, Object>();
			body.put("year", c.get(Calendar.YEAR));
			body.put("month", mon);
			LogicTask queryTaxesLogicTask = new LogicTask(callback, this);
			queryTaxesLogicTask.execute(new Request(NstApp.url,
					"publicCalendarService", "getCalendarByMonth", body));
		}
	}

	/**
	 * Rebuilds endDateMap from the service list. An entry is kept only when its month field equals
	 * the two-digit month of its date_end. For example, month "03" with date_end "2014-03-15"
	 * gives monthEnd 3, padded to "03", which matches and is stored under "215".
	 */
	LogicCallback<PublicCalendarResult> callback = new LogicCallback<PublicCalendarResult>() {
		@Override
		public void onComplete(PublicCalendarResult infos) {
			// queryEndDate shows the dialog before each remote request, so the callback dismisses
			// it before checking the result.
			progressDialog.dismiss();
			if (infos != null && infos.getList() != null) {
				if (!infos.hasException()) {
					ArrayList<PublicCalendarInfo> list = infos.getList();
					endDateMap.clear();
					String mon = null;
					for (PublicCalendarInfo info : list) {
						Date dateEnd = null;
						try {
							dateEnd = dateFormat.parse(info.getDate_end());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						String month = info.getMonth();
						int monthEnd = dateEnd.getMonth() + 1;
						if (month
								.equals(monthEnd < 10 ? ("0" + monthEnd)
										: (monthEnd + ""))) {
							mon = month;
							endDateMap.put(dateEnd.getMonth() + ""
									+ dateEnd.getDate(), info.getItem());
						}
					}

					// mon is set only when at least one entry matched. The map is cached under
					// that month's key and passed to ConfigTools together with expriedMills.
					if (mon != null) {
						ConfigTools.setConfigValue(PREFIX + "." + mon,
								endDateMap.toString(), expriedMills);
					}

					gAdapter.update(endDateMap);
				} else {
					DialogUtil.alert(PublicCalendarActivity.this,
							infos.getRtnMsg());
				}
			}
		}
	};

	/**
	 * All four slide animations share this listener. A month change starts an in and an out
	 * animation, so each callback runs twice.
	 */
	AnimationListener animationListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			// Rebuilds the grids around the new calStartDate. setNextViewItem and setPrevViewItem
			// update that date right after starting the flip.
			createGirdView();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Reloads deadlines for the month now shown. The immediate update pushes the current
			// endDateMap into the newly created center adapter.
			queryEndDate(calStartDate);
			gAdapter.update(endDateMap);
		}
	};

	/**
	 * create three grid views for the previous, current and next month
	 */
	private void createGirdView() {
		// Three copies of calStartDate give the previous, current and next month. Copies are used
		// so that add(MONTH) does not move calStartDate itself.
		Calendar tempSelected1 = Calendar.getInstance();
		Calendar tempSelected2 = Calendar.getInstance();
		Calendar tempSelected3 = Calendar.getInstance();

		tempSelected1.setTime(calStartDate.getTime());
		tempSelected2.setTime(calStartDate.getTime());
		tempSelected3.setTime(calStartDate.getTime());

		tempSelected1.add(Calendar.MONTH, -1);
		tempSelected3.add(Calendar.MONTH, 1);

		gView1 = new CalendarGridView(this);
		gAdapter1 = new CalendarAdapter(this, tempSelected1);
		gView1.setAdapter(gAdapter1);

		gView2 = new CalendarGridView(this);
		// gAdapter is replaced on every rebuild. Deadline updates and the tap handler always use
		// the center grid's adapter.
		gAdapter = new CalendarAdapter(this, tempSelected2);
		gView2.setAdapter(gAdapter);

		gView3 = new CalendarGridView(this);
		gAdapter3 = new CalendarAdapter(this, tempSelected3);
		gView3.setAdapter(gAdapter3);

		addGridListener(); // 为每一个gridview 添加 gesture事件

		// The order is current, next, previous. From the first child, showNext reaches the next
		// month and showPrevious wraps around to the previous month.
		vfContainer.removeAllViews();
		vfContainer.addView(gView2);
		vfContainer.addView(gView3);
		vfContainer.addView(gView1);

		// 显示月份标题
		tvDateTitle.setText(formatDate(calStartDate));
	}

	@Override
	public void onClick(View view) {
		// The month change is handled first, and then the base class gets the click, for example
		// for the title's left button.
		switch (view.getId()) {
		case R.id.btnPreMonth:
			setPrevViewItem();
			break;
		case R.id.btnNextMonth:
			setNextViewItem();
			break;
		}
		super.onClick(view);
	}

	private String formatDate(Calendar dateTime) {
		return dateTitleFormat.format(dateTime.getTime());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private class GestureListener extends SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		/**
		 * A fling counts only if its vertical drift stays within 250 px. A leftward move of more
		 * than 120 px at over 200 px/s goes to the next month, and a rightward one goes to the
		 * previous month.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				setNextViewItem();
				return true;
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				setPrevViewItem();
				return true;
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {

			// Maps the tap to a grid position and finds the cell whose view id is that position
			// plus 5000. The cell's tag holds its Date.
			int selectedIndex = gView2.pointToPosition((int) ev.getX(),
					(int) ev.getY());

			LinearLayout txtDay = (LinearLayout) gView2
					.findViewById(selectedIndex + 5000);
			if (txtDay != null && txtDay.getTag() != null) {
				Date date = (Date) txtDay.getTag();
				calSelected.setTime(date);

				// Builds the key the same way as endDateMap, zero-based month plus day. Days
				// without a deadline leave the info text and selection unchanged.
				String key = date.getMonth() + "" + date.getDate();
				boolean contained = endDateMap.containsKey(key);
				if (contained) {
					// Item ids are split on "-" and sorted as strings. A piece of the form
					// "id:text" is written as the text followed by the tax name, for example
					// "03:x" becomes "x" plus the name for "03".
					String[] items = endDateMap.get(key).split("-");
					System.out.println("------------item" + items);
					Arrays.sort(items); // sorted by tax_category_ids
					StringBuilder sb = new StringBuilder("　　截止当前日期需申报：");
					int len = items.length;
					for (int i = 0; i < len; i++) {
						String[] ss = items[i].split(":");

						if (ss.length == 1) {
							sb.append(taxMap.get(items[i]));
						} else if (ss.length == 2) {
							sb.append(ss[1]).append(taxMap.get(ss[0]));
						}

						if (i != len - 1) {
							sb.append("、");
						}
					}
					sb.append("，逾期申报缴款会产生罚款和滞纳金。");
					tvCalendarInfo.setText(sb.toString());
					gAdapter.setSelectedDate(calSelected);
					gAdapter.notifyDataSetChanged();
				}
			}

			// Returns false so the tap is not consumed.
			return false;
		}
	};

	private void addGridListener() {
		gView1.setOnTouchListener(this);
		gView2.setOnTouchListener(this);
		gView3.setOnTouchListener(this);
	}

	private void setPrevViewItem() {

		// Going back stops at January (curMonth 0), so navigation stays within one calendar year.
		// The out-of-range month is rejected before the flip or any other state change.
		if (curMonth != 0) {
			curMonth--;
			if (curMonth == -1) {
				curMonth = 11;
				curYear--;
			}
		} else {
			return;
		}

		vfContainer.setInAnimation(slideRightIn);
		vfContainer.setOutAnimation(slideRightOut);
		vfContainer.showPrevious();

		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, curMonth);
		calStartDate.set(Calendar.YEAR, curYear);

		tvCalendarInfo.setText("");
	}

	private void setNextViewItem() {
		// Going forward stops at December (curMonth 11). The flip starts before calStartDate
		// changes, and the animation listener then reads the updated date.
		if (curMonth != 11) {
			curMonth++;
			if (curMonth == 12) {
				curMonth = 0;
				curYear++;
			}
		} else {
			return;
		}

		vfContainer.setInAnimation(slideLeftIn);
		vfContainer.setOutAnimation(slideLeftOut);
		vfContainer.showNext();

		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, curMonth);
		calStartDate.set(Calendar.YEAR, curYear);

		// Clears the previous day's explanation because it refers to a date in the old month.
		tvCalendarInfo.setText("");
	}

}
