/*
 * Builds an ST_PassWork request for a single breakdown bean and reads the reply into the caller's
 * StringBuffer. The request carries the same ten ENDFIX-separated fields, in the same order, as
 * one record of the list version, with no COLFIX because there is only one record.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PassWorkDataRequestAdapter extends BaseDataAdapter<ServiceItemBreakdownInfoBean, StringBuffer> {

    /**
     * userBean supplies the system user id, dealer id, user id and user name; infoBean supplies
     * the VIN, repair order code and clean flag.
     */
    private UserBean userBean;
    private ServiceItemInfoBean infoBean;
    
    public PassWorkDataRequestAdapter(ServiceItemBreakdownInfoBean requestBean,
            StringBuffer responseBean, 
            ServiceItemInfoBean infoBean,
            UserBean userBean) {
        super(requestBean, responseBean);
        this.userBean = userBean;
        this.infoBean = infoBean;
    }

    @Override
    protected String getRequestData() {
        StringBuffer request = new StringBuffer();
        ServiceItemBreakdownInfoBean bean = getRequestBean();
        
        try {
            request.append(new String("ST_PassWork".getBytes(),"UTF-8"));
            request.append(DataFetcher.STARTFIX);
            
            // The field order is fixed: breakdown id, item id, system user id, repair order id,
            // dealer id, user id, user name, VIN, order code, clean flag. A null getter result
            // throws NullPointerException, which the catch below does not handle.
            request.append(new String(bean.getBreakDownId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(bean.getItemId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getSystemUserId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(bean.getRepairOrderId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getDlrId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getUserId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getUserName().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(infoBean.getVin().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(infoBean.getRepairOrderCode().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            // The last field has no trailing ENDFIX; true becomes 1 and false becomes 0.
            request.append(new String((infoBean.isNeedClean()? "1" : "0").getBytes(),"UTF-8"));
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer sb = getResponseBean();
        // The reply must split into exactly two parts around FINISHFIX; split treats it as a regex
        // and discards trailing empty parts, so an empty payload also raises IOException.
        String []parts = data.split(DataFetcher.FINISHFIX);
        if(parts.length != 2) {
            throw new IOException();
        }
        System.out.println("result : " + parts[0] + " | data :" + parts[1]);
        int result  = Integer.parseInt(parts[0]);
        // Code 1 is reported as 0 with the payload appended; other codes pass through and leave
        // the buffer unchanged.
        if (result  == 1) {
            sb.append(parts[1]);
            result = 0;
        }
        
        return result;
    }

}
