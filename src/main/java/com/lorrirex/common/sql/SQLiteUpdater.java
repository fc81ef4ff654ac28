package com.lorrirex.common.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Upgrades the app database; BaseApplication runs it when the stored version is lower. */
public abstract class SQLiteUpdater
{
	protected final Context mContext;

	public SQLiteUpdater(Context context)
	{
		mContext = context;
	}

	/** The schema version this updater brings the database to. */
	public abstract int getVersion();

	/** Migrates oldVersion to newVersion and returns the version reached. */
	public abstract int onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
