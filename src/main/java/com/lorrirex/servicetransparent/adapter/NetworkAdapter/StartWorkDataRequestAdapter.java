/*
 * Starts work on one breakdown item with an "ST_StartWork" request. The request carries eight
 * fields joined by ENDFIX: four from the item and four from the user given to the constructor.
 * parseResponseData splits the reply at FINISHFIX into a result code and a body. On a code of 1 it
 * appends the body to the caller's StringBuffer and returns 0; other codes are returned unchanged.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class StartWorkDataRequestAdapter extends
		BaseDataAdapter<ServiceItemBreakdownInfoBean, StringBuffer> {

	/**
	 * Stored by the constructor and read only in getRequestData. It must be non-null by then.
	 */
	private UserBean userBean;

	public StartWorkDataRequestAdapter(ServiceItemBreakdownInfoBean requestBean,
			StringBuffer responseBean, UserBean userBean) {
		super(requestBean, responseBean);
		this.userBean = userBean;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ServiceItemBreakdownInfoBean bean = getRequestBean();
		try {
			request.append(new String(
					"ST_StartWork".getBytes(),
					"UTF-8"));
			// Field order: breakdown id, item id, system user id, user id, user name, getDlrId,
			// repair order id, shift. A null field throws NullPointerException from getBytes.
			request.append(DataFetcher.STARTFIX);
			request.append(new String(bean.getBreakDownId()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(bean.getItemId()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getSystemUserId()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getUserId()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getUserName()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getDlrId()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(bean.getRepairOrderId()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(bean.getShift()
					.getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Logs the full request before it is returned.
		System.out.println("ST_StartWork : "+request.toString());
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		StringBuffer sb = getResponseBean();
		// The split argument is a regular expression, and trailing empty strings are dropped. A
		// reply with an empty body yields one part and raises IOException.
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
			// For example, a reply code of "1" makes this method return 0, while "3" is returned
			// as 3 with nothing appended.
			result = 0;
		}
		return result;
	}

}
