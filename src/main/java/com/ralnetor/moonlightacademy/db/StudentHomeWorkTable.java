/*
 * Keeps homework entries for each user in a local SQLite table of seven text columns, including a
 * file path, and converts between those rows and Homework.ResultBean objects. Every public method
 * holds the instance lock, asks appDb for a writable database, runs one statement and calls
 * appDb.closeDB() in a finally block. Syncing goes through insertAndUpdateData, which calls
 * isPresent for each bean and then either updateData or insertData, keyed on the user id together
 * with the homework id. getAllData returns all of a user's rows, and getOneData returns just the
 * last one the query yields.
 */
package com.ralnetor.moonlightacademy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.moonlightacademy.model.Homework;

import java.util.ArrayList;
import java.util.List;

public class StudentHomeWorkTable {

    /**
     * Public table name; this exact string, with its mixed case, is what CREATE TABLE and
     * appDb.getWritableDatabase receive.
     */
    public static final String TABLE_NAME = "student_Homework_table";
    /**
     * Column names shared by every statement in this class; they must stay in step with the keys
     * getData reads, since rows are read back by name.
     */
    private static final String COL_id = "id";
    private static final String COL_userId = "userId";
    private static final String COL_Homeworkdate = "homeworkdate";
    private static final String COL_Homeworktitle = "homeworktitle";
    private static final String COL_Homeworkdesc = "homeworkdesc";
    private static final String COL_Filepath = "Filepath";
    private static final String COL_isread = "isread";
    /**
     * Per-instance monitor: all reads and writes of one StudentHomeWorkTable run one at a time,
     * but separate instances do not block each other.
     */
    Object lock = new Object();
    private AppDB appDb;
    private String mTAG = getClass().getName();

    public StudentHomeWorkTable(AppDB appDb) {
        this.appDb = appDb;

    }

