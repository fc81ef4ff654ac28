/*
 * Starts work on a batch of breakdown items with a single "ST_StartWork" request. Each item
 * becomes one record of eight fields joined by ENDFIX, and the records are joined by COLFIX. The
 * user given to the constructor fills the same four fields in every record. parseResponseData
 * splits the reply at FINISHFIX. On a result code of 1 it appends the body to the caller's
 * StringBuffer and returns 0.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class StartAllWorkDataRequestAdapter
		extends
		BaseDataAdapter<ArrayList<ServiceItemBreakdownInfoBean>, StringBuffer> {

	/**
	 * Set once by the constructor and read for every record. It must not be null when
	 * getRequestData runs, or the getter calls throw NullPointerException.
	 */
	private UserBean userBean;

	public StartAllWorkDataRequestAdapter(
			ArrayList<ServiceItemBreakdownInfoBean> requestBean,
			StringBuffer responseBean, UserBean userBean) {
		super(requestBean, responseBean);
		this.userBean = userBean;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ArrayList<ServiceItemBreakdownInfoBean> beans = getRequestBean();
		try {
			request.append(new String(
					"ST_StartWork".getBytes(),
					"UTF-8"));
			request.append(DataFetcher.STARTFIX);
			int index = 0;
			// Field order in each record is fixed: breakdown id, item id, system user id, user id,
			// user name, getDlrId, repair order id, shift. An empty list sends only the command
			// and STARTFIX.
			for (ServiceItemBreakdownInfoBean bean : beans) {
				request.append(new String(bean.getBreakDownId().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(bean.getItemId().getBytes(), "UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(userBean.getSystemUserId().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(userBean.getUserId().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(userBean.getUserName().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(userBean.getDlrId().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(
						bean.getRepairOrderId().getBytes(), "UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(
						bean.getShift().getBytes(), "UTF-8"));
				// records are separated by COLFIX, none after the last one
				if (index != beans.size()-1) {
					request.append(DataFetcher.COLFIX);
				}
				// index only detects the last record. With three beans, separators follow indexes
				// 0 and 1 and none follows index 2.
				index++;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		StringBuffer sb = getResponseBean();
		// split takes a regular expression and drops trailing empty strings. An empty body
		// therefore leaves one part, which triggers the IOException.
		String[] parts = data.split(DataFetcher.FINISHFIX);
		if (parts.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + parts[0] + " | data :" + parts[1]);
		int result = Integer.parseInt(parts[0]);
		if (result == 1) {
			// 成功的处理
			sb.append(parts[1]);
			// The server's 1 becomes 0 for the caller. Other codes pass through unchanged and
			// leave the buffer untouched.
			result = 0;
		}
		return result;
	}

}
