/*
 * Shows each PartInfoBean as a row of service_part_listview_items with its part number, part and
 * count. A recycled view is reused when one is given, but its three text views are looked up again
 * on every call.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.PartInfoBean;

public class ServicePartAdapter extends
		AbstractServiceItemsAdapter<PartInfoBean> {

	public ServicePartAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater
					.inflate(R.layout.service_part_listview_items, null);
		}

		TextView partNoTextView = (TextView) view.findViewById(R.id.partNo);
		TextView partTextView = (TextView) view.findViewById(R.id.part);
		TextView partCountTextView = (TextView) view
				.findViewById(R.id.partCount);

		// Nothing is cached per row, so the row always shows the bean at this position.
		PartInfoBean infoBean = (PartInfoBean) getItem(position);
		partNoTextView.setText(infoBean.getPartNo());
		partTextView.setText(infoBean.getPart());
		partCountTextView.setText(infoBean.getCount());

		return view;
	}

}
