/*
 * Base view that lists offline records whose upload ended in an exception and lets the user delete
 * one, clear all, or retry the upload. After inflation it binds three buttons, takes its data
 * manager from the subclass, and gives the list view the manager's exception records and the
 * subclass's field names. Every handler goes through the shared manager and then tells the list
 * view to redraw. A retry registers a listener before it starts, and that listener closes the
 * progress dialog and reports the counts.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.AirOfflinVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.IAirUpload;
import cn.net.talnelin.infield.offlineData.OfflineDataManger;

import com.ixnevik.yto.utils.NetUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.util.List;

public abstract class AirUploadExceptionList<T extends AirOfflinVO> extends RelativeLayout {
    private Button mDelete;
    private Button mClear;
    private Button mUpload;
    private final String TAG = "AirUploadExceptionList";
    /**
     * This field and the manager below stay null until init runs from onFinishInflate, so calling
     * onResume before inflation throws.
     */
    private YtoListView<T> mListView;
    private AirOfflineDataManager<T> mDataManager;

    public AirUploadExceptionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Re-queries the exception records and redraws. The query result is dropped, so the list view
     * keeps the dataset object it received in init.
     */
    public void onResume() {
        //更新上传失败数据
        mDataManager.queryExceptionUploaded();
        mListView.notifyDataSetChanged();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can only be found after inflation, which is why setup waits until here
        // instead of running in the constructor.
        init();
    }

    private void init() {
        mDelete = (Button) findViewById(R.id.delete);
        mClear = (Button) findViewById(R.id.clear);
        mUpload = (Button) findViewById(R.id.upload_exceptionr);
        mDelete.setOnClickListener(mDeleteListener);
        mClear.setOnClickListener(mClearListener);
        mUpload.setOnClickListener(mUploadClickListener);

        mListView = (YtoListView<T>) findViewById(R.id.list);
        // The manager has to exist before the dataset is set, because the first query comes from
        // it.
        mDataManager = createDataManager();
        mListView.setDataset(mDataManager.queryExceptionUploaded());
        mListView.setFields(onSetListItemFields());
        mListView.show();
    }

    abstract AirOfflineDataManager<T> createDataManager();

    /**
     * Subclass hook naming the record fields for each row, in display order. Entries may be null.
     */
    abstract String[] onSetListItemFields();

    /**
     * 删除一条异常数据
     */
    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The selection is read again when the user confirms, and nothing is deleted
                    // if no row is selected by then.
                    T record = mListView.getSelectedObject();
                    if (record != null) {
                        mDataManager.deleteExceptionRecord(record);
                        mListView.notifyDataSetChanged();
                    }
                }
            };
            //提示是否删除
            T record = mListView.getSelectedObject();
            // No dialog appears without a selection, so a click with nothing selected does
            // nothing.
            if (record != null) {
                PromptUtils.showAlertDialog(getContext(), R.string.tips_delete_this_data, clickListener, null);
            }
        }
    };

    /**
     * 清空异常数据
     */
    private View.OnClickListener mClearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDataManager.clearExceptionRecords();
                    mListView.notifyDataSetChanged();
                }
            };
            // An empty or missing dataset returns before the confirmation dialog is shown.
            if (mListView.getDataset() == null || mListView.getDataset().size() <= 0) {
                return;
            }
            PromptUtils.showAlertDialog(getContext(), R.string.tips_empty_data, clickListener, null);
        }
    };

    private View.OnClickListener mUploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //先判断是否有未上传的数据
            List<T> dataSet = mDataManager.queryExceptionUploaded();
            // When there is nothing to retry, there is no network check and no progress dialog.
            if (dataSet == null || dataSet.size() == 0) {
                return;
            }

            //判断网络状态
            if (!NetUtils.hasActiveNetwork(getContext())) {
                PromptUtils.getInstance().showPrompts(R.string.no_active_network);
                return;
            }

            // Both format arguments are the record count, e.g. 3 pending records fill both slots
            // with 3.
            String message = String.format(getContext().getString(R.string.
                    upload_remain_total), dataSet.size(), dataSet.size());
            PromptUtils.showProgressDialog(getContext(), message);

            //已确认上传
            mDataManager.setUploadListener(mUploadedListener);
            mDataManager.uploadExceptionOperations(getContext());
        }
    };

    private OfflineDataManger.UploadListener mUploadedListener = new OfflineDataManger.UploadListener() {
        @Override
        public void finish(OfflineDataManger manger, String error, int resCode) {
            // The progress dialog opened by the upload click is closed on every outcome, before
            // anything else.
            PromptUtils.closeProgressDialog();
            // Any result code other than 1 is reported as a connection failure.
            if (1 != resCode) {
                //网络错误
                PromptUtils.getInstance().showPrompts(R.string.tips_connect_server_error);
                return;
            }

            if (!StringUtils.isEmpty(error)) {
                PromptUtils.getInstance().showPrompts(error);
                return;
            }

            AirOfflineDataManager<T> airManager = (AirOfflineDataManager<T>) manger;
            IAirUpload.UploadResult result = airManager.getUploadResult();
            // Total is the sum of the two counts, e.g. 3 succeeded and 2 failed shows 5, 3, 2.
            int total = result.failed + result.successed;
            String message = String.format(getContext().getString(R.string.uploaded_total_success_fail), total, result.successed, result.failed);
            PromptUtils.getInstance().showPrompts(message);
            mDataManager.queryExceptionUploaded();
            mListView.notifyDataSetChanged();
        }
    };
}
