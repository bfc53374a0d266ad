/*
 * Shows a list where at most one position is marked as selected, by row background. Up to six
 * fields of each item are read by reflection and shown in text views. Rows use a built-in layout
 * chosen by field count, or a custom layout with given text view ids. setFields must be called
 * before rows are built, because createItemView and configTag read the field names. Field lookups
 * are cached after the first item is bound.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.net.talnelin.infield.R;

import com.ixnevik.yto.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 可选定单个项目的ArrayAdapter。
 */
public class SelectableArrayAdapter<T> extends ArrayAdapter<T> {
	/**
	 * A sentinel meaning no row is selected. It is also the initial value of mSelected.
	 */
	public static final int NO_SELECTED = -1;
	/**
	 * 当前选中的是哪个项目。默认是-1表示没有选中。
	 */
	private int mSelected = NO_SELECTED;
	/**
	 * 要显示哪些文本字段
	 */
	private String[] mFieldsName;
	/**
	 * 字段的缓存
	 */
	private Field[] mFields;
	/**
	 * 布局生成器
	 */
	private LayoutInflater mInflate;
	
	/**
	 * 自定义的布局资源id
	 */
	private int mCustomLayoutId;
	/**
	 * 自定义布局对应的，自定义的textView的Id数组
	 */
	private int[] mTextIds;

	/**
	 * SelectableArrayAdapter构造函数
	 * 
	 * @param cx
	 * @param objects
	 */
	public SelectableArrayAdapter(Context cx, List<T> objects) {
		super(cx, 0, objects);
		mInflate = LayoutInflater.from(cx);
	}
	
	/**
	 * 设置要显示的字段列表
	 * 
	 * @param fieldNames
	 */
	public void setFields(String... fieldNames) {
		mFieldsName = fieldNames;
		notifyDataSetChanged();
	}
	
	/**
	 * 设置选中的position
	 * 
	 * @param position
	 */
	public void setSelected(int position) {
		// Any value is stored. getSelectedItem does the range check, and getView simply highlights
		// whichever position matches.
		mSelected = position;
		notifyDataSetChanged();
	}
	
	/**
	 * 获得选中的项目
	 * 
	 * @return
	 */
	public T getSelectedItem() {
		// Rejects indexes past the end. For example, with 3 items and mSelected 3, the test 3 + 1
		// > 3 holds, so the result is null.
		if(mSelected < 0 || mSelected + 1 > this.getCount()){
			return null;
		}
		return getItem(mSelected);
	}
	
	/**
	 * 获得选中的项目position
	 * 
	 * @return
	 */
	public int getSelectedPosition() {
		return mSelected;
	}
	
