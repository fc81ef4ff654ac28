/*
 * Asks the update router for the newest app version and downloads the package to a file, recording
 * each transfer in the T_File_Transfer table. getFileTransferServerUrl must succeed first so
 * FileManager holds the download URL; getServerUpdateInfo then stores the UpdateInfo that download
 * reads. download checks that info, builds the package URL, inserts a waiting row and starts a
 * DownloadThread. The thread streams to a .part file, updates the row, posts progress to the
 * caller's Handler, and finally marks the row finished or failed and clears mDownloading. Every
 * router call casts the stored context to BaseApplication for its name, device type and database.
 */
package com.lorrirex.common.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorrirex.common.app.BaseApplication;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.data.RouterDataParam;
import com.lorrirex.common.enums.CipherType;
import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.mobile.MobileUtil;
import com.lorrirex.common.net.http.HttpClient;
import com.lorrirex.common.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Asks the update router for the latest version and downloads the package.
 * The blocking calls never throw; download() works on its own thread.
 */
public class UpdateManager
{
	private static final String TAG = "UpdateManager";

	// Update router: http://<host>:<port>ROUTER_PATH, same envelope as the app router
	public static final String ROUTER_PATH = "/LYAPPServer/WSDLServices";
	/**
	 * Server code sent in every request to the update router; each call chooses one of the two
	 * function codes below.
	 */
	public static final String ROUTER_SERVER_CODE = "1001";
	public static final String FUNCTION_FILE_TRANSFER_URL = "10010001";
	public static final String FUNCTION_LATEST_VERSION = "10010002";
	/**
	 * Matched against the reply's errorCode, ignoring case.
	 */
	public static final String SUCCESS_CODE = "0000";

	// download() return codes
	public static final int DOWNLOAD_STARTED = 0;
	/**
	 * Returned by download without starting a thread or sending any message.
	 */
	public static final int DOWNLOAD_ALREADY_DONE = 10100021;
	public static final int DOWNLOAD_NO_UPDATE_INFO = 10100022;
	public static final int DOWNLOAD_NOTHING_TO_DO = 10100023;
	public static final int DOWNLOAD_BAD_PATH = 10100024;
	public static final int DOWNLOAD_ERROR = 10100025;

	// Handler message codes (what) sent by the download thread
	public static final int MSG_DOWNLOAD_FAILED = 10100026;
	/**
	 * arg1 is the bytes written and arg2 the total, both clamped to int.
	 */
	public static final int MSG_DOWNLOAD_PROGRESS = 10100027;
	public static final int MSG_DOWNLOAD_FINISHED = 10100028;

	// T_File_Transfer (created by the app's SQLiteCreator)
	private static final String TABLE = "T_File_Transfer";
	/**
	 * Stored in each row this class inserts.
	 */
	private static final String MODULE_CODE = "UPDATE";
	/**
	 * Row lifecycle: inserted waiting, set running once the server answers 200, then finished or
	 * failed when the thread ends.
	 */
	private static final int STATUS_WAITING = 0;
	private static final int STATUS_RUNNING = 1;
	private static final int STATUS_FINISHED = 2;
	private static final int STATUS_FAILED = 3;

	private static final int TIMEOUT = 30000;
	/**
	 * Milliseconds between progress messages when the total size is unknown.
	 */
	private static final long PROGRESS_INTERVAL = 500;

	private static UpdateManager sInstance;
	private final Context mContext;
	/**
	 * Set by getServerUpdateInfo on the caller's thread and read inside download; volatile makes
	 * the newest value visible.
	 */
	private volatile UpdateInfo mUpdateInfo;
	/**
	 * Guarded by this object's monitor. download sets it and the thread clears it through
	 * downloadEnded, both synchronized, so only one download runs per instance.
	 */
	private boolean mDownloading = false;

	private UpdateManager(Context context)
	{
		mContext = context;
	}

