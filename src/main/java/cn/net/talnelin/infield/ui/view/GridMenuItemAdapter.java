/*
 * Adapter that renders menu items as bold grid cells. Each label comes from a string resource or
 * from plain text, and the cell height can optionally be fixed.
 */
package cn.net.talnelin.infield.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.net.talnelin.infield.R;

import java.util.List;

public class GridMenuItemAdapter extends ArrayAdapter<MenuItem> {
    private int mItemHeight = -1;
    Activity mActivity;
    List<MenuItem> mMenuItemList;
    public GridMenuItemAdapter(Activity activity, List<MenuItem> itemList) {
        super(activity,0,itemList);
        mActivity = activity;
        mMenuItemList = itemList;
    }

    public void setItemHeight(int height){
        mItemHeight = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = mMenuItemList.get(position);
        View itemView = convertView;
        if(itemView == null){
            itemView = mActivity.getLayoutInflater().inflate(R.layout.grid_main_menu_item, parent, false);
        }
        TextView txtItem = (TextView)itemView.findViewById(R.id.text);
        // Heights of 20 or less, including the default of -1, leave the layout's own height in
        // place.
        if(mItemHeight >20) txtItem.setHeight(mItemHeight);
        txtItem.getPaint().setFakeBoldText(true);
        // A resource id of -1 marks an item whose label is plain text rather than a resource.
        if(item.mTextResId == -1) {
            txtItem.setText(item.mTextLabel);
        }else{
            txtItem.setText(item.mTextResId);
        }

        return itemView;
    }
}
