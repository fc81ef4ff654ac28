/*
 * Fills a dialog list with each consumer item's check item text. The row's TextView is found once,
 * when the row is inflated, and kept in the root view's tag; every later bind reads it back from
 * there.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.ConsumerItemBean;

/**
 * 服务项目扩展项信息适配器
 */
public class ServiceConsumerItemDialogAdapter extends AbstractServiceItemsAdapter<ConsumerItemBean> {
	
	public ServiceConsumerItemDialogAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.service_consumer_dialog_listview, null);
			TextView itemTextView = (TextView) contentView.findViewById(R.id.itemTextView);
			contentView.setTag(itemTextView);
		}
		TextView item = (TextView)contentView.getTag();
		// The cast relies on the ConsumerItemBean type argument for the items the base adapter
		// holds.
		ConsumerItemBean bean = (ConsumerItemBean) this.getItem(position);
		item.setText(bean.getCheckItem());
		return contentView;
	}
}
