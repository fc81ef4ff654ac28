/*
 * Requests the repair groups and employees for one login with "ST_GetRepairGroupAndEmpByUserID2",
 * sending getDlrCode and getEmpId after STARTFIX, joined by ENDFIX. The reply is split at
 * FINISHFIX into a result code and a body. On code 1 every ROWFIX row becomes a UserBean read from
 * up to seven COLFIX columns, the seventh setting canLogin, and is appended to the response list
 * before 0 is returned.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.SystemLoginBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UserInfoDataRequestAdapter3 extends
		BaseDataAdapter<SystemLoginBean, ArrayList<UserBean>> {

	public UserInfoDataRequestAdapter3(SystemLoginBean requestBean,
			ArrayList<UserBean> responseBean) {
		super(requestBean, responseBean);
	}

	@Override
	protected String getRequestData() {
		SystemLoginBean bean = getRequestBean();
		StringBuffer request = new StringBuffer();
		try {
			request.append(new String(
					"ST_GetRepairGroupAndEmpByUserID2".getBytes(),
					"UTF-8"));
			// getDlrCode comes before getEmpId. A null value throws NullPointerException.
			request.append(DataFetcher.STARTFIX);
			request.append(new String(bean.getDlrCode()
					.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(bean.getEmpId().getBytes(),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Logs the request with the command name as prefix.
		System.out.println("ST_GetRepairGroupAndEmpByUserID2:"+request.toString());
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		ArrayList<UserBean> users = getResponseBean();
		// The regex split discards trailing empty strings. An empty body leaves one part and
		// triggers IOException.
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
				// rowIndex is bumped before use, so positions start at 1.
				user.setPosition(rowIndex);
				String[] cols = row.split(DataFetcher.COLFIX);
				int colIndex = 0x00;
				// Columns after index 6 are ignored. A row with fewer columns leaves the later
				// fields unset.
				for(String col  : cols){
					System.out.println("col : "+col);
					switch (colIndex) {
					case 0:
						// Column 0 must be an integer string, or NumberFormatException stops
						// parsing with earlier rows kept.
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
					case 6:
						// Column 6 is also parsed as an int, with the same NumberFormatException
						// on other text.
						user.setCanLogin(Integer.parseInt(col));
						break;
					}
					colIndex++;
				} 
				users.add(user);
			}
			// Code 1 becomes 0. Any other code comes back unchanged.
			result = 0;
		}
		return result;
	}

}
