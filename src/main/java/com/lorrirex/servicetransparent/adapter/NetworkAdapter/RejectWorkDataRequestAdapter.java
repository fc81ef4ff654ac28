/*
 * Builds an ST_ReturnWork request for a single breakdown bean and reads the reply into the
 * caller's StringBuffer. The fields and their order match one record of the list form: breakdown
 * id, item id, system user id, dealer id, repair order id, user id, user name and reason text,
 * separated by ENDFIX.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.NavigateReasonInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RejectWorkDataRequestAdapter extends BaseDataAdapter<ServiceItemBreakdownInfoBean, StringBuffer> {
    
    private UserBean userBean;
    /**
     * Its getReason value is sent verbatim as the final field, after the user name.
     */
    private NavigateReasonInfoBean reason;
    
    public RejectWorkDataRequestAdapter(ServiceItemBreakdownInfoBean requestBean,
            StringBuffer responseBean,
            UserBean userBean,
            NavigateReasonInfoBean reason) {
        super(requestBean, responseBean);
        this.userBean = userBean;
        this.reason = reason;
    }

    @Override
    protected String getRequestData() {
        StringBuffer request = new StringBuffer();
        ServiceItemBreakdownInfoBean bean = getRequestBean();
        
        try {
            // Each getBytes call encodes with the platform default charset, and the bytes are then
            // decoded as UTF-8; the text is unchanged only when that default is UTF-8.
            request.append(new String("ST_ReturnWork".getBytes(),"UTF-8"));
            request.append(DataFetcher.STARTFIX);
            
            request.append(new String(bean.getBreakDownId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(bean.getItemId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getSystemUserId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getDlrId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(bean.getRepairOrderId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getUserId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(userBean.getUserName().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(reason.getReason().getBytes(),"UTF-8"));
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return request.toString();
    }
    
    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer sb = getResponseBean();
        // split reads FINISHFIX as a regex and drops trailing empty parts, so the reply needs one
        // marker and a non-empty payload.
        String []parts = data.split(DataFetcher.FINISHFIX);
        if(parts.length != 2) {
            throw new IOException();
        }
        System.out.println("result : " + parts[0] + " | data :" + parts[1]);
        int result  = Integer.parseInt(parts[0]);
        // Code 1 appends the payload and is returned as 0; any other code is returned as parsed,
        // with nothing appended.
        if (result  == 1) {
            sb.append(parts[1]);
            result = 0;
        }
        
        return result;
    }

}
