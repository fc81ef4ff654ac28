/*
 * Uploads the edited maintenance check results of one repair order with ST_SaveMaintainCheckItem.
 * getRequestData writes each RegularMaintenanceItemBean as eleven ENDFIX-separated fields and
 * joins items with COLFIX. It takes the repair order id from the ServiceItemInfoBean and the
 * system user and dealer ids from the UserBean. parseResponseData appends the server's payload to
 * the response StringBuffer when the code is 1.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.RegularMaintenanceItemBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class MaintenanceCheckResultUploadAdapter extends
		BaseDataAdapter<List<RegularMaintenanceItemBean>, StringBuffer> {

	private ServiceItemInfoBean bean;
	private UserBean user;

	public MaintenanceCheckResultUploadAdapter(
			List<RegularMaintenanceItemBean> requestBean,
			StringBuffer responseBean, ServiceItemInfoBean bean, UserBean user) {
		super(requestBean, responseBean);
		this.bean = bean;
		this.user = user;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		List<RegularMaintenanceItemBean> beans = getRequestBean();
		try {
			request.append(new String("ST_SaveMaintainCheckItem".getBytes(),
					"UTF-8"));
			request.append(DataFetcher.STARTFIX);
			int counter = 0;
			// Per item the order is category, repair order id, electromotion code, electromotion
			// name, item category, second category, maintain type, check item, result, system user
			// id and dealer id. A null string among them throws NullPointerException.
			for (RegularMaintenanceItemBean item : beans) {
				request.append(new String(item.getCategory().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(bean.getRepairOrderId().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(item.getElectromotionCode().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(item.getElectromotionName().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(item.getItemCategory().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(item.getItemCategorySecond().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(item.getMaintainType().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(item.getCheckItem().getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				// The boolean result is sent as OK or NG, matching how
				// MaintenanceCheckItemsRequestAdapter reads it.
				request.append(new String((item.getResult() ? "OK" : "NG").getBytes(),
						"UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(user.getSystemUserId().getBytes(), "UTF-8"));
				request.append(DataFetcher.ENDFIX);
				request.append(new String(user.getDlrId().getBytes(), "UTF-8"));
				// COLFIX is written only between items. With three items the counter runs 0, 1, 2,
				// and the separator follows items 0 and 1. An empty list yields just the command
				// and STARTFIX.
				if (counter != beans.size() - 1) {
					request.append(DataFetcher.COLFIX);
				}
				counter++;
			}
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
		// Success code 1 is returned as 0. Other codes are returned unchanged and leave the buffer
		// as it was.
		int result = Integer.parseInt(firstSplit[0]);
		if (result == 1) {
			sb.append(firstSplit[1]);
			result = 0;
		}
		return result;
	}
}
