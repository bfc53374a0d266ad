/*
 * Shows short messages and modal dialogs for the app's screens. Toasts made through the singleton
 * use whatever context was last stored with setContext, while the static methods take their
 * context as an argument. The alert dialog and the progress dialog each live in one static field,
 * so every open first closes the dialog that is showing. A progress dialog may close itself
 * through a delayed Runnable on the main looper, and closing it by hand cancels that Runnable.
 * Dismissal goes through one helper, which ignores the error raised when the dialog's window has
 * already gone.
 */
package com.ixnevik.yto.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Prompts for the screen in front: short toasts through the singleton, whose context each
 * BaseFragmentActivity sets on resume, and through the static methods at most one alert dialog
 * and one progress dialog at a time. A new one replaces the one showing.
 */
public class PromptUtils {

    /**
     * The one shared instance; its instance methods prompt on whichever context was stored last.
     */
    private static final PromptUtils sInstance = new PromptUtils();

    /**
     * Bound to the main looper, so the timeout Runnable always runs on the main thread, whatever
     * thread posted it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * The alert dialog last opened here, or null after closeAlertDialog; a button click dismisses
     * the dialog but leaves this field set.
     */
    private static AlertDialog sAlertDialog;

    /**
     * The progress dialog that is open, or null; each open replaces it and each close clears it.
     */
    private static ProgressDialog sProgressDialog;

    /**
     * One shared Runnable, so removeCallbacks in closeProgressDialog cancels any pending timeout;
     * a timeout left by an earlier dialog cannot close a later one.
     */
    private static final Runnable sTimeout = new Runnable() {
        @Override
        public void run() {
            closeProgressDialog();
        }
    };

    private Context mContext;

    public static PromptUtils getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * A short toast; nothing before any screen has set the context.
     */
    public void showPrompts(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showPrompts(int resId) {
        if (mContext != null) {
            // The resource is resolved through the stored context, then shown through the String
            // overload.
            showPrompts(mContext.getString(resId));
        }
    }

    /**
     * A short toast on the given context (message first).
     */
    public static void showPrompts(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A long toast on the given context (message first).
     */
    public static void showWarn(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * A progress dialog on the context that the screen in front has set.
     */
    public void showProgressDialog(String msg) {
        showProgressDialog(mContext, msg);
    }

    public static void showProgressDialog(Context context, int resId) {
        showProgressDialog(context, context.getString(resId));
    }

    public static void showProgressDialog(Context context, String msg) {
        // A timeout of 0 posts no Runnable, so this dialog stays until closeProgressDialog runs or
        // another progress dialog replaces it.
        openProgressDialog(context, msg, 0);
    }

    /**
     * The dialog closes by itself after timeoutMs unless closed before.
     */
    public static void showProgressDialog(Context context, int resId, long timeoutMs) {
        openProgressDialog(context, context.getString(resId), timeoutMs);
    }

    private static void openProgressDialog(Context context, String msg, long timeoutMs) {
        // Closing first keeps at most one progress dialog and cancels the old timeout before the
        // new one posts its own.
        closeProgressDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Back presses and touches outside do not close it; only closeProgressDialog or the
        // timeout does.
        dialog.setCancelable(false);
        dialog.show();
        sProgressDialog = dialog;
        // For example, a timeoutMs of 5000 runs sTimeout 5 s later, unless a close or another open
        // removes it first.
        if (timeoutMs > 0) {
            sHandler.postDelayed(sTimeout, timeoutMs);
        }
    }

    /**
     * Safe when no progress dialog is showing.
     */
    public static void closeProgressDialog() {
        // The timeout is removed before the dismiss, so it cannot fire later against a dialog that
        // has already closed.
        sHandler.removeCallbacks(sTimeout);
        dismiss(sProgressDialog);
        sProgressDialog = null;
    }

    public static void setProgressMsg(String msg) {
        if (sProgressDialog != null) {
            sProgressDialog.setMessage(msg);
        }
    }

    /**
     * 0 makes the progress dialog invisible (it still counts as showing), 1 fully visible.
     */
    public static void setProgressAlpha(float alpha) {
        // Null when no progress dialog is open or it has no window, and then nothing changes.
        Window window = sProgressDialog == null ? null : sProgressDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            // The changed parameters only take effect once they are set back on the window.
            window.setAttributes(params);
        }
    }

    /**
     * True while an alert or progress dialog of this class shows.
     */
    public static boolean isDialogShowing() {
        // The isShowing checks are needed because an alert closed by one of its buttons keeps its
        // reference in sAlertDialog.
        return (sAlertDialog != null && sAlertDialog.isShowing())
                || (sProgressDialog != null && sProgressDialog.isShowing());
    }

    public static void showAlertDialog(Context context, int resId, DialogInterface.OnClickListener ok) {
        showAlertDialog(context, context.getString(resId), ok, null);
    }

    public static void showAlertDialog(Context context, String msg, DialogInterface.OnClickListener ok) {
        showAlertDialog(context, msg, ok, null);
    }

    public static void showAlertDialog(Context context, int resId, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        showAlertDialog(context, context.getString(resId), ok, cancel);
    }

    /**
     * An OK button that runs ok (null: it only closes the dialog), and a cancel button only when
     * cancel is not null.
     */
    public static void showAlertDialog(Context context, String msg, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        // Any earlier alert is closed first, so a new message replaces the old one and never
        // stacks on top of it.
        closeAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, ok);
        if (cancel != null) {
            builder.setNegativeButton(android.R.string.cancel, cancel);
        }
        // show() both creates the dialog and shows it, and returns it so that it can be closed or
        // queried later.
        sAlertDialog = builder.show();
    }

    /**
     * Safe when no alert dialog is showing.
     */
    public static void closeAlertDialog() {
        dismiss(sAlertDialog);
        sAlertDialog = null;
    }

    /**
     * A dialog whose screen has gone away can no longer be dismissed; it went with its window.
     */
    private static void dismiss(Dialog dialog) {
        // Null is allowed and does nothing, which is why both close methods can run when no dialog
        // is open.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // not attached to the window manager any more
            }
        }
    }
}
