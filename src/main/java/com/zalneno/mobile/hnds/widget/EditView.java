/*
 * Custom input row inflated from widget_edittext_view. The constructor reads the EditView XML
 * attributes to set the required marker, label, text, hint, colors, length limit, input type and
 * right icon, and it can make the field read-only. Callers then read and write the text through
 * the accessors. They attach click listeners to the right icon or, for read-only date fields, to
 * the field itself.
 */
package com.zalneno.mobile.hnds.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.hnds.R;

/**
 * 输入行：必填标记、左侧标签、中间输入框、右侧图标。
 * editable为false时输入框不能编辑，点击交给setDateClickListenner的监听（日期选择）。
 */
public class EditView extends LinearLayout {

	private TextView tvRrequirable;
	private TextView tvEditLeft;
	private EditText etEditMiddle;
	private ImageButton ibEditRight;

	/**
	 * Set only in the constructor from the requirable attribute and reported by
	 * getRequireWritable.
	 */
	private boolean requirable;

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_edittext_view, this, true);
		tvRrequirable = (TextView) findViewById(R.id.tvRrequirable);
		tvEditLeft = (TextView) findViewById(R.id.tvEditLeft);
		etEditMiddle = (EditText) findViewById(R.id.etEditMiddle);
		ibEditRight = (ImageButton) findViewById(R.id.ibEditRight);
		// 同一界面有多个EditView，输入框id相同，不保存状态以免互相覆盖
		etEditMiddle.setSaveEnabled(false);
		// 点击监听收到的是输入框，所以把本控件的tag交给它
		etEditMiddle.setTag(getTag());

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditView);
		requirable = a.getBoolean(R.styleable.EditView_requirable, false);
		// INVISIBLE rather than GONE keeps the marker's space, so the label stays in the same
		// place whether or not the row is required.
		tvRrequirable.setVisibility(requirable ? View.VISIBLE : View.INVISIBLE);
		// The color is applied only when the attribute is present, so otherwise the layout's own
		// text color stays; the default of 0 is never used.
		if (a.hasValue(R.styleable.EditView_color_middle)) {
			etEditMiddle.setTextColor(a.getColor(R.styleable.EditView_color_middle, 0));
		}
		// A missing edit_text attribute yields null, which leaves the field empty.
		etEditMiddle.setText(a.getString(R.styleable.EditView_edit_text));
		tvEditLeft.setText(a.getString(R.styleable.EditView_label_left));
		// A resource id of 0 means no image_right was given, and the icon keeps the visibility the
		// layout gives it.
		int image = a.getResourceId(R.styleable.EditView_image_right, 0);
		if (image != 0) {
			ibEditRight.setImageResource(image);
			ibEditRight.setVisibility(View.VISIBLE);
		}
		etEditMiddle.setHint(a.getString(R.styleable.EditView_edit_hint));
		if (a.hasValue(R.styleable.EditView_edit_hint_color)) {
			etEditMiddle.setHintTextColor(a.getColor(R.styleable.EditView_edit_hint_color, 0));
		}
		// A length of 0 or less adds no filter; edit_length 18, for example, stops input after 18
		// characters. setFilters replaces any filters already on the field.
		int length = a.getInt(R.styleable.EditView_edit_length, 0);
		if (length > 0) {
			etEditMiddle.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		}
		// 0 means the attribute was not set and the layout's input type is kept; any other value
		// is passed on as InputType flags.
		int inputType = a.getInt(R.styleable.EditView_input_type, 0);
		if (inputType != 0) {
			etEditMiddle.setInputType(inputType);
		}
		// 设置输入类型会恢复可获取焦点，所以最后处理
		if (!a.getBoolean(R.styleable.EditView_editable, true)) {
			// Without focus the field cannot be typed into, but clicks still reach the listener
			// set by setDateClickListenner.
			etEditMiddle.setFocusable(false);
			etEditMiddle.setCursorVisible(false);
		}
		// The TypedArray is recycled only after its last read.
		a.recycle();
	}

	public String getEditMiddleText() {
		return etEditMiddle.getText().toString();
	}

	public void setEditMiddleText(String text) {
		etEditMiddle.setText(text);
	}

	public void setEditMiddleTextColor(int color) {
		etEditMiddle.setTextColor(color);
	}

	public boolean getRequireWritable() {
		return requirable;
	}

	public void setFocusedMiddleText() {
		etEditMiddle.requestFocus();
		// Moves the cursor after the last character, for example to index 5 for five characters; a
		// read-only field is not focusable and so does not take focus.
		etEditMiddle.setSelection(etEditMiddle.getText().length());
	}

	public void setRightClickListener(OnClickListener listener) {
		// Replaces any listener set on the icon before.
		ibEditRight.setOnClickListener(listener);
	}

	public void setDateClickListenner(OnClickListener listener) {
		etEditMiddle.setOnClickListener(listener);
	}
}
