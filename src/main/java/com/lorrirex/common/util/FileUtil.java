package com.lorrirex.common.util;

import java.io.File;

public class FileUtil
{
	/** The parent directory of filePath, or null when there is none. */
	public static String getParentPath(String filePath)
	{
		if (filePath == null)
		{
			return null;
		}
		return new File(filePath).getParent();
	}
}
