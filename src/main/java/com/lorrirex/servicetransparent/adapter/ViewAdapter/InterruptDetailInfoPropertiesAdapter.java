/*
 * Lists three rows for one interruption: its start time, its type and reason descriptions joined
 * by a space, and its end time.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;

import com.lorrirex.servicetransparent.beans.InterruptInfoBean;

/**
 * 服务项目中断详细属性列表适配类
 */
public class InterruptDetailInfoPropertiesAdapter extends AbstractPropertiesListAdapter<InterruptInfoBean> {

	public InterruptDetailInfoPropertiesAdapter(Context context) {
		super(context);
		addProperty(0, "中断时间：")
        	.addProperty(1, "中断原因：")
        	.addProperty(2, "中断结束时间：");
	}
	@Override
	protected String getItemData(int index,  InterruptInfoBean detailBean) {
		switch (index) {
		case 0:
			return detailBean.getBreakStartTime();
		case 1:
			return detailBean.getBreakTypeDesc() + " " + detailBean.getBreakReasonDesc();
		case 2:
			// A null or empty end time shows "未恢复" instead; null is tested first, so equals is
			// never called on null.
			return (detailBean.getBreakEndTime() != null &&
					!detailBean.getBreakEndTime().equals("") ?
					detailBean.getBreakEndTime(): "未恢复");
		default:
			break;
		}
		return "";
	}
}
