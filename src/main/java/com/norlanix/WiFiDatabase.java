package com.norlanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Store of the phone state records that StatePollerService collects and DataUploadService sends.
 * It keeps its own database file, apart from the measurements in WifiDatabase.
 */
public class WiFiDatabase {
	private static final String STATE_DATABASE_NAME = "NorlaNixStateDb";
	private static final int STATE_DATABASE_VERSION = 1;
	private static final String STATE_TABLE = "staterecords";

	private static class StateDbHelper extends SQLiteOpenHelper
	{
		StateDbHelper(Context context)
		{
			super(context, STATE_DATABASE_NAME, null, STATE_DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE " + STATE_TABLE + " (time INTEGER NOT NULL, psv_msg TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}

	private SQLiteDatabase database;
	private final StateDbHelper dbHelper;

	public WiFiDatabase(Context context)
	{
		dbHelper = new StateDbHelper(context);
	}

	/**
	 * As in WifiDatabase, a failure leaves database unset and the other methods only log theirs.
	 */
	public void open()
	{
		try
		{
			database = dbHelper.getWritableDatabase();
		}
		catch (SQLiteException e)
		{
			Log.e("[NorlaNix]","Unable to open state database");
		}
	}

	public void close()
	{
		try
		{
			database.close();
		}
		catch (Exception e)
		{
			Log.e("[NorlaNix]","Exception raised on state database close: " + e.getMessage());
		}
	}

	public long insert(ContentValues values)
	{
		long retv = -1;
		try
		{
			retv = database.insert(STATE_TABLE, null, values);
			if (retv < 0) throw new Exception("Insert Failed");
		}
		catch (Exception e)
		{
			Log.e("[NorlaNix]","Exception raised on SQL insert: " + e.getMessage());
		}
		return retv;
	}

	/**
	 * One element a record, written the way WifiUtils.buildUploadXml writes its keys; an empty
	 * string when there are no records, so the upload sees nothing to send.
	 */
	public String toXml()
	{
		StringBuilder xml = new StringBuilder();
		Cursor cursor = database.query(STATE_TABLE, new String[] {"time", "psv_msg"}, null, null, null, null, "time");
		while (cursor.moveToNext())
		{
			// Escaped as the keys are: a record holds the network name.
			xml.append(String.format("\t<Record time=\"%d\" psv_msg=\"%s\" />\n", cursor.getLong(0), TextUtils.htmlEncode(cursor.getString(1))));
		}
		cursor.close();
		return xml.toString();
	}

	public void clearRecords()
	{
		database.delete(STATE_TABLE, null, null);
	}
}
