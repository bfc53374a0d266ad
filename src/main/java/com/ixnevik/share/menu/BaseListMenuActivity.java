/*
 * Shows the BaseMenuActivity items as rows of a list view. Tapping a row runs that item's action.
 */
package com.ixnevik.share.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevik.share.R;

public class BaseListMenuActivity extends BaseMenuActivity {
    protected ListMenuItemAdapter mAdapter;
    protected ListView mListView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_list_menu);
        mListView = (ListView) findViewById(android.R.id.list);
        mAdapter = new ListMenuItemAdapter(this, mMenuItemList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MenuItem item = mMenuItemList.get(position);
                item.doAction();
            }

        });

        mAdapter.setIndexEnable(this.mIndexEnable);
        // A zero cache color hint is transparent, so rows do not paint a solid color over the
        // background while scrolling.
        mListView.setCacheColorHint(0);
    }

    @Override
    protected void setIndexEnable(final boolean mIndexEnable) {
        super.setIndexEnable(mIndexEnable);
        mAdapter.setIndexEnable(this.mIndexEnable);
    }
}
