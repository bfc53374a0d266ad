/*
 * An abstract EditText that joins Scanable and Validatable, leaving scan and validate to
 * subclasses. The three constructors match EditText's, and layout inflation uses the (Context,
 * AttributeSet) one.
 */
package com.ixnevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixnevik.express.Scanable;
import com.ixnevik.express.Validatable;

/**
 * Edit field that takes scans and validates its content; subclasses say how.
 */
public abstract class ZltdScanValiEdit extends EditText implements Scanable, Validatable {

    public ZltdScanValiEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZltdScanValiEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZltdScanValiEdit(Context context) {
        super(context);
    }
}
