/*
 * Shows the BaseMenuActivity items in a grid view, giving each cell a height derived from the item
 * count and the screen height. Tapping a cell runs that item's action.
 */
package com.ixnevik.share.menu;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixnevik.share.R;

public class BaseGridMenuActivity extends BaseMenuActivity {

    protected GridMenuItemAdapter mAdapter;
    protected GridView mGridView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_grid_menu);
        mGridView = (GridView) findViewById(R.id.gridview);
        mAdapter = new GridMenuItemAdapter(this, mMenuItemList);
        int height = getItemHeight();
        mAdapter.setItemHeight(height);
        mAdapter.setIndexEnable(this.mIndexEnable);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MenuItem item = mMenuItemList.get(position);
                item.doAction();
            }

        });

    }

    protected int getItemHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Number of rows for three columns, rounded up and never below 3. For example, 7 items
        // give (7+2)/3 = 3 and 10 items give 4.
        int cal = (mMenuItemList.size() + 2) / 3;
        if (cal < 3) {
            cal = 3;
        }
        // Splits 387 pixels across the rows, less 4 per cell, then scales from a 480-pixel-high
        // screen. For 10 items on an 800-pixel screen: 387/4-4 = 92, then 92*800/480 = 153. The
        // result is never below 40.
        int result = 387 / cal - 4;
        if (metrics.heightPixels != 480) {
            result = result * metrics.heightPixels / 480;
        }
        return result < 40 ? 40 : result;
    }

    @Override
    protected void setIndexEnable(final boolean mIndexEnable) {
        // Also hands the flag to the adapter so the grid labels follow it.
        super.setIndexEnable(mIndexEnable);
        mAdapter.setIndexEnable(this.mIndexEnable);
    }

}
