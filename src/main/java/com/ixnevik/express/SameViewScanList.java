/*
 * Groups text views that share one scanner, routes each scanned string to one of them and then
 * moves focus along. scan finds the focused member and passes it to a ScanOrder strategy. By
 * default that strategy tries the focused view, then the first blank view, then the last view. If
 * the strategy is set to null, scan runs its own order instead: focused view, first blank view,
 * then the first view.
 */
package com.ixnevik.express;

import android.view.View;
import android.widget.TextView;

import com.ixnevik.yto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SameViewScanList implements Scanable {
    public static interface ScanOrder {
        /**
         * In a group of {@link Scanable}, you must have some rules to determine
         * which of one for should to handle scan events.
         */
        public boolean whichScan(String scan, int focusIndex, List<Scanable> scanables);
    }

    /**
     * Default order: the focused member is tried first, and on success focus moves to the next
     * member, wrapping at the end. For example, with three views and focus on index 2, focus moves
     * to index 0. If the focused member rejects the scan, or no member has focus, the search
     * continues with the blank-field fallback.
     */
    private ScanOrder mScanOrder = new ScanOrder() {

        @Override
        public boolean whichScan(String scan, int focusIndex, List<Scanable> scanables) {
            if (focusIndex >= 0) {
                if (scanables.get(focusIndex).scan(scan)) {
                    ((View) scanables.get(focusIndex < scanables.size() - 1 ?
                            focusIndex + 1 : 0)).requestFocus();
                    return true;
                }
            }

            // fall back to the first empty text view
            if (scanables.get(0) instanceof TextView) {
                // add admits only TextView, so the instanceof check holds for any non-empty list.
                // The loop stops at the first member whose trimmed text is blank and returns that
                // member's result, even when it rejects, without trying any later member.
                TextView tv  = null;
                int      idx = 0;
                for (int i = 0; i < scanables.size(); i++) {
                    tv = (TextView) scanables.get(i);
                    if (StringUtils.isEmpty(tv.getText().toString().trim())) {
                        idx = i < scanables.size() - 1 ? i + 1 : 0;
                        if (scanables.get(i).scan(scan)) {
                            ((TextView) scanables.get(idx)).requestFocus();
                            return true;
                        }
                        return false;
                    }
                }
            }

            // Reached only when every member already has text: the last member takes the scan and
            // is given focus.
            int index = scanables.size() - 1;
            if (scanables.get(index).scan(scan)) {
                ((View) scanables.get(index)).requestFocus();
                return true;
            }

            return false;
        }
    };

    private List<Scanable> mList = new ArrayList<Scanable>();

    @Override
    public boolean scan(String scan) {
        // With an empty list the strategy is skipped and every loop below does nothing, so the
        // result is false.
        if (mScanOrder != null && mList != null && mList.size() > 0) {
            int focusIndex = -1;
            // If several members report focus, the one with the highest index is kept.
            for (int i = 0; i < mList.size(); i++) {
                if (((View) mList.get(i)).hasFocus()) {
                    focusIndex = i;
                }
            }
            return mScanOrder.whichScan(scan, focusIndex, mList);
        }

        // Runs only when the strategy is null. A focused member that rejects the scan ends the
        // call with false, with no fallback.
        for (int i = 0; i < mList.size(); i++) {
            if (((TextView) mList.get(i)).hasFocus()) {
                int idx = i < mList.size() - 1 ? i + 1 : 0;
                if (mList.get(i).scan(scan)) {
                    ((TextView) mList.get(idx)).requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        }
        for (int i = 0; i < mList.size(); i++) {
            TextView tv = (TextView) mList.get(i);
            if (StringUtils.isEmpty(tv.getText().toString().trim())) {
                int idx = i < mList.size() - 1 ? i + 1 : 0;
                if (mList.get(i).scan(scan)) {
                    ((TextView) mList.get(idx)).requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Here every member has text; with two or more members, the first takes the scan and focus
        // goes to the second.
        if (mList.size() > 1) {
            if (mList.get(0).scan(scan)) {
                ((TextView) mList.get(1)).requestFocus();
                return true;
            }
        }

        return false;
    }

    public void add(Scanable scanable) {
        if (scanable instanceof TextView) {
            mList.add(scanable);
        }
    }

    /**
     * @param scanOrder the scanOrder to set
     */
    public void setScanOrder(ScanOrder scanOrder) {
        this.mScanOrder = scanOrder;
    }
}
