/*
 * Wraps an ORMLite DAO with String ids for entity type T, obtained once from DaoManager, and
 * answers single-field equality lookups with the first matching row.
 */
package cn.net.talnelin.infield.biz.imp;

import cn.net.talnelin.infield.biz.base.ZltdDao;
import cn.net.talnelin.infield.db.DaoManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class OrmliteDao<T> implements ZltdDao<T> {

    private Dao<T, String> mDao;

    OrmliteDao(Class<T> clz) {
        try {
            // If DaoManager throws, the error is only printed and mDao stays null.
            mDao = DaoManager.getDao(clz);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public T queryForFirst(String key, Object value) {
        // Builds WHERE key = value. ORMLite's queryForFirst yields null when no row matches, and
        // the catch also returns null, so an empty result and a SQL error look the same to
        // callers.
        try {
            QueryBuilder<T, String> builder = mDao.queryBuilder();
            Where<T, String> where = builder.where();
            where.eq(key, value);
            mDao.queryForFirst(builder.prepare());
            return mDao.queryForFirst(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

    }

}
