/*
 * Stores, updates, lists and deletes push messages in the SQLite table pushMssage through a
 * DBHelper. Each method takes a database handle from the helper into the shared field db, runs one
 * query or write, and closes that handle in its finally block, so a new call always starts by
 * fetching a fresh handle. Rows are added by insertMessage, which ignores a message already stored
 * for the same user. They are rewritten by updateMessage and read back as maps by queryMessages.
 */
package com.meltavex.stage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meltavex.stage.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PushMsgDao {
    Context context;

    /**
     * Static, so every new PushMsgDao reassigns the one helper that all instances share.
     */
    static DBHelper dbHelper;
    /**
     * Overwritten by every method, so two calls running at once on one instance would close each
     * other's handle.
     */
    SQLiteDatabase db;
    private final static String TAG = "PushMsgDao";

    public PushMsgDao(Context context) {
        this.context = context;
        dbHelper = DBHelper.getInstance(context);
    }

    /*
     * 查询推送消息，tabtype 为 1、2、3 时同时按 pushdate 过滤
     */
    public ArrayList queryMessages(String userid, String date, String tabtype) {

        String table = "pushMssage";
        Cursor cursor = null;
        ArrayList list = new ArrayList();
        list.clear();
        String sql = null;
        String[] args = null;
        try {
            // Only tabtype 1, 2 and 3 also filter on pushdate; for example userid "7" with tabtype
            // "4" returns every tabtype-4 row of that user whatever date is passed.
            if ("1".equals(tabtype) || "2".equals(tabtype)
                    || "3".equals(tabtype)) {
                sql = "select * from " + table + " where userid=? and pushdate=? and tabtype=? ";
                // String.valueOf on a null argument gives the text "null", so a null parameter is
                // matched as that literal string, not as SQL NULL.
                args = new String[]{String.valueOf(userid), String.valueOf(date), String.valueOf(tabtype)};
            } else {
                sql = "select * from " + table + " where userid=? and tabtype=?";
                args = new String[]{String.valueOf(userid), String.valueOf(tabtype)};
            }
            db = dbHelper.openDatabase(false);
            cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    HashMap map = new HashMap();
                    // Values are boxed as Integer or String according to the getter used here, so
                    // callers must cast each key to that type.
                    map.put("push_id", cursor.getInt(cursor
                            .getColumnIndex("push_id")));
                    map.put("userid", cursor.getInt(cursor
                            .getColumnIndex("userid")));
                    map.put("msgid", cursor.getString(cursor
                            .getColumnIndex("msgid")));
                    map.put("title", cursor.getString(cursor
                            .getColumnIndex("title")));
                    map.put("tabtype", cursor.getString(cursor
                            .getColumnIndex("tabtype")));
                    map.put("msgtype", cursor.getString(cursor
                            .getColumnIndex("msgtype")));
                    map.put("notification_id", cursor.getInt(cursor
                            .getColumnIndex("notification_id")));
                    map.put("content", cursor.getString(cursor
                            .getColumnIndex("content")));
                    map.put("pushdate", cursor.getString(cursor
                            .getColumnIndex("pushdate")));
                    map.put("url", cursor.getString(cursor.getColumnIndex("url")));
                    map.put("is_red",cursor.getInt(cursor.getColumnIndex("is_red")));
                    map.put("job_id",cursor.getInt(cursor.getColumnIndex("job_id")));

                    // nowdate holds epoch milliseconds written by insertMessage and updateMessage;
                    // it is shown in the device's default time zone, e.g. 0 becomes "1970-01-01
                    // 00:00:00" under UTC.
                    long time = cursor.getLong(cursor.getColumnIndex("nowdate"));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String d = format.format(new Date(time));
                    map.put("nowdate", d);

                    list.add(map);

                }
                // The finally block checks isClosed, so closing here does not lead to a second
                // close.
                cursor.close();
            } else {
                Log.e(TAG, "查询" + table + "错误");
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {

                db.close();
            }
        }
        return list;

    }


    public void updateMessage(String type, String msgid, String content,String url) {
        String table = "pushMssage";
        Cursor cursor = null;
        boolean exists = false;
        try {
              // Looks rows up by msgid alone, across all users, and the update below likewise
              // changes every row carrying that msgid.
              db = dbHelper.getWritableDatabase();
            String sql = "select * from  " + table + " " + "where msgid=? ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(msgid)});
            LogUtil.d(TAG, "sql:" + sql);

            if (cursor != null) {
                exists = cursor.moveToFirst();

                // When no row has this msgid nothing is written; this method never inserts.
                if (exists) {
                    ContentValues cv = new ContentValues();
                    cv.put("tabtype", type);
                    cv.put("content", content);
                    // Marks the message with is_red "1", unlike the "0" a fresh insert gets, and
                    // refreshes nowdate to the current time.
                    cv.put("is_red", "1");
                    cv.put("url", url);
                    cv.put("nowdate", System.currentTimeMillis());

                    String whereClause = "msgid=?";
                    String[] whereArgs = {msgid};
                    int rows = db.update(table, cv, whereClause, whereArgs);
                    // update returns the number of rows changed, so 0 is logged as false.
                    LogUtil.d(TAG, "更新结果：{" + rows + "," + type + ", " + content + "}"+ (rows == 0 ? false : true));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {

                db.close();
            }
        }
    }

    /*
     * 添加推送消息到数据库
     */
    public void insertMessage(String userId, String msgid, String tabType,
                              String msgType, String title, int id, String content,
                              String time,String url,int jobid) {
        String table = "pushMssage";
        Cursor cursor = null;
        boolean exists = false;
        try {

            // Inserts only when no row has this userid and msgid pair, so a message delivered
            // twice to one user is stored once. The same msgid may still exist for another user.
            db = dbHelper.getWritableDatabase();
            String sql = "select * from  " + table + " "
                    + "where userid=? and msgid=? ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(msgid)});
            if (cursor != null) {
                exists = cursor.moveToFirst();

                if (!exists) {
                    LogUtil.d(TAG, "类型：" + msgType);
                    ContentValues cv = new ContentValues();
                    cv.put("userid", userId);
                    cv.put("msgid", msgid);
                    cv.put("tabtype", tabType);
                    cv.put("msgtype", msgType);
                    cv.put("title", title);
                    cv.put("notification_id", id);
                    cv.put("content", content);
                    // pushdate is stored exactly as given; queryMessages and hasMessage compare it
                    // as text, so callers must pass the same format.
                    cv.put("pushdate", time);
                    cv.put("url", url);
                    cv.put("nowdate", System.currentTimeMillis());
                    cv.put("job_id",jobid);
                    cv.put("is_red", "0");
                    // insert returns -1 on failure, which the log shows as false.
                    long rows = db.insert(table, null, cv);
                    LogUtil.d(TAG, "消息插入结果：{" + rows + "," + userId + ", "
                            + msgid + ", " + tabType + ", " + msgType + ", "
                            + title + ", " + id + ", " + content + ", " + time
                            + "}" + (rows == -1 ? false : true));

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {

                db.close();
            }

        }

    }

    /**
     * Leaves the handle open in db until close() or the next method call replaces or closes it;
     * true only means the helper returned a handle.
     */
    public boolean openDatabase() {
        db = dbHelper.openDatabase(true);
        if (db != null) {
            return true;
        } else
            return false;
    }

    // 根据userid删除推送消息

    public boolean deleteMessages(String userid) {

        // Deletes every message of the user and returns true once execSQL completes, even when no
        // row matched; false only after an exception.
        try {

            String sql = "delete from [" + "pushMssage" + "] where userid=?";

            db = dbHelper.openDatabase(true);
            db.execSQL("" + sql, new Object[]{userid});
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return false;

    }

    /**
     * Closes both the shared helper and the last handle kept in db; since dbHelper is static, this
     * affects other instances too.
     */
    public void close() {
        dbHelper.close();
        if (db != null) {
            db.close();
        }

    }

    public boolean hasMessage(String userid, String time, String type,
                              String pushtype) {
        String table = "pushMssage";
        Cursor cursor = null;
        String sql = null;
        try {
            // All four columns must match exactly.
            sql = "select * from " + table + " where userid=? and pushdate=? and msgtype=? and tabtype=? ";
            db = dbHelper.openDatabase(false);

            cursor = db.rawQuery(sql, new String[]{String.valueOf(userid), String.valueOf(time),
                    String.valueOf(type), String.valueOf(pushtype)});
            if (cursor != null) {
                // The body returns on its first pass, so the loop acts as a single check for at
                // least one row. The finally block still closes the cursor and the handle on that
                // return path.
                while (cursor.moveToNext()) {

                    return true;

                }
                cursor.close();
            } else {
                Log.e(TAG, "查询" + table + "错误");
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Reached when no row matched or an exception was printed, so a query error reads as "no
        // message".
        return false;
    }

}
