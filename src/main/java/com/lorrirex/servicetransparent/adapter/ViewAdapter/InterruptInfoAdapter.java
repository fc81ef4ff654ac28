/*
 * Shows each interruption as a row that holds a nested CustomHeightListView of its properties.
 * Every bind makes a new InterruptDetailInfoPropertiesAdapter, attaches it, loads the row's bean
 * into it, and then asks the nested list to size itself to its rows.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.InterruptInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.ui.CustomHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 中断信息详细适配类
 */
public class InterruptInfoAdapter extends AbstractServiceItemsAdapter<InterruptInfoBean> {

	public InterruptInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.service_interrupt_info_listview_items,null);
		}
		CustomHeightListView interruptPropertiesListView = (CustomHeightListView) contentView.findViewById(R.id.interruptDetail);
		InterruptInfoBean bean = (InterruptInfoBean) getItem(position);
		// The root's tag carries the bean, so code holding the view can find its interruption.
		contentView.setTag(bean);
		// A new adapter on each bind means a reused row never keeps the previous bean's
		// properties, at the cost of one allocation each time.
		InterruptDetailInfoPropertiesAdapter detailInfoPropertiesAdapter = new InterruptDetailInfoPropertiesAdapter(mContext);
		interruptPropertiesListView.setAdapter(detailInfoPropertiesAdapter);
		detailInfoPropertiesAdapter.refreshData(bean);
		// Called after refreshData, so the rows it measures already hold this bean's text.
		interruptPropertiesListView.setListViewHeightBasedOnChildren();
		return contentView;
	}

	public void refreshData(ServiceItemInfoBean bean) {
		ArrayList<InterruptInfoBean> itemList = new ArrayList<InterruptInfoBean>();
		@SuppressWarnings("unused")
		InterruptInfoRequestDataAdapter adapter = new InterruptInfoRequestDataAdapter(bean, itemList);
	}
	
	protected static class InterruptInfoRequestDataAdapter extends BaseDataAdapter<ServiceItemInfoBean, List<InterruptInfoBean>> {

		public InterruptInfoRequestDataAdapter(ServiceItemInfoBean requestBean,
				List<InterruptInfoBean> responseBean) {
			super(requestBean, responseBean);
		}

		@Override
		protected int parseResponseData(String responseData) {
			@SuppressWarnings("unused")
			List<InterruptInfoBean> resultList = this.getResponseBean();
			return 0;
		}

		@Override
		protected String getRequestData() {
			@SuppressWarnings("unused")
			ServiceItemInfoBean bean = this.getRequestBean();
			return null;
		}
		
	}
}
