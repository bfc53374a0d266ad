/*
 * Subclasses implement switching the scanner, triggering a scan and registering a listener for a
 * particular device. The base class only keeps the Context given at construction and one protected
 * listener slot that implementations can use.
 */
package com.ixnevik.android.scan;

import android.content.Context;

/**
 * 扫描接口：a device's scanner, switched and triggered through the system, handing its results to
 * one ScanResultListener.
 */
public abstract class ScanManager {

    protected Context mContext;
    /**
     * A single reference, so an implementation that stores registrations here replaces the
     * previous listener on each register.
     */
    protected ScanResultListener mListener;

    public ScanManager(Context context) {
        mContext = context;
    }

    public abstract void setEnable(boolean enable);

    public abstract void startScan();

    public abstract void registerResultListener(ScanResultListener listener);

    public abstract void unregisterResultListener();
}
