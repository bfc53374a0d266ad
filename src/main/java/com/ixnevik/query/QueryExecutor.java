/*
 * The condition is an untyped Object, so the executor and its caller must agree on its class.
 */
package com.ixnevik.query;

/**
 * Runs a query for the given condition and returns its result.
 */
public interface QueryExecutor<T> {
    T executeQuery(Object object);
}
