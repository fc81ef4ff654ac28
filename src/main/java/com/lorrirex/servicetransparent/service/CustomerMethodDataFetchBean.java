/*
 * Sends a general method call through service 2001, method 20015001, with a BaseDataAdapter
 * turning the request into a string and the reply back into beans. getRequestData wraps the
 * adapter's string with the logged-in user's dealer code, which must already be in the global
 * store under SystemUserInfo. getResponseData maps business error codes to negative results.
 * Otherwise it unwraps the Base64 payload and hands it to the adapter, whose return value becomes
 * the fetch result.
 */
package com.lorrirex.servicetransparent.service;

import android.util.Base64;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.beans.SystemLoginBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的服务响应类
 * 服务ID为2001，方法ID为20015001
 */
public class CustomerMethodDataFetchBean<T1, T2, T3 extends BaseDataAdapter<T1, T2>> extends BaseDataFetchBean<T1, T2> {
    protected  T3 dataAdpater;
    public static final String BUSINESSSUCCESS_CODE = "20010000";//成功返回
    public static final String USERHAVENLOGIN_CODE = "20010001";//用户未登录
    public static final String FAILEUODATE_CODE = "20010002";//登录失效
    public static final String PARAMSERROR_CODE = "20010003";//POST参数错误
    public static final String SQLERROR_CODE = "20010004";//SQL验证失败
    public static final String AUTHERROR_CODE = "20010005";//权限验证失败
    public static final String BUSINESSERROR_CODE = "20010999";//应用服务执行错误（通常为业务逻辑错误）
    public static final String OTHERERROR_CODE = "20010998";//接口内其他错误
    public static final String EAP_CACHE_EXPIRE_CODE = "10080006";//动态KEY失效
	
	public CustomerMethodDataFetchBean(T1 requsetBean,T2 responseBean,T3 dataAdapter) {
		super(requsetBean,responseBean);
        this.dataAdpater=dataAdapter;
	}

    @Override
    public  Map<String, Object> getRequestData()
    {
        Map<String, Object> params = new HashMap<String,Object>();
        // Needs the SystemLoginBean saved under SystemUserInfo by a prior login; its dealer code
        // is sent under the key DLR_ID.
        params.put("DLR_ID", ((SystemLoginBean)BaseActivity.AgentApplication.getInstance().getGlobalStore("SystemUserInfo")).getDlrCode());
               params.put("METHODINVOKEDATA", dataAdpater.getRequestData());
        return params;
    }
    
    @Override
    public void getResponseData(Map<String, Object> result)
            throws JsonParseException, JsonMappingException, IOException {
        DataResult dataResult = (DataResult) result.get("return_data");
        // Not-logged-in is checked first so that it gets its own code, -1001, rather than the
        // generic -1000 below.
        if (USERHAVENLOGIN_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode()))
        {
            this.result = -1001;
            return;
        }

        if(!BUSINESSSUCCESS_CODE.equalsIgnoreCase(dataResult.getBusinessErrorCode()))
        {
            this.result = -1000;
           return;
        }
        String resultStr = dataResult.getResult();
        // 去掉首尾字符后为Base64编码的内容
        resultStr = resultStr.substring(1, resultStr.length() - 1);

        // Flag 0 is Base64.DEFAULT, and the decoded bytes are read as UTF-8; a result shorter than
        // two characters makes the trimming above throw.
        String msg = new String(Base64.decode(resultStr, 0), "UTF-8");
        this.result=dataAdpater.parseResponseData(msg);
    }

    //获取当前这个DataAdapter调用的服务ID
	@Override
	public String getServiceId() {
		return "2001";
	}
	
	//获取当前这个DataAdapter调用的方法ID
	@Override
	public String getMethodId() {
		return "20015001";
	}
	
	@Override
	public boolean needDynamicKey() {
		// DataFetcher adds the stored dynamic key and user ID to every call made through this
		// bean.
		return true;
	}
}
