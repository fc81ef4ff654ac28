/*
 * Carries one router request. HttpClient.send writes each field under its own JSON key, nests
 * params as an object and sends cipherType as its int value.
 */
package com.lorrirex.common.data;

import com.lorrirex.common.enums.CipherType;

import java.util.Map;

/** A router request; the setter spellings (Vesion, Founction) are the callers'. */
public class RouterDataParam
{
	private String userId;
	private String protocolVersion;
	private String lan;
	private boolean isDefault;
	/**
	 * Defaults to None and must not be set to null, because HttpClient.send calls value() on it.
	 */
	private CipherType cipherType = CipherType.None;
	private String serverCode;
	private String functionCode;
	/**
	 * Serialized by Jackson as a nested JSON object, or as JSON null when unset; UpdateManager
	 * fills it with appname, devicetype, devicetoken and appversion.
	 */
	private Map<String, Object> params;

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getProtocolVesion()
	{
		return protocolVersion;
	}

	public void setProtocolVesion(String protocolVersion)
	{
		this.protocolVersion = protocolVersion;
	}

	public String getLan()
	{
		return lan;
	}

	public void setLan(String lan)
	{
		this.lan = lan;
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	public void setDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
	}

	public CipherType getCipherType()
	{
		return cipherType;
	}

	public void setCipherType(CipherType cipherType)
	{
		this.cipherType = cipherType;
	}

	public String getServerCode()
	{
		return serverCode;
	}

	public void setServerCode(String serverCode)
	{
		this.serverCode = serverCode;
	}

	public String getFounctionCode()
	{
		return functionCode;
	}

	public void setFounctionCode(String functionCode)
	{
		this.functionCode = functionCode;
	}

	public Map<String, Object> getParams()
	{
		return params;
	}

	public void setParams(Map<String, Object> params)
	{
		this.params = params;
	}
}
