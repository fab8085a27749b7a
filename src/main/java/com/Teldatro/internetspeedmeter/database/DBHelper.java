/*
 * Creates and versions the SQLite database that holds the single internetDataUsage table: a row
 * id, an untyped date column and text columns for mobile, wifi and total data.
 */
package com.Teldatro.internetspeedmeter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


	private static String databaseName = "InternetSpeedMeter.db";

    private static int databaseVersion = 1;
	
	public DBHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table internetDataUsage ( id integer primary key autoincrement, date, mobileData text, wifiData text ,  totalData text );");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("Drop Table internetDataUsage");
			onCreate(db);
	}
}
