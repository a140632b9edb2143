/*
 * Stores per-user lock records in the jobLock table, keyed by userid and token, through the shared
 * DBHelper. Query, save, delete and lookup each take the helper's lock, open its handle, work, and
 * close the handle in finally. openWritable opens a handle without closing it. Rows come back as
 * HashMaps from column name to value, with nowdate turned into a readable date.
 */
package com.meltavex.stage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.stage.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class JobLockDao {
	private final static String TAG = "JobLockDao";
	/**
	 * Static, so all instances share the helper set by the latest constructor; getInstance returns
	 * the same object each time.
	 */
	static DBHelper dbHelper;

	/**
	 * Per instance, this holds the last handle opened; it is usually already closed once a method
	 * returns.
	 */
	SQLiteDatabase database;

	// 上下文
	Context context;

	public JobLockDao(Context context) {
		this.context = context;
		JobLockDao.dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * 根据userid,查询jobLock
	 * 
	 * @param userid
	 * @return
	 */
	public ArrayList queryJobLocks(String userid, String token, String jobType) {
		synchronized (JobLockDao.dbHelper) {
			ArrayList jobLocks = new ArrayList();
			jobLocks.clear();
			Cursor cursor = null;
			try {
				String querysql = "";
				String[] args;
				// Only an empty jobType skips the jobtype filter; once it is empty the other
				// checks always hold. Any other value, "1" to "6" included, is used as a filter,
				// and null becomes the text "null" through String.valueOf.
				if ("".equals(jobType) && !"1".equals(jobType)
						&& !"2".equals(jobType) && !"3".equals(jobType)
						&& !"4".equals(jobType) && !"5".equals(jobType)
						&& !"6".equals(jobType)) {
					querysql = "select * from jobLock where userid=? and token=? ";
					args = new String[] { String.valueOf(userid), String.valueOf(token) };
				} else {
					querysql = "select * from jobLock where userid=? and token=? and jobtype=? ";
					args = new String[] { String.valueOf(userid), String.valueOf(token),
							String.valueOf(jobType) };
				}

				database = JobLockDao.dbHelper.openDatabase(false);
				cursor = database.rawQuery(querysql, args);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						HashMap jobLock = new HashMap();
						jobLock.put("lock_id",
								cursor.getInt(cursor.getColumnIndex("lock_id")));
						jobLock.put("userid",
								cursor.getString(cursor.getColumnIndex("userid")));
						jobLock.put("token",
								cursor.getString(cursor.getColumnIndex("token")));
						jobLock.put("jobtype",
								cursor.getString(cursor.getColumnIndex("jobtype")));
						jobLock.put("content",
								cursor.getString(cursor.getColumnIndex("content")));
						jobLock.put("url",
								cursor.getString(cursor.getColumnIndex("url")));
						jobLock.put("job_id",
								cursor.getString(cursor.getColumnIndex("job_id")));
						jobLock.put("backlock",
								cursor.getString(cursor.getColumnIndex("backlock")));
						jobLock.put("updatedate",
								cursor.getString(cursor.getColumnIndex("updatedate")));
						// nowdate holds epoch milliseconds and is returned as yyyy-MM-dd HH:mm:ss
						// in the device time zone, while updatedate is returned as the raw stored
						// text, such as "0".
						long datetime = cursor.getLong(cursor
								.getColumnIndex("nowdate"));
						SimpleDateFormat simpledateformat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String dt = simpledateformat.format(new Date(datetime));
						jobLock.put("nowdate", dt);
						LogUtil.d(TAG, "date1:" + dt);
						jobLocks.add(jobLock);
					}
					cursor.close();
				} else {
					LogUtil.e(TAG, "查询" + "jobLock" + "错误");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				// The helper hands out one shared handle: each method holds the helper's lock, so no
				// other JobLockDao is using it when it is closed here.
				if (database != null)
					database.close();
			}
			return jobLocks;
		}
	}

	/**
	 * 保存jobLock
	 */
	public void saveJobLock(String userid, String token,
			String jobType, String content, String url, String job_id,
			boolean backLock) {
		synchronized (JobLockDao.dbHelper) {
			Cursor cursor = null;
			try {

				// The helper's lock, held by every method, keeps separate JobLockDao objects from
				// writing at once.
				database = JobLockDao.dbHelper.getWritableDatabase();
				boolean isExist = false;
				// An existing row with the same userid and token decides between insert and
				// update.
				String querysql = "select * from jobLock where userid=? and token=? ";
				cursor = database.rawQuery(querysql,
						new String[] { String.valueOf(userid), String.valueOf(token) });
				if (cursor != null) {
					isExist = cursor.moveToFirst();
					if (!isExist) {
						ContentValues values = new ContentValues();
						values.put("userid", userid);
						values.put("token", token);
						values.put("jobtype", jobType);
						values.put("content", content);
						values.put("url", url);
						values.put("job_id", job_id);
						// backlock is stored as the text "true" or "false", the same text
						// hasBacklockPush compares with.
						values.put("backlock", backLock+"");
						// A new row gets updatedate 0 and nowdate set to the current time in
						// milliseconds.
						values.put("updatedate", 0);
						values.put("nowdate",
								System.currentTimeMillis());
						long ret = database.insert("jobLock",
								null, values);
						LogUtil.d(TAG, "锁定界面插入结果：" + "{" + ret + "," + userid + ", "
								+ token + "," + jobType + ", " + content + "}"
								+ (ret == -1 ? false : true));
					} else {
						ContentValues values = new ContentValues();
						// An empty jobType keeps the stored type; nowdate is never changed on
						// update, so it keeps the creation time.
						if (!"".equals(jobType)) {
							values.put("jobtype", jobType);
						}
						values.put("content", content);
						values.put("url", url);
						values.put("job_id", job_id);
						values.put("backlock", backLock+"");
						values.put("updatedate", System.currentTimeMillis());
						String[] args = { userid, token };
						int ret = database.update("jobLock",
								values, "userid=? and token=?", args);
						LogUtil.d(TAG, "锁定更新锁定结果：" + "{" + ret + "," + userid	+ ", "
								+ token + "," + jobType + ", " + content + "}"
								+ (ret == 0 ? false : true));
					}
					cursor.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				if (database != null)
					database.close();
			}
		}
	}
	/**
	 * Opens a writable handle without taking the lock and leaves it open; true only means the
	 * helper returned a handle.
	 */
	public boolean openWritable(){
		database = JobLockDao.dbHelper.openDatabase(true);
		if(database != null)
			return true;
		else
			return false;
	}
	/**
	 * 根据userid、token删除JOBLOCK
	 * @return
	 */
	public boolean deleteJobLock(String userid, String token) {
		synchronized (JobLockDao.dbHelper) {
			try {
				String sql = "delete from [jobLock] where userid=? and token=? ";
				// Returns true whenever execSQL completes, even if no row matched; false only when
				// an exception is thrown.
				database = JobLockDao.dbHelper.openDatabase(true);
				database.execSQL(sql + "",
						new Object[] { String.valueOf(userid), String.valueOf(token) });
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (database != null && database.isOpen())
					database.close();
			}
			return true;
		}
	}
	/**
	 * 根据userid、token、backlock查询是否存在记录
	 * @return
	 */
	public boolean hasBacklockPush(String userid, String token, boolean backlock) {
		synchronized (JobLockDao.dbHelper) {
			Cursor cursor = null;
			try {
				String querysql = "select * from jobLock where userid=? and backlock=? and token=? ";
				database = JobLockDao.dbHelper.openDatabase(false);
				cursor = database.rawQuery(querysql, new String[] { String.valueOf(userid),
						String.valueOf(backlock), String.valueOf(token) });
				if (cursor != null) {
					// Returning from inside try still runs finally, which closes both the cursor
					// and the handle.
					if(cursor.moveToNext())
						return true;
					cursor.close();
				} else {
					LogUtil.e(TAG, "查询" + "jobLock" + "错误");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				if (database != null)
					database.close();
			}
			return false;
		}
	}
	
	public void close(){
		synchronized (JobLockDao.dbHelper) {
			// Closing the helper closes its open database, so handles held by other instances are
			// closed too.
			JobLockDao.dbHelper.close();
			if(database != null)
				database.close();
		}
	}
}
