/*
 * Title bar for the filing calendar. It keeps TitleView's attribute handling but passes a
 * different layout to the protected constructor.
 */
package com.zalneno.mobile.hnds.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalneno.mobile.hnds.R;

/**
 * 征期日历的标题栏，只有返回按钮和标题
 */
public class TitleViewCalendar extends TitleView {

	public TitleViewCalendar(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.widget_title_view_calendar);
	}
}
