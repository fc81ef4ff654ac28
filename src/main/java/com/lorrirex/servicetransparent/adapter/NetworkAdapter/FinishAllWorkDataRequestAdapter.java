/*
 * Sends a complete-work command covering several work breakdown entries at once and keeps the
 * server's reply text. getRequestData writes eight fields per ServiceItemBreakdownInfoBean, mixing
 * values from each entry, the stored user and the stored repair order info, and separates entries
 * with COLFIX. parseResponseData checks the status code and appends the success payload to the
 * caller's StringBuffer. Each entry's fields follow the same order as
 * FinishWorkDataRequestAdapter's single-entry request.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 完成所有工工时数据适配器
 * 
 */
public class FinishAllWorkDataRequestAdapter
        extends
        BaseDataAdapter<ArrayList<ServiceItemBreakdownInfoBean>, StringBuffer> {

    /**
     * Supplies the system user id, dealer id and user id repeated in every entry.
     */
    private UserBean userBean = null;
    /**
     * Supplies the VIN and repair order code that close every entry.
     */
    private ServiceItemInfoBean infoBean = null;

    /**
     * 
     * @param requestBean 请求数据模型
     * @param responseBean 返回数据模型
     */
    public FinishAllWorkDataRequestAdapter(
            ArrayList<ServiceItemBreakdownInfoBean> requestBean,
            StringBuffer responseBean, ServiceItemInfoBean infoBean,
            UserBean userBean) {
        super(requestBean, responseBean);

        this.userBean = userBean;
        this.infoBean = infoBean;
    }

    @Override
    protected String getRequestData() {
        StringBuffer request = new StringBuffer();
        // Index of the current entry, compared against the list size to leave out the separator
        // after the last entry.
        int i = 0;

        ArrayList<ServiceItemBreakdownInfoBean> beans = this
                .getRequestBean();

        try {

            request.append(new String("ST_CompleteWork".getBytes(), "UTF-8"));
            request.append(DataFetcher.STARTFIX);

            // Field order per entry: item id, breakdown id, system user id, repair order id,
            // dealer id, user id, VIN, repair order code.
            for (ServiceItemBreakdownInfoBean bean : beans) {

                request.append(new String(bean.getItemId().getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(bean.getBreakDownId().getBytes(),
                        "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getSystemUserId()
                        .getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(bean.getRepairOrderId().getBytes(),
                        "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getDlrId().getBytes(),
                        "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getUserId().getBytes(),
                        "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(infoBean.getVin().getBytes(),
                        "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(infoBean.getRepairOrderCode()
                        .getBytes(), "UTF-8"));

                // For a single entry no COLFIX is written; for an empty list the request is just
                // the name and STARTFIX.
                if (i != beans.size() - 1) {
                    request.append(DataFetcher.COLFIX); // 列数分割符号
                }

                i++;

            }

            // On the normal path the string is returned from inside the try, so the log line below
            // runs only after the encoding exception.
            return request.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            System.out.println("Complete Work : " + request.toString());
        }

        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer sb = this.getResponseBean();

        // Because split drops trailing empty strings, a reply ending right after FINISHFIX gives
        // one part and raises IOException.
        String[] parts = data.split(DataFetcher.FINISHFIX);

        if (parts.length != 2)
            throw new IOException();

        System.out.println("result : " + parts[0] + " | data :" + parts[1]);

        // Non-numeric status text throws NumberFormatException; status 1 is mapped to 0 after the
        // payload is stored, other codes pass through unchanged.
        int result = Integer.parseInt(parts[0]);
        if (result == 1) {
            sb.append(parts[1]);
            result = 0;
        }

        return result;
    }
}
