/*
 * Lists five labeled rows for a breakdown item: the constructor registers titles at indices 0 to
 * 4, and getItemData returns the bean getter for the same index.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;

import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;

/**
 * 维修项目详细属性列表适配
 */
public class BreakdownDetailInfoPropertiesAdapter extends AbstractPropertiesListAdapter<ServiceItemBreakdownInfoBean> {

	public BreakdownDetailInfoPropertiesAdapter(Context context) {
		super(context);
		  // These indices must match the switch cases in getItemData.
		  addProperty(0, "维修项目：")
	            .addProperty(1, "时长：")
	            .addProperty(2, "维修技师：")
	            .addProperty(3, "工位：")
	            .addProperty(4, "状态：");
		}
	@Override
	protected String getItemData(int index, ServiceItemBreakdownInfoBean detailBean) {
		switch (index) {
		case 0:
			return detailBean.getBreakDownTitle();
		case 1:
			return detailBean.getStandard();
		case 2:
			return detailBean.getEmployee();
		case 3:
			return  detailBean.getShift();
		case 4:
			return detailBean.getStatusString();
		default:
		    break;
		}
		// Any index outside 0 to 4 shows an empty string.
		return "";
	}

}
