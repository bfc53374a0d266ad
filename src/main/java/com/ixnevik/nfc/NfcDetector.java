/*
 * Wraps NfcAdapter foreground dispatch for one activity. enableForeground routes newly found tags
 * back to this same activity, and disableForeground undoes it; Android expects the pair to bracket
 * the time the activity is resumed. processIntent inspects the intent the activity currently holds
 * and forwards it only if it carries a tag action. Every method checks for a missing adapter, so
 * the class works without NFC hardware.
 */
package com.ixnevik.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;

/**
 * Sends the NFC tags found while the activity is in front back to that activity, and hands the
 * activity's NFC intent to its listener.
 */
public class NfcDetector {

    private final Activity mActivity;
    private final NfcAdapter mAdapter;
    private NfcIntentListener mListener;

    public NfcDetector(Activity activity) {
        mActivity = activity;
        // Null on devices without NFC hardware.
        mAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void setListener(NfcIntentListener listener) {
        mListener = listener;
    }

    public boolean isEnabledNFC() {
        // False both without NFC hardware and when NFC is switched off in settings.
        return mAdapter != null && mAdapter.isEnabled();
    }

    public void enableForeground() {
        if (mAdapter == null) {
            return;
        }
        // With SINGLE_TOP, a tag seen while this activity is on top arrives through onNewIntent
        // instead of starting a second copy of the activity.
        Intent intent = new Intent(mActivity, mActivity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The system fills the tag into the intent, so it must stay mutable.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        // Passing null filters and tech lists asks Android for every tag, delivered as
        // ACTION_TAG_DISCOVERED.
        mAdapter.enableForegroundDispatch(mActivity,
                PendingIntent.getActivity(mActivity, 0, intent, flags), null, null);
    }

    public void disableForeground() {
        if (mAdapter != null) {
            mAdapter.disableForegroundDispatch(mActivity);
        }
    }

    /**
     * Hands the activity's intent to the listener when it tells of a tag.
     */
    public void processIntent() {
        // getIntent keeps the launch intent until the activity calls setIntent, so a tag arriving
        // through onNewIntent is seen here only after that call.
        Intent intent = mActivity.getIntent();
        if (mListener == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        // The intent is not consumed, so calling this again with the same activity intent forwards
        // the same tag again.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            mListener.onNfcIntent(intent);
        }
    }

    /**
     * The listener receives the whole intent and must pull the Tag or NDEF messages out of it
     * itself.
     */
    public interface NfcIntentListener {

        void onNfcIntent(Intent intent);
    }
}
