/*
 * Holds one router reply as HttpClient.send fills it. It has the transport errorCode and
 * errorMessage, separate business error fields, and the result as raw JSON text that callers parse
 * again.
 */
package com.lorrirex.common.data;

/** A router reply; result is the JSON text of the reply's "result" node. */
public class DataResult
{
	private String errorCode;
	private String errorMessage;
	private String businessErrorCode;
	private String businessErrorMessage;
	/**
	 * Null when the reply has no result node or the node is JSON null. A string result keeps its
	 * quotes, so it must be parsed as JSON, not used as plain text.
	 */
	private String result;

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public String getBusinessErrorCode()
	{
		return businessErrorCode;
	}

	public void setBusinessErrorCode(String businessErrorCode)
	{
		this.businessErrorCode = businessErrorCode;
	}

	public String getBusinessErrorMessage()
	{
		return businessErrorMessage;
	}

	public void setBusinessErrorMessage(String businessErrorMessage)
	{
		this.businessErrorMessage = businessErrorMessage;
	}

	public String getResult()
	{
		return result;
	}

	public void setResult(String result)
	{
		this.result = result;
	}
}
