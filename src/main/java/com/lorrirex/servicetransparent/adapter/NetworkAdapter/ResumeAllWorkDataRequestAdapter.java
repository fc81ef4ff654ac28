/*
 * Builds one ST_RecoverWork request for a list of breakdown beans and reads the reply into the
 * caller's StringBuffer. Each record has seven ENDFIX-separated fields: item id, breakdown id,
 * system user id, repair order id, dealer id, user id and the bean's shift. One STARTFIX follows
 * the command, and COLFIX joins the records.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ResumeAllWorkDataRequestAdapter extends BaseDataAdapter<ArrayList<ServiceItemBreakdownInfoBean>, StringBuffer> {

    /**
     * Supplies the system user id, dealer id and user id to every record; the user name is not
     * sent.
     */
    private UserBean userBean;
    
    public ResumeAllWorkDataRequestAdapter(ArrayList<ServiceItemBreakdownInfoBean> requestBean,
            StringBuffer responseBean, 
            UserBean userBean) {
        super(requestBean, responseBean);
        this.userBean = userBean;
    }

    @Override
    protected String getRequestData() {
        StringBuffer request = new StringBuffer();
        ArrayList<ServiceItemBreakdownInfoBean> beans = getRequestBean();
        
        try {
            request.append(new String("ST_RecoverWork".getBytes(),"UTF-8"));
            request.append(DataFetcher.STARTFIX);
            int index = 0;
            for(ServiceItemBreakdownInfoBean bean : beans) {
                // Item id comes before breakdown id here, the reverse of the pass and return
                // requests.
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
                // The bean's shift closes the record, with no ENDFIX after it.
                request.append(new String(bean.getShift().getBytes(),"UTF-8"));
                // COLFIX goes only between records, so n beans give n minus one separators; an
                // empty list yields just the command and STARTFIX.
                if(index != beans.size() - 1) {
                    request.append(DataFetcher.COLFIX);
                }
                index ++;
            }
            
            
        } catch (UnsupportedEncodingException e) {
e.printStackTrace();
        }
        return request.toString();
    }
    
    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer sb = getResponseBean();
        // The reply needs exactly two parts around FINISHFIX, else IOException; code 1 appends the
        // payload and returns 0, and other codes return unchanged.
        String []parts = data.split(DataFetcher.FINISHFIX);
        if(parts.length != 2) {
            throw new IOException();
        }
        System.out.println("result : " + parts[0] + " | data :" + parts[1]);
        int result  = Integer.parseInt(parts[0]);
        if (result  == 1) {
            sb.append(parts[1]);
            result = 0;
        }
        
        return result;
    }

}