	/**
	 * 设置自定义布局和自定义的TextView Id列表
	 * 
	 * @param layoutId
	 * @param textIds
	 */
	public void setLayoutResource(int layoutId, int... textIds) {
		mCustomLayoutId = layoutId;
		mTextIds = textIds;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemTag tag;
		if(view == null) {
			view = createItemView();
			tag = new ItemTag();
			configTag(view, tag);
			view.setTag(tag);
		} else {
			tag = (ItemTag)view.getTag();
		}
		Resources res = view.getResources();
		// Both branches set a background because rows are recycled. A reused row that was selected
		// would otherwise keep the highlight color.
		if(mSelected == position) {
			view.setBackgroundColor(res.getColor(R.color.list_item_selected));
		} else {
			view.setBackgroundResource(R.drawable.list_item_selector);
		}
		if(mFieldsName != null && mFieldsName.length != 0) {
			T item = getItem(position);
			Class<?> cls = item.getClass();
			if(mFields == null) {
				mFields = new Field[mFieldsName.length];
				for(int i = 0; i < mFieldsName.length; i ++) {
					// Empty names leave a null Field, and fetchString turns that into an empty
					// column.
					if(!StringUtils.isEmpty(mFieldsName[i])) {
						try {
							// getDeclaredField finds only fields declared on the item's own class,
							// not inherited ones. setAccessible lets private fields be read.
							mFields[i] = cls.getDeclaredField(mFieldsName[i]);
							mFields[i].setAccessible(true);
						} catch(Exception e) {
							throw new RuntimeException(e);
						}
					}			
				}
			}
			
			for(int i = 0; i < mFieldsName.length; i ++) {
				try {
					// Only the first six names map to text views; any names after the sixth are
					// ignored.
					switch(i) {
					case 0:
						tag.text1.setText(fetchString(mFields[i], item));
						break;
					case 1:
						tag.text2.setText(fetchString(mFields[i], item));
						break;
					case 2:
						tag.text3.setText(fetchString(mFields[i], item));
						break;
					case 3:
						tag.text4.setText(fetchString(mFields[i], item));
						break;
					case 4:
						tag.text5.setText(fetchString(mFields[i], item));
						break;
					case 5:
						tag.text6.setText(fetchString(mFields[i], item));
						break;
					}
				} catch(Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		
		return view;
	}
	
	private String fetchString(Field field, T item) throws IllegalArgumentException, IllegalAccessException {
		String str = "";
		if(field != null) {
			Object value = field.get(item);
			// A null field value shows as the text "null", while a missing Field gives an empty
			// string.
			if(value == null) str = "null";
			else str = value.toString();
		}
		return str;
	}
	
	/**
	 * 从View的 layout中获得配置TextView并缓存
	 * 
	 * @param view 
	 * @param tag
	 */
	private void configTag(View view, ItemTag tag) {
		// A layout id of 0 means no custom layout was set. The text views are then found by the
		// fixed ids text_1 to text_6, one for each field name.
		if(mCustomLayoutId == 0) {
			for(int i = 0; i < mFieldsName.length; i ++) {
				switch(i) {
				case 0:
					tag.text1 = (TextView)view.findViewById(R.id.text_1);
					break;
				case 1:
					tag.text2 = (TextView)view.findViewById(R.id.text_2);
					break;
				case 2:
					tag.text3 = (TextView)view.findViewById(R.id.text_3);
					break;
				case 3:
					tag.text4 = (TextView)view.findViewById(R.id.text_4);
					break;
				case 4:
					tag.text5 = (TextView)view.findViewById(R.id.text_5);
					break;
				case 5:
					tag.text6 = (TextView)view.findViewById(R.id.text_6);
					break;
				}
			}
		} else {
			for(int i = 0; i < mTextIds.length; i ++) {
				switch(i) {
				case 0:
					tag.text1 = (TextView)view.findViewById(mTextIds[i]);
					break;
				case 1:
					tag.text2 = (TextView)view.findViewById(mTextIds[i]);
					break;
				case 2:
					tag.text3 = (TextView)view.findViewById(mTextIds[i]);
					break;
				case 3:
					tag.text4 = (TextView)view.findViewById(mTextIds[i]);
					break;
				case 4:
					tag.text5 = (TextView)view.findViewById(mTextIds[i]);
					break;
				case 5:
					tag.text6 = (TextView)view.findViewById(mTextIds[i]);
					break;
				}
			}
		}
	}
	
	/**
	 * 创建ItemView
	 * 
	 * @return
	 */
	private View createItemView() {
		// Built-in layouts are chosen by field count from 1 to 6; any other count uses the six-text
		// layout.
		if(mCustomLayoutId != 0) {
			return mInflate.inflate(mCustomLayoutId, null);
		} else {
			switch(mFieldsName.length) {
			case 1:
				return mInflate.inflate(R.layout.list_item_one_text, null);
			case 2:
				return mInflate.inflate(R.layout.list_item_two_text, null);
			case 3:
				return mInflate.inflate(R.layout.list_item_three_text, null);
			case 4:
				return mInflate.inflate(R.layout.list_item_four_text, null);
			case 5:
				return mInflate.inflate(R.layout.list_item_five_text, null);
			case 6:
				return mInflate.inflate(R.layout.list_item_six_text, null);
			}
			return mInflate.inflate(R.layout.list_item_six_text, null);
		}
	}
	
	private class ItemTag {
		/**
		 * item中的所有文本
		 */
		public TextView text1, text2, text3, text4, text5, text6;
	}
}
