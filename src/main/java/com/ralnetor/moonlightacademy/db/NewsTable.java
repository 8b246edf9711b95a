/*
 * Keeps news items per user in a local SQLite table whose columns are all text and carry no key.
 * insertAndUpdateData is the sync path: for each item it asks isPresent whether a row with the
 * same userId and id exists, then calls updateData or insertData, so the (userId, id) pair stays
 * unique only for rows written through that path. Each data method holds the instance lock, gets
 * the database from AppDB by table name and calls closeDB in its finally block, so no connection
 * outlives a call. Reads map rows to News.ResultBean through getData, and caught exceptions are
 * printed and turned into default results.
 */
package com.ralnetor.moonlightacademy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.moonlightacademy.model.News;

import java.util.ArrayList;
import java.util.List;

/**
 * create table for news and functionality
 */

public class NewsTable {
    public static final String TABLE_NAME = "news_table";
    private static final String COL_id = "id";
    private static final String COL_date = "date";
    private static final String COL_title = "title";
    private static final String COL_desc = "desc";
    private static final String COL_isread = "isread";
    private static final String COL_userId = "userId";
    /**
     * Monitor held by every data method, so calls on the same NewsTable run one at a time;
     * separate instances each have their own monitor.
     */
    Object lock = new Object();
    private String mTAG = this.getClass().getName();
    /**
     * Source of the database for each call; closeDB is called on it at the end of every data
     * method.
     */
    private AppDB appDb;

    public NewsTable(AppDB db) {
        this.appDb = db;
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Creates the table only if it is missing, so a second call leaves existing rows untouched. No
     * primary key is declared, so the schema itself allows duplicate ids.
     */
    public void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + " ("
                + COL_id + " text,"
                + COL_date + " text,"
                + COL_title + " text,"
                + COL_desc + " text,"
                + COL_userId + " text,"
                + COL_isread + " text"
                + ")";
        db.execSQL(sql);
    }


