/*
 * Declares operations on a list tied to a current container. It keeps a lazily created set of
 * listeners whose callbacks carry the current and total counts and the new container id.
 */
package com.ixnevik.collection.express;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public abstract class ContainerOperationManager<T> {
    protected Set<ContainerOperateListener> mContainerOperateListener;

    public void addContainerOperateListener(ContainerOperateListener cl) {
        if (mContainerOperateListener == null) {
            // Created on first add, and duplicates are ignored. The remove and clear methods
            // return early while the set is still null.
            mContainerOperateListener = new HashSet<>();
        }
        mContainerOperateListener.add(cl);
    }

    public void clearContainerOperateListener() {
        if (mContainerOperateListener == null) {
            return;
        }
        mContainerOperateListener.clear();
    }

    public void removeContainerOperateListener(ContainerOperateListener cl) {
        if (mContainerOperateListener == null) {
            return;
        }
        mContainerOperateListener.remove(cl);
    }

    public abstract void insertOpToFirst(final T op);

    public abstract void insertOpToEnd(final T op);

    public abstract void insertOp(int position, T op);

    public abstract void clearOpList();

    public abstract T removeOpAt(int opPosition);

    public abstract void removeOp(T op);

    public abstract T removeByWaybllNo(String waybill);

    public abstract boolean contained(T op);

    public abstract List<T> getOpList();

    public abstract int getTotalOpCount();

    public abstract void setTotalOpCount(int totalOpCount);

    public abstract int getCurrentOpCount();

    public abstract void switchContainer(String container);

    public interface ContainerOperateListener {
        /**
         * Receives the current container's count and the total count, in that order.
         */
        void onOpCountInContainerChanged(int currOpCount, int totalOpCount);

        void onContainerSwitched(String newContainerId);
    }
}
