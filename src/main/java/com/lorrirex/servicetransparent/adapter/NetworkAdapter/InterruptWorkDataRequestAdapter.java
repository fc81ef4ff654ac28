/*
 * Sends an ST_BreakWork request that records a break against one service item, then keeps the
 * server's reply text. The request carries nine fields taken from the InterruptInfoBean, the
 * breakdown item and the UserBean given to the constructor, so all three must be filled before
 * getRequestData runs. On success, parseResponseData appends the reply payload to the response
 * StringBuffer.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.InterruptInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class InterruptWorkDataRequestAdapter extends
		BaseDataAdapter<ServiceItemBreakdownInfoBean, StringBuffer> {

	/**
	 * Supplies the system user id, dealer id, user id and user name. The system user id and dealer
	 * id are the UserBean fields that the login adapters in this package set.
	 */
	private UserBean userBean;
	private InterruptInfoBean interruptInfoBean;

	public InterruptWorkDataRequestAdapter(
			ServiceItemBreakdownInfoBean requestBean, StringBuffer responseBean,
			UserBean userBean,
			InterruptInfoBean interruptInfoBean) {
		super(requestBean, responseBean);
		this.userBean = userBean;
		this.interruptInfoBean = interruptInfoBean;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ServiceItemBreakdownInfoBean bean = getRequestBean();
		try {
			// The field order is fixed: reason code, break type, item id, breakdown id, system
			// user id, dealer id, repair order id, user id, user name. Fields are separated by
			// ENDFIX, with none after the last. A null string field throws NullPointerException at
			// getBytes.
			request.append(new String("ST_BreakWork".getBytes(), "UTF-8"));
			request.append(DataFetcher.STARTFIX);
			// The two int fields pass through String.valueOf, so a reason code of 12 is sent as
			// the text 12.
			request.append(new String(String.valueOf(
					interruptInfoBean.getBreakReasonCode()).getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(String.valueOf(
					interruptInfoBean.getBreakType()).getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(bean.getItemId().getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(bean.getBreakDownId().getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getSystemUserId().getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getDlrId().getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(bean.getRepairOrderId()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getUserId()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getUserName()
					.getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Only the stack trace is printed, and the request text appended before the failure is
			// still returned.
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
		// Code 1 is success: the payload is appended to the caller's buffer and 0 is returned. Any
		// other code leaves the buffer untouched and is returned as is.
		int result = Integer.parseInt(firstSplit[0]);
		if (result == 1) {
			sb.append(firstSplit[1]);
			result = 0;
		}
		return result;
	}

}
