/*
 * Base view that shows read-only error messages from a data manager's failed uploads. After
 * inflation it asks the subclass for its manager, wraps the manager's error list in an adapter,
 * and attaches that adapter to the list view. onResume refills the adapter from the manager.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.AirOfflinVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class AirUploadFailedList<T extends AirOfflinVO> extends LinearLayout {
    private AirOfflineDataManager<T> mManager;
    private ListView mListView;
    private FailedInfomationAdapter mAdapter;

    public AirUploadFailedList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 更新上传失败数据
     */
    public void onResume() {
        // Before inflation the adapter is still null, so an early call does nothing.
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.addAll(mManager.getErrorList());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];//T具体指派的类型
        mManager = createDataManager();
        // The resource id 0 is never used, because getView inflates its own row layout.
        mAdapter = new FailedInfomationAdapter(getContext(), 0, mManager.getErrorList());
        mListView = (ListView) findViewById(R.id.fail_list);
        mListView.setAdapter(mAdapter);
    }

    abstract AirOfflineDataManager<T> createDataManager();

    private class FailedInfomationAdapter extends ArrayAdapter<String> {
        private LayoutInflater mmInflater;

        public FailedInfomationAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            mmInflater = LayoutInflater.from(context);
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so error lines cannot be clicked or selected.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused. A new row is inflated only when none is offered.
            if (view == null) {
                view = mmInflater.inflate(R.layout.list_item_air_data_upload_failed_info, null);
            }
            // Each row's text is the error string at that position, placed into the row's single
            // text view.
            String info = getItem(position);
            TextView textView = (TextView) view.findViewById(R.id.failed_info);
            textView.setText(info);
            return view;
        }
    }
}
