/*
 * Read-only detail row inflated from widget_item_view in vertical orientation. The constructor
 * fills the label and value from XML attributes, and it can hide the bottom divider, show a middle
 * image and set the value's style. After construction only the value text can change, through
 * setText.
 */
package com.zalneno.mobile.hnds.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.hnds.R;

/**
 * 详情行：左侧标签、中间图标、右侧内容、底部分隔线
 */
public class ItemView extends LinearLayout {

	/**
	 * The only view kept after construction, since setText is the one mutator.
	 */
	private TextView tvValue;

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.widget_item_view, this, true);
		TextView tvLabel = (TextView) findViewById(R.id.tvLabel);
		tvValue = (TextView) findViewById(R.id.tvValue);
		TextView tvMiddleImage = (TextView) findViewById(R.id.tvMiddleImage);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
		tvLabel.setText(a.getString(R.styleable.ItemView_label));
		tvValue.setText(a.getString(R.styleable.ItemView_text));
		// The divider shows by default; only bottom_line set to false removes it, and GONE frees
		// its space.
		if (!a.getBoolean(R.styleable.ItemView_bottom_line, true)) {
			findViewById(R.id.tvLine).setVisibility(View.GONE);
		}
		int image = a.getResourceId(R.styleable.ItemView_middle_image, 0);
		if (image != 0) {
			// The image is set as the background of a TextView, and the view is made visible only
			// when an id was given.
			tvMiddleImage.setBackgroundResource(image);
			tvMiddleImage.setVisibility(View.VISIBLE);
		}
		// text_style: 0 普通, 1 粗体
		tvValue.setTypeface(null, a.getInt(R.styleable.ItemView_text_style, 0));
		a.recycle();
	}

	public void setText(String text) {
		tvValue.setText(text);
	}
}
