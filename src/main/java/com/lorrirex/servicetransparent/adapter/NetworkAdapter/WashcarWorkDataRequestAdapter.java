/*
 * Sends an "ST_WashCar" request for the repair order of one service item. After STARTFIX come the
 * repair order id and five fields of the user given to the constructor, joined by ENDFIX.
 * parseResponseData splits the reply at FINISHFIX. When the code is 1 it appends the body to the
 * caller's StringBuffer and returns 0.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class WashcarWorkDataRequestAdapter extends
		BaseDataAdapter<ServiceItemInfoBean, StringBuffer> {

	/**
	 * Set by the constructor and read only while building the request. It must be non-null then.
	 */
	private UserBean user;

	public WashcarWorkDataRequestAdapter(ServiceItemInfoBean requestBean,
			StringBuffer responseBean, UserBean user) {
		super(requestBean, responseBean);
		this.user = user;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ServiceItemInfoBean bean = getRequestBean();
		try {
			request.append(new String(
					"ST_WashCar".getBytes(),
					"UTF-8"));
			// Field order: repair order id, getDlrId, system user id, user id, user name, group
			// code. Here getDlrId comes second, whereas the ST_StartWork requests put it after the
			// user name. A null field throws NullPointerException.
			request.append(DataFetcher.STARTFIX);
			request.append(new String(bean.getRepairOrderId().getBytes(),
					"UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(user.getDlrId().getBytes(),"UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(user.getSystemUserId().getBytes(),"UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(user.getUserId().getBytes(),"UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(user.getUserName().getBytes(),"UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(user.getGroupCode().getBytes(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("Wash car " + request.toString());
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		StringBuffer sb = getResponseBean();
		// split takes a regex and drops trailing empty strings, so an empty body gives one part
		// and an IOException.
		String[] parts = data.split(DataFetcher.FINISHFIX);
		if (parts.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + parts[0] + " | data :" + parts[1]);
		// A non-numeric code throws NumberFormatException.
		int result = Integer.parseInt(parts[0]);
		if (result == 1) {
			// 成功的处理
			sb.append(parts[1]);
			// For example, a code of "1" returns 0 with the body appended, while "4" returns 4 and
			// appends nothing.
			result = 0;
		}
		return result;
	}

}