    /**
     * Creates the seven text columns only when the table is missing, so adding a column here has
     * no effect on a table already created. No key or unique constraint is declared, so (userId,
     * id) uniqueness comes only from the isPresent check in insertAndUpdateData.
     */
    public void createTable(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_id + " text," +
                COL_userId + " text," +
                COL_Homeworkdate + " text," +
                COL_Homeworktitle + " text," +
                COL_Homeworkdesc + " text," +
                COL_Filepath + " text," +
                COL_isread + " text" +
                ")");
    }

    /**
     * Empty body: a database version change does not alter or recreate this table.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Appends one row for the bean, cleaning each field first. The result is "0" when insert gives
     * a row id above 0, and "" for a -1 result or a caught exception.
     */
    public String insertData(Homework.ResultBean lb, Context context, String userID) {
        long insertId = 0;
        synchronized (lock) {
            // inserting Data

            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues contentValues = new ContentValues();
                contentValues.clear();
                // Cleaning rule for every field: null, "null" in any letter case, or text that
                // trims to nothing is stored as "". For example a filepath of "Null" is saved as
                // "", while "docs/hw1.pdf" is saved unchanged.
                if (lb.getId() != null && !lb.getId().equalsIgnoreCase("null")
                        && lb.getId().trim().length() > 0) {
                    contentValues.put(COL_id, lb.getId());
                } else {
                    contentValues.put(COL_id, "");
                }
                // userID is only checked for the text "null" and for blankness; a null userID
                // throws here, the catch prints it and the method returns "".
                if (!userID.equalsIgnoreCase("null")
                        && userID.trim().length() > 0) {
                    contentValues.put(COL_userId, userID);
                } else {
                    contentValues.put(COL_userId, "");
                }
                if (lb.getHomeworkdate() != null && !lb.getHomeworkdate().equalsIgnoreCase("null")
                        && lb.getHomeworkdate().trim().length() > 0) {
                    contentValues.put(COL_Homeworkdate, lb.getHomeworkdate());
                } else {
                    contentValues.put(COL_Homeworkdate, "");
                }
                if (lb.getHomeworktitle() != null && !lb.getHomeworktitle().equalsIgnoreCase("null")
                        && lb.getHomeworktitle().trim().length() > 0) {
                    contentValues.put(COL_Homeworktitle, lb.getHomeworktitle());
                } else {
                    contentValues.put(COL_Homeworktitle, "");
                }
                if (lb.getHomeworkdesc() != null && !lb.getHomeworkdesc().equalsIgnoreCase("null")
                        && lb.getHomeworkdesc().trim().length() > 0) {
                    contentValues.put(COL_Homeworkdesc, lb.getHomeworkdesc());
                } else {
                    contentValues.put(COL_Homeworkdesc, "");
                }
                if (lb.getFilepath() != null && !lb.getFilepath().equalsIgnoreCase("null")
                        && lb.getFilepath().trim().length() > 0) {
                    contentValues.put(COL_Filepath, lb.getFilepath());
                } else {
                    contentValues.put(COL_Filepath, "");
                }
                if (lb.getIsread() != null && !lb.getIsread().equalsIgnoreCase("null")
                        && lb.getIsread().trim().length() > 0) {
                    contentValues.put(COL_isread, lb.getIsread());
                } else {
                    contentValues.put(COL_isread, "");
                }
                // insert yields -1 on a database error, which the check after the lock maps to "".
                insertId = db.insert(TABLE_NAME, null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        // The result is decided outside the lock, from insertId alone.
        if (insertId > 0) {
            return "0";
        } else {
            return "";
        }

    }

    /**
     * Walks the list in order and, for each bean, calls isPresent with this userId and then
     * updateData when a row exists or insertData when it does not; for instance three beans where
     * only the second is already stored give insert, update, insert. The lock is held only inside
     * each call, so the check and the write are two separate steps. Results of the inner calls are
     * not returned.
     */
    public void insertAndUpdateData(List<Homework.ResultBean> list, Context context, String userId) {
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
     * True when at least one row has both this userid and the bean's id. Returning inside the try
     * still runs the finally, which closes the cursor and calls closeDB. Any exception skips the
     * return, is printed, and the method ends with false, so the caller inserts.
     */
    public boolean isPresent(Homework.ResultBean resultBean, Context context, String userid) {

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
     * Replaces all seven columns of the rows matching userId and the bean id with the bean's raw
     * values, so a null field is written as SQL NULL rather than "". Returns rows affected, 0 if
     * none matched, or -1 when an exception was caught.
     */
    public int updateData(Homework.ResultBean value, Context context, String userId) {
        int updateId = -1;
        synchronized (lock) {
            // updating populate list data
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues contentValue = new ContentValues();
                    contentValue.put(COL_id, value.getId());
                    contentValue.put(COL_userId, userId);
                    contentValue.put(COL_Homeworkdate, value.getHomeworkdate());
                    contentValue.put(COL_Homeworktitle, value.getHomeworktitle());
                    contentValue.put(COL_Homeworkdesc, value.getHomeworkdesc());
                    contentValue.put(COL_Filepath, value.getFilepath());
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
     * Runs the same update as updateData, with the same columns, the same where clause and the
     * same return values.
     */
    public int updateSingleBean(Homework.ResultBean value, Context context, String userId) {
        int updateId = -1;
        synchronized (lock) {
            // updating a single entry
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues contentValue = new ContentValues();
                    contentValue.put(COL_id, value.getId());
                    contentValue.put(COL_userId, userId);
                    contentValue.put(COL_Homeworkdate, value.getHomeworkdate());
                    contentValue.put(COL_Homeworktitle, value.getHomeworktitle());
                    contentValue.put(COL_Homeworkdesc, value.getHomeworkdesc());
                    contentValue.put(COL_Filepath, value.getFilepath());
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
     * Collects every row for userId into a new list; true as the first query argument asks for
     * DISTINCT rows, so exact duplicates come back once. No ORDER BY is given, so the order is
     * SQLite's. The list is empty when nothing matches or on a caught exception.
     */
    public ArrayList<Homework.ResultBean> getAllData(Context context, String userId) {
        ArrayList<Homework.ResultBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    cursor = db.query(true, TABLE_NAME, new String[]{COL_id, COL_userId, COL_Homeworkdate, COL_Homeworktitle, COL_Homeworkdesc,
                                    COL_Filepath, COL_isread},
                            COL_userId + "=?", new String[]{userId},
                            null, null, null, null);
                    // The do-while reads the first row before advancing, and moveToFirst guards
                    // the empty case.
                    if (cursor.moveToFirst()) {
                        do {
                            Homework.ResultBean lb = getData(cursor);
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
     * Runs the same DISTINCT query as getAllData but overwrites bean on each row, so the result is
     * whichever row SQLite returns last, with no ORDER BY fixing which. Returns null when the user
     * has no rows or an exception was caught.
     */
    public Homework.ResultBean getOneData(Context context, String userId) {
        Homework.ResultBean bean = null;
        synchronized (lock) {
            // keeps the last matching row
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    cursor = db.query(true, TABLE_NAME, new String[]{COL_id, COL_userId, COL_Homeworkdate, COL_Homeworktitle, COL_Homeworkdesc,
                                    COL_Filepath, COL_isread},
                            COL_userId + "=? ", new String[]{userId},
                            null, null, null, null);
                    if (cursor.moveToFirst()) {
                        do {
                            bean = getData(cursor);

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

        return bean;
    }

    /**
     * Maps the current cursor row to a new bean by column name; the stored userId is copied onto
     * the bean as well.
     */
    private Homework.ResultBean getData(Cursor cursor) {
        Homework.ResultBean lb = new Homework.ResultBean();
        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String userId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String date = cursor.getString(cursor.getColumnIndex(COL_Homeworkdate));
        String title = cursor.getString(cursor.getColumnIndex(COL_Homeworktitle));
        String desc = cursor.getString(cursor.getColumnIndex(COL_Homeworkdesc));
        String filepath = cursor.getString(cursor.getColumnIndex(COL_Filepath));
        String isread = cursor.getString(cursor.getColumnIndex(COL_isread));
        lb.setId(id);
        lb.setUserId(userId);
        lb.setHomeworkdate(date);
        lb.setHomeworktitle(title);
        lb.setHomeworkdesc(desc);
        lb.setFilepath(filepath);
        lb.setIsread(isread);
        return lb;
    }

    /**
     * The where clause tests only id, so a matching homework row is deleted for every user;
     * returns rows deleted, or -1 on a caught exception.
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
     * A null where clause deletes all rows for all users; -1 is left only when an exception was
     * caught.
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
