/*
 * Base for list managers. It holds the capacity that implementations trim against and a lazily
 * created set of count listeners, and leaves storage to subclasses.
 */
package com.ixnevik.collection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ListDataManager<T> {
    // Default cap of 200 items.
    private int mListCapacity = 200;
    protected Set<CollectionListener> mCollectionListener;

    public void setDataSetCapacity(int capacity) {
        // A negative value means unlimited and is stored as Integer.MAX_VALUE. Zero is kept, so in
        // the shown implementations each insert is trimmed away at once while the count still
        // rises.
        if (capacity < 0) {
            mListCapacity = Integer.MAX_VALUE;
        } else {
            mListCapacity = capacity;
        }
    }

    public int getDataSetCapacity() {
        return mListCapacity;
    }

    public void addCollectionListener(CollectionListener cl) {
        if (mCollectionListener == null) {
            // Created on first add. Because it is a HashSet, adding the same listener twice
            // registers it once, and notification order is not fixed.
            mCollectionListener = new HashSet<>();
        }
        mCollectionListener.add(cl);
    }

    public void clearCollectionListener() {
        if (mCollectionListener == null) {
            return;
        }
        mCollectionListener.clear();
    }

    public void removeCollectionListener(CollectionListener cl) {
        if (mCollectionListener == null) {
            return;
        }
        mCollectionListener.remove(cl);
    }

    public abstract void insertToFirst(final T data);

    public abstract void insertToEnd(final T data);

    public abstract void insert(int position, T data);

    public abstract int clear();

    public abstract boolean remove(T data);

    public abstract T removeItemAt(int position);

    public abstract boolean contained(T data);

    public abstract List<T> getDataSet();

    public abstract long getCount();

    public interface CollectionListener {
        void onCountChanged(long newCount);
    }
}
