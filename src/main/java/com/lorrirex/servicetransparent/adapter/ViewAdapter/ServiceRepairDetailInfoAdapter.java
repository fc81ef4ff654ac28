/*
 * Shows one repair history detail line per bean, with the work item code, name and quantity in
 * three text views of an inflated row. Recycled rows are reused, but their text views are looked
 * up again with findViewById on every call, since no holder is kept.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.RepairHistoryDetailInfoBean;

public class ServiceRepairDetailInfoAdapter extends AbstractServiceItemsAdapter<RepairHistoryDetailInfoBean> {

	public ServiceRepairDetailInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.repair_history_detail_info_listview, null);
		}
		TextView wicodeTextView = (TextView) convertView.findViewById(R.id.wicode);
		TextView winameTextView = (TextView) convertView.findViewById(R.id.winame);
		TextView worksaleqtyTextView = (TextView) convertView.findViewById(R.id.worksaleqty);
		RepairHistoryDetailInfoBean bean = (RepairHistoryDetailInfoBean) getItem(position);
		wicodeTextView.setText(bean.getWorkItemCode());
		winameTextView.setText(bean.getWorkItemName());
		// Each of the three views is overwritten on every call, so a recycled row never keeps text
		// from an earlier item.
		worksaleqtyTextView.setText(bean.getWorkItemQuantity());
		return convertView;
	}
}
