/*
 * Describes one remote call for DataFetcher: the service and method IDs, whether a dynamic key
 * must be sent, the request parameter map, and how the reply map is read back. Subclasses store an
 * outcome code in result while reading the reply, and DataFetcher reads it through getResult only
 * after getResponseData returns.
 */
package com.lorrirex.servicetransparent.service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.Map;

public abstract class BaseDataFetchBean<T1,T2> {
	private T1 requestBean;
	private T2 responseBean;
	
	/**
	 * Written by subclasses in getResponseData; it stays 0 until a reply sets it.
	 */
	protected int result;

	public BaseDataFetchBean(T1 requsetBean,T2 responseBean)
	{
		this.requestBean=requsetBean;
		this.responseBean=responseBean;
	}
	public T1 getRequestBean() {
		return requestBean;
	}

	public void setRequestBean(T1 requestBean) {
		this.requestBean = requestBean;
	}

	public T2 getResponseBean() {
		return responseBean;
	}

	public void setResponseBean(T2 responseBean) {
		this.responseBean = responseBean;
	}
	
	public int getResult() {
		return result;
	}
	
	/**
	 * 获取调用服务ID，每个响应类都必须重载该方法，返回该类对应的服务ID
	 */
	public  abstract  String getServiceId();
	
	/**
	 * 获取服务方法ID，每个响应类都必须重载该方法，返回该类对应的服务方法ID
	 */
	public abstract String getMethodId(); 
	public abstract boolean needDynamicKey();
	public abstract Map<String, Object> getRequestData();
	public abstract void getResponseData(Map<String, Object> result) throws JsonParseException, JsonMappingException, IOException;
}
