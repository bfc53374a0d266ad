/*
 * Stand-in for com.talnelin.scanner.YTODeviceControler, the device maker's scanner control (it
 * switches the scan engine on and off and triggers a scan). There is no scan engine here: each
 * request is only recorded in the log. Scans reach the app as the broadcasts that
 * YTOScanBroadcast listens for. Only the members that YTOScanBroadcast calls.
 */
package com.talnelin.scanner;

import android.content.Context;
import android.util.Log;

public class YTODeviceControler {

	private static final String TAG = "YTODeviceControler";

	public void scan(Context context) {
		Log.i(TAG, "scan");
	}

	public void openScanner(Context context) {
		Log.i(TAG, "openScanner");
	}

	public void closeScanner(Context context) {
		Log.i(TAG, "closeScanner");
	}
}
