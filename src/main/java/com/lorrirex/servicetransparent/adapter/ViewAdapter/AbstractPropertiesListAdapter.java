/*
 * Shows one bean as title and value rows. addProperty registers a title for each row index,
 * refreshData sets the bean and redraws, and getView pairs the title at a position with the
 * subclass's getItemData string for that index. The row count is the number of titles, so indices
 * must run from 0 to n-1 without gaps.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;

import java.util.HashMap;

/**
 * 抽象属性列表
 */
public abstract class AbstractPropertiesListAdapter<T> extends BaseAdapter {

	private HashMap<Integer, String> titleMap;
	private int customerLayoutId;
	private LayoutInflater mInflater;

	public AbstractPropertiesListAdapter(Context context) {
		mInflater =LayoutInflater.from(context);
		titleMap = new HashMap<Integer, String>();
		// Zero means no custom layout, so getView falls back to the default row layout; any layout
		// used needs R.id.title and R.id.content.
		customerLayoutId = 0;
	}

	protected void setCustomerLayout(int layoutId) {
		customerLayoutId = layoutId;
	}

	protected AbstractPropertiesListAdapter<T> addProperty(int pos, String title) {
		// A repeated index replaces its title without adding a row.
		titleMap.put(pos, title);
		return this;
	}

	protected String getTitle(int index) {
		return titleMap.get(index);
	}

	protected abstract String getItemData(int index, T detailBean);

	/**
	 * 刷新属性数据
	 * 
	 * @param detailBean
	 */
	public void refreshData(T detailBean) {
		this.detailBean = detailBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titleMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Passes the bean from the latest refreshData call, or null before the first call.
		return getItemData(position, detailBean);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (customerLayoutId == 0)
				convertView = mInflater.inflate(R.layout.service_detail_info_listview_items, null);
			else
				convertView = mInflater.inflate(customerLayoutId, null);
		}
		TextView titleTextView = (TextView) convertView
				.findViewById(R.id.title);
		TextView contentTextView = (TextView) convertView
				.findViewById(R.id.content);
		titleTextView.setText(titleMap.get(position));
		contentTextView.setText((String) getItem(position));
		return convertView;
	}

	private T detailBean;
}
