/*
 * Builds the swipe guide entirely in code: a RelativeLayout holds a ViewFlipper with one page per
 * guide image and, over it, a bottom column with a text line and a row of dots. onTouchEvent turns
 * horizontal swipes into flipper moves with slide animations, updates currentAdImgIndex, and uses
 * it to pick the dot, text and background, so guideTexts and guidBgResIds need at least as many
 * entries as guideImages. A left swipe on the last page finishes the host activity.
 */
package com.zalneno.mobile.hnds.guide;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalneno.mobile.hnds.R;

public class ViewFlipperView extends FrameLayout implements IGuideImages {

	private ViewFlipper mViewFlipper;// 放在mContainer最底层，上层放dot
	private RelativeLayout mContainer;
	private LinearLayout mTipLinearLayout; // 布局，装dot的
	private LinearLayout llBottom;
	private TextView mTv;// 当前介绍文本，就那一行文字
	
	private static final int[] guideTexts = { R.string.text_guide1,R.string.text_guide2,
		 R.string.text_guide3
	};
	public static final Integer[] guidBgResIds = { R.drawable.bg_guard1,R.drawable.bg_guard2,
		R.drawable.bg_guard3
	};
	
	private Activity context;
	private int modelID;
	private int[] guideImages;
	/**
	 * Ranges from 0 to guideImages.length - 1 and indexes the dots, guideTexts and guidBgResIds
	 * together.
	 */
	private int currentAdImgIndex;//播放到的dot的index

	private Animation left2RightInAnimation;// 上一页
	private Animation left2RightOutAnimation;

	private Animation right2LeftInAnimation;// 下一页
	private Animation right2LeftOutAnimation;

	private int animationDuration = 500;// 动画效果时长
	private float startX = 0;// 用户向右或向左划的启点X坐标
	private float endX = 0; //结束点

	

	public ViewFlipperView(Activity context, int modelID) {
		super(context);
		this.context = context;
		this.modelID = modelID;
		setView();
	}

	public ViewFlipperView(Activity context, AttributeSet attrs, int modelID) {
		super(context, attrs);
		this.context = context;
		this.modelID = modelID;
		setView();
	}

	public ViewFlipperView(Activity context, AttributeSet attrs, int defStyle,
			int modelID) {
		super(context, attrs, defStyle);
		this.context = context;
		this.modelID = modelID;
		setView();
	}

