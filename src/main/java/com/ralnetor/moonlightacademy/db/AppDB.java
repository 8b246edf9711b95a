package com.ralnetor.moonlightacademy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite file, holding all five tables. Every table method opens the database
 * through getWritableDatabase(String) and calls closeDB() in its finally block.
 */
public class AppDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "moonlight_academy.db";
    private static final int DB_VERSION = 1;

    public AppDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new MySchoolTable(this).createTable(db);
        new NewsTable(this).createTable(db);
        new NoticeTable(this).createTable(db);
        new StudentAssignmentTable(this).createTable(db);
        new StudentHomeWorkTable(this).createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new MySchoolTable(this).onUpgrade(db, oldVersion, newVersion);
        new NewsTable(this).onUpgrade(db, oldVersion, newVersion);
        new NoticeTable(this).onUpgrade(db, oldVersion, newVersion);
        new StudentAssignmentTable(this).onUpgrade(db, oldVersion, newVersion);
        new StudentHomeWorkTable(this).onUpgrade(db, oldVersion, newVersion);
    }

    // every table lives in the one database file, so the name only tells which table asks
    public SQLiteDatabase getWritableDatabase(String tableName) {
        return getWritableDatabase();
    }

    // closes the open database; the next getWritableDatabase call opens it again
    public void closeDB() {
        close();
    }
}
