/*
 * Builds the ST_GetOrderConfig request from a dealer id passed as the request bean and reads the
 * reply into the caller's StringBuffer. The request is the command, STARTFIX and the id, with no
 * ENDFIX.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RepairPropertyRequestAdapter extends BaseDataAdapter<String, StringBuffer> {
    
    public RepairPropertyRequestAdapter(String requestBean,
            StringBuffer responseBean) {
        super(requestBean, responseBean);
    }

    @Override
    protected String getRequestData() {
        StringBuffer request = new StringBuffer();
        String dlrId = getRequestBean();
        
        try {
            request.append(new String("ST_GetOrderConfig".getBytes(),"UTF-8"));
            request.append(DataFetcher.STARTFIX);
            // A null request bean throws NullPointerException here, outside the catch.
            request.append(new String(dlrId.getBytes(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer ret = getResponseBean();
        
        // Exactly two parts around FINISHFIX are required, else IOException.
        String []parts = data.split(DataFetcher.FINISHFIX);
        if (parts.length != 2) {
            throw new IOException();
        }        
        System.out.println("result : " + parts[0] + " | data :" + parts[1]);
        int result  = Integer.parseInt(parts[0]);
        // A code of 1 appends the payload and returns 0; other codes return as parsed.
        if (result  == 1) {
            ret.append(parts[1]);
            result = 0;
        }
        
        return result;
    }

}
