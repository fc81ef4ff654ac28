/*
 * Lists the workstations for the id string passed as the request bean, using "ST_GetWorkStation",
 * STARTFIX and that id. The reply is split at FINISHFIX into a result code and a body. On code 1
 * each ROWFIX row is split at COLFIX, its first three columns fill a WorkStationInfoBean appended
 * to the response list, and 0 is returned.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.WorkStationInfoBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class WorkstationInfoRequestAdapter extends
		BaseDataAdapter<String, List<WorkStationInfoBean>> {
	/**
	 * Column indices used to read each row directly.
	 */
	private static int WORK_STATION_ID = 0x00;
	private static int WORK_STATION_CODE = 0x01;
	private static int WORK_STATION_NAME = 0x02;

	public WorkstationInfoRequestAdapter(String requestBean,
			List<WorkStationInfoBean> responseBean) {
		super(requestBean, responseBean);
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		String dlrId = getRequestBean();
		try {
			request.append(new String("ST_GetWorkStation".getBytes(),"UTF-8"));
			request.append(DataFetcher.STARTFIX);
			// A null id throws NullPointerException here.
			request.append(new String(dlrId.getBytes(),"UTF-8"));
			System.out.println(request.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		List<WorkStationInfoBean> responseBean = getResponseBean();
		// The separator is a regular expression, and trailing empty strings are dropped. An empty
		// body therefore gives one part and an IOException.
		String[] parts = data.split(DataFetcher.FINISHFIX);
		if (parts.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + parts[0] + " | data :" + parts[1]);
		int result = Integer.parseInt(parts[0]);
		if (result == 1) {
			String[] rows = parts[1].split(DataFetcher.ROWFIX);
			for(String row : rows){
				System.out.println("row : " + row);
				// Unlike the switch-based parsers, columns are indexed directly. A row with fewer
				// than three columns throws ArrayIndexOutOfBoundsException out of this method, and
				// columns after the third are ignored.
				String[] cols = row.split(DataFetcher.COLFIX);
				WorkStationInfoBean bean = new WorkStationInfoBean();
				bean.setWorkStationId(cols[WORK_STATION_ID]);
				bean.setWorkStationCode(cols[WORK_STATION_CODE]);
				bean.setWorkStationName(cols[WORK_STATION_NAME]);
				responseBean.add(bean);
			}
			// Code 1 maps to 0. Other codes pass through with the list unchanged.
			result = 0;
		}
		return result;
	}
}
