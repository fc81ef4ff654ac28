package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: one row per item of type T, in list order. Subclasses only write getView.
 */
public abstract class AbstractServiceItemsAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/** Never null; empty until the first refreshData. */
	protected ArrayList<T> mData = new ArrayList<T>();

	public AbstractServiceItemsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新数据. Replaces all rows with a copy of data (null empties the list) and notifies the
	 * view, so later changes to the caller's list don't show here.
	 */
	public void refreshData(List<T> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * The backing list itself, not a copy.
	 */
	public ArrayList<T> getAllData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
