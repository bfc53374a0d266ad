/*
 * The display side of the query interfaces: it receives a finished T and starts nothing itself.
 */
package com.ixnevik.query;

/**
 * Shows a query result.
 */
public interface QueryPresenter<T> {
    void showQuery(T datas);
}
