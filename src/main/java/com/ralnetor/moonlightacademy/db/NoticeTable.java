/*
 * Keeps noticeboard entries per user in a local SQLite table of six text columns with no key.
 * insertAndUpdateData drives syncing: per item, isPresent looks for a row with the same userId and
 * id, and the answer decides between updateData and insertData, which keeps the (userId, id) pair
 * unique for rows written that way. Every data method synchronizes on the instance lock, gets the
 * database from AppDB by table name and calls closeDB in finally. Rows are mapped to
 * Noticeboard.ResultBean through getData; caught exceptions are printed and become default return
 * values.
 */
package com.ralnetor.moonlightacademy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.moonlightacademy.model.Noticeboard;

import java.util.ArrayList;
import java.util.List;

/**
 * create table for noticeboard and functionality
 */

public class NoticeTable {

    public static final String TABLE_NAME = "notice_table";
    private static final String COL_id = "id";
    private static final String COL_Noticedate = "Noticedate";
    private static final String COL_Noticetitle = "Noticetitle";
    private static final String COL_Noticedesc = "Noticedesc";
    private static final String COL_isread = "isread";
    private static final String COL_userId = "userId";
    /**
     * Monitor for all data methods of this instance; another NoticeTable instance does not share
     * it.
     */
    Object lock = new Object();
    /**
     * Log tag for the Log.e calls below; holds the full class name.
     */
    private String mTAG = this.getClass().getName();
    /**
     * Source of the database for each call; closeDB is called on it at the end of every data
     * method.
     */
    private AppDB appDb;

    public NoticeTable(AppDB db) {
        this.appDb = db;
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs only CREATE TABLE IF NOT EXISTS, so repeat calls keep existing rows. All columns are
     * text and none is a key.
     */
    public void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + " ("
                + COL_id + " text,"
                + COL_Noticedate + " text,"
                + COL_Noticetitle + " text,"
                + COL_Noticedesc + " text,"
                + COL_isread + " text,"
                + COL_userId + " text"
                + ")";
        db.execSQL(sql);
    }

    /**
     * insert data on notice table
     */

    public String insertData(Noticeboard.ResultBean beanList, Context context, String userId) {
        // Runs before the lock and outside the try, so a null bean throws here straight to the
        // caller.
        Log.e(mTAG, " insertData  beanList " + beanList.getId());
        // Returns "0" if insert gave a positive row id, "" otherwise or after a caught exception;
        // the row id itself is not passed back.
        synchronized (lock) {
            SQLiteDatabase db = null;
            ContentValues cv;
            long rowId = 0;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                cv = new ContentValues();
                cv.clear();
                // A null value, the text "null" in any letter case, or a whitespace-only value is
                // stored as ""; for example a notice title of "Null" is saved as "".
                if (beanList.getId() != null && !beanList.getId().equalsIgnoreCase("null") && beanList.getId().trim().length() > 0) {
                    cv.put(COL_id, beanList.getId());
                } else {
                    cv.put(COL_id, "");
                }
                if (beanList.getNoticedate() != null && !beanList.getNoticedate().equalsIgnoreCase("null") && beanList.getNoticedate().trim().length() > 0) {
                    cv.put(COL_Noticedate, beanList.getNoticedate());
                } else {
                    cv.put(COL_Noticedate, "");
                }
                if (beanList.getNoticetitle() != null && !beanList.getNoticetitle().equalsIgnoreCase("null") && beanList.getNoticetitle().trim().length() > 0) {
                    cv.put(COL_Noticetitle, beanList.getNoticetitle());
                } else {
                    cv.put(COL_Noticetitle, "");
                }
                if (beanList.getNoticedesc() != null && !beanList.getNoticedesc().equalsIgnoreCase("null") && beanList.getNoticedesc().trim().length() > 0) {
                    cv.put(COL_Noticedesc, beanList.getNoticedesc());
                } else {
                    cv.put(COL_Noticedesc, "");
                }
                if (beanList.getIsread() != null && !beanList.getIsread().equalsIgnoreCase("null") && beanList.getIsread().trim().length() > 0) {
                    cv.put(COL_isread, beanList.getIsread());
                } else {
                    cv.put(COL_isread, "");
                }
                // userId is checked for null before the other tests, so a null userId is stored as
                // "" rather than failing the insert.
                if (userId != null && !userId.equalsIgnoreCase("null") && userId.trim().length() > 0) {
                    cv.put(COL_userId, userId);
                } else {
                    cv.put(COL_userId, "");
                }
                rowId = db.insert(TABLE_NAME, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the database even after a failed insert, before the return value is
                // picked.
                appDb.closeDB();
            }

            if (rowId > 0) {
                return String.valueOf(0L);
            } else {
                return "";
            }
        }
    }

    /**
     * Goes through the list in order and logs which branch each item takes; every isPresent,
     * updateData and insertData call locks and opens the database separately. An empty list does
     * nothing.
     */
    public void insertAndUpdateData(List<Noticeboard.ResultBean> beanList, Context context, String userId) {
        for (int i = 0; i < beanList.size(); i++) {
            if (isPresent(beanList.get(i), context, userId)) {
                Log.e(mTAG, "updateData");
                updateData(beanList.get(i), context, userId);
            } else {
                Log.e(mTAG, "insertData");
                insertData(beanList.get(i), context, userId);
            }
        }
    }

