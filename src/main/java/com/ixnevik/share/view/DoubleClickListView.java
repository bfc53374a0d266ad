/*
 * Makes a second tap on the same row within one second act as a pick. The pick stores the row's
 * selected object as the "obj" extra of an OK result and finishes the hosting activity. A single
 * tap only records the row position and the time. Taps when no object is selected clear that
 * record. The view's context must be an Activity, because it is cast to one.
 */
package com.ixnevik.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

public class DoubleClickListView<T extends Serializable> extends ZltdOrmListView<T> {
    /**
     * Position of the previous tap, or -1 when no tap is pending.
     */
    private int lastClickId;
    /**
     * Time of the previous tap in milliseconds, or 0 when no tap is pending.
     */
    private long lastClickTime;

    public DoubleClickListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public DoubleClickListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DoubleClickListView(Context context) {
        super(context);

        init();
    }

    private void init() {
        this.lastClickId = -1;
        this.lastClickTime = 0;

        setDefaultItemDoubleClickListener();
    }

    private void setDefaultItemDoubleClickListener() {
        // Installed at construction; ListView holds one item click listener, so a later
        // setOnItemClickListener call replaces this behaviour.
        super.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                    long id) {
                T obj = DoubleClickListView.this.getSelectedObject();

                // With nothing selected the pending tap is dropped, so the next tap starts a new
                // pair.
                if (obj == null) {
                    lastClickId = -1;
                    lastClickTime = 0;

                    return;
                }

                // Example: row 3 tapped at 5000 ms and again at 5600 ms gives |5000 - 5600| = 600
                // < 1000, so the pick fires; Math.abs also accepts a clock that moved backwards.
                if (lastClickId == position
                        && Math.abs(lastClickTime - System.currentTimeMillis()) < 1000) {
                    // Cleared first so a third quick tap is not taken as another double tap.
                    lastClickId = -1;
                    lastClickTime = 0;

                    // Throws ClassCastException if the view was inflated with a context that is
                    // not an Activity.
                    Activity activity = (Activity) getContext();

                    Intent intent = new Intent();
                    intent.putExtra("obj", obj);
                    activity.setResult(Activity.RESULT_OK, intent);

                    activity.finish();
                } else {
                    // A different row, or a tap after one second or more, starts a new pair from
                    // this tap.
                    lastClickId = position;
                    lastClickTime = System.currentTimeMillis();
                }

            }

        });
    }
}
