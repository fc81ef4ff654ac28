package com.lorrirex.common.enums;

/** Device type, sent to the servers as "devicetype". */
public enum DeviceType
{
	Android_Pad(2);

	private final int value;

	private DeviceType(int value)
	{
		this.value = value;
	}

	public int value()
	{
		return value;
	}
}
