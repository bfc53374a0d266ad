/*
 * Brackets each query run: the condition arrives untyped, the result arrives typed as T.
 */
package com.ixnevik.query;

/**
 * Told before a query runs, with its condition, and after it, with its result.
 */
public interface QueryListener<T> {
    void preQuery(Object object);

    void postQuery(T datas);
}
