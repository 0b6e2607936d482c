/*
 * Single SQLiteOpenHelper for the database named SDK at version 1. It keeps the create and upgrade
 * statements given on the first getInstance call. onCreate runs each non-blank create statement,
 * and onUpgrade runs every upgrade statement and then runs onCreate again.
 */
package com.calrenor.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "SDK";
	private static final int DATABASE_VERSION = 1;
	private String[] createSqls;
	private String[] upgradeSqls;
	
	private static volatile DatabaseHelper instance;

	public static DatabaseHelper getInstance(Context context, 
            String[] sqls, String[] upgradeSqls) {
		// Later calls return the existing instance and ignore their arguments, so the first
		// caller's statements stay in effect.
		synchronized (DatabaseHelper.class) {
			if (instance == null) {
				instance = new DatabaseHelper(context);
				instance.createSqls = sqls;
				instance.upgradeSqls = upgradeSqls;
			}
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (int i = 0; i < createSqls.length; i++) {
			if (createSqls[i] != null && createSqls[i].trim().length() > 0) {
				db.execSQL(createSqls[i]);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 Log.w(DatabaseHelper.class.getSimpleName(),
		            "Upgrading database from version " + oldVersion + " to "
		                + newVersion + ", which will destroy all old data");
		 for (int i = 0; i < upgradeSqls.length; i++) {
			 // Unlike onCreate, this loop does not skip null or blank entries.
			 db.execSQL(upgradeSqls[i]);
		 }
		 onCreate(db);
	}

}
