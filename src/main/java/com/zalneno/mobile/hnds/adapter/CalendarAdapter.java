package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.hnds.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 征期日历的一个月：6行7列，周日在前。
 * 本月的日期格id为位置+5000，tag为该日的Date；其他月份的格为空，没有tag。
 * 申报截止日（key为"从0开始的月份"+"日"）用bg_calendar_date_end背景，选中日用bg_calendar_date_selected。
 */
public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	private int month;
	private List<Date> dates = new ArrayList<Date>();
	private Map<String, String> endDateMap = new HashMap<String, String>();
	private Calendar calSelected;

	public CalendarAdapter(Context context, Calendar cal) {
		this.mContext = context;
		Calendar c = (Calendar) cal.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		month = c.get(Calendar.MONTH);
		// 退到该月第一天所在周的周日
		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
		for (int i = 0; i < 42; i++) {
			dates.add(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view;
		if (convertView == null) {
			view = (LinearLayout) View.inflate(mContext, R.layout.public_calendar_date_item, null);
		} else {
			view = (LinearLayout) convertView;
		}
		TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
		Date date = dates.get(position);

		view.setId(position + 5000);
		view.setBackgroundColor(Color.WHITE);
		tvDate.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		if (date.getMonth() != month) {
			view.setTag(null);
			tvDate.setText("");
			return view;
		}
		view.setTag(date);
		tvDate.setText(date.getDate() + "");

		if (calSelected != null && isSameDay(calSelected.getTime(), date)) {
			view.setBackgroundResource(R.drawable.bg_calendar_date_selected);
			tvDate.setTextColor(Color.WHITE);
		} else if (endDateMap.containsKey(date.getMonth() + "" + date.getDate())) {
			view.setBackgroundResource(R.drawable.bg_calendar_date_end);
			tvDate.setTextColor(Color.WHITE);
		}
		return view;
	}

	private boolean isSameDay(Date d1, Date d2) {
		return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate();
	}

	/**
	 * 更新申报截止日
	 */
	public void update(Map<String, String> endDateMap) {
		this.endDateMap = endDateMap;
		notifyDataSetChanged();
	}

	public void setSelectedDate(Calendar calSelected) {
		this.calSelected = calSelected;
	}
}
