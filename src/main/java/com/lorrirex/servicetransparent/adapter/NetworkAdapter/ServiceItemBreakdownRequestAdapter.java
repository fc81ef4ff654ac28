/*
 * Builds the text command that asks the server for the work breakdown of one service item at one
 * dealer, and turns the delimited reply into ServiceItemBreakdownInfoBean entries. getRequestData
 * joins the procedure name, the dealer id and the item id with DataFetcher markers.
 * parseResponseData splits the reply into a status code and a data section, then splits the data
 * into rows and each row into columns, and maps every column by its position through the index
 * constants. On status 1 the rows are appended to the response list and 0 is returned; any other
 * status is returned as is and the list is left untouched.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ServiceItemBreakdownRequestAdapter extends BaseDataAdapter<ServiceItemInfoBean, List<ServiceItemBreakdownInfoBean>>{


	/**
	 * Dealer id, sent as the first argument; it must be non-null, because getRequestData calls
	 * getBytes on it with no check.
	 */
	private String dlrId;
	
	//0　工作项目名称 WIName
    private final static int ITEM_NAME = 0;
    //1 LoorderNO 工单号
    private final static int ORDER_NO = 1;
    //2　返修状态名称 ReWorkName
    private final static int REPAIR_STATUS_NAME = 2;
    //3 标准工时 WIQty  
    private final static int WORK_WI_QTY = 3;
    //4 工作时长 SaleWorkQty
    private final static int SALE_WORK_QTY = 4;
    //5 返修类型名称 查表得到
    private final static int LOOKUP_VALUE_NAME = 5;
    //7 技工姓名
    private final static int REPAIR_EMP_NAME = 7;
    //8 工位名称
    private final static int WORK_STATION_NAME = 8;
    //9 返修状态 REWorkStatus 
    private final static int REPAIR_STATUS = 9;
    //10 返修ID REWorkID
    private final static int WORK_D_ID = 10;
    // 11 工作项目ID WIID
    private final static int ASSIGN_WORK_ID = 11;
    // 12 QC Employee ID 
    private final static int CHECK_EMP_ID = 12;
    // 13 工单细节ID IWRorDelD 工单细节ID 
    private final static int REPAIR_ORDER_ID = 13;
    // 15 技工ID Employee ID
    private final static int REPAIR_EMP_ID = 15;
    /**
     * Column 16 goes through Integer.parseInt, so a non-numeric value there ends the whole parse
     * with NumberFormatException.
     */
    private final static int WORK_TYPE = 16;
    // 17 工位ID Station_ID
    private final static int REPAIR_GROUP_ID = 17;
    // 18 车牌
    private final static int CAR_LICENSE = 18;
    //26　工单号LoordeNO
    private final static int REPAIR_ORDER_CODE = 26;
    //27　是否超时 IsTimeout
    private final static int IS_TIMEOUT = 27;
    //28 开工时间 BeginTiem
    private final static int BEGIN_TIME = 28;
    //29　结束时间 EndTime
    private final static int END_TIME = 29;
	//30　原因 Reason
	private final static int REASON = 30;
    
	public ServiceItemBreakdownRequestAdapter(ServiceItemInfoBean requestBean,
			List<ServiceItemBreakdownInfoBean> responseBean,String dlrId) {
		super(requestBean, responseBean);
		this.dlrId = dlrId;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ServiceItemInfoBean itemBean = getRequestBean();

		try {
			request.append(new String("ST_GetWorkOrderDetailInfo".getBytes(),
					"UTF-8"));
			request.append(DataFetcher.STARTFIX);
			request.append(new String(dlrId.getBytes(), "UTF-8"));
			request.append(DataFetcher.ENDFIX);
			request.append(new String(itemBean.getItemId().getBytes(), "UTF-8"));
			System.out.println(request.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		List<ServiceItemBreakdownInfoBean> ServiceItems = getResponseBean();

		// split treats the marker as a regular expression and drops trailing empty strings, so
		// "status + marker" with no data gives one piece and throws IOException, as does a reply
		// holding the marker twice.
		String[] results = data.split(DataFetcher.FINISHFIX);
		if (results.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + results[0] + " | data :" + results[1]);
		// A non-numeric status throws NumberFormatException, not IOException.
		int result = Integer.parseInt(results[0]);
		if (result == 1) {
			String[] rows = results[1].split(DataFetcher.ROWFIX);
			int rowCount = 0;
			for (String row : rows) {
				rowCount++;
				System.out.println("row : " + row);
				ServiceItemBreakdownInfoBean item = new ServiceItemBreakdownInfoBean();
				// col_index counts every piece, empty inner columns included, so an empty column
				// keeps later ones aligned; trailing empty columns are dropped by split and their
				// setters never run.
				String[] cols = row.split(DataFetcher.COLFIX);
				int col_index = 0;
				for (String col : cols) {
					System.out.println("col : " + col);
					switch (col_index) {
					case ITEM_NAME:
						item.setBreakDownTitle(col);
						break;
					case ORDER_NO:
						// For example "无" gives order -1, "12" gives 12, and any other non-numeric
						// text throws.
						if(col.equals("无"))
							item.setOrder(-1);
						else
							item.setOrder(Integer.parseInt(col));
						break;
					case REPAIR_STATUS_NAME:
						item.setStatusString(col);
						break;
					case WORK_WI_QTY:
						item.setStandard(col);
						break;
					case SALE_WORK_QTY:
						item.setSaleWorkQty(col);
						break;
					case LOOKUP_VALUE_NAME:
						item.setBreakDownTypeName(col);
						break;
					case REPAIR_EMP_NAME:
						item.setEmployee(col);
						break;
					case WORK_STATION_NAME:
						item.setShift(col);
						break;
					case REPAIR_STATUS:
						item.setStatus(Integer.parseInt(col));
						break;
					case WORK_D_ID:
						item.setBreakDownId(col);
						break;
					case ASSIGN_WORK_ID:
						item.setItemId(col);
						break;
					case CHECK_EMP_ID:
						item.setQcId(col);
						break;
					case REPAIR_ORDER_ID:
						item.setRepairOrderId(col);
						break;
					case REPAIR_EMP_ID:
						item.setEmplyeeId(col);
						break;
					case WORK_TYPE:
						item.setBreakDownType(Integer.parseInt(col));
						break;
					case REPAIR_GROUP_ID:
						item.setRepairGroupId(col);
						break;
					case REPAIR_ORDER_CODE:
						item.setRepairOrderCode(col);
						break;
					case CAR_LICENSE:
						item.setCarLicence(col);
						break;
					case IS_TIMEOUT:
						item.setIsTimeout(Integer.parseInt(col));
						break;
					case BEGIN_TIME:
						item.setBeginDate(col);
						break;
					case END_TIME:
						item.setEndDate(col);
						break;
					case REASON:
						item.setReason(col);
						break;
					// Positions with no constant, such as 6, 14 and 19 to 25, are skipped.
					default:
						break;
					}
					col_index++;
				}
				// The list is appended to and never cleared, so a reused list accumulates rows
				// across calls.
				ServiceItems.add(item);
			}
		} else {
			return result;
		}

		return 0;
	}

}
