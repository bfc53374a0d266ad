/*
 * Renders each MenuItem as a list row with an icon and a label. Each row's image and text views
 * are kept in a Holder stored as the row's tag, so recycled rows skip the view lookups. Label
 * rules match the grid adapter: literal text when mTextResId is -1, otherwise a string resource,
 * with a "n. " prefix while indexing is on.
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

public class ListMenuItemAdapter extends ArrayAdapter<MenuItem> {
    private List<MenuItem> mMenuItemList;
    private Activity mActivity;
    private boolean mIndexEnable;

    public ListMenuItemAdapter(Activity activity, List<MenuItem> menuItemList) {
        super(activity, 0, menuItemList);
        mActivity = activity;
        mMenuItemList = menuItemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        MenuItem item = mMenuItemList.get(position);
        if (convertView == null) {
            // A new row is looked up once here, and its holder is attached at the setTag call
            // below for reuse.
            holder = new Holder();
            LayoutInflater inflater = mActivity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_menu_item, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.icon);
            holder.text = (TextView) convertView.findViewById(R.id.text);
        } else {
            // A recycled row must already carry its Holder as tag, which every earlier pass
            // through this method sets.
            holder = (Holder) convertView.getTag();
        }
        if (item.mDrawableResId > 0) {
            holder.img.setBackgroundResource(item.mDrawableResId);
            holder.img.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the icon's space, so the label moves left, unlike the grid's INVISIBLE.
            holder.img.setVisibility(View.GONE);
        }

        if (item.mTextResId == -1) {
            if (mIndexEnable) {
                // position + 1 is summed first, so position 2 shows "3. " followed by the text.
                holder.text.setText(position + 1 + ". " + item.mTextLabel);
            } else {
                holder.text.setText(item.mTextLabel);
            }
        } else {
            if (mIndexEnable) {
                holder.text.setText(position + 1 + ". " + mActivity.getString(item.mTextResId));
            } else {
                holder.text.setText(item.mTextResId);
            }
        }

        // Set on every call. For a recycled row it re-stores the same holder.
        convertView.setTag(holder);
        return convertView;
    }

    public void setIndexEnable(final boolean mIndexEnable) {
        this.mIndexEnable = mIndexEnable;
    }

    private class Holder {
        ImageView img;
        TextView text;

    }

}
