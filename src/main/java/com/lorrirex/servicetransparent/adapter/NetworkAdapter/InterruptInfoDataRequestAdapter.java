/*
 * Builds the ST_GetBreakInfo request for one work detail id and parses the reply into
 * InterruptInfoBean rows added to the response list. getRequestData joins the command name and the
 * id with DataFetcher.STARTFIX. parseResponseData splits the reply on FINISHFIX into a result code
 * and a payload, then splits the payload on ROWFIX into rows and each row on COLFIX into columns.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.InterruptInfoBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class InterruptInfoDataRequestAdapter extends
		BaseDataAdapter<String, ArrayList<InterruptInfoBean>> {

	/**
	 * Column positions within one COLFIX-separated row. The switch in parseResponseData maps each
	 * position to a setter, and any column past index 5 is skipped.
	 */
	private static final int BREAK_TYPE = 0;
	private static final int BREAK_TYPE_DESC = 1;
	private static final int BREAK_REASON_CODE = 2;
	private static final int BREAK_REASON_DESC = 3;
	private static final int BREAK_START_TIME = 4;
	private static final int BREAK_END_TIME = 5;

	public InterruptInfoDataRequestAdapter(String requestBean,
			ArrayList<InterruptInfoBean> responseBean) {
		super(requestBean, responseBean);
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		String workDetailId = getRequestBean();
		try {
			request.append(new String("ST_GetBreakInfo".getBytes(), "UTF-8"));
			request.append(DataFetcher.STARTFIX);
			request.append(new String(workDetailId.getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		List<InterruptInfoBean> items = getResponseBean();
		// split treats its separator as a regular expression and drops trailing empty strings. A
		// reply with nothing after the result separator therefore yields one element and fails the
		// length check.
		String[] firstSplit = data.split(DataFetcher.FINISHFIX);
		if (firstSplit.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + firstSplit[0] + " | data :"
				+ firstSplit[1]);
		// A server code of 1 means success and is returned as 0. Any other code is returned
		// unchanged and adds no rows. A non-numeric code throws NumberFormatException.
		int result = Integer.parseInt(firstSplit[0]);
		if (result == 1) {
			String[] rows = firstSplit[1].split(DataFetcher.ROWFIX);
			int rowCount = 0;
			for (String row : rows) {
				rowCount++;
				System.out.println("row : " + row);

				InterruptInfoBean item = new InterruptInfoBean();
				int colCount = 0;
				String[] column = row.split(DataFetcher.COLFIX);
				for (String col : column) {
					System.out.println("col : " + col);
					switch (colCount) {
					case BREAK_TYPE:
						// The type and reason code columns must be numeric, or Integer.parseInt
						// throws. Rows already added before that point stay in the caller's list.
						item.setBreakType(Integer.parseInt(col));
						break;
					case BREAK_TYPE_DESC:
						item.setBreakTypeDesc(col);
						break;
					case BREAK_REASON_CODE:
						item.setBreakReasonCode(Integer.parseInt(col));
						break;
					case BREAK_REASON_DESC:
						item.setBreakReasonDesc(col);
						break;
					case BREAK_START_TIME:
						item.setBreakStartTime(col);
						break;
					case BREAK_END_TIME:
						item.setBreakEndTime(col);
						break;
					}
					colCount++;
				}
				items.add(item);
				rowCount++;
			}
			result = 0;
		}
		return result;
	}
}
