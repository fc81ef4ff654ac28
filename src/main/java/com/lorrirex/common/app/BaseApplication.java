/*
 * Opens one shared SQLite database when the application starts and opens it again when needed.
 * onCreate takes the subclass's creator and updater and then calls getDatabase. openDatabase runs
 * the creator only on a version-0 database, and runs the updater when the version is below the
 * updater's, all inside one transaction. getDatabase is synchronized so other threads, such as the
 * update download thread, share one handle.
 */
package com.lorrirex.common.app;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.lorrirex.common.enums.DeviceType;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.sql.SQLiteCreator;
import com.lorrirex.common.sql.SQLiteUpdater;

import java.lang.ref.WeakReference;

public abstract class BaseApplication extends Application
{
	private static final String TAG = "BaseApplication";
	private SQLiteCreator mCreator;
	private SQLiteUpdater mUpdater;
	private SQLiteDatabase mDatabase;
	/**
	 * Weak, so keeping the current activity here doesn't stop a finished activity from being
	 * collected.
	 */
	private WeakReference<Activity> mCurrentActivity;

	public abstract void addActivity(Activity activity);

	public abstract DeviceType getDeviceType();

	public abstract int getIcon();

	public abstract String getName();

	public abstract SQLiteCreator getSQLiteCreator();

	public abstract SQLiteUpdater getSQLiteUpdater();

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Never throws: subclasses register themselves after super.onCreate()
		try
		{
			mCreator = getSQLiteCreator();
			mUpdater = getSQLiteUpdater();
			getDatabase();
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to prepare the database", e);
		}
	}

	public void setCurrentActivity(Activity activity)
	{
		mCurrentActivity = new WeakReference<Activity>(activity);
	}

	/** The app database (opened again if closed), or null without a creator or on failure. */
	public synchronized SQLiteDatabase getDatabase()
	{
		if (mDatabase != null && mDatabase.isOpen())
		{
			return mDatabase;
		}
		// Drops a closed handle, so a failed reopen returns null instead of a closed database.
		mDatabase = null;
		if (mCreator == null)
		{
			return null;
		}
		try
		{
			mDatabase = openDatabase();
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to open database " + mCreator.getName(), e);
		}
		return mDatabase;
	}

	private SQLiteDatabase openDatabase()
	{
		SQLiteDatabase db = openOrCreateDatabase(mCreator.getName(), MODE_PRIVATE, null);
		try
		{
			db.beginTransaction();
			try
			{
				int version = db.getVersion();
				int stored = version;
				// The creator runs only on a brand-new database
				if (version == 0)
				{
					mCreator.onCreate(db);
					// At least 1, so a creator that reports 0 still marks the database as created;
					// at 0, onCreate would run again on the next open.
					version = Math.max(1, mCreator.getVersion());
				}
				if (mUpdater != null && version < mUpdater.getVersion())
				{
					// Example: a new database, creator 3 and updater 5 give onUpgrade(db, 3, 5). A
					// return of 5 is stored; a return of 3 or less keeps 3, and the upgrade is
					// tried again on the next open.
					int reached = mUpdater.onUpgrade(db, version, mUpdater.getVersion());
					if (reached > version)
					{
						version = reached;
					}
					else
					{
						Logger.d(TAG, "Updater did not raise the version from " + version);
					}
				}
				if (version != stored)
				{
					db.setVersion(version);
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
			}
		}
		catch (RuntimeException e)
		{
			// A failure rolls the transaction back and closes the file. getDatabase then logs it
			// and returns null, and a later call tries again.
			db.close();
			throw e;
		}
		return db;
	}
}
