package com.lorrirex.common.enums;

/** Encryption of a router request; only plain requests exist. */
public enum CipherType
{
	None(0);

	private final int value;

	private CipherType(int value)
	{
		this.value = value;
	}

	public int value()
	{
		return value;
	}
}
