/*
 * Builds one ST_ReturnWork request for a list of breakdown beans, with the same user and reason
 * text in every record, and reads the reply into the caller's StringBuffer. Each record has eight
 * ENDFIX-separated fields: breakdown id, item id, system user id, dealer id, repair order id, user
 * id, user name and reason. One STARTFIX follows the command, and COLFIX joins the records.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.NavigateReasonInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RejectAllWorkDataRequestAdapter extends BaseDataAdapter<ArrayList<ServiceItemBreakdownInfoBean>, StringBuffer> {
    
    private UserBean userBean;
    /**
     * One reason applies to all beans; its getReason text is the last field of each record.
     */
    private NavigateReasonInfoBean reason;
    
    public RejectAllWorkDataRequestAdapter(ArrayList<ServiceItemBreakdownInfoBean> requestBean,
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
        ArrayList<ServiceItemBreakdownInfoBean> beans = getRequestBean();
        
        try {
            request.append(new String("ST_ReturnWork".getBytes(),"UTF-8"));
            request.append(DataFetcher.STARTFIX);
            int index = 0;
            for(ServiceItemBreakdownInfoBean bean : beans) {
                request.append(new String(bean.getBreakDownId().getBytes(),"UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(bean.getItemId().getBytes(),"UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getSystemUserId().getBytes(),"UTF-8"));
                request.append(DataFetcher.ENDFIX);
                // Dealer id comes before repair order id here, the reverse of the ST_PassWork
                // field order.
                request.append(new String(userBean.getDlrId().getBytes(),"UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(bean.getRepairOrderId().getBytes(),"UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getUserId().getBytes(),"UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getUserName().getBytes(),"UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(reason.getReason().getBytes(),"UTF-8"));
                // Skips the separator after the last bean; with two beans the output is record,
                // COLFIX, record.
                if(index != beans.size() - 1) {
                    request.append(DataFetcher.COLFIX);
                }
                index ++;
            }
            
        } catch (UnsupportedEncodingException e) {
            // Printing the trace and falling through returns whatever was appended before the
            // failure.
            e.printStackTrace();
        }
        return request.toString();
    }
    
    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer sb = getResponseBean();
        // Exactly two parts around FINISHFIX are required, otherwise IOException; a non-numeric
        // code throws NumberFormatException from parseInt.
        String []parts = data.split(DataFetcher.FINISHFIX);
        if(parts.length != 2) {
            throw new IOException();
        }
        System.out.println("result : " + parts[0] + " | data :" + parts[1]);
        int result  = Integer.parseInt(parts[0]);
        // 1 is mapped to 0 once the payload is appended; other values return unchanged.
        if (result  == 1) {
            sb.append(parts[1]);
            result = 0;
        }
        
        return result;
    }

}
