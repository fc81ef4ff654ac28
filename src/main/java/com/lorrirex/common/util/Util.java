package com.lorrirex.common.util;

public class Util
{
	/** true for null or "" (no trimming) */
	public static boolean isNullOrEmpty(String s)
	{
		return s == null || s.length() == 0;
	}
}
