/*
 * Logs every broadcast it receives. After the device finishes booting, it opens SelcetAppActivity,
 * but only where DeviceUtils.hasKeyBoard() is true.
 */
package cn.net.talnelin.infield.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.net.talnelin.infield.ui.online.SelcetAppActivity;

import com.ixnevik.share.utils.DeviceUtils;
import com.ixnevik.share.utils.LogUtils;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.i("bootreceiver", intent.getAction());
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			if (DeviceUtils.hasKeyBoard()) {
				Intent i = new Intent(context, SelcetAppActivity.class);
				// Needed because the activity is started from a receiver's Context rather than
				// from an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}
}
