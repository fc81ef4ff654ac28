/*
 * Pairs a request bean with a response bean and defines the two conversions a method call needs:
 * turning the request into a string, and reading a reply string back into the response.
 */
package com.lorrirex.servicetransparent.service;

import java.io.IOException;

public abstract class BaseDataAdapter<T1,T2> {
	private T1 requestBean;
	private T2 responseBean;
	
	public BaseDataAdapter(T1 requestBean,T2 responseBean)
	{
		this.requestBean=requestBean;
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
	
	

	protected abstract String getRequestData();
	/**
	 * Its return value becomes the fetch result in CustomerMethodDataFetchBean.
	 */
	protected abstract int parseResponseData(String responseData) throws IOException;
}
