/*
 * A ListView that keeps a caller-supplied list and a selectable adapter built over it, and marks
 * one row as selected. setDataset must come before show and before the adapter-forwarding setters,
 * because those setters skip their work, or need an adapter, until one exists. Clicks and
 * selection changes both end in setItemSelected, which marks the row in the adapter and refreshes
 * it. Caller listeners are wrapped so that this default marking runs before the caller's code.
 * Losing focus clears the mark, and insert, delete and clear change the stored list and then ask
 * the adapter to refresh.
 */
package com.ixnevik.share.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class ZltdOrmListView<T> extends ListView {
    private SelecttableTitleAdapter<T> mAdapter;
    private List<T> mDataSource;

    /**
     * Default selection handling. When the adapter has no selection yet and the view is not in
     * touch mode, as with key navigation, it only sets the position without a refresh. Otherwise
     * it sets the position and refreshes through setItemSelected.
     */
    private OnItemSelectedListener defaultOnItemSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (mAdapter == null) {
                return;
            }

            if (mAdapter.getSelectedPosition() == SelectableArrayAdapter.NO_SELECTED && !isInTouchMode()) {
                mAdapter.setSelected(position);
            } else {
                setItemSelected(position);

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public ZltdOrmListView(Context context) {
        super(context);
        initial();

    }

    public ZltdOrmListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public ZltdOrmListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial();
    }

    /**
     * A null list is ignored, so the previous dataset and adapter stay in place. A non-null list
     * gets a fresh adapter, which is not attached until show is called.
     */
    public void setDataset(List<T> dataSource) {

        if (dataSource != null) {
            mDataSource = dataSource;
            mAdapter = new SelecttableTitleAdapter<T>(getContext(), dataSource);
        }

    }
    public List<T> getDataset() {
        return mDataSource;
    }

    /**
     * Attaches the adapter built by setDataset. Before any dataset has been set this does nothing.
     */
    public void show() {
        if (mDataSource != null)
            setAdapter(mAdapter);

    }

    /**
     * Wraps the caller's listener so the clicked row is marked before the caller sees the click.
     * Passing null replaces the default click handling as well, so clicks no longer mark rows.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {

        if (listener != null) {
            super.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long id) {

                    setItemSelected(pos);
                    listener.onItemClick(adapter, arg1, pos, id);

                }

            });
        } else {
            super.setOnItemClickListener(listener);
        }

    }

    /**
     * Same wrapping as for clicks: the default handler runs first, then the caller's. Passing null
     * removes the default selection handling too.
     */
    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {

        if (listener != null) {
            super.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    defaultOnItemSelectedListener.onItemSelected(arg0, arg1, arg2, arg3);
                    listener.onItemSelected(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    defaultOnItemSelectedListener.onNothingSelected(arg0);
                    listener.onNothingSelected(arg0);
                }
            });
        } else {
            super.setOnItemSelectedListener(listener);
        }
    }


    public T getSelectedObject() {

        if (mAdapter != null) {
            return mAdapter.getSelectedItem();
        } else {
            return null;
        }
    }

    /**
     * Reads the last item through the adapter, not the stored list. The result is null when there
     * is no adapter or it has no items.
     */
    public T getLastObject() {

        if ((mAdapter != null) && mAdapter.getCount() > 0) {
            return mAdapter.getItem(mAdapter.getCount() - 1);
        } else {
            return null;
        }
    }

    public void setMethods(String...methods) {
        if (mAdapter != null) {
            mAdapter.setMethods(methods);
        }
    }

    public void setFields(String...fields) {
        if (mAdapter != null) {
            mAdapter.setFields(fields);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the single item at the head of the list. The list overload appends at the tail instead.
     * Both need setDataset to have been called first.
     */
    public void insert(T item) {
        mDataSource.add(0, item);
        notifyDataSetChanged();
    }

    public void insert(List<T> dataSource) {
        mDataSource.addAll(dataSource);
        notifyDataSetChanged();
    }

    /**
     * Refreshes only when remove reports that an element was actually taken out.
     */
    public void delete(Object item) {
        if (mDataSource.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mDataSource != null) {
            mDataSource.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Needs an adapter, so setDataset must have been called before this.
     */
    public int getSelectedPosition() {
        return mAdapter.getSelectedPosition();
    }

    public void setSelectable(boolean selectable) {
        mAdapter.setSelectable(selectable);
    }


    public void setLayoutResource(int layoutId, int[] textVIds, int[] imageVIds,
            String[] data_field) {
        if (mAdapter != null) {
            mAdapter.setLayoutResource(layoutId, textVIds, imageVIds, data_field);
        }
    }

    public void setLayoutResource(int layoutId, int ...imageResId) {
             mAdapter.setLayoutResource(layoutId, imageResId);
    }

    public void setLayoutResource(int layoutId, int firstContainerId, int ...imageResId) {
        mAdapter.setLayoutResource(layoutId, firstContainerId, imageResId);
    }
    /**
     * When the list loses focus the selection is reset to NO_SELECTED and the rows are redrawn, so
     * no row stays highlighted.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(!focused) {
            if(mAdapter != null) {
                  mAdapter.setSelected(SelectableArrayAdapter.NO_SELECTED);//clean select
                  mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Being focusable in touch mode lets a touch give the list focus, so onFocusChanged also fires
     * when focus later leaves. The defaults go through super so they are installed unwrapped.
     */
    private void initial() {
        setFocusableInTouchMode(true);
        setDefaultItemClickListener();
        setDefaultItemSelectedListener();
    }

    private void setItemSelected(int position) {

        if (mAdapter != null) {
            mAdapter.setSelected(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Default click handling, used until the caller sets a listener: it marks the tapped row as
     * selected.
     */
    private void setDefaultItemClickListener() {

        super.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                if (mAdapter == null) {
                    return;
                }

                setItemSelected(pos);
            }

        });
    }

    private void setDefaultItemSelectedListener() {

        super.setOnItemSelectedListener(defaultOnItemSelectedListener);
    }

}
