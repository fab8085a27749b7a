/*
 * Reads and writes internetDataUsage rows keyed by a date string, with the mobile, wifi and total
 * figures stored as text. Each public method opens a fresh DBHelper and writable database, does
 * one operation, then closes the database in finally, so no connection outlives a call. The fields
 * only hold the latest handles. Failures are caught and logged or ignored, so callers get an empty
 * list, a zero or no change rather than an exception.
 */
package com.Teldatro.internetspeedmeter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// Columns of internetDataUsage: 0 id, 1 date, 2 mobileData, 3 wifiData, 4 totalData
public class DataUsageDao {

    private DBHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;

    public DataUsageDao(Context context) {
        this.context = context;
    }

    /**
     * If opening fails, database keeps its earlier value (null on first use), so the caller's next
     * step throws inside its own try and is caught there.
     */
    private void openDatabase() {
        try {
            dbHelper = new DBHelper(context);
            database = dbHelper.getWritableDatabase();
        } catch (Exception ex) {
            Log.d("MyLog", "Error is : " + ex.getMessage());
        }
    }

    /**
     * Close errors are swallowed, including a null database after a failed open.
     */
    private void closeDatabase() {
        try {
            database.close();
        } catch (Exception e) {
        }
    }

    /**
     * Always inserts a new row; the schema has no unique constraint on date, so inserting the same
     * date twice stores two rows.
     */
    public void insertData(String date, String mobileData, String wifiData, String totalData) {
        openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("date", date);
            values.put("mobileData", mobileData);
            values.put("wifiData", wifiData);
            values.put("totalData", totalData);
            database.insert("internetDataUsage", null, values);
        } catch (Exception ex) {
            Log.e("exception", ex.getMessage());
        } finally {
            closeDatabase();
        }
    }

    /**
     * Rewrites the three figures of every row whose date matches exactly; when none match, nothing
     * changes and no row is added, so the row must be inserted first.
     */
    public void updateData(String date, String mobileData, String wifiData, String totalData) {

        openDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("mobileData", mobileData);
            values.put("wifiData", wifiData);
            values.put("totalData", totalData);
            database.update("internetDataUsage", values, "date = ?", new String[]{String.valueOf(date)});
        } catch (Exception ex) {
            Log.e("exception", ex.getMessage());
        } finally {
            closeDatabase();
        }
    }


    /**
     * Has no ORDER BY, so the mobile, wifi, total and date lists come back in whatever order
     * SQLite scans the table; they line up index by index only while the table is unchanged
     * between the calls.
     */
    public List<Double> getMobileDataList() {

        openDatabase();

        List<Double> dataList = new ArrayList();

        try {
            Cursor cur = database.rawQuery("select * from internetDataUsage", null);
            // On an empty table, getCount is 0 and the loop adds nothing, giving an empty list.
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                // Reads the text column as a double, relying on SQLite's conversion of the stored
                // text to a number.
                dataList.add(cur.getDouble(2));
                cur.moveToNext();
            }
            cur.close();
        } catch (Exception ex) {
            Log.e("exception", ex.getMessage());
        } finally {
            closeDatabase();
        }

        return dataList;
    }

    public List<Double> getTotalDataList() {

        openDatabase();

        List<Double> dataList = new ArrayList();

        try {
            Cursor cur = database.rawQuery("select * from internetDataUsage", null);
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                dataList.add(cur.getDouble(4));
                cur.moveToNext();
            }
            cur.close();
        } catch (Exception ex) {
            Log.e("exception", ex.getMessage());
        } finally {
            closeDatabase();
        }

        return dataList;
    }

    public List<Double> getWifiDataList() {

        openDatabase();

        List<Double> dataList = new ArrayList();

        try {
            Cursor cur = database.rawQuery("select * from internetDataUsage", null);
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                dataList.add(cur.getDouble(3));
                cur.moveToNext();
            }
            cur.close();
        } catch (Exception ex) {
            Log.e("exception", ex.getMessage());
        } finally {
            closeDatabase();
        }
        return dataList;
    }

    public List<String> getDates() {
        openDatabase();
        List<String> dataList = new ArrayList();
        try {
            Cursor cur = database.rawQuery("select * from internetDataUsage", null);
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                dataList.add(cur.getString(1));
                cur.moveToNext();
            }
            cur.close();
        } catch (Exception ex) {
            Log.e("exception", ex.getMessage());
        } finally {
            closeDatabase();
        }

        return dataList;
    }

    /**
     * Walks every row with a matching date, overwriting the result, so with duplicate dates the
     * last row read wins; with no match, or on any caught error, it returns 0.
     */
    public Double getMobileDataForDate(String date) {

        openDatabase();

        double mobileData = 0;
        try {

            Cursor cur = database.rawQuery("SELECT * from internetDataUsage WHERE date  = ?", new String[]{String.valueOf(date)});

            cur.moveToFirst();

            for (int i = 0; i < cur.getCount(); i++) {
                try {
                    mobileData = cur.getDouble(2);
                    cur.moveToNext();
                } catch (Exception exception) {
                }
            }
            cur.close();
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }

        return mobileData;
    }

    /**
     * Same lookup as getMobileDataForDate but reads the wifi column; unmatched dates return 0.
     */
    public Double getWifiDataForDate(String date) {

        openDatabase();

        double wifiData = 0;
        try {

            Cursor cur = database.rawQuery("SELECT * from internetDataUsage WHERE date  = ?", new String[]{String.valueOf(date)});

            cur.moveToFirst();

            for (int i = 0; i < cur.getCount(); i++) {
                try {
                    wifiData = cur.getDouble(3);
                    cur.moveToNext();
                } catch (Exception exception) {
                }
            }
            cur.close();
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }

        return wifiData;
    }
}
