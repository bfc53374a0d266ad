/*
 * Base activity that keeps registries of scannable and validatable objects from its layout, plus
 * helpers for titles and the soft keyboard. Subclasses register views through the find...ById or
 * add... helpers, then call validate to check every registered Validatable in the order added. The
 * scan key code is copied from ApplicationCtx on each resume, so the application object must be an
 * ApplicationCtx or the cast fails. Window focus is tracked in a flag that onWindowFocusChanged
 * keeps updated.
 */
package com.ixnevik.express.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixnevik.express.ApplicationCtx;
import com.ixnevik.express.Scanable;
import com.ixnevik.express.Validatable;

import java.util.LinkedList;
import java.util.List;

public class ExBaseActivity extends Activity {
    /**
     * The mask and ON constants come in pairs with equal values, 0x0001 and 0x0010, so the two
     * settings occupy separate bits of one int.
     */
    protected final int DLG_MASK                = 0x0001;
    protected final int DLG_SCAN_SCANS_ON       = 0X0001;

    protected final int AUTO_FOCUS_CHANGE_MASK  = 0x0010;
    protected final int AUTO_FOCUS_CHANGE_ON    = 0x0010;

    private int        mScanStrategy;
    private int        mScanKey;
    private boolean    mHasFocs                 = true;
    private boolean    mIsScanKeyDown;
    /**
     * Both lists keep insertion order and hold no duplicates, because the add methods check
     * contains before adding.
     */
    private List<Scanable> mScanables           = new LinkedList<Scanable>();
    private List<Validatable> mValidatables     = new LinkedList<Validatable>();
    private Handler    mHandler                 = new Handler();

    private InputMethodManager mInputMethodManager;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched once here; showSoftInput and hideInputMethod dereference it, so they need
        // onCreate to have run first.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * set scan strategy
     *
     * @param scanStrategy
     */
    protected void setScanStrategy(int scanStrategy) {
        mScanStrategy = scanStrategy;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so this copy follows ApplicationCtx's current value.
        mScanKey = ((ApplicationCtx)getApplication()).KEY_SCAN;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /** Child can override this */
    protected boolean onPreScanInnerHandled() {
        return true;
    }

    /** Child can override this */
    protected void onPostScanInnerHandled(boolean aHandled) {
    }

    /** Child can override this */
    protected void onScanned(String barcode) {
    }

    protected void addScanable(Scanable scanable) {
        if (!mScanables.contains(scanable))
            mScanables.add(scanable);
    }

    /**
     * Accepts any object so a view can be passed without a cast, and ignores anything that is not
     * a Scanable. The cast below makes the call resolve to the Scanable overload instead of
     * recursing into this one.
     */
    protected void addScanable(Object object) {
        if (object instanceof Scanable) {
            addScanable((Scanable) object);
        }
    }

    protected void removeScanable(Scanable scanable) {
        mScanables.remove(scanable);
    }

    protected void addValidatable(Validatable validatable) {
        if (!mValidatables.contains(validatable))
            mValidatables.add(validatable);
    }

    protected void addValidatable(Object object) {
        if (object instanceof Validatable) {
            addValidatable((Validatable) object);
        }
    }

    /**
     * Null is ignored. An object may be added to both lists, to one of them, or to neither,
     * depending on which interfaces it implements.
     */
    protected void addScanAndVali(Object object) {
        if (object != null) {
            addScanable(object);
            addValidatable(object);
        }
    }

    protected void removeScanAndVali(Object object) {
        if (object != null) {
            if (object instanceof Scanable) {
                removeScanable((Scanable) object);
            }
            if (object instanceof Validatable) {
                removeValidatable((Validatable) object);
            }
        }
    }

    protected void removeValidatable(Validatable validatable) {
        mValidatables.remove(validatable);
    }

    /**
     * <p>Validate the all of input views.</p>
     *
     * @return
     */
    protected boolean validate() {
        // Stops at the first failure, so later validators do not run; an empty list passes.
        for (Validatable val : mValidatables) {
            if (!val.validate())
                return false;
        }
        return true;
    }

    protected void setTitleText(String title, int tvId) {
        View v = findViewById(tvId);
        // Does nothing when the id is not found or names a view that is not a TextView.
        if (v != null && v instanceof TextView)
            ((TextView)v).setText(title);
    }

    protected void setTitleText(String title, int tvId, Window window) {
        if (window == null)
            return;

        // Looks up the id in the given window, for example a dialog's, rather than in the
        // activity's content.
        View v = window.findViewById(tvId);
        if (v != null && v instanceof TextView)
            ((TextView)v).setText(title);
    }

    protected View findScanableViewById(int resid) {
        View view = findViewById(resid);
        // Registers the view only if it implements Scanable, but returns the view either way,
        // which may be null.
        if (view != null && view instanceof Scanable)
            addScanable(view);
        return view;
    }

    protected View findValidatableViewById(int resid) {
        View view = findViewById(resid);
        if (view != null && view instanceof Validatable)
            addValidatable(view);
        return view;
    }

    protected View findScanAndValidViewById(int resid) {
        View view = findViewById(resid);
        if (view != null) {
            if (view instanceof Scanable) {
                addScanable(view);
            }
            if (view instanceof Validatable) {
                addValidatable(view);
            }
        }

        return view;
    }

    protected InputMethodManager getInputMethodManager() {
        return mInputMethodManager;
    }

    /**
     * @param view
     */
    protected void showSoftInput(View view) {
        if (view != null)
            mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * <p>hide the soft input</p>
     */
    protected void hideInputMethod() {
        // Uses the decor view's window token, so the keyboard is hidden for whichever view in this
        // window is using it.
        View decorView= getWindow().getDecorView();
        if (decorView != null)
            mInputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }

    /**
     * Request focus on every view in {@link #mScanables} after the given index.
     */
    private void changeFocusToNext(int focusIndex) {
        // Requests focus on each later View in turn, so each request can take focus from the one
        // before it; entries that are not Views are skipped.
        for (int i = focusIndex + 1; i < mScanables.size(); i++) {
            if (mScanables.get(i) instanceof View) {
                ((View) mScanables.get(i)).requestFocus();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Stores whether this activity's window currently has focus.
        mHasFocs = hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }
}
