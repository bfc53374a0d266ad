/*
 * Opens a SQLite database file through the DbHelper base and keeps one shared instance. Creation
 * makes the DataVO and AuthVO tables. Any version upgrade drops both tables and rebuilds them, so
 * stored rows are lost on upgrade.
 */
package com.ixnevik.auth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ixnevik.dao.DbHelper;

@SuppressWarnings("WeakerAccess")
class AuthDbHelper extends DbHelper {
    public static final String DB_NAME = "sys.dat";
    private static final int DB_VERSION = 1;
    private static AuthDbHelper sInstance;

    public AuthDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Creates the shared instance lazily and without synchronization. The Context from the first
     * call is the one kept, and later arguments are ignored.
     */
    public static AuthDbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthDbHelper(context);
        }
        return sInstance;
    }


    @Override
    protected void creatDB(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, DataVO.class);
            TableUtils.createTableIfNotExists(connectionSource, AuthVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void upgradeDB(SQLiteDatabase sqLiteDatabase,ConnectionSource connectionSource,int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, DataVO.class, true);
            TableUtils.dropTable(connectionSource, AuthVO.class, true);
        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            // Runs in finally so the tables are recreated even when a drop throws.
            creatDB(sqLiteDatabase,connectionSource);
        }
    }
}
