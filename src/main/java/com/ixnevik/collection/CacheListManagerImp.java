/*
 * Keeps items in an in-memory list capped at the inherited capacity, and a separate running count
 * of accepted inserts minus removals. Each insert adds the item, trims one item from the opposite
 * end if the list grew past capacity, then raises the count and notifies listeners. Removals lower
 * the count, never below zero. Trimming does not touch the count, so after 250 inserts with
 * capacity 200 the list holds 200 items while the count reads 250.
 */
package com.ixnevik.collection;

import java.util.LinkedList;
import java.util.List;

public class CacheListManagerImp<T> extends ListDataManager<T> {
    private List<T> mDataList = new LinkedList<>();

    private final int HEAD = 0;
    private final int END = 1;

    private long mTotalOpCount;//订单总数命令结果数量

    @Override
    public void insertToFirst(final T data) {
        if (data != null) {
            mDataList.add(0, data);
            deleteRedundancy(END);
            increaseItemCount();
        }
    }

    @Override
    public void insertToEnd(final T data) {
        if (data != null) {
            mDataList.add(data);
            deleteRedundancy(HEAD);
            increaseItemCount();
        }
    }

    @Override
    public void insert(int position, T data) {
        if (data != null) {
            mDataList.add(position, data);
            // After the add, a position equal to the last index means an append, so the head is
            // trimmed; any other position trims the tail. With [a,b] and capacity 2, insert(2,c)
            // gives [a,b,c] and drops a, while insert(1,c) gives [a,c,b] and drops b.
            deleteRedundancy(position == 0 ? END : (position == mDataList.size() - 1 ? HEAD : END));
            increaseItemCount();
        }
    }

    @Override
    public int clear() {
        // Returns the count as it stood before clearing, narrowed to int.
        int ret = (int) mTotalOpCount;
        mDataList.clear();
        mTotalOpCount = 0;
        notifyOpCountChanged(mTotalOpCount);
        return ret;
    }

    @Override
    public boolean remove(T data) {
        if (!mDataList.remove(data)) {
            return false;
        }
        decreaseOpCount();
        return true;
    }

    @Override
    public T removeItemAt(int position) {
        T t = mDataList.remove(position);
        decreaseOpCount();
        return t;
    }

    @Override
    public boolean contained(T data) {
        return mDataList.contains(data);
    }

    @Override
    public List<T> getDataSet() {
        // Returns the internal list itself. Edits made through it change neither the count nor the
        // listeners.
        return mDataList;
    }

    @Override
    public long getCount() {
        return mTotalOpCount;
    }

    private void increaseItemCount() {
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
}
