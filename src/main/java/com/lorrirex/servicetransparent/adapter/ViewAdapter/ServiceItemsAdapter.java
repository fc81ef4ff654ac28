/*
 * Shows repair orders as rows of service_listview_items with five lines: order code, status, VIN,
 * hand-in data and item text. Each line starts with a string-resource label and a full-width
 * colon. A row's background turns yellow when its status is "维修完毕", and the VIN line is marked red
 * with "!" when isFirst is 1. The bound bean is left as the view's tag, which
 * ServiceItemsAdapterCleaner reads right after calling this method.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;

public class ServiceItemsAdapter extends
		AbstractServiceItemsAdapter<ServiceItemInfoBean> {

	public ServiceItemsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.service_listview_items, null);
		}

		// No holder is used, so the views are looked up again on every call.
		TextView serviceText1 = (TextView) view.findViewById(R.id.serviceText1);
		TextView serviceText2 = (TextView) view.findViewById(R.id.serviceText2);
		TextView serviceText3 = (TextView) view.findViewById(R.id.serviceText3);
		TextView serviceText4 = (TextView) view.findViewById(R.id.serviceText4);
		TextView serviceText5 = (TextView) view.findViewById(R.id.serviceText5);
		LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);

		ServiceItemInfoBean infoBean = (ServiceItemInfoBean) getItem(position);
		serviceText1.setText(mContext.getResources().getText(R.string.service_text1) + "："
				+ infoBean.getRepairOrderCode());
		serviceText2.setText(mContext.getResources().getText(R.string.service_text2) + "："
				+ infoBean.getStatusString());
		serviceText3.setText(mContext.getResources().getText(R.string.service_text3) + "："
				+ infoBean.getVin());
		// Both branches set a color so a recycled row never keeps a previous yellow.
		if ("维修完毕".equals(infoBean.getStatusString()))
			ll_root.setBackgroundColor(Color.YELLOW);
		else
			ll_root.setBackgroundColor(Color.TRANSPARENT);

		if (infoBean.getIsFirst() == 1) {
			// Appends to the text set just above, so "!" follows the VIN.
			serviceText3.setText(serviceText3.getText() + "!");
			serviceText3.setTextColor(Color.RED);
		} else {
			serviceText3.setTextColor(Color.BLUE);
		}
		String tmpStr = infoBean.getHandinData();
		// Drops the last three characters, so the value must be at least three long or substring
		// throws. For example, a 10-character value shows its first 7.
		tmpStr = tmpStr.substring(0, tmpStr.length() - 3);
		serviceText4.setText(mContext.getResources().getText(R.string.service_text4) + "：" + tmpStr);
		serviceText5.setText(mContext.getResources().getText(R.string.service_text5) + "：" + infoBean.getItemText());

		// The Cleaner subclass reads this tag as the row's bean.
		view.setTag(infoBean);

		return view;
	}

}