    /**
     * True only when some row has both this userId and this notice id; a caught exception leaves
     * it false, so the caller inserts.
     */
    public boolean isPresent(Noticeboard.ResultBean listData, Context context, String userId) {
        synchronized (lock) {
            boolean isPresent = false;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT * FROM " + TABLE_NAME + " where userId=? and " + COL_id + " =?;";
                cursor = db.rawQuery(query, new String[]{userId, listData.getId()});
                if (cursor.getCount() > 0) {
                    Log.e(mTAG, "yo Present");
                    isPresent = true;
                } else {
                    Log.e(mTAG, "yo not Present");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            return isPresent;
        }
    }

    /**
     * Writes the bean values as given into all six columns of rows matching userId and id, with
     * none of the "null" or blank mapping from insertData. Returns the number of rows changed, or
     * -1 if an exception was caught.
     */
    public int updateData(Noticeboard.ResultBean listData, Context context, String userId) {
        synchronized (lock) {
            SQLiteDatabase db;
            int update = -1;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Failures in building or running the update land in this inner catch, failures in
                // getting the database in the outer one; both leave -1 and still close the
                // database.
                try {
                    ContentValues cv = new ContentValues();
                    cv.put(COL_id, listData.getId());
                    cv.put(COL_Noticedate, listData.getNoticedate());
                    cv.put(COL_Noticetitle, listData.getNoticetitle());
                    cv.put(COL_Noticedesc, listData.getNoticedesc());
                    cv.put(COL_isread, listData.getIsread());
                    cv.put(COL_userId, userId);
                    update = db.update(TABLE_NAME,
                            cv,
                            COL_userId + "=? and " + COL_id + "=? ",
                            new String[]{userId, listData.getId()});
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return update;
        }
    }


    /**
     * Matches userId as text in SQL, then checks each row again as a number below. Returns an
     * empty list when no row matches.
     */
    public List<Noticeboard.ResultBean> getAllData(Context context, String userId) {
        synchronized (lock) {
            Cursor dsCursor = null;
            List<Noticeboard.ResultBean> beanList = new ArrayList<>();
            String[] columns = new String[]{COL_id, COL_Noticedate, COL_Noticetitle, COL_Noticedesc, COL_isread, COL_userId};
            try {
                // true requests DISTINCT, so rows equal in all six columns are returned once.
                dsCursor = appDb.getWritableDatabase(TABLE_NAME).query(
                        true, TABLE_NAME, columns,
                        COL_userId + "=?",
                        new String[]{userId}, null, null, null, null);
                if (dsCursor.moveToFirst()) {
                    Noticeboard.ResultBean resultBean;
                    do {
                        resultBean = getData(dsCursor);
                        // Both sides pass through Integer.parseInt; a non-numeric userId or stored
                        // value throws NumberFormatException, the outer catch ends the scan, and
                        // the rows added so far are returned. For numeric ids that matched as text
                        // in SQL, the check passes.
                        if (Integer.parseInt(userId) == Integer.parseInt(resultBean.getUserId())) {
                            beanList.add(resultBean);
                        }

                    } while (dsCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dsCursor != null) {
                    dsCursor.close();
                }
                appDb.closeDB();
            }
            return beanList;
        }
    }

    /**
     * Walks all rows for this userId and keeps the last one the cursor yields; with no ORDER BY,
     * which row that is rests on SQLite. Returns null when none match.
     */
    public Noticeboard.ResultBean getOneData(Context context, String userId) {
        synchronized (lock) {
            Noticeboard.ResultBean resultBean = null;
            Cursor dsCursor = null;
            String[] columns = new String[]{COL_id, COL_Noticedate, COL_Noticetitle, COL_Noticedesc, COL_isread, COL_userId};
            try {
                dsCursor = appDb.getWritableDatabase(TABLE_NAME).query(
                        true, TABLE_NAME, columns,
                        COL_userId + "=? ",
                        new String[]{userId}, null, null, null, null);
                if (dsCursor.moveToFirst()) {
                    do {
                        resultBean = getData(dsCursor);
                    } while (dsCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dsCursor != null) {
                    dsCursor.close();
                }
                appDb.closeDB();
            }
            return resultBean;
        }
    }

    /**
     * Finds each column by name, so column order in the query or the table does not matter; the
     * cursor must be positioned on a row.
     */
    private Noticeboard.ResultBean getData(Cursor c) {

        String id = c.getString(c.getColumnIndex(COL_id));
        String noticedate = c.getString(c.getColumnIndex(COL_Noticedate));
        String noticetitle = c.getString(c.getColumnIndex(COL_Noticetitle));
        String noticedesc = c.getString(c.getColumnIndex(COL_Noticedesc));
        String isread = c.getString(c.getColumnIndex(COL_isread));
        String userId = c.getString(c.getColumnIndex(COL_userId));

        Noticeboard.ResultBean resultBean = new Noticeboard.ResultBean();
        resultBean.setId(id);
        resultBean.setNoticedate(noticedate);
        resultBean.setNoticetitle(noticetitle);
        resultBean.setNoticedesc(noticedesc);
        resultBean.setIsread(isread);
        resultBean.setUserId(userId);

        return resultBean;
    }

    /**
     * Deletes by id only, so the notice is removed for every user holding that id. Returns the
     * count from delete, or -1 after a caught exception.
     */
    public int deleteData(String id, Context context) {
        synchronized (lock) {
            int returnCode = -1;
            try {
                returnCode = appDb.getWritableDatabase(TABLE_NAME).delete(TABLE_NAME, COL_id + "=? ",
                        new String[]{id});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return returnCode;
        }
    }

    /**
     * Removes every row for all users; -1 means an exception was caught.
     */
    public int deleteAllData(Context context) {
        synchronized (lock) {
            int returnCode = -1;
            try {
                returnCode = appDb.getWritableDatabase(TABLE_NAME).delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return returnCode;
        }
    }

}
