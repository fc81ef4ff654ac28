/*
 * Shows a service item history row by reusing the service row layout. It hides the third and
 * fourth fields and fills the first, second and fifth with the order code, repair date and item
 * text, each behind a label. The views are looked up on every call, and the root's tag is set to
 * the row's bean.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;

/**
 * 服务项目历史记录列表适配器
 */
public class HistoryItemsAdapter extends ServiceItemsAdapter {

	public HistoryItemsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.service_listview_items,null);
		}
		
		TextView serviceText1 = (TextView) contentView.findViewById(R.id.serviceText1);
		TextView serviceText2 = (TextView) contentView.findViewById(R.id.serviceText2);
		TextView serviceText3 = (TextView) contentView.findViewById(R.id.serviceText3);
		serviceText3.setVisibility(View.GONE);
		TextView serviceText4 = (TextView) contentView.findViewById(R.id.serviceText4);
		serviceText4.setVisibility(View.GONE);
		TextView serviceText5 = (TextView) contentView.findViewById(R.id.serviceText5);

		ServiceItemInfoBean bean = (ServiceItemInfoBean) getItem(position);
		// The label comes from a string resource and is joined to the order code with a full-width
		// colon.
		serviceText1.setText(mContext.getResources().getText(R.string.service_text1) + "：" + bean.getRepairOrderCode());
		serviceText2.setText("维修日期：" + bean.getRepairDate());
		serviceText5.setText(mContext.getResources().getText(R.string.service_text5) + "：" + bean.getItemText());
		contentView.setTag(bean);
		return contentView;
	}

}
