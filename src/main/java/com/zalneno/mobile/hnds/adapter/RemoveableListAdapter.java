/*
 * Backs a pop-up list of saved names, where each row can either fill in its name or delete it.
 * Picking a name writes it into a text view passed in by the caller, then clears a checkbox and
 * hides a delete icon. Deleting rebuilds the name list, saves it as JSON through ConfigTools and
 * refreshes the list.
 */
package com.zalneno.mobile.hnds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.hnds.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RemoveableListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * DeleteListener replaces this list rather than changing it in place, so a list the caller
	 * kept stops matching the adapter after a delete.
	 */
	public List<String> names;
	private TextView targetTextView;
	private CheckBox checkbox;
	private ImageView ivDeleteUser;
	
	/**
	 * With this constructor the target views stay null, so tapping a name changes nothing.
	 */
	public RemoveableListAdapter(Context mContext,
			List<String> names) {
		this.names = names;
		this.mContext = mContext;
	}


	public RemoveableListAdapter(Context mContext,
			List<String> names, TextView targetTextView, CheckBox checkbox, ImageView ivDeleteUser) {
		this.names = names;
		this.mContext = mContext;
		this.targetTextView = targetTextView;
		this.checkbox = checkbox;
		this.ivDeleteUser = ivDeleteUser;
	}


	public int getCount() {
		return names != null ? names.size() : 0;
	}

	public Object getItem(int index) {
		return names != null ? names.get(index) : null;
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		
		LinearLayout view;
		
		if(convertView == null) {
			view = (LinearLayout)View.inflate(mContext, R.layout.login_options_popup_item, null);
		} else {
			view = (LinearLayout)convertView;
		}
		
		String value = names.get(index);
		TextView tvOptionName = (TextView)view.findViewById(R.id.tvOptionName);
		// New listeners are made on each bind with the row's current value, so a reused row acts
		// on the name it now shows.
		tvOptionName.setOnClickListener(new TextClickListener(value));
		ImageView ivDelete = (ImageView)view.findViewById(R.id.ivDelete);
		ivDelete.setOnClickListener(new DeleteListener(value));
		tvOptionName.setText(names.get(index));
		return view;
	}

	class DeleteListener implements View.OnClickListener {
		
		private String itemValue;
		private DeleteListener() {
			
		}
		public DeleteListener(String itemValue) {
			this.itemValue = itemValue;
		}
		@Override
		public void onClick(View v) {
			if(names == null) {
				return;
			}
			// Drops every entry equal to the tapped value: for example, ["a","b","a"] minus "a"
			// gives ["b"]. A null entry in the list makes item.equals throw.
			List<String> list = new ArrayList<String>();
			for(String item : names) {
				if(!item.equals(itemValue)) {
					list.add(item);
				}
			}
			
			names = list;
			
			// Saves the remaining names as a JSON array under the "All.User.NAME_CACHE" key before
			// redrawing, so the stored list matches what is shown.
			String allUsers = new Gson().toJson(names);
			
			ConfigTools.setConfigValue("All.User.NAME_CACHE", allUsers);
			
			RemoveableListAdapter.this.notifyDataSetChanged();
		}
		
	}

	class TextClickListener implements View.OnClickListener {
		
		private String textValue = null;
		private TextClickListener() {
			
		}
		public TextClickListener(String value) {
			this.textValue = value;
		}
		
		@Override
		public void onClick(View v) {
			// Without a target view the tap is ignored. The checkbox and delete icon are touched
			// only after the text is set, and each only if it was supplied.
			if(targetTextView != null) {
				targetTextView.setText(textValue);
				if(checkbox != null) {
					checkbox.setChecked(false);
				}
				if(ivDeleteUser != null) {
					ivDeleteUser.setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}

}
