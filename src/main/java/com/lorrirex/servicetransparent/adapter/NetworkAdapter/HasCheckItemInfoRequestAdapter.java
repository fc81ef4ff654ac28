/*
 * Sends a damage-part query for one repair order and keeps the raw reply payload. getRequestData
 * writes the command name, STARTFIX and the repair order id from the request bean.
 * parseResponseData checks the status code and, on success, appends the payload text unparsed to
 * the caller's StringBuffer.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 查询是否查询维修项目
 * 
 */
public class HasCheckItemInfoRequestAdapter extends
        BaseDataAdapter<ServiceItemInfoBean, StringBuffer> {

    private UserBean userBean = null;

    /**
     * 
     * @param requestBean 请求数据模型
     * @param responseBean 返回数据模型
     */
    public HasCheckItemInfoRequestAdapter(ServiceItemInfoBean requestBean,
            StringBuffer responseBean,UserBean userBean) {
        super(requestBean, responseBean);

        this.userBean =userBean;
    }

    @Override
    protected String getRequestData() {

        // The request carries only the repair order id; no user field is written.
        StringBuffer request = new StringBuffer();
        ServiceItemInfoBean itemInfoBean = this.getRequestBean();

        try {

            request.append(new String("ST_GetDamage_Part".getBytes(), "UTF-8"));
            request.append(DataFetcher.STARTFIX);
            request.append(new String(itemInfoBean.getRepairOrderId()
                    .getBytes(), "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        System.out.println("ST_GetDamage_Part : " + request.toString());

        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {

        StringBuffer resultBean = this.getResponseBean();

        // A reply needs exactly one FINISHFIX with text after it, since split drops a trailing
        // empty part; otherwise IOException is thrown.
        String[] parts = data.split(DataFetcher.FINISHFIX);

        if (parts.length != 2)
            throw new IOException();

        System.out.println("result : " + parts[0] + " | data :" + parts[1]);

        // Non-numeric status text throws NumberFormatException.
        int result = Integer.parseInt(parts[0]);
        if (result == 1) {

            // The payload is appended as is; the caller's buffer keeps any earlier content.
            resultBean.append(parts[1]);
            result = 0;
        }

        return result;
    }

}