	/**
	 * initModel must run first because the page and dot loops read guideImages.
	 */
	private void setView() {

		initModel();// 初始化

		int screenWidth = getResources().getDisplayMetrics().widthPixels;// 获取屏幕宽度

		mViewFlipper = new ViewFlipper(context); // mViewFlipper先加入mContainer，位于最底层
		mContainer = new RelativeLayout(context);
		mContainer.setBackgroundResource(guidBgResIds[0]);//背景
		
		mContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		llBottom = new LinearLayout(context);
		llBottom.setOrientation(LinearLayout.VERTICAL);
		llBottom.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mTv = new TextView(context);
		mTv.setText(getResources().getString(guideTexts[0]));
		mTipLinearLayout = new LinearLayout(context);

		// 4个动画效果
		left2RightInAnimation = new TranslateAnimation(-screenWidth, 0, 0, 0);
		left2RightInAnimation.setDuration(animationDuration);

		left2RightOutAnimation = new TranslateAnimation(0, screenWidth, 0, 0);
		left2RightOutAnimation.setDuration(animationDuration);

		right2LeftInAnimation = new TranslateAnimation(screenWidth, 0, 0, 0);
		right2LeftInAnimation.setDuration(animationDuration);

		right2LeftOutAnimation = new TranslateAnimation(0, -screenWidth, 0, 0);
		right2LeftOutAnimation.setDuration(animationDuration);

		// One flipper child per guide image, so showNext and showPrevious step through the same
		// count as the dots.
		for (int i = 0; i < guideImages.length; ++i) {


			ImageView image = new ImageView(context);
		
			mViewFlipper.addView(image);
		}

		/* 图片滚动轮数 */
		for (int i = 0; i < guideImages.length; ++i) {
			ImageView image = new ImageView(context);
			if (i == 0) {
				image.setImageResource(R.drawable.flipper_dot_selected);// 设置成选中状态
			} else {
				image.setImageResource(R.drawable.flipper_dot_normal);
			}
			image.setPadding(dip2px(context, 5), 0, dip2px(context, 5),
					dip2px(context, 5));
			mTipLinearLayout.addView(image);
		}
		mTipLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mTv.setGravity(Gravity.CENTER_HORIZONTAL);
		mTv.setPadding(dip2px(context, 5), 0, dip2px(context, 5),
				dip2px(context, 35));
		llBottom.setPadding(dip2px(context, 5), 0, dip2px(context, 5),
				dip2px(context, 20));// 设置边距
		llBottom.addView(mTv);
		llBottom.addView(mTipLinearLayout);

		// Added after the flipper so the text and dots draw on top of it.
		mContainer.addView(mViewFlipper);
		mContainer.addView(llBottom);

		addView(mContainer);
	}
	/**
	 * 初始化引导图片，目前统一使用软件引导图片
	 */
	private boolean initModel() {
		// Every modelID falls to default, so all ids give softGuideImages.
		switch (modelID) {
		default:
			guideImages = softGuideImages;
		}
		if (guideImages.length > 0) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			endX = event.getX();
			// Captured before the index changes so the previously selected dot can be cleared
			// afterwards.
			ImageView lastTipImageView = (ImageView) mTipLinearLayout
					.getChildAt(currentAdImgIndex);
			// A right swipe goes back only when not on the first page; a tap with endX equal to
			// startX moves nothing.
			if (currentAdImgIndex > 0 && endX > startX) {// 向右滑
				mViewFlipper.setInAnimation(left2RightInAnimation);
				mViewFlipper.setOutAnimation(left2RightOutAnimation);
				mViewFlipper.showPrevious();

				currentAdImgIndex--;
				if (currentAdImgIndex < 0) {
					currentAdImgIndex = 0;
				}
			}
			// 如果是最后一页如果向左滑就关闭
			if (currentAdImgIndex == guideImages.length - 1 && endX < startX) {
				context.finish();

			}

			// With three pages, a left swipe at index 1 shows page 2 and sets the index to 2, the
			// last valid value.
			if (currentAdImgIndex < guideImages.length - 1 && endX < startX) {// 向左滑
				mViewFlipper.setInAnimation(right2LeftInAnimation);
				mViewFlipper.setOutAnimation(right2LeftOutAnimation);
				mViewFlipper.showNext();

				currentAdImgIndex++;
				if (currentAdImgIndex > guideImages.length - 1) {
					currentAdImgIndex = guideImages.length - 1;
				}
			}
			// 显示当前的点
			ImageView currTipImageView = (ImageView) mTipLinearLayout
					.getChildAt(currentAdImgIndex);
			// Clearing the old dot before setting the new one keeps the correct dot selected even
			// when the index did not move.
			lastTipImageView.setImageResource(R.drawable.flipper_dot_normal);
			currTipImageView.setImageResource(R.drawable.flipper_dot_selected);
			mTv.setText(getResources().getString(guideTexts[currentAdImgIndex]));
			mContainer.setBackgroundResource(guidBgResIds[currentAdImgIndex]);
			break;
		}
		// Consuming every event, including ACTION_DOWN, makes the ACTION_UP that ends the swipe
		// arrive here.
		return true;
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds to nearest: 5 dp at density 2.0 gives 5 * 2.0 + 0.5 = 10.5, cast to 10 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding: 10 px at density 2.0 gives 5.5, cast to 5 dp.
		return (int) (pxValue / scale + 0.5f);
	}

}
