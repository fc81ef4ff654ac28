/*
 * Saves the recommended-item text of a repair order with ST_SaveRecommendItem and collects the
 * server's reply in the response StringBuffer. The request carries the repair order id, the
 * recommend item and the system user id from the UserBean. getRecommendItem and the other string
 * fields must be non-null when getRequestData runs, or getBytes throws NullPointerException.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MaintenanceDescInfoUploadAdapter extends
		BaseDataAdapter<ServiceItemInfoBean, StringBuffer> {

	private UserBean user;

	public MaintenanceDescInfoUploadAdapter(ServiceItemInfoBean requestBean,
			StringBuffer responseBean, UserBean user) {
		super(requestBean, responseBean);
		this.user = user;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ServiceItemInfoBean bean = getRequestBean();
		try {
			request.append(new String("ST_SaveRecommendItem".getBytes(), "UTF-8"));
			request.append(DataFetcher.STARTFIX);
			request.append(new String(bean.getRepairOrderId().getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(bean.getRecommendItem().getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(user.getSystemUserId().getBytes(), "UTF-8"));
			// Unlike the other requests in this package, this one also ends with an ENDFIX after
			// the last field.
			request.append(DataFetcher.ENDFIX);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		StringBuffer sb = getResponseBean();
		String[] firstSplit = data.split(DataFetcher.FINISHFIX);
		if (firstSplit.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + firstSplit[0] + " | data :"
				+ firstSplit[1]);
		// Code 1 appends the payload and returns 0. Any other code is returned unchanged, with the
		// buffer untouched.
		int result = Integer.parseInt(firstSplit[0]);
		if (result == 1) {
			sb.append(firstSplit[1]);
			result = 0;
		}
		return result;

	}

}
