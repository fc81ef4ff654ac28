/*
 * Fetches reason codes and texts for a repair order with ST_GetUncheckReason and adds one
 * NavigateReasonInfoBean per reply row to the response list. The request sends the repair order id
 * and the dealer id from the UserBean given to the constructor. parseResponseData splits the reply
 * on FINISHFIX, ROWFIX and COLFIX, as the other list adapters in this package do, and reads only
 * the first two columns of each row.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.NavigateReasonInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class NavigateReasonGetRequestAdapter
		extends
		BaseDataAdapter<ServiceItemInfoBean, List<NavigateReasonInfoBean>> {

	private UserBean user;

	public NavigateReasonGetRequestAdapter(ServiceItemInfoBean requestBean,
			List<NavigateReasonInfoBean> responseBean, UserBean user) {
		super(requestBean, responseBean);
		this.user = user;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ServiceItemInfoBean bean = getRequestBean();
		try {
			request.append(new String("ST_GetUncheckReason".getBytes(), "UTF-8"));
			request.append(DataFetcher.STARTFIX);
			request.append(new String(bean.getRepairOrderId().getBytes(), "UTF-8"));

			request.append(DataFetcher.ENDFIX);
			request.append(new String(user.getDlrId().getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		List<NavigateReasonInfoBean> reasons = getResponseBean();
		// A reply must split into exactly two parts, result code and payload; otherwise
		// IOException is thrown before anything is added.
		String[] firstSplit = data.split(DataFetcher.FINISHFIX);
		if (firstSplit.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + firstSplit[0] + " | data :"
				+ firstSplit[1]);
		int result = Integer.parseInt(firstSplit[0]);
		if (result == 1) {
			// Rows are parsed only for code 1, which is reported as 0. Other codes add nothing and
			// are returned unchanged.
			String[] rows = firstSplit[1].split(DataFetcher.ROWFIX);
			int rowCount = 0;
			for (String row : rows) {
				rowCount++;
				System.out.println("row : " + row);

				NavigateReasonInfoBean reason = new NavigateReasonInfoBean();
				int colCount = 0;
				String[] column = row.split(DataFetcher.COLFIX);
				for (String col : column) {
					System.out.println("col : " + col);
					// Column 0 is the reason code and column 1 its text, both kept as strings.
					// Later columns are ignored, and a one-column row leaves the text unset.
					switch (colCount) {
					case 0:
						reason.setReasonCode(col);
						break;
					case 1:
						reason.setReason(col);
						break;
					}
					colCount++;
				}
				// The list is appended to, not cleared, so entries already in the caller's list
				// stay ahead of the new ones.
				reasons.add(reason);
			}
			result = 0;
		}
		return result;
	}
}
