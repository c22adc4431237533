/*
 * Keeps wifi signal measurements in SQLite, each tagged with a wifi name, zone and location, plus
 * a zones table with a priority per zone. open must come first, since every query and update goes
 * through the database field it sets. If open fails, that field stays null and each later call
 * fails inside its own try block, so methods log and return their empty default (-1, 0, an empty
 * list or map, null or false). Averages and recent-signal reads skip rows whose signal is null,
 * while location lists include them.
 */
package com.norlanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiDatabase {
	private static final String WIFI_DATABASE_NAME = "NorlaNixDataDb";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int WIFI_DATABASE_VERSION = 3;
	private static final String MEASUREMENTS_TABLE = "rftrkwifi1";
	private static final String ZONES_TABLE = "rftrkwifi1zone";

	//----------------------------------------------------------------------------------------------
	// Utility to create tables and fill in initial values
	//----------------------------------------------------------------------------------------------
	private static class WifiDbHelper extends SQLiteOpenHelper 
	{
		/**
		 * The measurements table holds one row per measurement. Rows with a null signal still make
		 * their location appear in getLocations.
		 */
		private static final String CREATE_MEASUREMENTS_TABLE = "CREATE TABLE " + MEASUREMENTS_TABLE + " ("
				+ "time\t\tINTEGER NOT NULL, "
				+ " wifi\t\t\tTEXT NOT NULL, "
				+ " zone\t\t\tTEXT NOT NULL, "
				+ " location  \tTEXT NOT NULL, "
				+ " signal \t\tINTEGER);";

		/**
		 * Zone names are not declared unique, so one name can occupy several rows. Priority is 1
		 * when an insert omits it.
		 */
		private static final String CREATE_ZONES_TABLE = "CREATE TABLE " + ZONES_TABLE + " ("
				+ "zone\t\t\tTEXT NOT NULL, "
				+ " priority \t\tINTEGER NOT NULL DEFAULT 1);";

		public WifiDbHelper(Context context) 
		{
			super(context, WIFI_DATABASE_NAME, null, WIFI_DATABASE_VERSION);
		}

		/**
		 * Runs only when no database file exists yet. It creates both tables and seeds four
		 * default zones, each getting priority 1 from the column default.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			Log.w("[NorlaNix]","Creating database version " + WIFI_DATABASE_VERSION);
			db.execSQL(CREATE_MEASUREMENTS_TABLE);
			db.execSQL(CREATE_ZONES_TABLE);
			ContentValues zone = new ContentValues();
			zone.put("zone", "Living room");
			db.insert(ZONES_TABLE, null, zone);
			zone = new ContentValues();
			zone.put("zone", "Office");
			db.insert(ZONES_TABLE, null, zone);
			zone = new ContentValues();
			zone.put("zone", "Bedroom");
			db.insert(ZONES_TABLE, null, zone);
			zone = new ContentValues();
			zone.put("zone", "Kitchen");
			db.insert(ZONES_TABLE, null, zone);
		}		

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("[NorlaNix]", "Upgrading. Version " + oldVersion + " to " + newVersion);
			// A target version of 2 or lower drops both tables and rebuilds them, losing all
			// measurements. Moving from 2 or lower to 3 keeps the data and only adds the priority
			// column, so every existing zone gets priority 1.
			if (newVersion <=2){
				db.execSQL("DROP TABLE IF EXISTS " + MEASUREMENTS_TABLE);
				db.execSQL("DROP TABLE IF EXISTS " + ZONES_TABLE);
				onCreate(db);
			}
			else if (newVersion == 3 && oldVersion <= 2){
				db.execSQL("ALTER TABLE " + ZONES_TABLE + " ADD " + "priority INTEGER NOT NULL DEFAULT 1");		
			}
			
		}
	}

	private SQLiteDatabase database;
	private final WifiDbHelper dbHelper;

	public WifiDatabase(Context context) 
	{
		dbHelper = new WifiDbHelper(context);
	}	
	
	public void open() 
	{
		try
		{
			if (dbHelper != null)
			{
				database = dbHelper.getWritableDatabase();
			}
		}
		catch (SQLiteException e)
		{
			Log.e("[NorlaNix]","Unable to open wifi database");
		}
	}

	public void close() 
	{
		try
		{
			database.close();
		}
		catch (Exception sqle)
		{
			Log.e("[NorlaNix]","Exception raised on wifi database close: ");
		}
	}

	public long insertZone(ContentValues values) {
		long retv = -1;
		try 
		{
			retv = database.insert(ZONES_TABLE, null, values);
			// insert reports failure by returning -1 rather than throwing, so this turns it into
			// an exception to reach the log. The caller still gets -1, or the new row id on
			// success.
			if (retv < 0) throw new Exception("Insert Failed");
		}
		catch(Exception e)
		{
			Log.e("[NorlaNix]","Exception raised on SQL insert: " + e.getMessage());
		}
		return retv; 
	}

	public long insertRecord(ContentValues values) 
	{
		long retv = -1;
		try 
		{
			// Same contract as insertZone: the new row id, or -1 when the insert fails.
			retv = database.insert(MEASUREMENTS_TABLE, null, values);
			if (retv < 0) throw new Exception("Insert Failed");
		}
		catch(Exception e)
		{
			Log.e("[NorlaNix]","Exception raised on SQL insert: " + e.getMessage());
		}
		return retv; 
	}
	
	/**
	 * Gives the mean of the non-null signals for this wifi and location across all zones, using
	 * integer arithmetic. Java division truncates toward zero, so readings -50, -55 and -61 sum to
	 * -166 and give -55. No rows, or an error, give 0.
	 */
	public int averageSignalByLocation(String wifi, String location) {
		int toreturn = 0; 
		try {
		
			Cursor cursor = queryByWifiLocation(wifi,location);
			int c = cursor.getCount();
	
			if (c != 0)
			{
				// moveToFirst reads the first row and the loop reads the rest, so each row is
				// added once. Column 1 is signal in the time, signal projection.
				if (cursor.moveToFirst())
				{
					toreturn += cursor.getInt(1);
				}
				while (cursor.moveToNext())
				{
					toreturn += cursor.getInt(1);
				}
				toreturn /= c;
			}
			cursor.close();
		}
		catch (Exception e) {
			Log.e("[NorlaNix]", "Exception raised on get data from wifi db: " + e.getMessage());
		}	
		return toreturn;
	}

	/**
	 * Distinct zone names, in whatever order SQLite returns, since no ordering is given. Duplicate
	 * rows with one name yield one entry.
	 */
	public List<String> getZones() {
		List<String> toreturn = new ArrayList<String>();
		try {
			Cursor cursor = database.query(true, ZONES_TABLE, new String[] {
					"zone"}, null, null, null, null, null, null);
			Log.i("[NorlaNix]", "WiFi Database records returned :"
					+ cursor.getCount() + " zones");
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					toreturn.add(cursor.getString(0));
				}
				while (cursor.moveToNext()) {
					toreturn.add(cursor.getString(0));
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("[NorlaNix]", "Exception raised on getting zones from db: "
					+ e.getMessage());
		}
		return toreturn;
	}

	/**
	 * Measurement rows store the zone name as text, so both tables are updated to keep
	 * measurements under the renamed zone. SQLite column names ignore case, so Zone=? matches the
	 * zone column. Renaming to a name already in use merges the two in getZones.
	 */
	public void renameZone(String previousvalue, String value) 
	{
		try
		{
			ContentValues row = new ContentValues();
			row.put("zone", value);
			database.update(MEASUREMENTS_TABLE, row, "Zone=?", new String[] {previousvalue});
			database.update(ZONES_TABLE, row, "Zone=?", new String[] {previousvalue});

		}
		catch (Exception e)
		{
			Log.e("[NorlaNix]","Exception raised on update Zone name in db: " + e.getMessage());
		}		
		
	}
	/**
	 * Same as averageSignalByLocation but limited to one zone, with the same truncating division
	 * and 0 when no rows match.
	 */
	public int averageSignalForZone(String wifi, String zone, String location) {
		int toreturn = 0; 
		try {
		
			Cursor cursor = queryByWifiZoneLocation(wifi, zone,location);
			int c = cursor.getCount();
	
			if (c != 0)
			{
				if (cursor.moveToFirst())
				{
					toreturn += cursor.getInt(1);
				}
				while (cursor.moveToNext())
				{
					toreturn += cursor.getInt(1);
				}
				toreturn /= c;
			}
			cursor.close();
		}
		catch (Exception e) {
			Log.e("[NorlaNix]", "Exception raised on get data from wifi db: " + e.getMessage());
		}	
		return toreturn;
	}

	public List<String> getLocations(String wifi) 
	{
		List<String> toreturn = new ArrayList<String>();
		try 
		{
			Cursor cursor = database.query(true, MEASUREMENTS_TABLE, new String[] {
					"location"}, "wifi=?", new String[] {wifi}, null, null, null, null);
			Log.i("[NorlaNix]", "WiFi Database records returned :"
					+ cursor.getCount() + " locations");
			if (cursor.getCount() != 0) 
			{
				if (cursor.moveToFirst()) 
				{
					toreturn.add(cursor.getString(0));
				}
				while (cursor.moveToNext()) 
				{
					toreturn.add(cursor.getString(0));
				}
			}
			cursor.close();
		} 
		catch (Exception e) 
		{
			Log.e("[NorlaNix]", "Exception raised on getting locations from db: "
					+ e.getMessage());
		}
		return toreturn;
	}

	/**
	 * Moves every row of that wifi and location, with or without a signal, to the new name in all
	 * zones. A null wifi or old name does nothing.
	 */
	public void renameLocation(String wifi, String previousvalue, String value) 
	{
		if (wifi != null && previousvalue != null)
		{
			try
			{
				ContentValues row = new ContentValues();
				row.put("location", value);
				database.update(MEASUREMENTS_TABLE, row, "wifi=? and location=?", new String[] {wifi, previousvalue});
			}
			catch (Exception e)
			{
				Log.e("[NorlaNix]","Exception raised on update location name in db: " + e.getMessage());
			}
		}
	}

	public void setZonePriority(String zone, Integer priority) 
	{
		try
		{
			ContentValues row = new ContentValues();
			row.put("priority", priority);
			database.update(ZONES_TABLE, row, "Zone=?", new String[] {zone});
		}
		catch (Exception e)
		{
			Log.e("[NorlaNix]","Exception raised on update Zone name in db: " + e.getMessage());
		}		
		
	}

	/**
	 * Deletes the zone's measurements first, then the zone row, so the name leaves both getZones
	 * and the averages.
	 */
	public void deleteZone(String zone) 
	{
		try
		{
			database.delete(MEASUREMENTS_TABLE, "zone=?", new String[] {zone});
			database.delete(ZONES_TABLE, "zone=?", new String[] {zone});
		}
		catch(Exception e)
		{
			Log.e("[NorlaNix]","Exception raised on delete rows for zone in db: " + zone + ";" + e.getMessage());
		}
				
	}

	/**
	 * Deletes every row for the wifi and location, including rows with a null signal, so the
	 * location also drops out of getLocations.
	 */
	public void deleteLocation(String wifi, String selectedLocation) 
	{
		try
		{
			database.delete(MEASUREMENTS_TABLE, "wifi=? and location=?", new String[] {wifi, selectedLocation});
		}
		catch(Exception e)
		{
			Log.e("[NorlaNix]","Exception raised on delete rows for location in db: " + selectedLocation + ";" + e.getMessage());
		}		
	}
	/**
	 * Keeps rows with a null signal, so getLocations still lists the location while its averages
	 * fall to 0 and getRecentSignals returns null.
	 */
	public void deleteSignalsForLocation(String wifi, String selectedLocation) 
	{
		try
		{
			database.delete(MEASUREMENTS_TABLE, "wifi=? and location=? and signal is not null", new String[] {wifi, selectedLocation});
		}
		catch(Exception e)
		{
			Log.e("[NorlaNix]","Exception raised on delete rows for location in db: " + selectedLocation + ";" + e.getMessage());
		}		
	}

	/**
	 * Callers read signal as column 1 of this projection. Rows come back in the order SQLite
	 * returns them, since no ordering is given.
	 */
	private Cursor queryByWifiLocation(String wifi, String location) {
		Cursor cursor = database.query(false, MEASUREMENTS_TABLE, new String[] {
				"time", "signal" }, "wifi=? and location=? and signal is not null", new String[] {wifi,location},
				null, null, null, null);
		Log.i("[NorlaNix]", "WiFi Database records returned :"
				+ cursor.getCount() + " for location " + location);
		return cursor;
	}
	private Cursor queryByWifiZoneLocation(String wifi, String zone, String location) {
		Cursor cursor = database.query(false, MEASUREMENTS_TABLE, new String[] {
				"time", "signal" }, "wifi=? and zone=? and location=? and signal is not null", new String[] {wifi, zone, location},
				null, null, null, null);
		Log.i("[NorlaNix]", "WiFi Database records returned :"
				+ cursor.getCount() + " for zone " + zone + " and location " + location);
		return cursor;
	}

	private Cursor queryAllRecords() {
		Cursor cursor = database.query(false, MEASUREMENTS_TABLE, new String[] {
				"time", "wifi", "zone","location", "signal" }, null,
				null, null, null, null, null);
		Log.i("[NorlaNix]", "WiFi Database records returned :"
				+ cursor.getCount());
		return cursor;
	}
	/**
	 * Writes a header and one line per measurement to fullPath. Returns true only when every row
	 * was written and the file closed; any exception is logged and gives false.
	 */
	public boolean exportToCsv(String fullPath) {
    	boolean ok = false;
		try {
			FileOutputStream fileOut = new FileOutputStream(fullPath);
			OutputStreamWriter writer = new OutputStreamWriter(fileOut);
			writer.append("Time,WiFi,Router Location,Zone,Signal[dBm]");
			writer.append("\n");
			Cursor cursor = queryAllRecords();
			if (cursor != null){
				if (cursor.moveToFirst()) {
		        do{
		        	// The stored long is formatted as epoch milliseconds in the device's default
		        	// time zone. The result contains no comma, so it is written unquoted.
		        	String time = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(cursor.getLong(cursor.getColumnIndex("time")));
		        	String wifi = cursor.getString(cursor.getColumnIndex("wifi"));
		        	String zone = cursor.getString(cursor.getColumnIndex("zone"));
		        	String location = cursor.getString(cursor.getColumnIndex("location"));
		        	// A row that only records a location has no signal, and its field stays empty.
		        	String signal = cursor.isNull(cursor.getColumnIndex("signal")) ? "" : String.valueOf(cursor.getLong(cursor.getColumnIndex("signal")));
		        	// A row with wifi Home, location Hall, zone Office and signal -60 becomes the
		        	// time followed by ,Home,Hall,Office,-60, with location placed before zone as
		        	// in the header.
		        	String line = time + "," + csvField(wifi) + "," + csvField(location) + "," + csvField(zone) + "," + signal;
		        	writer.append(line);
					writer.append("\n");
		        } while (cursor.moveToNext());
		    	} 
		    	cursor.close();
				writer.close();
				fileOut.flush();
		        fileOut.close();
				ok = true;
			}
		}
		catch (Exception e)
		{
			Log.e("[NorlaNix]","Exception raised read from db: " + e.getMessage());
		}
		return ok;
    }

	/**
	 * Quotes a name that holds a comma, quote or line break, so its CSV columns stay in place.
	 */
	private static String csvField(String value) {
		// A value with no comma, quote or newline is returned as is. Otherwise it is wrapped in
		// quotes with each inner quote doubled: Office, 2 becomes "Office, 2" and Say "hi" becomes
		// "Say ""hi""".
		if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0)
			return value;
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Maps each zone to its priority. Distinct applies to the name and priority pair, so if one
	 * name has rows with different priorities, the row read last wins.
	 */
	public Map<String, Integer> getZonePriorities() {
		Map<String, Integer> toreturn = new HashMap<String, Integer>();
		try {
			Cursor cursor = database.query(true, ZONES_TABLE, new String[] {
					"zone", "priority"}, null, null, null, null, null, null);
			Log.i("[NorlaNix]", "WiFi Database records returned :"
					+ cursor.getCount() + " zones");
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					toreturn.put(cursor.getString(0),cursor.getInt(1));
				}
				while (cursor.moveToNext()) {
					toreturn.put(cursor.getString(0),cursor.getInt(1));
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("[NorlaNix]", "Exception raised on getting zones from db: "
					+ e.getMessage());
		}
		return toreturn;
	}

	/**
	 * Returns up to recentSignalsCount non-null signals, taken from the end of the query result
	 * and kept in that order. With 8 matching rows and a count of 5, reading starts at position 3
	 * and fills positions 3 to 7. No rows, a count of 0, or an error give null.
	 */
	public int[] getRecentSignals(int recentSignalsCount, String wifi, String zone, String location) {
		int[] toreturn = null;
		try{
			Cursor cursor = queryByWifiZoneLocation(wifi, zone,location);
			int c = cursor.getCount();
			int maxlen = Math.min(recentSignalsCount, c);
			if (maxlen != 0){
				toreturn = new int[maxlen];
				if (cursor.moveToPosition(c - maxlen))
				{
					toreturn[0] = Integer.valueOf(cursor.getString(1));
				}
				for (int n = 1; n < maxlen && cursor.moveToNext(); n++)
				{
					toreturn[n] = Integer.valueOf(cursor.getString(1));
				}
			}
			cursor.close();
		}
		catch (Exception e) {
			Log.e("[NorlaNix]", "Exception raised read from db: " + e.getMessage());
		}
		return toreturn;
	}
	
}
