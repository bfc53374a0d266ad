/*
 * Renders each MenuItem as a grid cell with an icon and a bold label, reusing recycled cell views.
 * When mTextResId is -1, the label is the item's literal text; otherwise it is a string resource.
 * With indexing on, the label gets a "n. " prefix that matches the digit keys in BaseMenuActivity.
 * The index flag must be set by the activity.
 */
package com.ixnevik.share.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevik.share.R;

import java.util.List;

public class GridMenuItemAdapter extends ArrayAdapter<MenuItem> {
    List<MenuItem> mMenuItemList;
    Activity mActivity;
    private int mItemHeight = -1;
    private boolean mIndexEnable;

    public GridMenuItemAdapter(Activity activity, List<MenuItem> menuItemList) {
        super(activity, 0, menuItemList);
        mActivity = activity;
        mMenuItemList = menuItemList;
    }

    public void setItemHeight(int mItemHeight) {
        this.mItemHeight = mItemHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuItem item = mMenuItemList.get(position);
        // Inflates a cell only when the grid has none to recycle.
        if (convertView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.grid_menu_item, parent, false);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
        // A non-positive drawable id hides the icon with INVISIBLE, which keeps its space so
        // labels stay aligned across cells.
        if (item.mDrawableResId > 0) {
            imageView.setBackgroundResource(item.mDrawableResId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.text);
        int height = mItemHeight;

        textView.getPaint().setFakeBoldText(true);
        // -1 marks an item carrying literal text instead of a resource id. Java adds position + 1
        // as integers before the string concatenation, so position 0 shows "1. " followed by the
        // text.
        if (item.mTextResId == -1) {
            if (mIndexEnable) {
                textView.setText(position + 1 + ". " + item.mTextLabel);
            } else {
                textView.setText(item.mTextLabel);
            }
        } else {
            if (mIndexEnable) {
                textView.setText(position + 1 + ". " + mActivity.getString(item.mTextResId));
            } else {
                // setText(int) looks up the string resource itself.
                textView.setText(item.mTextResId);
            }
        }
        return convertView;
    }

    public void setIndexEnable(final boolean mIndexEnable) {
        this.mIndexEnable = mIndexEnable;
    }

}
