/*
 * Reacts to the screen-off broadcast by clearing both continuous-scan flags on the scan manager
 * that AppContext holds.
 */
package cn.net.talnelin.infield.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.net.talnelin.infield.application.AppContext;

import com.ixnevik.scan.ScanUtils;

/**
 * Screen off: a running continuous scan is stopped, as when an operation screen is paused.
 */
public class ScreenOffReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so registering this receiver for more intents has no effect
		// on scanning.
		if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			return;
		}
		ScanUtils scanManager = AppContext.getmScanManager();
		if (scanManager.isContinue()) {
			scanManager.stopScan();
			scanManager.setContinue(false);
		}
		// A second flag, cleared on its own without a stopScan call.
		if (scanManager.isContinueScanning()) {
			scanManager.setContinueScanning(false);
		}
	}
}
