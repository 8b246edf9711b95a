/*
 * Stores school details in one SQLite table of text columns and converts them to and from
 * SchoolDetails beans. Each public operation takes the instance lock, gets a writable database
 * from AppDB, runs its statement, and closes the database in a finally block, so calls through one
 * instance run one at a time. Lookups, updates and the insert-or-update path match rows on the
 * userId column, while getAllData filters on the id column instead. Reads go through getData,
 * which builds a bean from ten selected columns; userId is never read back. Exceptions are printed
 * and turned into fallback results: "", -1, false, an empty list or an empty bean.
 */
package com.ralnetor.moonlightacademy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.moonlightacademy.model.SchoolDetails;

import java.util.ArrayList;

public class MySchoolTable {

	 // this table name
    public static final String TABLE_NAME = "my_school_table";
	// Declaration of table columns

	private static final String COL_status = "status";
	/**
	 * Every column, including this one, is plain text with no key or uniqueness constraint, so the
	 * table can hold several rows with the same id or userId.
	 */
	private static final String COL_id = "id";
	private static final String COL_schoolname = "schoolname";
	private static final String COL_childimg = "childimg";
	private static final String COL_Address = "Address";
	private static final String COL_Phone = "Phone";
	private static final String COL_Email = "Email";
	private static final String COL_Website = "Website";
	private static final String COL_schoolimg = "schoolimg";
	private static final String COL_skey = "skey";
	/**
	 * Written by insertData and used as the match key by updateData, isPresent and getOneData, but
	 * left out of both read column lists.
	 */
	private static final String COL_userId = "userId";

	/**
	 * The runtime class name serves as the log tag for every message here.
	 */
	private String mTAG = this.getClass().getName();
	private AppDB appDb;
	/**
	 * Guards only calls made through this instance; another MySchoolTable on the same AppDB has
	 * its own lock.
	 */
	Object lock = new Object();
	
	public MySchoolTable(AppDB appDb) {
		this.appDb = appDb;

	}

