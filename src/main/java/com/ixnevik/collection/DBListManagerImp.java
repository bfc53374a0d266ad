/*
 * Mirrors an ORMLite table in an in-memory list of at most the inherited capacity, plus a count of
 * all rows. The Dao must be set, by the constructor or by setDao, before any other call. Inserts
 * write the row first. They touch the list and count only when the write created a new row, and
 * the list is then trimmed from the opposite end as in the cache variant. Removals and clear also
 * go to the table, and each count change is pushed to the registered listeners.
 */
package com.ixnevik.collection;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public class DBListManagerImp<T> extends ListDataManager<T> {
    protected Dao<T, ?> mDao;
    private List<T> mDataList = new LinkedList<>();

    private final int HEAD = 0;
    private final int END = 1;

    private long mTotalOpCount;//订单总数命令结果数量


    public DBListManagerImp() {
    }


    // Loads the total row count and the first rows up to capacity. Capacity is read here, so a
    // later setDataSetCapacity call does not change how many rows were loaded. A SQLException
    // leaves the count at zero.
    public DBListManagerImp(Dao<T, ?> dao) {
        mDao = dao;
        //extracts Operation instance from database and deposits the results into operation list
        try {
            mTotalOpCount = mDao.countOf();

            QueryBuilder<T, ?> qb = mDao.queryBuilder();
            qb.limit((long) getDataSetCapacity());
            List<T> result = mDao.query(qb.prepare());

            if (result != null && result.size() > 0) {
                mDataList.addAll(result);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setDao(Dao<T, ?> dao) {
        mDao = dao;
    }

    @Override
    public void insertToFirst(final T data) {
        // createIfNotExists skips a row whose id already exists; such an item enters neither the
        // list nor the count.
        if (data != null && insertToDB(data)) {
            mDataList.add(0, data);
            deleteRedundancy(END);
            increaseOpCount();
        }
    }

    @Override
    public void insertToEnd(final T data) {
        if (data != null && insertToDB(data)) {
            mDataList.add(data);
            deleteRedundancy(HEAD);
            increaseOpCount();
        }
    }

    @Override
    public void insert(int position, T data) {
        if (data != null && insertToDB(data)) {
            mDataList.add(position, data);
            // An insert that lands on the last index trims the head, and any other position trims
            // the tail.
            deleteRedundancy(position == 0 ? END : (position == mDataList.size() - 1 ? HEAD : END));
            increaseOpCount();
        }
    }

    @Override
    public int clear() {
        mDataList.clear();
        int ret = 0;
        DeleteBuilder<T, ?> builder = mDao.deleteBuilder();
        try {
            // A DeleteBuilder with no where clause deletes every row. The return value is the
            // number of rows deleted, or 0 if the delete threw, but the count is reset to zero
            // either way.
            ret = builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mTotalOpCount = 0;
        notifyOpCountChanged(mTotalOpCount);
        return ret;
    }

    @Override
    public boolean remove(T data) {
        // The table row goes first. The list and count change only when at least one row, matched
        // by id, was deleted.
        boolean isDelSuccess = removeFromDB(data);
        if (isDelSuccess) {
            mDataList.remove(data);
            decreaseOpCount();
        }
        return isDelSuccess;
    }

    @Override
    public T removeItemAt(int position) {
        // Here the list entry goes first, and the count drops whether or not the row delete
        // succeeded.
        T op = mDataList.remove(position);
        removeFromDB(op);
        decreaseOpCount();
        return op;
    }

    @Override
    public boolean contained(T data) {
        try {
            // Checks the table by id rather than the list, so an item trimmed from the list still
            // reports true.
            return mDao.queryForSameId(data) != null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<T> getDataSet() {
        return mDataList;
    }

    @Override
    public long getCount() {
        return mTotalOpCount;
    }

    public void setTotalOpCount(int totalOpCount) {
        // Sets the count without notifying listeners.
        mTotalOpCount = totalOpCount;
    }

    private void increaseOpCount() {
        ++mTotalOpCount;
        notifyOpCountChanged(mTotalOpCount);
    }

    private void decreaseOpCount() {
        if (mTotalOpCount > 0) {
            --mTotalOpCount;
        }
        notifyOpCountChanged(mTotalOpCount);
    }

    private void deleteRedundancy(int redundant) {
        if (mDataList.size() > getDataSetCapacity()) {
            switch (redundant) {
                case HEAD:
                    mDataList.remove(0);
                    break;
                case END:
                    mDataList.remove(mDataList.size() - 1);
                    break;
                default:
                    mDataList.remove(redundant);
                    break;
            }
        }
    }

    private void notifyOpCountChanged(long newCount) {
        if (mCollectionListener != null && mCollectionListener.size() > 0) {
            for (CollectionListener cl : mCollectionListener) {
                cl.onCountChanged(newCount);
            }
        }
    }

    private boolean insertToDB(T data) {
        try {
            // The row is written only when createIfNotExists hands back this same object.
            return mDao.createIfNotExists(data) == data;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean removeFromDB(T data) {
        int ret = 0;
        try {
            ret = mDao.delete(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret > 0;
    }
}