	/** Rebinds (starting empty) when the application object changes. */
	public static synchronized UpdateManager getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		if (app == null)
		{
			app = context;
		}
		// A different application object gets a new instance with no remembered update info.
		if (sInstance == null || sInstance.mContext != app)
		{
			sInstance = new UpdateManager(app);
		}
		return sInstance;
	}

	/** The installed versionName, "" when unknown. */
	public String getLocalVersion()
	{
		try
		{
			String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			// An empty local version counts as "0" in UpdateInfo.hasNewVersion, so any valid
			// server version above zero counts as newer.
			return version == null ? "" : version;
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to read the local version", e);
			return "";
		}
	}

	/** Asks the router for the download/upload service URLs and keeps them in FileManager. */
	public boolean getFileTransferServerUrl(String routerHost, int routerPort)
	{
		try
		{
			JsonNode result = callRouter(routerHost, routerPort, FUNCTION_FILE_TRANSFER_URL);
			String downloadUrl = text(result, "downloadUrl");
			String uploadUrl = text(result, "uploadUrl");
			// Both URLs are required; on failure FileManager keeps what it already held.
			if (Util.isNullOrEmpty(downloadUrl) || Util.isNullOrEmpty(uploadUrl))
			{
				Logger.d(TAG, "Router gave no file transfer URLs");
				return false;
			}
			// Stored in the FileManager of the same application object, which getPackageUrl reads
			// later.
			FileManager.getInstance(mContext).setServiceUrls(downloadUrl, uploadUrl);
			return true;
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to get the file transfer URLs", e);
			return false;
		}
	}

	/** The latest version from the router (remembered for download), or null on failure. */
	public UpdateInfo getServerUpdateInfo(String routerHost, int routerPort)
	{
		try
		{
			JsonNode result = callRouter(routerHost, routerPort, FUNCTION_LATEST_VERSION);
			String version = text(result, "version");
			// The version goes into a file name
			if (version == null || !version.matches("[A-Za-z0-9._-]+"))
			{
				Logger.d(TAG, "Router gave a bad version: " + version);
				return null;
			}
			// path returns a missing node instead of null, so a missing or non-numeric fileSize
			// becomes 0 (unknown). A missing fileId is kept as null and later makes download
			// return DOWNLOAD_NO_UPDATE_INFO.
			UpdateInfo info = new UpdateInfo(version, getLocalVersion(), text(result, "fileId"),
					result.path("fileSize").asLong(0));
			// Only a successful reply replaces the stored info; a failed check keeps the previous
			// one.
			mUpdateInfo = info;
			return info;
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to get the update info", e);
			return null;
		}
	}

	/**
	 * Downloads the remembered update to path. 0: started, the handler gets progress and then
	 * exactly one of finished/failed; otherwise no messages are sent.
	 */
	public synchronized int download(String path, Handler handler)
	{
		try
		{
			UpdateInfo info = mUpdateInfo;
			if (info == null)
			{
				return DOWNLOAD_NO_UPDATE_INFO;
			}
			// This also returns NOTHING_TO_DO while a download is already running.
			if (!info.hasNewVersion() || mDownloading)
			{
				return DOWNLOAD_NOTHING_TO_DO;
			}
			if (Util.isNullOrEmpty(path))
			{
				return DOWNLOAD_BAD_PATH;
			}
			// Null when the router URL call has not stored a download URL or the info has no
			// fileId.
			String url = getPackageUrl(info);
			if (url == null)
			{
				return DOWNLOAD_NO_UPDATE_INFO;
			}
			File file = new File(path);
			if (isDownloaded(file, info))
			{
				return DOWNLOAD_ALREADY_DONE;
			}
			File parent = file.getAbsoluteFile().getParentFile();
			// mkdirs runs only when the parent is not already a directory.
			if (parent == null || !(parent.isDirectory() || parent.mkdirs()) || !parent.canWrite())
			{
				Logger.d(TAG, "Cannot write to " + parent);
				return DOWNLOAD_BAD_PATH;
			}

			// Gets -1 when there is no database or the insert fails; the download still runs, and
			// updateTransfer then skips every row update.
			long rowId = insertTransfer(info, url, path);
			// Set before the thread starts, so a second call during the download returns
			// NOTHING_TO_DO.
			mDownloading = true;
			new DownloadThread(url, file, rowId, info.getFileSize(), handler).start();
			return DOWNLOAD_STARTED;
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to start the download", e);
			// Clears the flag if starting the thread threw after it was set.
			mDownloading = false;
			return DOWNLOAD_ERROR;
		}
	}

	// Posts the envelope to the router; the "result" node when errorCode is "0000"
	private JsonNode callRouter(String host, int port, String functionCode) throws IOException
	{
		// Holds only when the application object is a BaseApplication; a ClassCastException
		// reaches the callers' catch blocks.
		BaseApplication application = (BaseApplication) mContext;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appname", application.getName());
		// Sent as the device type's int value written as a string.
		params.put("devicetype", String.valueOf(application.getDeviceType().value()));
		params.put("devicetoken", MobileUtil.getDeviceId(mContext));
		params.put("appversion", getLocalVersion());

		RouterDataParam param = new RouterDataParam();
		param.setProtocolVesion("1.0");
		param.setLan("zh-CN");
		param.setDefault(true);
		param.setCipherType(CipherType.None);
		param.setServerCode(ROUTER_SERVER_CODE);
		param.setFounctionCode(functionCode);
		param.setParams(params);

		DataResult reply = new HttpClient("http://" + host + ":" + port + ROUTER_PATH).send(param);
		// A null errorCode also fails this check, so a reply without one counts as an error.
		if (!SUCCESS_CODE.equalsIgnoreCase(reply.getErrorCode()))
		{
			throw new IOException("Router error " + reply.getErrorCode() + ": " + reply.getErrorMessage());
		}
		if (reply.getResult() == null)
		{
			throw new IOException("Router reply has no result");
		}
		// Parses the result text again; a string result comes back as a text node, and text() then
		// finds no fields in it.
		return JsonUtil.getJsonObjectMapper().readTree(reply.getResult());
	}

	private static String text(JsonNode node, String name)
	{
		JsonNode value = node.get(name);
		return value == null || value.isNull() ? null : value.asText();
	}

	// downloadUrl + "?guid=<fileId>" (or "&guid="), null when either is missing
	private String getPackageUrl(UpdateInfo info) throws IOException
	{
		String base = FileManager.getInstance(mContext).getDownloadServiceUrl();
		if (Util.isNullOrEmpty(base) || Util.isNullOrEmpty(info.getFileId()))
		{
			return null;
		}
		return base + (base.indexOf('?') < 0 ? "?" : "&") + "guid=" + URLEncoder.encode(info.getFileId(), "UTF-8");
	}

	private SQLiteDatabase getDatabase()
	{
		return ((BaseApplication) mContext).getDatabase();
	}

	// The newest finished record for path must be this file id and this file's size
	private boolean isDownloaded(File file, UpdateInfo info)
	{
		// A missing file, or a directory at path, never counts as downloaded.
		if (!file.isFile())
		{
			return false;
		}
		SQLiteDatabase db = getDatabase();
		if (db != null)
		{
			try
			{
				Cursor cursor = db.query(TABLE, new String[] { "Guid", "File_Size" },
						"Is_Download = 1 AND Task_Status = ? AND File_Path = ?",
						new String[] { String.valueOf(STATUS_FINISHED), file.getPath() }, null, null, "ID DESC", "1");
				try
				{
					if (!cursor.moveToFirst())
					{
						return false;
					}
					String guid = cursor.getString(0);
					// Only the newest finished row is checked. Its guid must match, and the file
					// length must equal File_Size, which the thread sets to the bytes written on
					// success.
					return (Util.isNullOrEmpty(info.getFileId()) || info.getFileId().equals(guid))
							&& file.length() == cursor.getLong(1);
				}
				finally
				{
					cursor.close();
				}
			}
			catch (Exception e)
			{
				// A query error falls through to the size check below; a query with no matching
				// row has already returned false.
				Logger.e(TAG, "Failed to read " + TABLE, e);
			}
		}
		// No bookkeeping: trust a file of the announced size
		return info.getFileSize() > 0 && file.length() == info.getFileSize();
	}

	private long insertTransfer(UpdateInfo info, String url, String path)
	{
		SQLiteDatabase db = getDatabase();
		if (db == null)
		{
			// -1 marks "no row" for updateTransfer.
			return -1;
		}
		try
		{
			ContentValues values = new ContentValues();
			values.put("Guid", info.getFileId());
			values.put("Is_Download", 1);
			values.put("Security_Level", 0);
			values.put("URL", url);
			values.put("Module_Code", MODULE_CODE);
			values.put("Task_Status", STATUS_WAITING);
			// The announced size for now; the thread replaces it with Content-Length once the
			// server answers.
			values.put("Block_Total_Size", info.getFileSize());
			values.put("Block_Current_Size", 0);
			values.put("Start_Time", now());
			values.put("File_Size", info.getFileSize());
			values.put("File_Path", path);
			return db.insert(TABLE, null, values);
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to record the download", e);
			return -1;
		}
	}

	private void updateTransfer(long rowId, ContentValues values)
	{
		// Skips rows that were never inserted.
		if (rowId < 0)
		{
			return;
		}
		try
		{
			SQLiteDatabase db = getDatabase();
			if (db != null)
			{
				db.update(TABLE, values, "ID = ?", new String[] { String.valueOf(rowId) });
			}
		}
		catch (Exception e)
		{
			// Logged and swallowed, so a bookkeeping failure never stops the download.
			Logger.e(TAG, "Failed to update the download record", e);
		}
	}

	// UTC, the format of SQLite's CURRENT_TIMESTAMP
	private static String now()
	{
		// A new formatter on each call, since SimpleDateFormat is not thread-safe and both the
		// caller and the download thread call this.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static void send(Handler handler, int what, long arg1, long arg2)
	{
		if (handler != null)
		{
			// Clamps to int: 3000000000 bytes is sent as 2147483647. Nothing is sent when the
			// handler is null.
			handler.obtainMessage(what, (int) Math.min(arg1, Integer.MAX_VALUE), (int) Math.min(arg2, Integer.MAX_VALUE)).sendToTarget();
		}
	}

	/**
	 * Shares the monitor with download, so the flag change is visible to the next download call.
	 */
	private synchronized void downloadEnded()
	{
		mDownloading = false;
	}

	/** Streams the package to path + ".part", then renames it to path. */
	private class DownloadThread extends Thread
	{
		private final String mUrl;
		private final File mFile;
		private final long mRowId;
		private final long mExpectedSize;
		private final Handler mHandler;

		private DownloadThread(String url, File file, long rowId, long expectedSize, Handler handler)
		{
			super("app-update-download");
			mUrl = url;
			mFile = file;
			mRowId = rowId;
			mExpectedSize = expectedSize;
			mHandler = handler;
		}

		@Override
		public void run()
		{
			// Written beside the target, so the final rename stays in the same directory.
			File part = new File(mFile.getPath() + ".part");
			long written = 0;
			boolean ok = false;
			HttpURLConnection conn = null;
			try
			{
				conn = (HttpURLConnection) new URL(mUrl).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setUseCaches(false);
				int code = conn.getResponseCode();
				// Only 200 is accepted; any other status, 206 included, fails the download.
				if (code != HttpURLConnection.HTTP_OK)
				{
					throw new IOException("HTTP " + code + " from " + mUrl);
				}
				// -1 when the server gives no length; it then falls back to the announced size,
				// which may be 0.
				long total = conn.getContentLength();
				if (total < 0)
				{
					total = mExpectedSize;
				}

				ContentValues running = new ContentValues();
				running.put("Task_Status", STATUS_RUNNING);
				running.put("Block_Total_Size", total);
				updateTransfer(mRowId, running);
				// The first progress message, with 0 bytes written.
				send(mHandler, MSG_DOWNLOAD_PROGRESS, 0, total);

				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				try
				{
					byte[] buffer = new byte[8192];
					long lastPercent = 0;
					long lastTime = System.currentTimeMillis();
					int read;
					while ((read = in.read(buffer)) != -1)
					{
						out.write(buffer, 0, read);
						written += read;
						// Progress on each whole percent, or every PROGRESS_INTERVAL when the size is unknown
						long percent = total > 0 ? written * 100 / total : 0;
						long time = System.currentTimeMillis();
						if (total > 0 ? percent != lastPercent : time - lastTime >= PROGRESS_INTERVAL)
						{
							lastPercent = percent;
							lastTime = time;
							send(mHandler, MSG_DOWNLOAD_PROGRESS, written, total);
							ContentValues progress = new ContentValues();
							progress.put("Block_Current_Size", written);
							updateTransfer(mRowId, progress);
						}
					}
				}
				finally
				{
					out.close();
					in.close();
				}
				// The short-read check applies only when the total is known.
				if (total > 0 && written != total)
				{
					throw new IOException("Got " + written + " of " + total + " bytes");
				}
				// The old file is removed first, because renameTo may fail when the target exists.
				if (mFile.exists() && !mFile.delete())
				{
					throw new IOException("Cannot replace " + mFile);
				}
				if (!part.renameTo(mFile))
				{
					throw new IOException("Cannot rename " + part + " to " + mFile);
				}
				// A final 100% message: when the total was unknown, the bytes written are sent as
				// the total.
				send(mHandler, MSG_DOWNLOAD_PROGRESS, written, total > 0 ? total : written);
				ok = true;
			}
			catch (Throwable e)
			{
				Logger.e(TAG, "Download failed: " + mUrl, e);
			}
			finally
			{
				if (conn != null)
				{
					conn.disconnect();
				}
			}

			if (!ok)
			{
				// Removes the partial .part file; a finished download leaves no .part behind.
				part.delete();
			}
			ContentValues end = new ContentValues();
			end.put("Task_Status", ok ? STATUS_FINISHED : STATUS_FAILED);
			end.put("End_Time", now());
			end.put("Block_Current_Size", written);
			if (ok)
			{
				// Records the actual byte count; isDownloaded compares this value with the file
				// length later.
				end.put("Block_Total_Size", written);
				end.put("File_Size", written);
			}
			updateTransfer(mRowId, end);
			// Cleared before the terminal message, so a handler that calls download on receiving
			// it doesn't see a stale running flag.
			downloadEnded();
			// Exactly one terminal message
			send(mHandler, ok ? MSG_DOWNLOAD_FINISHED : MSG_DOWNLOAD_FAILED, 0, 0);
		}
	}
}
