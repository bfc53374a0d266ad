/*
 * Opens the app database through SQLiteOpenHelper and creates the data table from Configuration's
 * schema when the database is first made.
 */
package com.ixnevik.share.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context ctx, String databaseName,
                    SQLiteDatabase.CursorFactory cusorFactory, int databaseVersion) {
        super(ctx, databaseName, cusorFactory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Configuration.SQL_CREAT_APPDATA_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version rise drops the table and rebuilds it empty, so rows stored under the old
        // version are lost.
        db.execSQL("drop table if exists " + Configuration.TABLENAME_DATA);
        onCreate(db);
    }

}
