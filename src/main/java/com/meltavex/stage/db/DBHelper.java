/*
 * Opens the app's SQLite file through SQLiteOpenHelper, creates three tables on first use and
 * rebuilds them when the version changes. getInstance hands out one helper per process. The open
 * methods keep the last handle in the static database field, along with an opened flag that
 * isDatabaseOpen reads.
 */
package com.meltavex.stage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "renrenfenqiapp";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int DB_VERSION = 11;

	private Context context;

	private static DBHelper instance = null;

	static SQLiteDatabase database;

	/**
	 * 数据库打开标识
	 */
	boolean opened = false;

	public DBHelper(Context context) {
		this(context, DB_NAME);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		database = db;
		database.execSQL("CREATE TABLE [sinTB](sin_id integer primary key autoincrement,userid varchar(20),usernmae varchar(20),sindate varchar(20),yearmonth varchar(20),nowdate integer)");
		database.execSQL("CREATE TABLE [pushMssage](push_id integer primary key autoincrement,userid varchar(20),msgid varchar(20),tabtype varchar(20),msgtype varchar(20),title varchar(20),notification_id integer,content varchar(50),pushdate varchar(20),url varchar(100),nowdate integer,job_id integer default 0,is_red integer default 0)");
		database.execSQL("CREATE TABLE [jobLock](lock_id integer primary key autoincrement,userid varchar(20),token varchar(50),jobtype varchar(10),content varchar(50),backlock varchar(20),url text,job_id integer default 0,nowdate integer,updatedate integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database = db;
		// An upgrade drops all three tables and recreates them, so every stored row is lost on any
		// version change.
		database.execSQL("drop table if exists [sinTB]");
		database.execSQL("drop table if exists [pushMssage]");
		database.execSQL("drop table if exists [jobLock]");
		onCreate(database);
	}

	public DBHelper(Context context, String name) {

		this(context, name, null, DB_VERSION);
		this.context = context;
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	/**
	 * 获取数据库实例
	 * 
	 * @param context
	 * @return
	 */
	public static DBHelper getInstance(Context context) {
		// Double-checked creation: only the first caller's context is used, and contexts passed on
		// later calls are ignored.
		if (instance == null) {
			synchronized (DBHelper.class) {
				if (instance == null) {
					instance = new DBHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Open DB as writable database
	 */
	public SQLiteDatabase openWritableDatabase() {

		// On failure opened becomes false and null is returned, never an earlier handle.
		try {
			database = getWritableDatabase();
			opened = true;
		} catch (Exception e) {
			opened = false;
			database = null;
		}
		return database;
	}

	public SQLiteDatabase openDatabase(Boolean canWrite) {
		// canWrite is a boxed Boolean, so passing null throws NullPointerException on unboxing.
		if (canWrite)
			database = openWritableDatabase();
		else
			database = openReadableDatabase();

		return database;
	}

	/**
	 * Open DB as readable database
	 */
	public SQLiteDatabase openReadableDatabase() {
		try {
			database = getReadableDatabase();
			opened = true;
		} catch (Exception e) {
			opened = false;
			database = null;
		}
		return database;
	}

	/**
	 * Checks if database is open
	 * 
	 * @return true if database is open
	 */
	public Boolean isDatabaseOpen() {
		// The flag alone is not enough, because the handle may have been closed since it was
		// opened, so isOpen is checked as well.
		if (opened) {
			return database.isOpen() ? true : false;
		} else
			return false;

	}
}
