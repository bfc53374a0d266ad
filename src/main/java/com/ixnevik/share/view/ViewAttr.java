/*
 * Integer constants naming three input kinds: text, integer and decimal.
 */
package com.ixnevik.share.view;

/**
 * View Attribute
 */
public class ViewAttr {
    public static final int INPUT_TEXT = -1;
    public static final int INPUT_INTEGER = 0;
    public static final int INPUT_DECIMAL = 1;
}
