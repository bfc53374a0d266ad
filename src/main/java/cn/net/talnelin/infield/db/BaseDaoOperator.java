/*
 * Template for bulk writing basic-data rows through precompiled SQLite statements:
 * createOrUpdateList loads the existing ids, then for each accepted record binds its values and
 * runs either the update or the insert statement, all inside one transaction. Subclasses supply
 * the id query, both SQL strings, the binder, and the accept and exists tests.
 */
package cn.net.talnelin.infield.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.talnelin.infield.model.basicdata.BasicDataVO;

import com.ixnevik.share.utils.LogUtils;

import java.util.List;

public abstract class BaseDaoOperator {
	private static final String TAG = BaseDaoOperator.class.getSimpleName();
	protected SQLiteDatabase db;
	protected List idList;
	/**
	 * Takes the writable database from the shared DbHelper once, so each operator instance keeps
	 * that handle for its lifetime.
	 */
	public BaseDaoOperator() {
		db = DaoManager.getDaoHelper().getWritableDatabase();
	}

	/**
	 * 批量新增或修改
	 */
	public boolean createOrUpdateList(List<? extends BasicDataVO> performances) {
		if(performances == null || performances.size() <= 0)
			return true;
		// idList is refreshed before the loop, so it reflects the table as it stood before this
		// batch.
		idList = queryAllId();
		LogUtils.i(TAG, "createOrUpdate List start");
		SQLiteStatement insertStmt = db.compileStatement(constructInsertSQL());
		// Both statements are filled by the same construtInsertValues, so the update SQL must use
		// the same parameter positions as the insert SQL.
		SQLiteStatement updateStmt = db.compileStatement(constructUpdateSQL());
		try {
			db.beginTransaction();
			for (BasicDataVO performance : performances) {
				if (!isLocalBean(performance))
					continue;
				if (isExist(performance)) {
					construtInsertValues(performance, updateStmt);
					updateStmt.execute();
				} else {
					construtInsertValues(performance, insertStmt);
					insertStmt.execute();
				}
			}
			db.setTransactionSuccessful();
			LogUtils.i(TAG, "createOrUpdate List  end");
			return true;
		} catch (Exception e) {
			LogUtils.i(TAG, e.toString());
			return false;
		} finally {
			insertStmt.close();
			updateStmt.close();
			db.endTransaction();
		}
	}
	/**
	 * 查询全部业务id
	 */
	protected abstract List queryAllId();

	/**
	 * 插入操作的SQL
	 */
	protected abstract String constructInsertSQL();

	/**
	 * 更新操作的SQL
	 */
	protected abstract String constructUpdateSQL();

	/**
	 * 构造插入、更新操作的语句
	 * @param performance
	 * @param sts
	 */
	protected abstract void construtInsertValues(BasicDataVO performance, SQLiteStatement sts);

	/**
	 * 是否为本地对象
	 * @param performance
	 */
	protected abstract boolean isLocalBean(BasicDataVO performance);
	
	/**
	 * 是否已存在
	 * @param performance
	 */
	protected abstract boolean isExist(BasicDataVO performance);
}
