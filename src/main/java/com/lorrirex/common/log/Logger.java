package com.lorrirex.common.log;

import android.util.Log;

/** Thin wrapper over android.util.Log; null messages are logged as "null". */
public class Logger
{
	public static void e(String tag, String msg, Throwable tr)
	{
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void d(String tag, String msg)
	{
		Log.d(tag, String.valueOf(msg));
	}
}
