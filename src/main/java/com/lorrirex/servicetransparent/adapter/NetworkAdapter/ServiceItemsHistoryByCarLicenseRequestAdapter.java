/*
 * Asks the server for the repair history of one car by licence plate at one dealer, and maps each
 * reply row into a ServiceItemInfoBean holding order code, date, item text, order id, item id and
 * VIN. getRequestData sends the plate and then the dealer id. parseResponseData reads a status and
 * a data section, appends one bean per row on status 1 and returns 0, and returns any other status
 * unchanged.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ServiceItemsHistoryByCarLicenseRequestAdapter
		extends
			BaseDataAdapter<String, List<ServiceItemInfoBean>> {

	/**
	 * Dealer id, sent after the plate; it must be non-null, since getBytes is called on it.
	 */
	private String dlrId;

	// 0 工单号 RepairOrderCode
	private final static int REPAIR_ORDER_CODE = 0;
	// 1 进厂时间
	private final static int REPAIR_TIME = 1;
	// 2 维修项目
	private final static int CS_DESC = 2;
	// 3 WINfoID
	private final static int REPAIR_ORDER_ID = 3;
	// 4 AssignWorkID
	private final static int ASSIGN_WORK_ID = 4;
	// 5 VIN
	private final static int VIN = 5;

	public ServiceItemsHistoryByCarLicenseRequestAdapter(String requestBean,
			List<ServiceItemInfoBean> responseBean, String dlrId) {
		super(requestBean, responseBean);
		this.dlrId = dlrId;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		String carLicense = getRequestBean();
		try {
			// Unlike the breakdown request, the argument order here is the plate first and the
			// dealer id second.
			request.append(new String(
					"ST_GetWorkOrderHistoryInfoByCarLicense".getBytes(),
					"UTF-8"));
			request.append(DataFetcher.STARTFIX);
			request.append(new String(carLicense.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(dlrId.getBytes(), "UTF-8"));
			System.out.println(request.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();

	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		List<ServiceItemInfoBean> ServiceItems = getResponseBean();

		// A reply with no data section or with more than one FINISHFIX marker fails the length
		// check and throws IOException.
		String[] results = data.split(DataFetcher.FINISHFIX);
		if (results.length != 2) {
			throw new IOException();
		}

		System.out.println("result : " + results[0] + " | data :" + results[1]);
		int result = Integer.parseInt(results[0]);
		if (result == 1) {
			String[] rows = results[1].split(DataFetcher.ROWFIX);
			int rowCount = 0;
			for (String row : rows) {
				rowCount++;
				System.out.println("row : " + row);
				ServiceItemInfoBean item = new ServiceItemInfoBean();
				String[] cols = row.split(DataFetcher.COLFIX);
				int col_index = 0;
				// Only positions 0 to 5 are read; a shorter row leaves its later bean fields
				// unset, and extra columns fall to default.
				for (String col : cols) {
					System.out.println("col : " + col);
					switch (col_index) {
						case REPAIR_ORDER_CODE :
							item.setRepairOrderCode(col);
							break;
						case REPAIR_TIME :
							item.setRepairDate(col);
							break;
						case CS_DESC :
							item.setItemText(col);
							break;
						case REPAIR_ORDER_ID :
							item.setRepairOrderId(col);
							break;
						case ASSIGN_WORK_ID :
							item.setItemId(col);
							break;
						case VIN :
							item.setVin(col);
							break;
						default :
							break;
					}
					col_index++;
				}
				// The beans are added to the caller's list without clearing it first.
				ServiceItems.add(item);
			}
		} else {
			return result;
		}

		return 0;

	}
}
