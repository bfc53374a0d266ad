/*
 * Fills up to four TextViews per row with values read by reflection from each list item. The
 * values come either from named fields (setFields) or from named public no-argument methods
 * (setMethods), and whichever setter ran last picks the mode. The row layout is the one from
 * setLayoutResource, or otherwise a built-in layout chosen by how many names were given. An
 * ItemTag stored on each row caches its TextViews for recycling. The Field or Method objects are
 * resolved once, from the class of the first item shown, and reused for every row, so all items
 * must share those members. Names must be set before the first getView. Lookup and access failures
 * are rethrown as RuntimeException.
 */
package com.ixnevik.share.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnevik.share.R;
import com.ixnevik.yto.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class OrmArrayAdapter<T> extends ArrayAdapter<T> {
    /**
     * Modes for getView; mFindType starts at 0, which is FIND_FIELD.
     */
    private final int FIND_FIELD = 0;
    private final int FIND_METHOD = 1;
    private final int FIND_FIELD_OR = 2;

    private int mFindType;

    /**
     * The name at index i feeds the i-th text view; names after the fourth are not shown.
     */
    private String[] mFieldsName;
    private String[] mMethodsName;
    /**
     * Resolved on the first getView and kept; later setFields or setMethods calls do not clear
     * these arrays.
     */
    private Field[] mFields;
    private Method[] mMethods;
    private List<String[]> mFieldsOrName;
    private boolean mIsShowIndex;

    /**
     * 0 means no custom layout, so a built-in one is used.
     */
    private int mCustomLayoutId;
    /**
     * Ids are bound in order to text1..text4; any past the fourth are ignored.
     */
    private int[] mTextIds;
    /**
     * 0 means the layout has no index view.
     */
    private int mIndexTextId;
    private LayoutInflater mInflate;

    /**
     * Resource 0 is passed because getView inflates its own rows.
     */
    public OrmArrayAdapter(Context context, List<T> objects) {
        super(context, 0, objects);
        mInflate = LayoutInflater.from(context);
    }

    /**
     * An empty name leaves its slot null, so that text view shows an empty string.
     */
    public void setFields(String... f) {
        mFieldsName = f;
        mFindType = FIND_FIELD;
    }

    /**
     * Each name must be a public method that takes no arguments, because getMethod is called with
     * no parameter types.
     */
    public void setMethods(String... f) {
        mMethodsName = f;
        mFindType = FIND_METHOD;
    }

    public void setLayoutResource(int resId, int... textId) {
        mCustomLayoutId = resId;
        mTextIds = textId;
    }

    /**
     * 支持索引
     * @param resId
     * @param indexId
     * @param textId
     */
    public void setLayoutResource(int resId, int indexId, int... textId) {
        // The index view shows the 1-based row number.
        mCustomLayoutId = resId;
        mIndexTextId = indexId;
        mTextIds = textId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemTag tag;
        // A new row is inflated and its text views are looked up once; recycled rows reuse the tag
        // already stored on them.
        if (convertView == null) {
            convertView = createItemView();
            tag = new ItemTag();
            configTag(convertView, tag);
            convertView.setTag(tag);
        } else {
            tag = (ItemTag) convertView.getTag();
        }
        if (tag.index!=null) {
            // Position 0 shows "1".
            tag.index.setText((position + 1) + "");
        }
        if (mFindType == FIND_FIELD) {
            // With no names the row is returned with its texts left unset.
            if (mFieldsName == null || mFieldsName.length == 0)
                return convertView;

            T obj = getItem(position);
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) obj.getClass();

            //get field
            if (mFields == null) {
                // Slots with empty names stay null; fetchString turns a null slot into "".
                mFields = new Field[mFieldsName.length];
                for (int i = 0; i < mFieldsName.length; ++i) {
                    if (!StringUtils.isEmpty(mFieldsName[i])) {
                        try {
                            // getField also searches superclasses; setAccessible allows private
                            // fields to be read.
                            mFields[i] = getField(cls, mFieldsName[i]);
                            mFields[i].setAccessible(true);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            // Index 0 goes to text1, index 1 to text2, and so on up to text4.
            for (int i = 0; i < mFieldsName.length; ++i) {
                switch (i) {
                case 0:
                    try {
                        tag.text1.setText(fetchString(mFields[i], obj));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 1:
                    try {
                        tag.text2.setText(fetchString(mFields[i], obj));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 2:
                    try {
                        tag.text3.setText(fetchString(mFields[i], obj));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 3:
                    try {
                        tag.text4.setText(fetchString(mFields[i], obj));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                default:
                    break;
                }
            }
        } else if (mFindType == FIND_METHOD) {
            if (mMethodsName == null || mMethodsName.length == 0)
                return convertView;

            T obj = getItem(position);
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) obj.getClass();

            //get method
            if (mMethods == null) {
                // Built once, like mFields, from the first item's class; empty names leave null
                // slots.
                mMethods = new Method[mMethodsName.length];
                for (int i = 0; i < mMethodsName.length; ++i) {
                    if (!StringUtils.isEmpty(mMethodsName[i])) {
                        try {
                            mMethods[i] = getMethod(cls, mMethodsName[i]);
                            mMethods[i].setAccessible(true);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            // Uses the same index-to-view mapping as the field mode.
            for (int i = 0; i < mMethodsName.length; ++i) {
                switch (i) {
                case 0:
                    try {
                        tag.text1.setText(fetchString(mMethods[i], obj));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 1:
                    try {
                        tag.text2.setText(fetchString(mMethods[i], obj));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 2:
                    try {
                        tag.text3.setText(fetchString(mMethods[i], obj));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 3:
                    try {
                        tag.text4.setText(fetchString(mMethods[i], obj));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                default:
                    break;
                }
            }
        } else if (mFindType == FIND_FIELD_OR) {
            if (mFieldsOrName == null || mFieldsOrName.size() == 0)
                return convertView;

            T obj = getItem(position);
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) obj.getClass();

            //get field
            if (mFields == null) {
                mFields = new Field[mFieldsName.length];
                for (int i = 0; i < mFieldsName.length; ++i) {
                    if (!StringUtils.isEmpty(mFieldsName[i])) {
                        try {
                            mFields[i] = getField(cls, mFieldsName[i]);
                            mFields[i].setAccessible(true);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            for (int i = 0; i < mFieldsOrName.size(); ++i) {
                String text = fetchString(mFieldsOrName.get(i), obj);
                switch (i) {
                case 0:
                    try {
                        tag.text1.setText(text);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 1:
                    try {
                        tag.text2.setText(text);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 2:
                    try {
                    	tag.text3.setText(text);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 3:
                    try {
                        tag.text4.setText(text);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                default:
                    break;
                }
            }
        }

        return convertView;
    }

    /**
     * getDeclaredField sees only the class's own fields, so a miss retries in the superclass.
     * Example: a field declared in B, where A extends B, misses in A and is found in B. A miss at
     * Object, whose superclass is null, throws.
     */
    private Field getField(Class<? extends Object> cls, String name) {
        Field field = null;
        try {
            field = cls.getDeclaredField(name);
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            if (cls.getSuperclass() == null) {
                throw new RuntimeException(e);
            }

            field = getField(cls.getSuperclass(), name);
        }

        return field;
    }

    /**
     * Class.getMethod already includes inherited public methods, so the recursive step repeats the
     * search up the chain and throws once it reaches Object.
     */
    private Method getMethod(Class<? extends Object> cls, String name) {
        Method method = null;
        try {
            method = cls.getMethod(name);
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            if (cls.getSuperclass() == null) {
                throw new RuntimeException(e);
            }

            method = getMethod(cls.getSuperclass(), name);
        }

        return method;
    }

    private View createItemView() {
        View ret = null;
        // A custom layout takes priority. Otherwise a built-in layout is chosen by the name count,
        // and any count other than 1 to 3 uses the four-text layout.
        if (mCustomLayoutId != 0)
            ret = mInflate.inflate(mCustomLayoutId, null);
        else {
            int layoutId = 0;
            // The current mode's name array must be non-null here. Example: two field names pick
            // the two-text layout.
            int len = mFindType == FIND_FIELD ? mFieldsName.length : mMethodsName.length;

            switch (len) {
            case 1:
                layoutId = R.layout.zltd_list_item_one_text;
                break;
            case 2:
                layoutId = R.layout.zltd_list_item_two_text;
                break;
            case 3:
                layoutId = R.layout.zltd_list_item_three_text;
                break;
            case 4:
                layoutId = R.layout.zltd_list_item_four_text;
                break;
            default:
                layoutId = R.layout.zltd_list_item_four_text;
                break;
            }

            // Inflating with a null parent means the root's layout_width and layout_height are not
            // applied.
            if (layoutId != 0)
                ret = mInflate.inflate(layoutId, null);
        }

        return ret;
    }

    private void configTag(View convertView, ItemTag tag) {
        if (mCustomLayoutId != 0) {
            // The index view is looked up only when an index id was given.
            if (mIndexTextId != 0) {
                tag.index = (TextView) convertView.findViewById(mIndexTextId);
            }
            // The custom ids are bound in order; views not found stay null.
            for (int i = 0; i < mTextIds.length; ++i) {
                switch (i) {
                case 0:
                    tag.text1 = (TextView) convertView.findViewById(mTextIds[i]);
                    break;
                case 1:
                    tag.text2 = (TextView) convertView.findViewById(mTextIds[i]);
                    break;
                case 2:
                    tag.text3 = (TextView) convertView.findViewById(mTextIds[i]);
                    break;
                case 3:
                    tag.text4 = (TextView) convertView.findViewById(mTextIds[i]);
                    break;
                default:
                    break;
                }
            }
        } else {
            // Built-in layouts use text_1..text_4; only as many views as there are names are
            // looked up, and the rest stay null.
            int len = mFindType == FIND_FIELD ? mFieldsName.length : mMethodsName.length;

            for (int i = 0; i < len; ++i) {
                switch (i) {
                case 0:
                    tag.text1 = (TextView) convertView.findViewById(R.id.text_1);
                    break;
                case 1:
                    tag.text2 = (TextView) convertView.findViewById(R.id.text_2);
                    break;
                case 2:
                    tag.text3 = (TextView) convertView.findViewById(R.id.text_3);
                    break;
                case 3:
                    tag.text4 = (TextView) convertView.findViewById(R.id.text_4);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * A null slot gives "", and a null value gives the text "null".
     */
    private String fetchString(Field field, T obj) throws IllegalArgumentException, IllegalAccessException {
        if (field != null) {
            Object data = field.get(obj);
            if (data == null)
                return "null";

            return data.toString();
        } else {
            return "";
        }
    }

    private String fetchString(Method method, T obj) throws IllegalArgumentException, IllegalAccessException {
        if (method != null) {
            Object data = null;
            try {
                // Calls the getter with no arguments; an exception thrown inside it arrives
                // wrapped and is rethrown.
                data = method.invoke(obj, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }

            if (data == null)
                return "null";

            return data.toString();
        } else {
            return "";
        }
    }

    private String fetchString(String[] fs, T obj) {
    	return null;
    }

    /**
     * Holds the views found once per row; entries that were not looked up stay null.
     */
    private class ItemTag {
        TextView index;
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
    }
}
