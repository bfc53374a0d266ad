/*
 * A ListView that owns its data list and a SelectableArrayAdapter built over it, and keeps the
 * adapter's selected row in step with clicks, key navigation and focus. Callers call setDataset
 * and then show: setDataset builds the adapter and show attaches it. After that, insert, delete
 * and clear change the shared list and ask the adapter to redraw. Caller listeners are wrapped so
 * the selection highlight is still updated after them, and losing focus clears the selection.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class YtoListView<T> extends ListView {

	private SelectableArrayAdapter<T> mAdapter;
	private List mDataSource;

	public YtoListView(Context context) {
		super(context);
		initial();
	}

	public YtoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial();
	}

	public YtoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initial();
	}

	public void setDataset(List<T> data) {
		if (data != null) {
			mDataSource = data;
			// A null list is ignored, leaving any earlier data and adapter in place; the new
			// adapter is not attached until show runs.
			mAdapter = new SelectableArrayAdapter<T>(getContext(),
					(List<T>) mDataSource);
			notifyDataSetChanged();
		}
	}

	public List getDataset() {
		return mDataSource;
	}

	public void show() {
		if (mDataSource != null) {
			// Does nothing before setDataset, because mDataSource is still null.
			setAdapter(mAdapter);
			notifyDataSetChanged();
		}
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener != null) {
			super.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					listener.onItemClick(parent, view, position, id);
					// Runs after the caller's listener, so during its callback getSelectedObject
					// still returns the previous selection.
					setItemSelected(position);
				}
			});
		} else {
			// Passing null also removes the default click listener installed by initial, so clicks
			// stop updating the selection.
			super.setOnItemClickListener(listener);
		}
	}

	@Override
	public void setOnItemSelectedListener(
			final OnItemSelectedListener listener) {
		if (listener != null) {
			super.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					listener.onItemSelected(parent, view, position, id);
					setItemSelected(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		} else {
			super.setOnItemSelectedListener(listener);
		}
	}

	public T getSelectedObject() {
		if (mAdapter != null)
			return mAdapter.getSelectedItem();
		return null;
	}

	public T getLastObject() {
		if (mAdapter != null && mAdapter.getCount() > 0)
			return mAdapter.getItem(mAdapter.getCount() - 1);
		return null;
	}

	public void setFields(String ...fields) {
		if (mAdapter != null) {
			mAdapter.setFields(fields);
			notifyDataSetChanged();
		}
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	public void insert(Object obj) {
		// Adds at the head, so new rows come first; setDataset must have run, because mDataSource
		// is used without a null check.
		mDataSource.add(0, obj);
		notifyDataSetChanged();
	}

	public void delete(Object obj) {
		if (mDataSource.remove(obj))
			notifyDataSetChanged();
	}

	public void clear() {
		if (mDataSource != null) {
			mDataSource.clear();
			notifyDataSetChanged();
		}

	}

	public int getSelectedPosition() {
		// mAdapter is not null-checked here, so this needs setDataset first.
		return mAdapter.getSelectedPosition();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (!gainFocus && mAdapter != null) {
			// Clearing on focus loss means no row stays highlighted while another view has focus.
			mAdapter.setSelected(SelectableArrayAdapter.NO_SELECTED);
			mAdapter.notifyDataSetChanged();
		}
	}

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

	private void setDefaultItemClickListener() {
		super.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mAdapter == null)
					return;
				setItemSelected(position);
			}
		});
	}

	private void setDefaultItemSelectedListener() {
		super.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (mAdapter == null)
					return;
				// During key navigation with nothing selected yet, the position is recorded
				// without notifyDataSetChanged, so no highlight is redrawn until the next move;
				// touch mode or an existing selection takes the branch that also redraws.
				if (mAdapter.getSelectedPosition() == SelectableArrayAdapter.NO_SELECTED && !isInTouchMode())
					mAdapter.setSelected(position);
				else {
					setItemSelected(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
