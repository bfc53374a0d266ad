/*
 * Base activity that gives subclasses one place to show warnings, prompts, confirmations and
 * progress, paired with sounds from SoundUtils. Each kind of dialog is a single reused instance,
 * built lazily through onCreateDialog and then refilled with new text and button listeners on
 * every show, so a second message while one is visible replaces the text instead of stacking a new
 * window. Warnings and prompts go through sWarnType and sPromptType, which choose a toast or the
 * one-button dialog; both start as dialog. A delay above THRESHOLD_TIME milliseconds schedules a
 * Timer that cancels the one-button dialog or dismisses the progress dialog.
 */
package com.ixnevik.share.activity.express;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import com.ixnevik.express.activity.ExBaseActivity;
import com.ixnevik.share.R;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.share.utils.SoundUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CommonExActivity extends ExBaseActivity {

    private final String TAG = CommonExActivity.class.getSimpleName();
    /**
     * Dialog ids passed to onCreateDialog; each selects one of the three reused dialogs.
     */
    private final int DIA_ONE_BTN = 1;
    private final int DIA_TWO_BTN = 2;
    private final int DIA_PRG = 3;

    /**
     * Values for sWarnType and sPromptType, choosing between a toast and the one-button dialog.
     */
    private final int TYPE_TOAST = 0x01;
    private final int TYPE_DIALOG = 0x02;

    private int sWarnType = TYPE_DIALOG;
    private int sPromptType = TYPE_DIALOG;

    /**
     * Holds only the most recent Timer; each delayed show overwrites it.
     */
    private Timer sTimer;
    private AlertDialog mOneBtnDialog;
    private AlertDialog mTwoBtnDialog;
    private ProgressDialog mProgressDialog;
    private SoundUtils mSoundUtils;

    /**
     * Delays at or below this many milliseconds, including the 0 and -1 passed by the shorter
     * overloads, schedule no auto-close.
     */
    private final int THRESHOLD_TIME = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSoundUtils = SoundUtils.getInstance();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIA_ONE_BTN:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.query_dialog_icon);
                builder.setTitle(R.string.zltd_prompt);
                builder.setCancelable(true);
                // Cancelling runs no callback; the Ok listener runs only when the button is
                // clicked.
                builder.setOnCancelListener(new OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {

                    }
                });
                mOneBtnDialog = builder.create();
                mOneBtnDialog.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Maps the D-pad center and Enter keys to the Ok button, acting only on
                        // key release so one press fires once; returning true consumes the
                        // release, and cancel closes the dialog after the click.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                                mOneBtnDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                                dialog.cancel();
                                return true;
                            }
                        }

                        return false;
                    }
                });
                return mOneBtnDialog;
            case DIA_TWO_BTN:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setIcon(R.drawable.query_dialog_icon);
                builder2.setTitle(R.string.zltd_prompt);
                builder2.setCancelable(true);
                mTwoBtnDialog = builder2.create();
                mTwoBtnDialog.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Enter or center clicks Ok unless Cancel holds focus; when Cancel is
                        // focused, false is returned so normal key handling applies.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                            final Button positiveBtn = mTwoBtnDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            final Button negativeBtn = mTwoBtnDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                            Log.d(TAG, "action:" + event.getAction());
                            Log.d(TAG, "positiveBtn:" + positiveBtn.hasFocus());
                            Log.d(TAG, "negativeBtn:" + negativeBtn.hasFocus());

                            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                                if (!negativeBtn.hasFocus()) {
                                    mTwoBtnDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                                    dialog.cancel();
                                    return true;
                                }
                            }
                        }

                        return false;
                    }
                });
                return mTwoBtnDialog;
            // Not cancelable by the user, so it closes only through closeProgressDialog or the
            // delayed timer.
            case DIA_PRG:
                mProgressDialog = new ProgressDialog(CommonExActivity.this);
                mProgressDialog.setTitle(getString(R.string.zltd_prompt));
                mProgressDialog.setMessage("");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setCancelable(false);
                return mProgressDialog;
            default:
                break;
        }
        // Unknown ids fall through to the platform default.
        return super.onCreateDialog(id);
    }

    /**
     * show warning message.
     */
    protected void showWarn(int resId) {
        showWarn(getString(resId));
    }

    /**
     * show warning message, closed after the given delay.
     */
    protected void showWarn(int resId, long delay) {
        showWarn(getString(resId), delay);
    }

    protected void showWarn(String content) {
        showAlertDialog(content, null);
    }

    protected void showWarn(String content, long delay) {
        showWarn(content, null, delay);
    }

    protected void showWarn(int resId, OnClickListener listener) {
        showWarn(getString(resId), listener);
    }

    protected void showWarn(String content, OnClickListener listener) {
        showWarn(content, listener, 0);
    }

    protected void showWarn(final String content, final OnClickListener listener,
                            long delay) {
        // With neither TYPE_TOAST nor TYPE_DIALOG in sWarnType, nothing is shown.
        if (TYPE_TOAST == sWarnType) {
            showToast(content);
        } else if (TYPE_DIALOG == sWarnType) {
            showAlertDialog(content, listener);

            // Example: showWarn(text, 2000) shows the dialog and cancels it about two seconds
            // later; the overloads without a delay pass 0, so their dialogs stay until closed.
            if (delay > THRESHOLD_TIME) {
                sTimer = new Timer();
                sTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // Runs on the Timer's background thread and cancels the one-button dialog,
                        // whichever message it holds by then.
                        if (mOneBtnDialog != null) {
                            mOneBtnDialog.cancel();
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * show prompt message.
     */
    protected void showPrompts(int resId) {
        showPrompts(getString(resId));
    }

    protected void showPrompts(String content) {
        showPrompts(content, null);
    }

    protected void showPrompts(int resId, OnClickListener listener) {
        showPrompts(getString(resId), listener);
    }

    protected void showPrompts(String content, OnClickListener listener) {
        showPrompts(content, listener, 0);
    }

    /**
     * Same flow as the three-argument showWarn but steered by sPromptType, so prompts and warnings
     * can be switched to toasts separately.
     */
    protected void showPrompts(final String content, final OnClickListener listener, long delay) {
        if (TYPE_TOAST == sPromptType) {
            showToast(content);
        } else if (TYPE_DIALOG == sPromptType) {
            showAlertDialog(content, listener);

            if (delay > THRESHOLD_TIME) {
                sTimer = new Timer();
                sTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        if (mOneBtnDialog != null) {
                            mOneBtnDialog.cancel();
                        }
                    }
                }, delay);
            }
        }
    }

    protected void showAlertDialog(int resId, OnClickListener listener) {
        showAlertDialog(getString(resId), listener);
    }

    /**
     * The Ok listener is replaced on every call; with a null listener the button still closes the
     * dialog but runs no callback.
     */
    protected void showAlertDialog(String content, OnClickListener listener) {
        if (null == mOneBtnDialog) {
            onCreateDialog(DIA_ONE_BTN);
        }
        mOneBtnDialog.setMessage(content);
        mOneBtnDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.zltd_prompt_ok), listener);
        // If the dialog is already visible, only its text and listener change; the isFinishing
        // check keeps it from opening over an activity that is closing.
        if (!mOneBtnDialog.isShowing() && !isFinishing()) {
            mOneBtnDialog.show();
        }
    }

    protected void showAlertDialog(int resId, OnClickListener okListener, OnClickListener cancelListener) {
        showAlertDialog(getString(resId), okListener, cancelListener);
    }

    /**
     * Both listeners are reset on every call, so nothing from the previous confirmation carries
     * over.
     */
    protected void showAlertDialog(String content, OnClickListener okListener, OnClickListener cancelListener) {
        if (null == mTwoBtnDialog) {
            onCreateDialog(DIA_TWO_BTN);
        }
        mTwoBtnDialog.setMessage(content);
        mTwoBtnDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.zltd_prompt_ok), okListener);
        mTwoBtnDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.zltd_prompt_cancel), cancelListener);
        if (!mTwoBtnDialog.isShowing() && !isFinishing()) {
            mTwoBtnDialog.show();
        }
    }

    protected void showProgressDialog(int content) {
        showProgressDialog(getString(content));
    }

    protected void showProgressDialog(String content) {
        // -1 is below THRESHOLD_TIME, so this overload never auto-dismisses.
        showProgressDialog(content, -1);
    }

    protected void showProgressDialog(int content, long delay) {
        showProgressDialog(getString(content), delay);
    }

    protected void showProgressDialog(String content, long delay) {

        if (null == mProgressDialog) {
            onCreateDialog(DIA_PRG);
        }

        // While visible only the message changes and no timer is scheduled, so any earlier delay
        // still decides when it closes.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(content);
        } else {
            if (!isFinishing()) {
                // Any exception from showing is logged and swallowed so the caller continues.
                try {
                    mProgressDialog.setMessage(content);
                    mProgressDialog.show();
                    if (delay > THRESHOLD_TIME) {
                        sTimer = new Timer();
                        sTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                            }
                        }, delay);
                    }
                } catch (Exception e) {
                    LogUtils.d("mProgressDialog", "showProgressDialog", e);
                }
            }
        }
    }

    protected void setProgressMsg(String msg) {
        if (null != mProgressDialog) {
            mProgressDialog.setMessage(msg);
        }
    }

    protected void setProgressMsg(int msg) {
        if (null != mProgressDialog) {
            mProgressDialog.setMessage(getString(msg));
        }
    }

    protected boolean isProgressDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    protected boolean isAlertDialogShowing() {
        return ((mOneBtnDialog != null && mOneBtnDialog.isShowing()) || (mTwoBtnDialog != null && mTwoBtnDialog.isShowing()));
    }

    /**
     * True when any of the three dialogs is visible.
     */
    protected boolean isDialogShowing() {
        return isProgressDialogShowing() || isAlertDialogShowing();
    }

    /**
     * Shows the warning with no button callback or delay, then plays the warning sound; promptMsg
     * does the same through the prompt path and the query sound.
     */
    protected void promptWarn(int promptId) {
        showWarn(promptId);
        playWarn();
    }

    protected void promptWarn(String content) {
        showWarn(content);
        playWarn();
    }

    protected void promptMsg(int promptId) {
        showPrompts(promptId);
        playPrompt();

    }

    protected void promptMsg(String content) {
        showPrompts(content);
        playPrompt();
    }

    /**
     * Returns quietly when no progress dialog has been created and does nothing when it is hidden.
     */
    protected void closeProgressDialog() {
        if (null == mProgressDialog) {
            Log.d(TAG, "ProgressDialog is null");
            return;
        } else if (mProgressDialog.isShowing()) {
            Log.d(TAG, "ProgressDialog is show");
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * The sound methods delegate to the SoundUtils instance fetched in onCreate and would throw
     * NullPointerException if called before it.
     */
    protected void playSuccess() {
        mSoundUtils.success();
    }

    protected void playPrompt() {
        mSoundUtils.query();
    }

    protected void playWarn() {
        mSoundUtils.warn();
    }

    protected SoundUtils getSoundUtils() {
        return mSoundUtils;
    }
}
