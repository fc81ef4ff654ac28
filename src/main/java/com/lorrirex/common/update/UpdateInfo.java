package com.lorrirex.common.update;

import java.math.BigInteger;

/** The server's latest version of the app, against the installed one. */
public class UpdateInfo
{
	private final String latestVersion;
	private final String localVersion;
	private final String fileId;
	private final long fileSize;

	public UpdateInfo(String latestVersion, String localVersion, String fileId, long fileSize)
	{
		this.latestVersion = latestVersion;
		this.localVersion = localVersion;
		this.fileId = fileId;
		this.fileSize = fileSize;
	}

	public String getLatestVersion()
	{
		return latestVersion;
	}

	public String getFileId()
	{
		return fileId;
	}

	/** Package size in bytes, 0 when unknown. */
	public long getFileSize()
	{
		return fileSize;
	}

	/** true only when the latest version is newer than the local one (1.10 > 1.9). */
	public boolean hasNewVersion()
	{
		if (latestVersion == null || latestVersion.length() == 0)
		{
			return false;
		}
		String local = localVersion == null || localVersion.length() == 0 ? "0" : localVersion;
		return compareVersions(latestVersion, local) > 0;
	}

	// Dotted versions segment by segment: numbers numerically, others as strings, missing = 0
	private static int compareVersions(String a, String b)
	{
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			String s = i < x.length ? x[i] : "0";
			String t = i < y.length ? y[i] : "0";
			int c;
			if (s.matches("\\d+") && t.matches("\\d+"))
			{
				c = new BigInteger(s).compareTo(new BigInteger(t));
			}
			else
			{
				c = s.compareTo(t);
			}
			if (c != 0)
			{
				return c;
			}
		}
		return 0;
	}
}
