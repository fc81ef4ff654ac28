/*
 * Looks up the system user id for an employee id with an ST_GetUserIDByEmpID request and writes
 * the reply payload into the response UserBean through setSystemUserId. Only getUserId is read
 * from the request bean, and only setSystemUserId is written on the response bean.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LoginInfo2DataRequestAdapter extends
		BaseDataAdapter<UserBean, UserBean> {

	public LoginInfo2DataRequestAdapter(UserBean requestBean,
			UserBean responseBean) {
		super(requestBean, responseBean);
	}

	@Override
	protected String getRequestData() {
		UserBean bean = getRequestBean();
		String userId = bean.getUserId();
		StringBuffer request = new StringBuffer();
		try {
			request.append(new String("ST_GetUserIDByEmpID".getBytes(),
					"UTF-8"));
			request.append(DataFetcher.STARTFIX);
			request.append(new String(userId.getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		UserBean user = getResponseBean();
		String[] firstSplit = data.split(DataFetcher.FINISHFIX);
		if (firstSplit.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + firstSplit[0] + " | data :"
				+ firstSplit[1]);
		// Codes are remapped: 1 becomes 0 after the id is stored, 0 becomes 1, and any other value
		// passes through. A server 0 and a server 1 therefore swap meaning for the caller.
		int result = Integer.parseInt(firstSplit[0]);
		if (result == 1) {
			user.setSystemUserId(firstSplit[1]);
			result = 0;
		} else if (result == 0) {
			result = 1;
		}
		return result;
	}

}
