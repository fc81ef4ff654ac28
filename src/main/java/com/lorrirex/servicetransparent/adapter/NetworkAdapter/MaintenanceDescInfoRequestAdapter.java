/*
 * Fetches the recommended-item text of a repair order with ST_GetRecommandItem and stores the
 * whole reply payload on the response ServiceItemInfoBean. The request sends the repair order id
 * and the dealer id from the UserBean. MaintenanceDescInfoUploadAdapter sends the same recommend
 * item field back with ST_SaveRecommendItem.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MaintenanceDescInfoRequestAdapter extends
		BaseDataAdapter<ServiceItemInfoBean, ServiceItemInfoBean> {

	private UserBean user;

	public MaintenanceDescInfoRequestAdapter(ServiceItemInfoBean requestBean,
			ServiceItemInfoBean responseBean, UserBean user) {
		super(requestBean, responseBean);
		this.user = user;

	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ServiceItemInfoBean item = getRequestBean();
		try {
			request.append(new String("ST_GetRecommandItem".getBytes(), "UTF-8"));
			request.append(DataFetcher.STARTFIX);
			request.append(new String(item.getRepairOrderId().getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(user.getDlrId().getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		ServiceItemInfoBean item = getResponseBean();
		String[] firstSplit = data.split(DataFetcher.FINISHFIX);
		if (firstSplit.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + firstSplit[0] + " | data :"
				+ firstSplit[1]);
		// Code 1 sets the recommend item and becomes 0, while other codes leave the bean unchanged
		// and pass through. The payload is stored whole, without any row or column splitting, so
		// separators inside it are kept in the text.
		int result = Integer.parseInt(firstSplit[0]);
		if (result == 1) {
			item.setRecommendItem(firstSplit[1]);
			result = 0;
		}

		return result;
	}

}
