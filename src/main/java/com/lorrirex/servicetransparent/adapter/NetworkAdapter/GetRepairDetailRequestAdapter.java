/*
 * Queries the work items of one repair order and turns the reply into RepairHistoryDetailInfoBean
 * entries. getRequestData sends only the repair order id taken from the request bean.
 * parseResponseData checks the status code, splits the payload into rows and columns, and reads
 * code, name and quantity from the first three columns of each row. Parsed beans are appended to
 * the list passed to the constructor.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.RepairHistoryDetailInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 维修详细信息查询数据适配器
 * 
 */
public class GetRepairDetailRequestAdapter
        extends
        BaseDataAdapter<ServiceItemInfoBean, List<RepairHistoryDetailInfoBean>> {

    /**
     * Column positions of code, name and quantity in each row; every row needs at least three
     * columns, otherwise reading it throws ArrayIndexOutOfBoundsException.
     */
    private static int WI_CODE_INDEX = 0;
    private static int WI_NAME_INDEX = 1;
    private static int SALE_WORK_QTY_INDEX = 2;

    /**
     * 
     * @param requestBean 请求数据模型
     * @param responseBean 返回数据模型
     */
    public GetRepairDetailRequestAdapter(ServiceItemInfoBean requestBean,
            List<RepairHistoryDetailInfoBean> responseBean) {
        super(requestBean, responseBean);
    }

    @Override
    protected String getRequestData() {

        StringBuffer request = new StringBuffer();
        ServiceItemInfoBean itemInfoBean = this.getRequestBean();
        // A null request bean or order id throws NullPointerException here or below, outside the
        // caught exception type.
        String orderId = itemInfoBean.getRepairOrderId();

        try {

            // Request layout: command name, STARTFIX, repair order id.
            request.append(new String("ST_QueryRepairWI".getBytes(), "UTF-8"));
            request.append(DataFetcher.STARTFIX);
            request.append(new String(orderId.getBytes(), "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        System.out.println("ST_QueryRepairWI : " + request.toString());

        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {

        List<RepairHistoryDetailInfoBean> detailInfoBean = this
                .getResponseBean();

        // Split drops trailing empty strings, so a reply with nothing after FINISHFIX fails the
        // length check with IOException.
        String[] parts = data.split(DataFetcher.FINISHFIX);

        if (parts.length != 2)
            throw new IOException();

        System.out.println("result : " + parts[0] + " | data :" + parts[1]);

        int result = Integer.parseInt(parts[0]);
        if (result == 1) {

            // Trailing empty rows are dropped by this split, so a payload ending in ROWFIX adds no
            // extra bean.
            String[] rows = parts[1].split(DataFetcher.ROWFIX);

            for (String row : rows) {

                System.out.println("row : " + row);

                // The -1 limit keeps trailing empty columns, such as an empty quantity.
                String[] cols = row.split(DataFetcher.COLFIX, -1);
                RepairHistoryDetailInfoBean bean = new RepairHistoryDetailInfoBean();

                // Values are stored as text exactly as received; the quantity is not parsed as a
                // number.
                bean.setWorkItemCode(cols[WI_CODE_INDEX]);
                bean.setWorkItemName(cols[WI_NAME_INDEX]);
                bean.setWorkItemQuantity(cols[SALE_WORK_QTY_INDEX]);

                detailInfoBean.add(bean);

            }

            // Status 1 is reported as 0 after the rows are added; other statuses return unchanged
            // with the list untouched.
            result = 0;
        }

        return result;
    }

}