	// create the table
	public void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS makes repeated calls harmless once the table exists.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " ("+COL_status+" text,"+COL_id+" text,"+COL_schoolname+" text,"+COL_childimg+" text,"+COL_Address+" text,"+COL_Phone+" text,"+COL_Email+" text,"+COL_Website+" text,"+COL_schoolimg
				+" text,"+COL_skey+" text,"+COL_userId+" text" + ")");

	}

	// upgrade the table
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// insert data; returns "0" when a row was inserted, otherwise ""
	public String insertData(SchoolDetails bean, Context context) {
		// Calling getId on a null bean throws here, outside the try, so the exception reaches the
		// caller.
		Log.e(mTAG, " insertData  beanList " + bean.getId());
		// Starts at 0 so that a thrown exception leads to the "" result below.
		long returnVal = 0;
		synchronized (lock) {
	
				try {
					// open the connection or get the connecton of db
					SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
					ContentValues values = new ContentValues();

					values.clear();
					// Each field gets the same rule: null, the text "null" in any letter case, or
					// only whitespace is stored as an empty string. For example, "NULL" and "  "
					// both become "", and " Oak " is stored untrimmed.
					if (bean.getId() != null && !bean.getId().equalsIgnoreCase("null") && bean.getId().trim().length() > 0) {
						values.put(COL_id, bean.getId());} else {
							values.put(COL_id, "");}
					
					if (bean.getStatus() != null && !bean.getStatus().equalsIgnoreCase("null") && bean.getStatus().trim().length() > 0) {
						values.put(COL_status, bean.getStatus());} else {
							values.put(COL_status, "");}
					
					if (bean.getSchoolname() != null && !bean.getSchoolname().equalsIgnoreCase("null") && bean.getSchoolname().trim().length() > 0) {
						values.put(COL_schoolname, bean.getSchoolname());} else {
							values.put(COL_schoolname, "");}
					
					if (bean.getChildimg() != null && !bean.getChildimg().equalsIgnoreCase("null") && bean.getChildimg().trim().length() > 0) {
						values.put(COL_childimg, bean.getChildimg());} else {
							values.put(COL_childimg, "");}
					
					if (bean.getAddress() != null && !bean.getAddress().equalsIgnoreCase("null") && bean.getAddress().trim().length() > 0) {
						values.put(COL_Address, bean.getAddress());} else {
							values.put(COL_Address, "");}
					if (bean.getPhone() != null && !bean.getPhone().equalsIgnoreCase("null") && bean.getPhone().trim().length() > 0) {
						values.put(COL_Phone, bean.getPhone());} else {
							values.put(COL_Phone, "");}
					
					if (bean.getEmail() != null && !bean.getEmail().equalsIgnoreCase("null") && bean.getEmail().trim().length() > 0) {
						values.put(COL_Email, bean.getEmail());} else {
							values.put(COL_Email, "");}
					
					if (bean.getWebsite() != null && !bean.getWebsite().equalsIgnoreCase("null") && bean.getWebsite().trim().length() > 0) {
						values.put(COL_Website, bean.getWebsite());} else {
							values.put(COL_Website, "");}
					
					if (bean.getSchoolimg() != null && !bean.getSchoolimg().equalsIgnoreCase("null") && bean.getSchoolimg().trim().length() > 0) {
						values.put(COL_schoolimg, bean.getSchoolimg());} else {
							values.put(COL_schoolimg, "");}
					
					if (bean.getSkey() != null && !bean.getSkey().equalsIgnoreCase("null") && bean.getSkey().trim().length() > 0) {
						values.put(COL_skey, bean.getSkey());} else {
							values.put(COL_skey, "");}
					
					if (bean.getUserId() != null && !bean.getUserId().equalsIgnoreCase("null") && bean.getUserId().trim().length() > 0) {
						values.put(COL_userId, bean.getUserId());} else {
							values.put(COL_userId, "");}
					
					// SQLiteDatabase.insert returns the new row id, or -1 on failure.
					returnVal = db.insert(TABLE_NAME, null, values);
					Log.e(mTAG, " returnValue " + returnVal);

				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					appDb.closeDB();
				}
			}
		// Any positive row id gives "0"; both a failed insert (-1) and an exception (0) give "".
		if (returnVal > 0)
			return String.valueOf(0);
		else
			return "";
	}

	
	// update data
	public int updateData(SchoolDetails bean, Context context) {
		// Stays -1 when opening the database or running the update throws.
		int ans = -1;
		synchronized (lock){
			 try {
					// open the connection or get the connecton of db
					SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

					try {
						ContentValues cv = new ContentValues();
						// Unlike insertData, values are not normalised, so a null getter result is
						// written as SQL NULL. The userId column is not in the set, so matched
						// rows keep their userId.
						cv.put(COL_id, bean.getId());
						cv.put(COL_status, bean.getStatus());
						cv.put(COL_schoolname, bean.getSchoolname());
						cv.put(COL_childimg, bean.getChildimg());
						cv.put(COL_Address, bean.getAddress());
						cv.put(COL_Phone, bean.getPhone());
						cv.put(COL_Email, bean.getEmail());
						cv.put(COL_Website, bean.getWebsite());
						cv.put(COL_schoolimg, bean.getSchoolimg());
						cv.put(COL_skey, bean.getSkey());

						// Every field is written as given. Rows are matched where their userId
						// column equals the bean's userId. Returns the number of rows changed, or
						// -1 if opening or updating threw.
						ans = db.update(TABLE_NAME, cv, COL_userId + "=? ",
								new String[] { bean.getUserId() });
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					appDb.closeDB();
				}
		}
		return ans;
	}

	// insert or update data depending on whether a row is already present
	public void insertAndUpdateData(SchoolDetails bean, Context context) {
		// isPresent compares the bean's userId against the userId column.
		if (isPresent(bean.getUserId())) {
			Log.e(mTAG, "updateData");
			updateData(bean, context);
		} else {
			Log.e(mTAG, "insertData");
			insertData(bean, context);
		}
	}

	// checks whether a row with the given user id exists
	public boolean isPresent(String id) {
		// Stays false when the query throws, so a failed lookup sends insertAndUpdateData down the
		// insert path.
		boolean isDetail = false;
		synchronized (lock) {
			Cursor c = null;
			try {
				// open the connection or get the connecton of db
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

				try {
					c = db.rawQuery("SELECT * FROM " + TABLE_NAME
							+ " where "+COL_userId+"=?;", new String[] { id });
					// Only the row count is read; the column values are never fetched.
					if (c.getCount() > 0) {
						isDetail = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				// The cursor is closed before the database so it is released even when the query
				// threw.
				if (c != null)
					c.close();
				appDb.closeDB();
			}
		}
		return isDetail;
	}

	
	
	// get all rows whose id matches the given value
	public ArrayList<SchoolDetails> getAllData(Context context, String mUserId) {
		Log.e(mTAG, "getAllData mUserId ");
		// Returned as it is when the query fails, so callers may get an empty or partly filled
		// list.
		ArrayList<SchoolDetails> beanList = new ArrayList<SchoolDetails>();
		synchronized (lock) {
		SchoolDetails bean = null;
		
			Cursor c = null;
			try {
				// open the connection or get the connecton of db

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				// userId is not selected, so beans built from these rows have no userId set by
				// getData.
				String[] columnList = new String[] { COL_status, COL_id, COL_schoolname, COL_childimg, COL_Address,COL_Phone,COL_Email,COL_Website,COL_schoolimg,COL_skey };

				// The first argument requests DISTINCT, so fully identical rows appear once. No
				// selection is passed, so every row is read and filtered in Java below.
				c = db.query(true, TABLE_NAME, columnList, null, null, null,null, null, null);
				Log.e(mTAG, "getAllData cursor count " + c.getCount());
				if (c.moveToFirst()) {
					do {
						bean = getData(c);
						Log.e(mTAG, "bean id " + bean.getId() + " id " + mUserId);
						// Rows are kept when their id column equals mUserId. A row whose id is SQL
						// NULL makes getId null, and the exception this throws ends the loop with
						// the rows gathered so far.
						if (bean.getId().equals(mUserId)) {
						beanList.add(bean);

					}
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (c != null)
					c.close();
				appDb.closeDB();
			}
		
	}
		return beanList;
	}

	
	// get the last row stored for the given user id
	public SchoolDetails getOneData(Context context, String mUserId) {
		Log.e(mTAG, "getOneData mUserId " + mUserId);

		// Returned unchanged when no row matches or the query throws, so callers get an empty bean
		// rather than null.
		SchoolDetails bean=new SchoolDetails();
		synchronized (lock) {
			Cursor c = null;
			try {
				// open the connection or get the connecton of db

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				String[] columnList = new String[] { COL_status, COL_id, COL_schoolname, COL_childimg, COL_Address,COL_Phone,COL_Email,COL_Website,COL_schoolimg,COL_skey };

				c = db.query(true, TABLE_NAME,columnList, COL_userId + "=? ", new String[] {mUserId}, null, null, null, null); 
				Log.e(mTAG, "cursor count " + c.getCount());
				if (c.moveToFirst()) {
					// Each row overwrites bean, so with three matching rows only the third one in
					// cursor order is returned. No ORDER BY is given, so that order is whatever
					// SQLite returns.
					do {
						bean = getData(c);
						// getData never sets userId, so this logs the bean's default value.
						Log.e(mTAG, " list one Id " + bean.getUserId());

					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (c != null)
					c.close();
				appDb.closeDB();
			}

		}
		return bean;
	}

	// build a SchoolDetails from the current cursor row
	private SchoolDetails getData(Cursor c) {
		SchoolDetails bean = null;
		
		
		// getColumnIndex gives -1 for a column the cursor lacks, so the cursor must include all
		// ten of these columns, as both query column lists do.
		String status = c.getString(c.getColumnIndex(COL_status));
		String id = c.getString(c.getColumnIndex(COL_id));
		String schoolname = c.getString(c.getColumnIndex(COL_schoolname));
		String childimg = c.getString(c.getColumnIndex(COL_childimg));
		
		String Address = c.getString(c.getColumnIndex(COL_Address));
		String Phone = c.getString(c.getColumnIndex(COL_Phone));
		String Email = c.getString(c.getColumnIndex(COL_Email));
		String Website = c.getString(c.getColumnIndex(COL_Website));
		String schoolimg = c.getString(c.getColumnIndex(COL_schoolimg));
		String skey = c.getString(c.getColumnIndex(COL_skey));
		
		bean = new SchoolDetails();
		bean.setStatus(status);
		bean.setId(id);
		bean.setSchoolname(schoolname);
		bean.setChildimg(childimg);
		bean.setAddress(Address);
		bean.setPhone(Phone);
		bean.setEmail(Email);
		bean.setWebsite(Website);
		bean.setSchoolimg(schoolimg);
		bean.setSkey(skey);

		
		return bean;
	}

	// delete all data of list
	public int deleteData(Context context) {
		synchronized (lock) {
			try {
				// open the connection or get the connection of db
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

				// A null where clause deletes every row, and the result is the number of rows
				// removed.
				int dataResult = db.delete(TABLE_NAME, null, null);

				// The finally block closes the database before this count reaches the caller.
				return dataResult;
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				appDb.closeDB();
			}
			// Reached only when the delete threw.
			return -1;
		}
	}
	// delete all data of list
	public int deleteAllData(Context context) {
		synchronized (lock) {
			try {
				// open the connection or get the connection of db
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

				// Runs the same unfiltered delete as deleteData, so both methods empty the whole
				// table and return the same kinds of results.
				int dataResult = db.delete(TABLE_NAME, null, null);

				return dataResult;
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				appDb.closeDB();
			}
			return -1;
		}
	}
}
