/*
 * Drives one query cycle for a launcher: the constructor hands the controller to the launcher, and
 * startQuery calls the listener's preQuery hook, runs the executor, passes a non-null result to
 * the presenter and ends with postQuery. Presenter and listener are optional; an executor must be
 * set whenever startQuery runs.
 */
package com.ixnevik.query;

public abstract class DataQueryControl<T> {

    protected QueryLauncher<T> mLauncher;
    protected QueryExecutor<T> mExecutor;
    protected QueryPresenter<T> mPresenter;
    protected QueryListener<T> mListener;

    public DataQueryControl(QueryLauncher<T> luncher, QueryExecutor<T> executor, QueryPresenter<T> presenter) {
        luncher.setController(this);
        mExecutor = executor;
        mPresenter = presenter;
    }

    /**
     * With a null result the presenter is skipped, but postQuery still receives null and null is
     * returned.
     */
    public T startQuery(Object object) {
        if (mListener != null) {
            mListener.preQuery(object);
        }
        T result = mExecutor.executeQuery(object);
        if (result != null && mPresenter != null) {
            mPresenter.showQuery(result);
        }
        if (mListener != null) {
            mListener.postQuery(result);
        }
        return result;
    }

    /**
     * Pushes results obtained elsewhere straight to the presenter, if one is set, without calling
     * the listener hooks.
     */
    public void setResultFromOuter(T results) {
        if (mPresenter != null) {
            mPresenter.showQuery(results);
        }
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
