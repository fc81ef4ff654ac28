/*
 * Binds regular maintenance item beans to list rows, showing two category texts and a checkbox for
 * the result. getView inflates a row only when none is recycled, stores a UIHolder in the row's
 * tag, and registers this adapter as the checkbox click listener. buildUI copies the current bean
 * into the views and tags the checkbox with it. onClick reads that tag back and flips the bean's
 * result.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.RegularMaintenanceItemBean;

/**
 * 定期维护工单Item适配器
 * 
 * @参数 context 上下文
 * 
 * 
 */
public class ServiceRegularMaintenanceItemsAdapter extends AbstractServiceItemsAdapter<RegularMaintenanceItemBean>
		implements View.OnClickListener {

	public ServiceRegularMaintenanceItemsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View Item, ViewGroup parent) {
		if (Item == null) {
			Item = mInflater.inflate(R.layout.service_regular_maintenance_listview_item, null);
			UIHolder holder = new UIHolder();
			holder.statusButton = (CheckBox) Item.findViewById(R.id.checkResult);
			holder.itemCategoryTextView = (TextView) Item.findViewById(R.id.itemCategoryTextView);
			holder.itemCategorySecondTextView = (TextView) Item.findViewById(R.id.itemCategorySecondTextView);
			// The listener is set once per inflated row, because the row is recycled; onClick
			// finds its bean through the checkbox tag, not by position.
			holder.statusButton.setOnClickListener(this);
			Item.setTag(holder);
		}
		RegularMaintenanceItemBean bean = (RegularMaintenanceItemBean) getItem(position);
		UIHolder holder = (UIHolder) Item.getTag();
		holder.bean = bean;
		holder.buildUI();
		return Item;
	}

	@Override
	public void onClick(View view) {
		// The tag is the bean most recently bound by buildUI, so a recycled row always updates its
		// current item.
		RegularMaintenanceItemBean bean = (RegularMaintenanceItemBean) view.getTag();
		bean.setResult(!bean.getResult());
	}

	private static class UIHolder {
		TextView itemCategoryTextView;
		TextView itemCategorySecondTextView;
		CheckBox statusButton;
		RegularMaintenanceItemBean bean;

		private void buildUI() {
			itemCategoryTextView.setText(bean.getItemCategory());
			itemCategorySecondTextView.setText(bean.getItemCategorySecond());
			// Checked shows the inverse of result: result false gives checked; a click unchecks
			// the box and flips result to true, so both stay in step.
			statusButton.setChecked(!bean.getResult());
			statusButton.setTag(bean);
		}
	}
}
