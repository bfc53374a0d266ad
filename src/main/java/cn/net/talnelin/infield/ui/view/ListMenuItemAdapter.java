/*
 * Turns each MenuItem into a row built from list_main_menu_item, showing its icon and a one-based
 * numbered label. The label comes either from a string resource or from literal text.
 */
package cn.net.talnelin.infield.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.talnelin.infield.R;

import java.util.List;

public class ListMenuItemAdapter extends ArrayAdapter<MenuItem>{
	private Activity mActivity;
	private List<MenuItem> mMenuItemList;
	
	public ListMenuItemAdapter(Activity activity, List<MenuItem> datas){
		super(activity, 0, datas);
		mActivity = activity;
		mMenuItemList = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem menuItem = mMenuItemList.get(position);
		Holder holder;
		// A new row stores its view lookups in a Holder, and tagging it below lets recycled rows
		// skip findViewById.
		if(convertView == null){
			holder = new Holder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.list_main_menu_item, parent, false);
			holder.img = (ImageView)convertView.findViewById(R.id.icon);
			holder.text = (TextView)convertView.findViewById(R.id.text);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// The icon is drawn as the ImageView background, not as its image source.
		holder.img.setBackgroundResource(menuItem.mDrawableResId);
		// A resource id of -1 means the label is literal text. For example, position 0 with label
		// "Menu" shows "1. Menu".
		if(menuItem.mTextResId == -1){
			holder.text.setText((position+1)+". "+menuItem.mTextLabel);
		}else{
			holder.text.setText((position+1)+". "+mActivity.getString(menuItem.mTextResId));
		}
		convertView.setTag(holder);
		return convertView;
	}
	
	private class Holder{
		ImageView img;
		TextView text;
	}
}
