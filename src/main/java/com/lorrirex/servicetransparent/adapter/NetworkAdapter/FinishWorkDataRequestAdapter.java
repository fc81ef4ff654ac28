/*
 * Sends a complete-work command for a single work breakdown entry and keeps the server's reply
 * text. getRequestData joins eight fields with ENDFIX: item id, breakdown id and repair order id
 * from the entry, system user id, dealer id and user id from the stored user, and VIN and repair
 * order code from the stored order info. parseResponseData checks the status code and appends the
 * success payload to the caller's StringBuffer.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 完成工工时数据适配器
 * 
 */
public class FinishWorkDataRequestAdapter extends
        BaseDataAdapter<ServiceItemBreakdownInfoBean, StringBuffer> {

    /**
     * Supplies the three user-related fields of the request.
     */
    private UserBean userBean = null;
    /**
     * Supplies the VIN and repair order code, the last two fields.
     */
    private ServiceItemInfoBean infoBean = null;

    /**
     * 
     * @param requestBean 请求数据模型
     * @param responseBean 返回数据模型
     */
    public FinishWorkDataRequestAdapter(ServiceItemBreakdownInfoBean requestBean,
            StringBuffer responseBean, ServiceItemInfoBean infoBean,
            UserBean userBean) {
        super(requestBean, responseBean);

        this.userBean = userBean;
        this.infoBean = infoBean;
    }

    @Override
    protected String getRequestData() {
        // The layout matches one entry of FinishAllWorkDataRequestAdapter's request, under the
        // same command name, but without any COLFIX separator.
        StringBuffer request = new StringBuffer();

        ServiceItemBreakdownInfoBean bean = this.getRequestBean();

        try {

            request.append(new String("ST_CompleteWork".getBytes(), "UTF-8"));
            request.append(DataFetcher.STARTFIX);
            request.append(new String(bean.getItemId().getBytes(), "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(bean.getBreakDownId().getBytes(), "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getSystemUserId().getBytes(),
                    "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(bean.getRepairOrderId().getBytes(),
                    "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getDlrId().getBytes(), "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getUserId().getBytes(), "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(infoBean.getVin().getBytes(), "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(infoBean.getRepairOrderCode().getBytes(),
                    "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 were unsupported; a null getter instead throws
            // NullPointerException, which is not caught here.
            e.printStackTrace();
        }

        System.out.println("Complete Work : " + request.toString());

        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer sb = this.getResponseBean();

        // FINISHFIX is used as a regular expression; exactly one occurrence with non-empty text
        // after it is needed to pass the length check.
        String[] parts = data.split(DataFetcher.FINISHFIX);

        if (parts.length != 2)
            throw new IOException();

        System.out.println("result : " + parts[0] + " | data :" + parts[1]);

        // Status 1 becomes 0 once the payload is appended; any other status is returned unchanged
        // with the buffer untouched.
        int result = Integer.parseInt(parts[0]);
        if (result == 1) {
            sb.append(parts[1]);
            result = 0;
        }

        return result;
    }
}
