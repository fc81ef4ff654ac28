package com.lorrirex.common.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Creates the app database; BaseApplication calls onCreate only on a new database. */
public abstract class SQLiteCreator
{
	protected final Context mContext;

	public SQLiteCreator(Context context)
	{
		mContext = context;
	}

	/** The database file name. */
	public abstract String getName();

	/** The schema version onCreate produces. */
	public abstract int getVersion();

	public abstract void onCreate(SQLiteDatabase database);
}
