/*
 * Lazily builds one DbHelper from the application context and hands it out, either directly or
 * through its ORMLite getDao, so all callers share the same helper and database.
 */
package cn.net.talnelin.infield.db;

import cn.net.talnelin.infield.application.AppContext;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class DaoManager {
	private static DbHelper mDbhelper = null;

	public static <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
		if (mDbhelper == null) {
			mDbhelper = new DbHelper(AppContext.getAppContext());
		}
		return mDbhelper.getDao(clazz);
	}
	
	public static DbHelper getDaoHelper() {
		if (mDbhelper == null) {
			mDbhelper = new DbHelper(AppContext.getAppContext());
		}
		return mDbhelper;
	}
	
}
