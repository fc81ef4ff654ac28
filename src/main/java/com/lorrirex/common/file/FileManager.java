/*
 * Holds the download and upload service URLs for one application object. UpdateManager stores them
 * after asking the router and reads the download URL to build package URLs.
 */
package com.lorrirex.common.file;

import android.content.Context;

/** Keeps the file-transfer service URLs in memory, per application object. */
public class FileManager
{
	private static FileManager sInstance;
	private final Context mContext;
	/**
	 * Volatile because it is written on the caller's thread and read from others without a lock.
	 */
	private volatile String mDownloadServiceUrl;
	private volatile String mUploadServiceUrl;

	private FileManager(Context context)
	{
		mContext = context;
	}

	/** Rebinds (starting empty) when the application object changes. */
	public static synchronized FileManager getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		if (app == null)
		{
			app = context;
		}
		// Compared by identity: a different application object gets a fresh instance whose URLs
		// are null until setServiceUrls runs again.
		if (sInstance == null || sInstance.mContext != app)
		{
			sInstance = new FileManager(app);
		}
		return sInstance;
	}

	public String getDownloadServiceUrl()
	{
		return mDownloadServiceUrl;
	}

	public String getUploadServiceUrl()
	{
		return mUploadServiceUrl;
	}

	public void setServiceUrls(String downloadServiceUrl, String uploadServiceUrl)
	{
		mDownloadServiceUrl = downloadServiceUrl;
		mUploadServiceUrl = uploadServiceUrl;
	}
}