    /*
   * insert data on news table
   */
    public String insertData(News.ResultBean beanList, Context context, String userId) {
        // Returns "0" when insert reports a positive row id and "" otherwise, including when an
        // exception was caught; callers never receive the row id itself.
        synchronized (lock) {
            SQLiteDatabase db = null;
            ContentValues cv;
            long rowId = 0;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                cv = new ContentValues();
                cv.clear();
                // Each field is stored as given unless it is null, the text "null" in any letter
                // case, or only whitespace; then "" is stored instead, so an id of "  " or "NULL"
                // is saved as "".
                if (beanList.getId() != null && !beanList.getId().equalsIgnoreCase("null") && beanList.getId().trim().length() > 0) {
                    cv.put(COL_id, beanList.getId());
                } else {
                    cv.put(COL_id, "");
                }
                // userId gets no null check before equalsIgnoreCase; a null userId throws here,
                // the catch below takes it, rowId stays 0 and the method returns "".
                if (!userId.equalsIgnoreCase("null") && userId.trim().length() > 0) {
                    cv.put(COL_userId, userId);
                } else {
                    cv.put(COL_userId, "");
                }
                if (beanList.getDate() != null && !beanList.getDate().equalsIgnoreCase("null") && beanList.getDate().trim().length() > 0) {
                    cv.put(COL_date, beanList.getDate());
                } else {
                    cv.put(COL_date, "");
                }
                if (beanList.getTitle() != null && !beanList.getTitle().equalsIgnoreCase("null") && beanList.getTitle().trim().length() > 0) {
                    cv.put(COL_title, beanList.getTitle());
                } else {
                    cv.put(COL_title, "");
                }
                if (beanList.getDesc() != null && !beanList.getDesc().equalsIgnoreCase("null") && beanList.getDesc().trim().length() > 0) {
                    cv.put(COL_desc, beanList.getDesc());
                } else {
                    cv.put(COL_desc, "");
                }

                if (beanList.getIsread() != null && !beanList.getIsread().equalsIgnoreCase("null") && beanList.getIsread().trim().length() > 0) {
                    cv.put(COL_isread, beanList.getIsread());
                } else {
                    cv.put(COL_isread, "");
                }

                rowId = db.insert(TABLE_NAME, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether the insert worked or failed, so the database is closed before the
                // return value is chosen.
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
     * Handles items in list order; each isPresent, updateData and insertData call takes the lock
     * and opens and closes the database by itself. An empty list does nothing.
     */
    public void insertAndUpdateData(List<News.ResultBean> beanList, Context context, String userId) {
        for (int i = 0; i < beanList.size(); i++) {
            if (isPresent(beanList.get(i), context, userId)) {
                updateData(beanList.get(i), context, userId);
            } else {
                insertData(beanList.get(i), context, userId);
            }
        }
    }

    /**
     * True only when a row matches both this userId and this item's id; any caught exception
     * leaves it false, which makes insertAndUpdateData insert instead of update.
     */
    public boolean isPresent(News.ResultBean listData, Context context, String userId) {
        synchronized (lock) {
            boolean isPresent = false;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT * FROM " + TABLE_NAME + " where userId=? and " + COL_id + " =?;";
                cursor = db.rawQuery(query, new String[]{userId, listData.getId()});
                if (cursor.getCount() > 0) {
                    isPresent = true;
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
     * Overwrites all six columns of the rows matching userId and id with the bean values as given,
     * without the "null" and blank-to-"" mapping that insertData applies. Returns how many rows
     * changed, or -1 if an exception was caught.
     */
    public int updateData(News.ResultBean listData, Context context, String userId) {
        synchronized (lock) {

            SQLiteDatabase db;
            int update = -1;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // The inner catch takes failures while building or running the update and the
                // outer one failures in getting the database; either way the result stays -1 and
                // the finally still closes the database.
                try {
                    ContentValues cv = new ContentValues();
                    cv.put(COL_id, listData.getId());
                    cv.put(COL_date, listData.getDate());
                    cv.put(COL_title, listData.getTitle());
                    cv.put(COL_desc, listData.getDesc());
                    cv.put(COL_userId, userId);
                    cv.put(COL_isread, listData.getIsread());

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
     * Reads every row with no SQL filter and keeps the ones whose stored userId equals the given
     * one as a number. Returns an empty list when nothing matches or an exception was caught.
     */
    public List<News.ResultBean> getAllData(Context context, String userId) {
        synchronized (lock) {
            Cursor dsCursor = null;
            List<News.ResultBean> beanList = new ArrayList<>();
            String[] columns = new String[]{COL_id, COL_date, COL_title, COL_desc, COL_isread, COL_userId};
            try {
                // The leading true asks for DISTINCT rows, so rows identical in all six columns
                // come back once.
                dsCursor = appDb.getWritableDatabase(TABLE_NAME).query(
                        true, TABLE_NAME, columns,
                        null,
                        null, null, null, null, null);
                if (dsCursor.moveToFirst()) {
                    News.ResultBean resultBean;
                    do {
                        resultBean = getData(dsCursor);
                        // Compares ids as integers, so a stored "007" matches "7". A blank or
                        // non-numeric userId, such as the "" that insertData may store, matches no
                        // user, and the scan goes on to the next row.
                        try {
                            if (Integer.parseInt(userId) == Integer.parseInt(resultBean.getUserId())) {
                                beanList.add(resultBean);
                            }
                        } catch (NumberFormatException e) {
                            // this row or the given userId is not a number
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
     * Filters by userId in SQL, then walks the whole cursor and keeps only the last row it yields;
     * with no ORDER BY that is whichever row SQLite returns last. Returns null when no row
     * matches.
     */
    public News.ResultBean getOneData(Context context, String userId) {
        synchronized (lock) {
            Cursor dsCursor = null;
            News.ResultBean resultBean = null;
            String[] columns = new String[]{COL_id, COL_date, COL_title, COL_desc, COL_isread, COL_userId};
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
     * Looks each column up by name with getColumnIndex, so the order of the columns array or the
     * CREATE statement does not matter. The cursor must already sit on a row.
     */
    private News.ResultBean getData(Cursor c) {

        String id = c.getString(c.getColumnIndex(COL_id));
        String date = c.getString(c.getColumnIndex(COL_date));
        String title = c.getString(c.getColumnIndex(COL_title));
        String userId = c.getString(c.getColumnIndex(COL_userId));
        String desc = c.getString(c.getColumnIndex(COL_desc));
        String isread = c.getString(c.getColumnIndex(COL_isread));


        News.ResultBean resultBean = new News.ResultBean();
        resultBean.setId(id);
        resultBean.setDate(date);
        resultBean.setTitle(title);
        resultBean.setUserId(userId);
        resultBean.setDesc(desc);
        resultBean.setIsread(isread);

        return resultBean;
    }

    /**
     * Deletes by id alone, so a matching id is removed for every user. Returns the count from
     * delete, or -1 if an exception was caught.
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
     * Empties the table for all users at once; -1 means an exception was caught.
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
