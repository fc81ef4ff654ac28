/*
 * Sends an ST_Login request with the user id and, on success, takes the dealer id from the reply.
 * Only the first row is read. Its value at column index 5 is stored with setDlrId, the dealer id
 * that the maintenance and break adapters send.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LoginInfoDataRequestAdapter extends
		BaseDataAdapter<UserBean, UserBean> {

	public LoginInfoDataRequestAdapter(UserBean requestBean,
			UserBean responseBean) {
		super(requestBean, responseBean);
	}

	@Override
	protected String getRequestData() {
		UserBean bean = getRequestBean();
		String userId = bean.getUserId();
		StringBuffer request = new StringBuffer();
		try {
			request.append(new String("ST_Login".getBytes(), "UTF-8"));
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
		int result = Integer.parseInt(firstSplit[0]);
		if (result == 1) {
			String[] rows = firstSplit[1].split(DataFetcher.ROWFIX);
			// A first row with fewer than six COLFIX columns throws
			// ArrayIndexOutOfBoundsException, and any rows after the first are ignored.
			user.setDlrId(rows[0].split(DataFetcher.COLFIX)[5]);
			result = 0;
		} else if (result == 0) {
			result = 1;
		}
		return result;
	}

}
