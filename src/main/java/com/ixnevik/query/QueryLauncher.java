/*
 * A launcher has no controller until setController is called, so it can start queries only after
 * that.
 */
package com.ixnevik.query;

/**
 * Starts queries through the DataQueryControl that hands itself to it.
 */
public interface QueryLauncher<T> {
    void setController(DataQueryControl<T> controller);
}
