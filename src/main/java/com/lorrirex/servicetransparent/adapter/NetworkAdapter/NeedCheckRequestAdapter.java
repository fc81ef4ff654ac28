/*
 * Builds the ST_NeedCheck request from the request bean's repair order id and the dlrId given to
 * the constructor, then reads the reply into the caller's StringBuffer.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class NeedCheckRequestAdapter extends BaseDataAdapter<ServiceItemInfoBean, StringBuffer> {
    
    private String dlrId;
    
    public NeedCheckRequestAdapter(ServiceItemInfoBean requestBean,
            StringBuffer responseBean, String dlrId) {
        super(requestBean, responseBean);
        this.dlrId = dlrId;
    }

    @Override
    protected String getRequestData() {
        StringBuffer request = new StringBuffer();
        ServiceItemInfoBean itemBean = getRequestBean();
        
        try {
            // getBytes encodes with the platform default charset and the bytes are decoded as
            // UTF-8, so text passes through unchanged only when that default is UTF-8.
            request.append(new String("ST_NeedCheck".getBytes(),"UTF-8"));
            request.append(DataFetcher.STARTFIX);
            request.append(new String(itemBean.getRepairOrderId().getBytes(),"UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(dlrId.getBytes(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer ret = getResponseBean();
        // split reads FINISHFIX as a regular expression and drops trailing empty parts, so the
        // reply needs exactly one marker and a non-empty payload to avoid the IOException.
        String []parts = data.split(DataFetcher.FINISHFIX);
        if (parts.length != 2) {
            throw new IOException();
        }
        System.out.println("result : " + parts[0] + " | data :" + parts[1]);
        int result  = Integer.parseInt(parts[0]);
        // Code 1 becomes 0 after the payload is appended; any other number is returned unchanged.
        if (result  == 1) {
            ret.append(parts[1]);
            result = 0;
        }
        return result;
    }

    
}
