/*
 * Searches the work orders visible to one user at a dealer by free text, and maps each reply row
 * into a ServiceItemInfoBean. The request matches ServiceItemsRequestAdapter except for the
 * procedure name ST_GetWorkOrderInfo2 and a last argument that is always the search content. The
 * parsing uses the same column positions as that adapter. On status 1 the rows are appended to the
 * response list and 0 is returned; any other status is returned unchanged.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ServiceItemsRequestAdapter2 extends
BaseDataAdapter<UserBean, List<ServiceItemInfoBean>> {

	/**
	 * Search text sent as the fifth argument; unlike the order id in ServiceItemsRequestAdapter it
	 * has no placeholder fallback, so it must be non-null.
	 */
	private String searchContent;

	// 0 工单号 RepairOrderCode
	private final static int REPAIR_ORDER_CODE = 0;
	// 1 RepairStatusName
	private final static int REPAIR_ORDER_STATUS_NAME = 1;
	// 2 Carlicense
	private final static int CAR_LICENSE = 2;
	// 4 InternalHandInDate
	private final static int HANDIN_TIME = 4;
	// 5 ServiceUserName
	private final static int SA_NAME = 5;
	// 6 CSDesc
	private final static int CS_DESC = 6;

	// 7 PlanStartTime
	private final static int PLAN_START_TIME = 7;
	// 8 PlanEndTime
	private final static int PLAN_END_TIME = 8;
	// 9 Journey
	private final static int JOURNEY = 9;
	// 10 AssignWorkID
	private final static int ASSIGN_WORD_ID = 10;
	// 11 InternalRepairOrderID
	private final static int REPAIR_ORDER_ID = 11;
	// 12 IsNeedClear
	private final static int IS_CLEAN_NAME = 12;
	// 14 RepairStatus
	private final static int REPAIR_ORDER_STATUS = 14;
	// 15 CarTypeCode
	private final static int CAR_TYPE_CODE = 15;
	// 16 MaxBusinessType
	private final static int MAX_BUSINESS_TYPE = 16;
	// 17 RecommendItem
	private final static int RECOMMEND_ITEM = 17;
	// 18 CarSerialCode
	private final static int CAR_SERIAL_CODE = 18;
	// 19 IsWait
	private final static int IS_WAIT = 19;
	// 20 ServiceName
	private final static int SERVICE_NAME = 20;
	// 21 IsFirstRepair
	private final static int IS_FIRST = 21;
	
	// 22 WorkStationID
	private final static int WORK_STATION_ID = 22;
	// 23 WorkStationCode
	private final static int WORK_STATION_NAME = 23;

	public ServiceItemsRequestAdapter2(UserBean requestBean,
			List<ServiceItemInfoBean> responseBean, String searchContent) {
		super(requestBean, responseBean);
		this.searchContent = searchContent;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		// The request sends the dealer id, user type, user id, group id and search text in that
		// order, separated by ENDFIX. The user type is turned into trimmed text with
		// String.valueOf.
		UserBean userBean = getRequestBean();

		try {
			request.append(new String("ST_GetWorkOrderInfo2".getBytes(),
					"UTF-8"));
			request.append(DataFetcher.STARTFIX);
			request.append(new String(userBean.getDlrId().getBytes(),
					"UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(String.valueOf(userBean.getUserType())
					.trim().getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getUserId().getBytes(),
					"UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(userBean.getGroupId().getBytes(),
					"UTF-8"));
			request.append(DataFetcher.ENDFIX);
			// The search text is sent as given, with no escaping of marker text.
			request.append(new String(searchContent.getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		List<ServiceItemInfoBean> ServiceItems = getResponseBean();

		// One status piece and one data piece are required; an empty data section is dropped by
		// split and leads to IOException.
		String[] results = data.split(DataFetcher.FINISHFIX);
		if (results.length != 2) {
			throw new IOException();
		}

		System.out.println("result : " + results[0] + " | data :" + results[1]);
		// A status that is not an integer raises NumberFormatException instead of IOException.
		int result = Integer.parseInt(results[0]);
		if (result == 1) {
			String[] rows = results[1].split(DataFetcher.ROWFIX);
			int rowCount = 0;
			for (String row : rows) {
				rowCount++;
				System.out.println("row : " + row);
				ServiceItemInfoBean item = new ServiceItemInfoBean();
				// Columns are matched by index, so the reply must keep the column order that the
				// constants above describe.
				String[] cols = row.split(DataFetcher.COLFIX);
				int col_index = 0;
				for (String col : cols) {
					System.out.println("col : " + col);
					switch (col_index) {
					case REPAIR_ORDER_CODE:
						item.setRepairOrderCode(col);
						break;
					case REPAIR_ORDER_STATUS_NAME:
						item.setStatusString(col);
						break;
					case CAR_LICENSE:
						// The plate column is stored through setVin.
						item.setVin(col);
						break;
					case HANDIN_TIME:
						item.setHandinData(col);
						break;
					case SA_NAME:
						item.setServiceUserName(col);
						break;
					case CS_DESC:
						item.setItemText(col);
						break;
					case PLAN_START_TIME:
						item.setSubmitDate(col);
						break;
					case PLAN_END_TIME:
						item.setRepairDate(col);
						break;
					case JOURNEY:
						item.setJourney(col);
						break;
					case ASSIGN_WORD_ID:
						item.setItemId(col);
						break;
					case REPAIR_ORDER_ID:
						item.setRepairOrderId(col);
						break;
					case IS_CLEAN_NAME:
						// For example "1" sets need-clean to true and "0" sets it to false.
						item.setNeedClean(Integer.parseInt(col) == 1);
						break;
					case REPAIR_ORDER_STATUS:
						item.setStatus(Integer.parseInt(col));
						break;
					case CAR_TYPE_CODE:
						item.setCarTypeCode(col);
						break;
					case MAX_BUSINESS_TYPE:
						item.setMaxBusinessType(col);
						break;
					case RECOMMEND_ITEM:
						item.setRecommendItem(col);
						break;
					case CAR_SERIAL_CODE:
						item.setCarSerialCode(col);
						break;
					case IS_WAIT:
						// The wait and first-repair flags are kept as raw ints rather than
						// booleans.
						item.setIsWait(Integer.parseInt(col));
						break;
					case SERVICE_NAME:
						item.setServiceName(col);
						break;
					case IS_FIRST:
						item.setIsFirst(Integer.parseInt(col));
						break;
					case WORK_STATION_ID:
						item.setWorkStationId(col);
						break;
					case WORK_STATION_NAME:
						item.setWorkStationName(col);
						break;
					// Unmapped positions such as 3 and 13 are skipped.
					default:
						break;
					}
					col_index++;
				}
				ServiceItems.add(item);
			}
		} else {
			// Any status other than 1 is handed back and the list stays as it was.
			return result;
		}

		return 0;
	}
}
