/*
 * Builds an ST_RecoverWork request for one breakdown bean and reads the reply into the caller's
 * StringBuffer. The fields follow the list version's record order: item id, breakdown id, system
 * user id, repair order id, dealer id, user id and shift, separated by ENDFIX, with no COLFIX.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ResumeWorkDataRequestAdapter extends BaseDataAdapter<ServiceItemBreakdownInfoBean, StringBuffer> {

    /**
     * Provides the system user id, dealer id and user id; a null userBean throws
     * NullPointerException when the request is built.
     */
    private UserBean userBean;
    
    public ResumeWorkDataRequestAdapter(ServiceItemBreakdownInfoBean requestBean,
            StringBuffer responseBean, 
            UserBean userBean) {
        super(requestBean, responseBean);
        this.userBean = userBean;
    }

    @Override
    protected String getRequestData() {
        StringBuffer request = new StringBuffer();
        ServiceItemBreakdownInfoBean bean = getRequestBean();
        
        try {
            request.append(new String("ST_RecoverWork".getBytes(),"UTF-8"));
            request.append(DataFetcher.STARTFIX);
            
            request.append(new String(bean.getItemId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(bean.getBreakDownId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getSystemUserId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(bean.getRepairOrderId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getDlrId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getUserId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            // Shift is the last field, so no ENDFIX follows it.
            request.append(new String(bean.getShift().getBytes(),"UTF-8"));
            
            
            
        } catch (UnsupportedEncodingException e) {
// The partly built request is still returned after the trace is printed.
e.printStackTrace();
        }
        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer sb = getResponseBean();
        // split reads FINISHFIX as a regex and drops trailing empty parts, so an empty payload
        // also fails the two-part check.
        String []parts = data.split(DataFetcher.FINISHFIX);
        if(parts.length != 2) {
            throw new IOException();
        }
        System.out.println("result : " + parts[0] + " | data :" + parts[1]);
        int result  = Integer.parseInt(parts[0]);
        // 1 becomes 0 with the payload appended; other codes come back unchanged.
        if (result  == 1) {
            sb.append(parts[1]);
            result = 0;
        }
        
        return result;
    }

}
