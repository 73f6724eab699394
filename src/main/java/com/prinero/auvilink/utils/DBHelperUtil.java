/*
 * Creates and versions a local SQLite database holding two identically shaped location tables and
 * one table of timed entries with channel and image fields. The framework calls onCreate on first
 * open and onUpgrade when the stored version is below DATABASE_VERSION. An upgrade drops every
 * table and rebuilds it through onCreate, so stored rows are lost on a version bump. The public
 * constants are the table and column names that callers use in queries.
 */
package com.prinero.auvilink.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperUtil extends SQLiteOpenHelper {

	public final static String MAPS_CMCC_TABLE = "maps_cmcc_table";
	public final static String MAPS_SCN_TABLE = "maps_scn_table";
	public final static String TABLE_TIME_INFO= "table_time_info";
	
	public final static String MAP_ID = "map_id";
	public final static String MAP_LAT = "map_mLat";
	public final static String MAP_LON = "map_mLon";
	public final static String MAP_ADDRESS = "map_address";
	
	public final static String TIME_ID = "time_id";
	public final static String TIME_DATE = "time_date";
	public final static String TIME_CREATE = "time_creat";
	
	public final static String EPG_ID = "epg_id";
	public final static String EPG_NAME = "epg_name";
	
	public final static String CHANNEL_ID = "channel_id";
	public final static String IMAGE_URL = "image_url";
	public final static String CHANNEL_NAME = "channel_name";
	public final static String CHANNEL_IMAGE_URL = "channel_image_url";
	
	private static final String DATABASE_NAME = "maps.db";
	private static final int DATABASE_VERSION = 10;
	
	/**
	 * Lists only the two location tables; the time-info table has different columns, so it is
	 * created and dropped on its own.
	 */
	private String[] TABLE_NAMES = {
			MAPS_CMCC_TABLE,
			MAPS_SCN_TABLE,
	};

	public DBHelperUtil(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		android.util.Log.d("DBHelperUtil onCreate", "onCreate");
		
		// %s is filled with each table name, so both location tables get an autoincrement id plus
		// latitude, longitude and address text columns.
		final String QUERY_CREATE_TABLE_MAPS = "CREATE TABLE %s (" + MAP_ID
				+ " INTEGER primary key autoincrement, " + MAP_LAT
				+ " text, " + MAP_LON
				+ " text, " + MAP_ADDRESS
				+ " text);";
		
		for (int i = 0; i < TABLE_NAMES.length; i++) {
			final String sql = String.format(QUERY_CREATE_TABLE_MAPS,
					TABLE_NAMES[i]);
			db.execSQL(sql);
		}
		
		final String QUERY_CREATE_TABLE_TIME_INFO = "CREATE TABLE %s (" + TIME_ID + " INTEGER primary key autoincrement, " + TIME_DATE + " text, " 
	            + EPG_ID + " text, " + EPG_NAME + " text, " + TIME_CREATE + " text, " 
	            + CHANNEL_ID + " text, " + IMAGE_URL + " text, " + CHANNEL_NAME + " text, " + CHANNEL_IMAGE_URL + " text);";  
		final String sql = String.format(QUERY_CREATE_TABLE_TIME_INFO,TABLE_TIME_INFO);
		db.execSQL(sql);
	}

	@Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
		android.util.Log.d("DBHelperUtil onUpgrade", "onUpgrade");

		// The framework only calls onUpgrade when oldVersion is below 10, so this branch runs on
		// every upgrade.
		if (oldVersion != DATABASE_VERSION) {
		    for (int i = 0; i < TABLE_NAMES.length; i++) {
			final String sql = "DROP TABLE IF EXISTS " + TABLE_NAMES[i];
			db.execSQL(sql);
		    }
		    db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIME_INFO);
		    onCreate(db);
		}
    }

}
