/*
 * Requests the maintenance check items of one repair order with ST_GetCheckItem and turns each
 * reply row into a RegularMaintenanceItemBean added to the response list. The request carries the
 * repair order id and the dealer id from the UserBean passed in. parseResponseData maps eight
 * columns by position and normalises the category and result columns, producing beans whose fields
 * MaintenanceCheckResultUploadAdapter sends back.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.RegularMaintenanceItemBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class MaintenanceCheckItemsRequestAdapter
		extends
		BaseDataAdapter<ServiceItemInfoBean, List<RegularMaintenanceItemBean>> {

	/**
	 * Positions within one COLFIX row. MAINTAIN_CHECK_ID fills the bean's category.
	 */
	private static final int MAINTAIN_CHECK_ID = 0;
	private static final int BIG_ITEM_NAME = 1;
	private static final int SMALL_ITEM_NAME = 2;
	private static final int CHECK_RESULT = 3;
	private static final int MAINTAIN_TYPE = 4;
	private static final int ELECTROMOTION_CODE = 5;
	private static final int ELECTROMOTION_NAME = 6;
	private static final int CHECK_ITEM = 7;

	private UserBean user;

	public MaintenanceCheckItemsRequestAdapter(ServiceItemInfoBean requestBean,
			List<RegularMaintenanceItemBean> responseBean, UserBean user) {
		super(requestBean, responseBean);
		this.user = user;
	}

	@Override
	protected String getRequestData() {
		StringBuffer request = new StringBuffer();
		ServiceItemInfoBean item = getRequestBean();
		try {
			request.append(new String("ST_GetCheckItem".getBytes(), "UTF-8"));
			request.append(DataFetcher.STARTFIX);
			// The repair order id is appended as is, without the getBytes round trip used for the
			// dealer id.
			request.append(item.getRepairOrderId());
			request.append(DataFetcher.ENDFIX);
			request.append(new String(user.getDlrId().getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("ST_GetCheckItem : " + request.toString());
		return request.toString();
	}

	@Override
	protected int parseResponseData(String data) throws IOException {
		List<RegularMaintenanceItemBean> serviceItems = getResponseBean();
		String[] firstSplit = data.split(DataFetcher.FINISHFIX);
		if (firstSplit.length != 2) {
			throw new IOException();
		}
		System.out.println("result : " + firstSplit[0] + " | data :"
				+ firstSplit[1]);
		// Code 1 fills the list and returns 0, while other codes return unchanged and leave the
		// list untouched. A row with fewer than eight columns leaves the missing fields unset, and
		// extra columns are ignored.
		int result = Integer.parseInt(firstSplit[0]);
		if (result == 1) {
			String[] rows = firstSplit[1].split(DataFetcher.ROWFIX);
			int rowCounter = 0;
			for (String row : rows) {
				rowCounter++;
				System.out.println("row : " + row);

				RegularMaintenanceItemBean item = new RegularMaintenanceItemBean();
				int colCounter = 0;
				String[] column = row.split(DataFetcher.COLFIX);
				for (String col : column) {
					switch (colCounter) {
					case MAINTAIN_CHECK_ID:
						// The value 无 in the first column becomes an empty category, and any other
						// value is kept.
						if (col.equals("无")) {
							item.setCategory("");
						} else {
							item.setCategory(col);
						}
						break;
					case BIG_ITEM_NAME:
						item.setItemCategory(col);
						break;
					case SMALL_ITEM_NAME:
						item.setItemCategorySecond(col);
						break;
					case CHECK_RESULT:
						// Only OK and 无 map to true, so any other text, such as NG, maps to false.
						// MaintenanceCheckResultUploadAdapter writes true back as OK, so an item
						// read as 无 is uploaded as OK.
						if (col.equals("OK") || col.equals("无")) {
							item.setResult(true);
						} else {
							item.setResult(false);
						}
						break;
					case MAINTAIN_TYPE:
						item.setMaintainType(col);
						break;
					case ELECTROMOTION_CODE:
						item.setElectromotionCode(col);
						break;
					case ELECTROMOTION_NAME:
						item.setElectromotionName(col);
						break;
					case CHECK_ITEM:
						item.setCheckItem(col);
						break;
					}
					colCounter++;
				}
				serviceItems.add(item);
			}
			result = 0;
		}
		return result;
	}
}
