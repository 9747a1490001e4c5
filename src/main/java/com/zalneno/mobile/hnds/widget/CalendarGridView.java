/*
 * Grid for a calendar month built in code: seven equal columns with 1-pixel gaps over a light gray
 * background, so the gaps show as grid lines, and a transparent selector, so taps leave no
 * highlight.
 */
package com.zalneno.mobile.hnds.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.GridView;

/**
 * 日历的月视图，7列，周日至周六
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setBackgroundColor(Color.rgb(0xdd, 0xdd, 0xdd));
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
}
