/*
 * Sits between a sponsor and a real executor: the constructor installs the bridge as the sponsor's
 * executor, so sponsor queries arrive at executeQuery. That method notifies the listener, runs the
 * wrapped executor, shows a non-null result through the presenter, then notifies the listener
 * again. Executor, presenter and listener can be swapped at any time through the setters.
 */
package com.ixnevik.query;

public abstract class DataQueryBridge<T> implements QueryExecutor<T> {

    protected QuerySponsor<T> mSponsor;
    protected QueryExecutor<T> mExecutor;
    protected QueryPresenter<T> mPresenter;
    protected QueryListener<T> mListener;

    public DataQueryBridge(QuerySponsor<T> sponsor, QueryExecutor<T> executor, QueryPresenter<T> presenter) {
        sponsor.setExecutor(this);
        mSponsor = sponsor;
        mExecutor = executor;
        mPresenter = presenter;
    }

    /**
     * The wrapped executor must not be this bridge, or the call recurses without end. A null
     * result skips the presenter but still reaches postQuery and is returned.
     */
    @Override
    public T executeQuery(Object object) {
        if (mListener != null) {
            mListener.preQuery(object);
        }
        T datas = mExecutor.executeQuery(object);
        if (datas != null && mPresenter != null) {
            mPresenter.showQuery(datas);
        }
        if (mListener != null) {
            mListener.postQuery(datas);
        }
        return datas;
    }

    /**
     * Shows results directly, bypassing executor and listener; the presenter must be set before
     * this is called, since it is not null-checked.
     */
    public void setResultFromOuter(T results) {
        mPresenter.showQuery(results);
    }

    public void setExecutor(QueryExecutor<T> executor) {
        mExecutor = executor;
    }

    public void setPresenter(QueryPresenter<T> presenter) {
        mPresenter = presenter;
    }

    public void setQueryListener(QueryListener<T> queryListener) {
        mListener = queryListener;
    }

    public QueryListener<T> getQueryListener() {
        return mListener;
    }

}
