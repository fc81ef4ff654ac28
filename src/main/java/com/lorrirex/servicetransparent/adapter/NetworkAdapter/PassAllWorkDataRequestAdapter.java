/*
 * Builds one ST_PassWork request covering a list of breakdown beans and reads the reply into the
 * caller's StringBuffer. Each bean adds ten ENDFIX-separated fields: its breakdown id and item id,
 * the user's system id, the bean's repair order id, the user's dealer id, user id and name, then
 * infoBean's VIN, repair order code and clean flag. One STARTFIX follows the command, and COLFIX
 * joins the records.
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

public class PassAllWorkDataRequestAdapter extends BaseDataAdapter<ArrayList<ServiceItemBreakdownInfoBean>, StringBuffer> {

    private UserBean userBean;
    /**
     * infoBean's VIN, order code and clean flag repeat unchanged in every record; only breakdown
     * id, item id and repair order id come from each list bean.
     */
    private ServiceItemInfoBean infoBean;
    
    public PassAllWorkDataRequestAdapter(ArrayList<ServiceItemBreakdownInfoBean> requestBean,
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
        ArrayList<ServiceItemBreakdownInfoBean> beans = getRequestBean();
        
        try {
            request.append(new String("ST_PassWork".getBytes(),"UTF-8"));
            request.append(DataFetcher.STARTFIX);
            
            // index counts records so COLFIX goes only between them: three beans give two
            // separators, one bean gives none, and an empty list leaves just the command and
            // STARTFIX.
            int index = 0;
            
            for(ServiceItemBreakdownInfoBean bean : beans) {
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
                // The clean flag is sent as the digit 1 when isNeedClean is true, else 0.
                request.append(new String((infoBean.isNeedClean()? "1" : "0").getBytes(),"UTF-8"));
                if(index != beans.size() - 1) {
                    request.append(DataFetcher.COLFIX);
                }
                index ++;
            }
            
            
        } catch (UnsupportedEncodingException e) {
// On an unsupported charset the partly built text is still returned.
e.printStackTrace();
        }
        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer sb = getResponseBean();
        // The reply must split into exactly two parts around FINISHFIX, else IOException; a code
        // of 1 appends the payload and returns 0, and other codes return as parsed.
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
