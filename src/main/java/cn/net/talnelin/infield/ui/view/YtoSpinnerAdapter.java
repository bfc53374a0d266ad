/*
 * A spinner adapter whose row label is either the element's toString or the string value of a
 * no-argument getter, chosen by field name through reflection. getItem returns that label rather
 * than the element, and both getView and getDropDownView write it into the android.R.id.text1 view
 * of their row layout.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.talnelin.infield.R;

import java.lang.reflect.Method;
import java.util.List;

public class YtoSpinnerAdapter<T> extends BaseAdapter {
	private List<T> mData;
	private Method mGetMethod;
	private LayoutInflater mInflate;

	public YtoSpinnerAdapter(Context context, List<T> data, String fieldName) {
		mData = data;
		// A field name of "code" gives "getCode". getDeclaredMethod looks it up on the first
		// element's class, so it finds only methods that class declares itself, not inherited
		// ones.
		String methodName = "get" + fieldName.substring(0, 1).toUpperCase()
				+ fieldName.substring(1);
		// With an empty list no getter is looked up, and labels fall back to toString.
		if (mData.size() > 0)
			try {
				mGetMethod = mData.get(0).getClass()
						.getDeclaredMethod(methodName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		mInflate = LayoutInflater.from(context);
	}

	public YtoSpinnerAdapter(Context context, List<T> data) {
		mData = data;
		mInflate = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		if (mGetMethod != null)
			try {
				return mGetMethod.invoke(mData.get(position)).toString();
			} catch (Exception e) {
				// A failed call falls through to the empty label below.
				e.printStackTrace();
			}
		else
			return mData.get(position).toString();

		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflate.inflate(R.layout.spinner_item, null);
		TextView textView = (TextView) convertView
				.findViewById(android.R.id.text1);
		textView.setText(getItem(position).toString());
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = mInflate.inflate(
					android.R.layout.simple_spinner_dropdown_item, null);
		TextView textView = (TextView) convertView
				.findViewById(android.R.id.text1);
		textView.setText(getItem(position).toString());
		return convertView;
	}
}
