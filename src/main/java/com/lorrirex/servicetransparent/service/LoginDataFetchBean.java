/*
 * Logs a user in through service 2001, method 20015002, sending the name and password from the
 * request bean and filling the response bean from the JSON reply. If the reply's error code is
 * anything other than 0000, result becomes -1. On success, the dynamic key, user ID and nickname
 * are copied into the response bean. So are the dealer code, dealer ID and employee ID from the
 * first employee record, and result is left unchanged.
 */
package com.lorrirex.servicetransparent.service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.servicetransparent.beans.SystemLoginBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录服务响应类
 * 服务ID为2001，方法ID为20015002
 *
 */
public class LoginDataFetchBean extends BaseDataFetchBean<SystemLoginBean, SystemLoginBean> {
	/**
	 * 是否自动登录
	 */
	private boolean autoLogin;
	
    public LoginDataFetchBean(SystemLoginBean requsetBean, SystemLoginBean responseBean) {
        this(requsetBean, responseBean, false);
    }

    public LoginDataFetchBean(SystemLoginBean requsetBean, SystemLoginBean responseBean, boolean autoLogin) {
        super(requsetBean, responseBean);
        this.autoLogin = autoLogin;
    }
	
    @Override
    public  Map<String, Object> getRequestData()
    {
        Map<String, Object> params = new HashMap<String,Object>();
        SystemLoginBean requestUserBean = getRequestBean();
        params.put("LOGIN_NAME", requestUserBean.getUsername());
        params.put("PASSWORD", requestUserBean.getPassword());
        // IS_AUTO is added only for automatic login; otherwise the key is absent rather than set
        // to 0.
        if (autoLogin) {
            params.put("IS_AUTO", 1);
        }

        return params;
    }
    
    @Override
    public void getResponseData(Map<String, Object> result)
            throws JsonParseException, JsonMappingException, IOException {
        DataResult dataResult = (DataResult) result.get("return_data");
        if(!"0000".equalsIgnoreCase(dataResult.getErrorCode()))
        {
           this.result=-1;
           return;
        }
        SystemLoginBean loginInfo = getResponseBean();
        ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
        // The reply body is JSON text parsed into a map, unlike CustomerMethodDataFetchBean, which
        // Base64-decodes its payload.
        Map<String, Object> obj = mapper.readValue(dataResult.getResult(), Map.class);
        loginInfo.setDynamicKey((String) obj.get("dynamickey"));
        loginInfo.setUserid((String) obj.get("userid"));
        loginInfo.setNickname((String) obj.get("usernickname"));
        ArrayList<HashMap<String, String>> empList = (ArrayList<HashMap<String, String>>) obj.get("EMP_INFO");
        // Only the first EMP_INFO entry is read; an empty list throws IndexOutOfBoundsException.
        loginInfo.setDlrCode(empList.get(0).get("DLR_CODE"));
        loginInfo.setDlrId(empList.get(0).get("DLR_ID"));
        loginInfo.setEmpId(empList.get(0).get("EMP_ID"));
    }

    @Override
    public boolean needDynamicKey() {
        // No dynamic key is sent because the key is obtained from this very reply.
        return false;
    }

    @Override
    public String getServiceId() {
        return "2001";
    }

    @Override
    public String getMethodId() {
        return "20015002";
    }
}
