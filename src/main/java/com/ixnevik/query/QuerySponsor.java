/*
 * The executor arrives through setExecutor rather than at construction, so a sponsor has none
 * until that call.
 */
package com.ixnevik.query;

/**
 * Starts queries through the executor that a DataQueryBridge hands it.
 */
public interface QuerySponsor<T> {
    void setExecutor(QueryExecutor<T> executor);
}
