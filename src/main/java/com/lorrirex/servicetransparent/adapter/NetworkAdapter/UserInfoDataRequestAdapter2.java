/*
 * Requests the repair groups and employees for one login. "ST_GetRepairGroupAndEmpByUserID" is
 * followed by STARTFIX, then getDlrCode and getEmpId from the SystemLoginBean separated by ENDFIX.
 * The reply is split at FINISHFIX into a result code and a body. On code 1 each ROWFIX row is
 * split at COLFIX into up to six used columns, built into a UserBean and appended to the response
 * list, and 0 is returned.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.SystemLoginBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UserInfoDataRequestAdapter2 extends
		BaseDataAdapter<SystemLoginBean, ArrayList<UserBean>> {

	public UserInfoDataRequestAdapter2(SystemLoginBean requestBean,
			ArrayList<UserBean> responseBean) {
		super(requestBean, responseBean);
	}

	@Override
	protected String getRequestData() {
		SystemLoginBean bean = getRequestBean();
		StringBuffer request = new StringBuffer();
		try {
			request.append(new String(
					"ST_GetRepairGroupAndEmpByUserID".getBytes(),
					"UTF-8"));
			// Argument order is getDlrCode first, then getEmpId. Either being null throws
			// NullPointerException.
			request.append(DataFetcher.STARTFIX);
			request.append(new String(bean.getDlrCode()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(bean.getEmpId().getBytes(),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		ArrayList<UserBean> users = getResponseBean();
		// split uses a regular expression and drops trailing empty strings, so an empty body
		// produces one part and an IOException.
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
				// Numbering starts at 1, since rowIndex is incremented first.
				user.setPosition(rowIndex);
				String[] cols = row.split(DataFetcher.COLFIX);
				int colIndex = 0x00;
				// Columns past index 5 are skipped. Missing ones leave the bean's fields unset.
				for(String col  : cols){
					System.out.println("col : "+col);
					switch (colIndex) {
					case 0:
						// Column 0 must parse as an int; otherwise NumberFormatException aborts
						// the parse with earlier rows already added.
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
			// Code 1 is reported as 0. For example, "2" returns 2 with no users added.
			result = 0;
		}
		return result;
	}

}
