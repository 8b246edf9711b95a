/*
 * Stores and reads student assignment rows in a local SQLite table, one row per assignment and
 * user, with every column held as text. Each public method takes the instance-wide lock, asks
 * appDb for a writable database, runs one statement and calls appDb.closeDB() in a finally block,
 * so each call opens and closes its own database use. insertAndUpdateData is the sync path: for
 * each incoming bean it asks isPresent whether a row with the same user and id exists, then routes
 * the bean to updateData or insertData. getAllData and getData turn rows back into beans.
 */
package com.ralnetor.moonlightacademy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.moonlightacademy.model.StudentAssignmentResponse.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class StudentAssignmentTable {

    /**
     * Public so other code can refer to the table by name; the same string is also passed to
     * appDb.getWritableDatabase in every method here.
     */
    public static final String TABLE_NAME = "student_assignment_table";
    /**
     * Column names are shared by createTable, the insert and update maps, the queries and getData;
     * changing one here changes every statement at once, but not a table already created on disk.
     */
    private static final String COL_id = "id";
    private static final String COL_userId = "userId";
    private static final String COL_date = "date";
    private static final String COL_title = "title";
    private static final String COL_desc = "desc";
    private static final String COL_isread = "isread";
    /**
     * Monitor for every database method of this instance; because it is an instance field, two
     * StudentAssignmentTable objects do not exclude each other.
     */
    Object lock = new Object();
    private AppDB appDb;
    private String mTAG = getClass().getName();

    public StudentAssignmentTable(AppDB appDb) {
        this.appDb = appDb;

    }

    /**
     * Creates the table only if it is missing. No primary key or unique constraint is declared, so
     * the schema itself allows duplicate (userId, id) rows; insertAndUpdateData is what checks for
     * an existing row first.
     */
    public void createTable(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_id + " text," +
                COL_userId + " text," +
                COL_date + " text," +
                COL_title + " text," +
                COL_desc + " text," +
                COL_isread + " text" +
                ")");
    }

    /**
     * Empty body, so a database version change leaves this table's schema as it is.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts one bean as a new row without checking for an existing one. Returns "0" when SQLite
     * reports a positive row id, and "" otherwise, including when an exception is caught and
     * insertId stays 0.
     */
    public String insertData(ResultBean lb, Context context, String userID) {
        long insertId = 0;
        synchronized (lock) {
            // inserting Data

            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues contentValues = new ContentValues();
                contentValues.clear();
                // Every field is normalised the same way: null, the literal text "null" in any
                // case, or only whitespace becomes "". For example a title of "NULL" or "   " is
                // stored as "", while " Essay " is stored as given, untrimmed.
                if (lb.getId() != null && !lb.getId().equalsIgnoreCase("null")
                        && lb.getId().trim().length() > 0) {
                    contentValues.put(COL_id, lb.getId());
                } else {
                    contentValues.put(COL_id, "");
                }
                // userID is not checked for null like the bean fields are; a null here throws
                // inside the try, is caught, and the method returns "".
                if (!userID.equalsIgnoreCase("null")
                        && userID.trim().length() > 0) {
                    contentValues.put(COL_userId, userID);
                } else {
                    contentValues.put(COL_userId, "");
                }
                if (lb.getDate() != null && !lb.getDate().equalsIgnoreCase("null")
                        && lb.getDate().trim().length() > 0) {
                    contentValues.put(COL_date, lb.getDate());
                } else {
                    contentValues.put(COL_date, "");
                }
                if (lb.getTitle() != null && !lb.getTitle().equalsIgnoreCase("null")
                        && lb.getTitle().trim().length() > 0) {
                    contentValues.put(COL_title, lb.getTitle());
                } else {
                    contentValues.put(COL_title, "");
                }
                if (lb.getDesc() != null && !lb.getDesc().equalsIgnoreCase("null")
                        && lb.getDesc().trim().length() > 0) {
                    contentValues.put(COL_desc, lb.getDesc());
                } else {
                    contentValues.put(COL_desc, "");
                }
                if (lb.getIsread() != null && !lb.getIsread().equalsIgnoreCase("null")
                        && lb.getIsread().trim().length() > 0) {
                    contentValues.put(COL_isread, lb.getIsread());
                } else {
                    contentValues.put(COL_isread, "");
                }
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so only the
                // positive case counts as success below.
                insertId = db.insert(TABLE_NAME, null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, so appDb.closeDB() is reached even when the
                // insert throws.
                appDb.closeDB();
            }
        }
        if (insertId > 0) {
            return "0";
        } else {
            return "";
        }

    }

    /**
     * For each bean, looks up the (userId, id) pair and updates the row if found or inserts it if
     * not; for example with ids "a" and "b" where only "b" is stored for this user, "a" is
     * inserted and "b" updated. The lock is taken inside each call, not across the check and the
     * write that follows it. Nothing is returned, and failures inside the called methods are only
     * printed.
     */
    public void insertAndUpdateData(List<ResultBean> list, Context context, String userId) {
        for (int i = 0; i < list.size(); i++) {
            boolean ispresent = isPresent(list.get(i), context, userId);
            if (ispresent) {
                updateData(list.get(i), context, userId);
            } else {
                insertData(list.get(i), context, userId);
            }
        }
    }

    /**
     * Returns true when at least one row matches both the user and the bean's id. The return
     * inside the try still runs the finally block, closing the cursor and calling closeDB before
     * the value leaves. An exception lands in the catch and falls through to return false, which
     * insertAndUpdateData treats as absent and so inserts.
     */
    public boolean isPresent(ResultBean resultBean, Context context, String userid) {

        synchronized (lock) {
            // Data if Available or not
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT * FROM " + TABLE_NAME + " where "
                        + COL_userId + "=?" + " and " + COL_id + " " + "=?;";
                String[] params = new String[]{userid, resultBean.getId()};
                cursor = db.rawQuery(query, params);
                if (cursor.getCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }

        }
        return false;
    }

    /**
     * Overwrites every column of the rows matching userId and the bean's id with the bean values
     * as they are, without the "null" and blank normalisation insertData applies. Returns the
     * count of rows changed, 0 when nothing matched, or -1 if an exception was caught before
     * update returned.
     */
    public int updateData(ResultBean value, Context context, String userId) {
        int updateId = -1;
        synchronized (lock) {
            // updating populate list data
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues contentValue = new ContentValues();
                    contentValue.put(COL_id, value.getId());
                    contentValue.put(COL_userId, userId);
                    contentValue.put(COL_date, value.getDate());
                    contentValue.put(COL_title, value.getTitle());
                    contentValue.put(COL_desc, value.getDesc());
                    contentValue.put(COL_isread, value.getIsread());

                    updateId = db.update(TABLE_NAME, contentValue, COL_userId + "=?"
                                    + " and " + COL_id + " " + "=?",
                            new String[]{userId, value.getId()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return updateId;
    }

    /**
     * Returns all rows for userId as beans, in the order SQLite gives them, since no ORDER BY is
     * passed. The first argument true makes the query DISTINCT, so rows equal in all six columns
     * come back once. The list is empty, not null, when nothing matches or an exception is caught.
     */
    public ArrayList<ResultBean> getAllData(Context context, String userId) {
        ArrayList<ResultBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    cursor = db.query(true, TABLE_NAME, new String[]{COL_id, COL_userId, COL_date, COL_title, COL_desc,
                                    COL_isread},
                            COL_userId + "=?", new String[]{userId},
                            null, null, null, null);
                    // moveToFirst is false on an empty cursor, so the do-while body runs only when
                    // there is at least one row.
                    if (cursor.moveToFirst()) {
                        do {
                            ResultBean lb = getData(cursor);
                            beans.add(lb);

                        } while (cursor.moveToNext());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }

        return beans;
    }

    /**
     * Builds a bean from the cursor's current row, looking each column up by name so it does not
     * depend on the column order of the query; the stored userId is set on the bean too.
     */
    private ResultBean getData(Cursor cursor) {
        ResultBean lb = new ResultBean();
        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String userId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String date = cursor.getString(cursor.getColumnIndex(COL_date));
        String title = cursor.getString(cursor.getColumnIndex(COL_title));
        String desc = cursor.getString(cursor.getColumnIndex(COL_desc));
        String isread = cursor.getString(cursor.getColumnIndex(COL_isread));
        lb.setId(id);
        lb.setUserId(userId);
        lb.setDate(date);
        lb.setTitle(title);
        lb.setDesc(desc);
        lb.setIsread(isread);
        return lb;
    }

    /**
     * Deletes by id alone, so rows with that id are removed for every user. Returns the number of
     * rows deleted, or -1 if an exception was caught.
     */
    public int deleteData(String value, Context context) {
        int deleteId = -1;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    deleteId = db.delete(TABLE_NAME, COL_id + "=? ",
                            new String[]{value});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return deleteId;
    }
    /**
     * Passing null as the where clause removes every row of the table, for all users; -1 is
     * returned only if an exception was caught.
     */
    public int deleteAllData(Context context) {
        int deleteId = -1;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    deleteId = db.delete(TABLE_NAME, null,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return deleteId;
    }
}
