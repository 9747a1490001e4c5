package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 通用列表适配器。行布局中tag为字段名的TextView先填入该字段的值（null填空串，
 * 没有该字段则不变），然后由子类的setSpecialData做特殊处理。
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	private int layoutId;

	public ListBaseAdapter(Context context, List<T> list, int layoutId) {
		this.mContext = context;
		this.mList = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(mContext, layoutId, null);
		T data = mList.get(position);
		fillData(data, view);
		return setSpecialData(data, view);
	}

	/**
	 * 特殊字段的显示（格式化、隐藏等）
	 */
	protected abstract View setSpecialData(T data, View view);

	private void fillData(T data, View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				fillData(data, group.getChildAt(i));
			}
		} else if (view instanceof TextView && view.getTag() instanceof String) {
			// 没有该字段时保留布局中的文字
			for (Class<?> c = data.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Field field = c.getDeclaredField((String) view.getTag());
					field.setAccessible(true);
					Object value = field.get(data);
					((TextView) view).setText(value != null ? value.toString() : "");
					return;
				} catch (NoSuchFieldException e) {
					// 在父类中继续查找
				} catch (IllegalAccessException e) {
					return;
				}
			}
		}
	}
}
