/*
 * Title bar inflated into a FrameLayout, with a back button on the left, a title and an optional
 * right button. The public constructor uses the standard layout, while subclasses pass their own
 * layout id to the protected one. That layout is expected to hold the same three ids, because the
 * setters use them without null checks. Attributes set the title and icons; either a right
 * drawable attribute or setRightClickListener makes the right button visible.
 */
package com.zalneno.mobile.hnds.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalneno.mobile.hnds.R;

/**
 * 标题栏：左侧返回按钮、标题、右侧按钮
 */
public class TitleView extends FrameLayout {

	private ImageButton ibTitleLeft;
	private TextView tvTitleText;
	private ImageButton ibTitleRight;

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.widget_title_view);
	}

	/**
	 * Inflates layoutId with this view as the parent, then applies the TitleView attributes to the
	 * views the layout provides.
	 */
	protected TitleView(Context context, AttributeSet attrs, int layoutId) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(layoutId, this, true);
		ibTitleLeft = (ImageButton) findViewById(R.id.ibTitleLeft);
		tvTitleText = (TextView) findViewById(R.id.tvTitleText);
		ibTitleRight = (ImageButton) findViewById(R.id.ibTitleRight);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
		String title = a.getString(R.styleable.TitleView_title_text);
		// A missing title_text leaves the layout's own title in place.
		if (title != null) {
			tvTitleText.setText(title);
		}
		int left = a.getResourceId(R.styleable.TitleView_drawable_left, 0);
		if (left != 0) {
			ibTitleLeft.setImageResource(left);
		}
		// 右侧按钮只在设置了图片或监听时显示
		int right = a.getResourceId(R.styleable.TitleView_drawable_right, 0);
		if (right != 0) {
			setRightImage(right);
			ibTitleRight.setVisibility(View.VISIBLE);
		}
		a.recycle();
	}

	public void setLeftClickListener(OnClickListener listener) {
		ibTitleLeft.setOnClickListener(listener);
	}

	public void setRightClickListener(OnClickListener listener) {
		ibTitleRight.setOnClickListener(listener);
		// Setting a listener also reveals the button, so a bar with a listener but no right
		// drawable shows whatever image the layout gives the button.
		ibTitleRight.setVisibility(View.VISIBLE);
	}

	public void setRightImage(int resId) {
		// Changes only the image and leaves visibility as it is, so calling this alone on a hidden
		// button shows nothing.
		ibTitleRight.setImageResource(resId);
	}

	public void setTitleText(String title) {
		tvTitleText.setText(title);
	}
}
