/*
 * Fetches the part lines of one service item. getRequestData builds a request made of the
 * "ST_GetWorkOrderPartInfo" command, STARTFIX and the item id. parseResponseData splits the reply
 * into a result code and a body at FINISHFIX, splits the body into rows at ROWFIX and each row
 * into columns at COLFIX, and appends one PartInfoBean per row to the list given to the
 * constructor.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.PartInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ServicePartRequestAdapter extends
		BaseDataAdapter<ServiceItemInfoBean, List<PartInfoBean>> {
	/**
	 * Positions of the columns within one reply row. Any column after PART_UNIT falls through the
	 * switch and is ignored.
	 */
	private static final int PART_NAME = 0x00;
	private static final int PART_NO = 0x01;
	private static final int PART_QTY = 0x02;
	private static final int PART_UNIT = 0x03;

	public ServicePartRequestAdapter(ServiceItemInfoBean requestBean,
			List<PartInfoBean> responseBean) {
		super(requestBean, responseBean);
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ServiceItemInfoBean itemBean = getRequestBean();
		try {
			request.append(new String(
					"ST_GetWorkOrderPartInfo".getBytes(),
					"UTF-8"));
			request.append(DataFetcher.STARTFIX);
			request.append(new String(itemBean.getItemId().getBytes(), "UTF-8"));
			System.out.println(request.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		List<PartInfoBean> partItems = getResponseBean();
		// String.split treats its argument as a regular expression and drops trailing empty
		// strings. A reply whose body is empty therefore yields one part and is rejected below.
		String[] parts = data.split(DataFetcher.FINISHFIX);
		if (parts.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + parts[0] + " | data :" + parts[1]);
		// A result code that is not numeric throws NumberFormatException, not IOException.
		int result = Integer.parseInt(parts[0]);
		if (result == 1) {
			// 成功的处理
			String[] rows = parts[1].split(DataFetcher.ROWFIX);
			int rowIndex = 0;
			for (String row : rows) {
				rowIndex++;
				System.out.println("row : " + row);
				PartInfoBean item = new PartInfoBean();
				String[] cols = row.split(DataFetcher.COLFIX);
				int colIndex = 0;
				// A row with fewer than four columns leaves the missing fields as a new
				// PartInfoBean holds them.
				for (String col : cols) {
					System.out.println("col : " + col);
					switch (colIndex) {
					case PART_NAME:
						item.setPart(col);
						break;
					case PART_NO:
						item.setPartNo(col);
						break;
					case PART_QTY:
						item.setCount(col);
						break;
					case PART_UNIT:
						item.setUnit(col);
						break;
					}
					colIndex++;
				}
				partItems.add(item);
			}
			// The server's code 1 is returned to the caller as 0. Any other code, such as 2, is
			// returned unchanged, and nothing is added to the list.
			result = 0;
		}
		return result;
	}
}
