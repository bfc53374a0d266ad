/*
 * Base class for ORMLite SQLite helpers. Subclasses build and migrate the schema in creatDB and
 * upgradeDB, and the inherited onCreate and onUpgrade callbacks run that work first and then
 * notify every registered DBChangedListener. The listener list is static, so one registration
 * covers every DbHelper instance and subclass in the process.
 */
package com.ixnevik.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;
import java.util.List;

public abstract class DbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Static, so a listener stays registered for all helpers until removeDBChangedListener is
     * called with the same object.
     */
    private static List<DBChangedListener> mListeners = new ArrayList<DBChangedListener>();

    protected abstract void creatDB(SQLiteDatabase db,ConnectionSource cnt);

    protected abstract void upgradeDB(SQLiteDatabase db,ConnectionSource cnt,int ov,int nv);

    public DbHelper(Context context, String databaseName,
            SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cnt) {
        // The schema is built before listeners hear onCreated, so a listener can already use the
        // new tables.
        creatDB(db, cnt);
        if(mListeners != null){
            for(DBChangedListener dbcl : mListeners){
                dbcl.onCreated(this);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cnt,
            int oldVersion, int newVersion) {
        upgradeDB(db, cnt, oldVersion, newVersion);
        if(mListeners != null){
            for(DBChangedListener dbcl : mListeners){
                dbcl.onUpgraded(this);
            }
        }
    }

    /**
     * Null is dropped here, so the notify loops never call onCreated or onUpgraded on null. A
     * listener added twice stays in the list twice and is notified twice.
     */
    public static void addDBChangedListener(DBChangedListener listener){
        if(listener != null)
            mListeners.add(listener);
    }

    public static void removeDBChangedListener(DBChangedListener listener){
        if(mListeners != null)
            mListeners.remove(listener);
    }

    public interface DBChangedListener{
        void onCreated(DbHelper dbHelper);
        void onUpgraded(DbHelper dbHelper);
    }

}
