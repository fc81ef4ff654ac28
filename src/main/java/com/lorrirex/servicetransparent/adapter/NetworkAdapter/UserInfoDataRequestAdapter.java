/*
 * Requests the repair group and employee list with the "ST_GetRepairGroupAndEmp" command, which
 * sends nothing after STARTFIX. The reply is split at FINISHFIX into a result code and a body. On
 * code 1 each ROWFIX row becomes a UserBean, filled column by column from its COLFIX parts and
 * added to the response list, and 0 is returned.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UserInfoDataRequestAdapter extends
		BaseDataAdapter<ArrayList<UserBean>, ArrayList<UserBean>> {

	public UserInfoDataRequestAdapter(ArrayList<UserBean> requestBean,
			ArrayList<UserBean> responseBean) {
		super(requestBean, responseBean);
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		try {
			request.append(new String(
					"ST_GetRepairGroupAndEmp".getBytes(),
					"UTF-8"));
			// The request ends at STARTFIX. No argument follows it.
			request.append(DataFetcher.STARTFIX);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		ArrayList<UserBean> users = getResponseBean();
		String[] parts = data.split(DataFetcher.FINISHFIX);
		if (parts.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + parts[0] + " | data :" + parts[1]);
		int result = Integer.parseInt(parts[0]);
		if (result == 1) {
			// 成功的处理
			String[] rows = parts[1].split(DataFetcher.ROWFIX);
			int rowIndex = 0;
			for (String row : rows) {
				rowIndex++;
				System.out.println("row : " + row);
				UserBean user = new UserBean();
				// Positions are 1-based because rowIndex is incremented before use, so the first
				// row gets 1.
				user.setPosition(rowIndex);
				String[] cols = row.split(DataFetcher.COLFIX);
				int colIndex = 0x00;
				// Columns after index 5 are ignored. A short row leaves later fields unset.
				for(String col  : cols){
					System.out.println("col : "+col);
					switch (colIndex) {
					case 0:
						// A non-numeric column 0 throws NumberFormatException and ends the parse.
						// Rows added before it stay in the list.
						user.setUserType(Integer.parseInt(col));
						break;
					case 1:
						user.setGroupCode(col);
						break;
					case 2:
						user.setGroupName(col);
						break;
					case 3:
						user.setUserId(col);
						break;
					case 4:
						user.setUserName(col);
						break;
					case 5:
						user.setGroupId(col);
						break;
					}
					colIndex++;
				} 
				users.add(user);
			}
			// Code 1 maps to 0. Other codes are returned as they are.
			result = 0;
		}
		
		return result;
	}

}
