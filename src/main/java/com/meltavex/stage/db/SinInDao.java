/*
 * DAO for the sign-in table, sharing DBHelper's single instance.
 */
package com.meltavex.stage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 签到表 sinTB
 */
public class SinInDao {

	DBHelper dbHelper;
	SQLiteDatabase database;

	public SinInDao(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	public void close() {
		if (database != null) {
			database.close();
			// Clearing the field makes repeated close calls harmless.
			database = null;
		}
	}
}
