/*
 * Implemented, together with Scanable, by the edit field ZltdScanValiEdit.
 */
package com.ixnevik.express;

/**
 * An input that can check its own content; returns whether the content is valid.
 */
public interface Validatable {
    boolean validate();
}
