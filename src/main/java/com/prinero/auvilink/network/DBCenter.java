/*
 * Keeps saved cameras in a single SQLite table through a nested SQLiteOpenHelper and hands them to
 * CameraManager when loading. init() builds the shared instance that getInstance() returns, so
 * init() must run first or callers get null. Each operation opens its own database connection;
 * inserts, lookups, deletes and loads close it afterwards. Rows are matched by the DeviceID
 * column, which the schema does not make unique.
 */
package com.prinero.auvilink.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBCenter {
    DatabaseHelper dbHelper;

    static DBCenter instance = null;

    private Context context = null;

    public static final String TABLE_NAME = "Device";

    public static DBCenter getInstance() {
        return instance;
    }

    /**
     * Each call replaces any earlier instance.
     */
    public static int init(Context ctx) {
        instance = new DBCenter(ctx);
        return 0;
    }

    /**
     * Removes the database file by name; the next helper to open it runs onCreate and builds the
     * table again.
     */
    static int deleteDatabase(Context ctx) {
        ctx.deleteDatabase(DatabaseHelper.DB_NAME);
        return 0;
    }

    /**
     * Always returns 0; the new row id comes from insertDevice() instead.
     */
    public long getLastInsertId() {
        return 0;
    }

    /**
     * Opening and closing a readable database once makes onCreate or onUpgrade run right away. Any
     * failure is swallowed, so problems only show up on the first real query.
     */
    public DBCenter(Context ctx) {
        try {
            dbHelper = new DatabaseHelper(ctx);
            context = ctx;
            //just test to open db
            dbHelper.getReadableDatabase().close();
        } catch (Exception e) {
        }
    }

    /**
     * insertOrThrow raises an SQLException on failure instead of returning -1; on success the
     * result is the new row's ID.
     */
    public long insertDevice(String strDeviceName, String strDeviceID,
                             String strUserName, String strUserPassword, byte[] DeviceImage, String strDeviceType) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DeviceImage", DeviceImage);
        values.put("DeviceName", strDeviceName);
        values.put("DeviceID", strDeviceID);
        values.put("UserName", strUserName);
        values.put("UserPassword", strUserPassword);
        values.put("deviceType", strDeviceType);
        long ret = db.insertOrThrow(TABLE_NAME, null, values);
        db.close();
        return ret;
    }

    /**
     * Returns the image of the last matching row, or null when no row matches.
     */
    public byte[] getDeviceImage(String strDeviceID) {
        byte[] DeviceImage = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Device where DeviceID = ?",
                new String[] { strDeviceID });
        while (cursor.moveToNext()) {
            DeviceImage = cursor.getBlob(cursor.getColumnIndex("DeviceImage"));
        }
        cursor.close();
        db.close();
        return DeviceImage;
    }

    public int deleteDevice(String strDeviceID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.delete(TABLE_NAME, "DeviceID = ?", new String[] { String.valueOf(strDeviceID) });
        db.close();
        return 0;
    }

    public void updateDeviceName(String DeviceID, String DeviceName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DeviceName", DeviceName);
        db.update(TABLE_NAME, values, "DeviceID = ?", new String[] { String.valueOf(DeviceID) });
    }

    public void updateDevicePassword(String DeviceID, String UserPassword) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("UserPassword", UserPassword);
        db.update(TABLE_NAME, values, "DeviceID = ?", new String[] { String.valueOf(DeviceID) });
    }

    /**
     * Registers every stored row with CameraManager as an unshared camera with an empty sharedBy.
     * ID and UserName are read but not used.
     */
    public int loadDevices() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[] { "ID", "DeviceName",
                "DeviceID", "UserName", "UserPassword", "deviceType" }, null,
                null, null, null, null);

        while (cursor.moveToNext()) {
            cursor.getLong(0);
            String name = cursor.getString(1);
            String serial = cursor.getString(2);
            cursor.getString(3);
            String passwd = cursor.getString(4);
            String type = cursor.getString(5);
            CameraManager.addCamera(serial, name, passwd, type, false, "");
            Log.d("savebmp", "AddCamera");
        }
        cursor.close();
        db.close();

        return 0;
    }

    public class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "DBCenter.db";

        /**
         * Raising this number makes onUpgrade drop and recreate the Device table, deleting every
         * saved camera.
         */
        private static final int DB_VERSION = 7;

        private static final String CREATE_TABLE_SQL = "CREATE TABLE Device(ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, DeviceImage BLOB NULL, DeviceName NVARCHAR(30) NULL, DeviceID VARCHAR(20) NULL, UserName NVARCHAR(30) NULL, UserPassword NVARCHAR(30) NULL, deviceType VARCHAR(30) NULL);";

        private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS "
                + TABLE_NAME + ";";

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        /**
         * Does no migration: the old table and all its rows are dropped, then the empty schema is
         * created again.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(DROP_TABLE_SQL);
            db.execSQL(CREATE_TABLE_SQL);
        }
    }
}
