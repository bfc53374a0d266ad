/*
 * Implemented, together with Validatable, by the edit field ZltdScanValiEdit.
 */
package com.ixnevik.express;

/**
 * Something that can take a scanned code; returns whether it took it.
 */
public interface Scanable {
    boolean scan(String code);
}
