/*
 * Adds one selected position to the reflective adapter. getView colours the selected row with a
 * fixed colour and gives other rows a selector drawable, unless selection is switched off.
 * setSelected only stores the index and does not redraw any row.
 */
package com.ixnevik.share.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevik.share.R;

import java.util.List;

public class SelectableArrayAdapter<T> extends OrmArrayAdapter<T> {
    /**
     * Marks that no row is selected.
     */
    public final static int NO_SELECTED = -1;

    private int mSelected = NO_SELECTED;
    private boolean mIsSelectable = true;

    public SelectableArrayAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    public void setSelected(int pos) {
        mSelected = pos;
    }

    public T getSelectedItem() {
        // Rejects indexes past the end. Example: with 3 items, index 3 gives 3 + 1 > 3, so the
        // result is null.
        if (mSelected < 0 || mSelected + 1 > getCount())
            return null;

        return getItem(mSelected);
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    public void setSelectable(boolean isSelectable) {
        mIsSelectable = isSelectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        Resources res = view.getResources();
        // When selection is off, the row background is left as it is.
        if (mIsSelectable) {
            if (mSelected == position)
                view.setBackgroundColor(res.getColor(R.color.zltd_list_item_selected));
            else
                view.setBackgroundResource(R.drawable.zltd_list_item_selector);
        }

        return view;
    }
}
