/*
 * Base screen for browsing and uploading warehouse operation records kept offline, where a
 * subclass supplies the data manager and the field names shown for each list row. The spinner
 * index saved in mPosition decides which record set each button works on: not-uploaded records or
 * records whose upload failed. Picking a spinner item only records the index; the list reloads
 * when Query is pressed. Upload shows a progress dialog, and the upload listener closes it on the
 * main handler and refreshes the count.
 */
package cn.net.talnelin.infield.ui.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.WarehouseOfflinVO;
import cn.net.talnelin.infield.offlineData.OfflineDataManger;
import cn.net.talnelin.infield.offlineData.WarehouseOfflineDataManager;
import cn.net.talnelin.infield.ui.view.YtoListView;

import com.ixnevik.yto.net.NetClient;
import com.ixnevik.yto.utils.PromptUtils;

import java.util.List;

public abstract class WarehouseOfflineUploadListActivity<T extends WarehouseOfflinVO> extends BaseFragment {

    private YtoListView<T> mListView;
    private TextView mListCount;
    private Button mQueryBtn;
    private Button mDeleteBtn;
    private Button mUpLoadBtn;
    private Button mReturnBtn;
    protected WarehouseOfflineDataManager<T> mDataManager;
    private View mContentView;
    /**
     * Last spinner index: 0 (UNUPLOAD) means the not-uploaded set and 1 (FAILUPLOAD) the failed
     * set. Any other value falls through every switch, so Query, Upload and Delete do nothing for
     * it, except that Delete still sets the count to "0".
     */
    private int mPosition;
    private Spinner mStatuSpinner;
    private static final int UNUPLOAD = 0;
    private static final int FAILUPLOAD = 1;

    @Override
    public int initContentView() {
        return R.layout.activity_common_offline_list;
    }

    @Override
    public void initViews(View v) {
        // The root view is kept because init() looks up every child view through it.
        this.mContentView = v;
        init();
    }

    private void init() {
        mListView = (YtoListView<T>) mContentView.findViewById(R.id.list);
        mQueryBtn = (Button) mContentView.findViewById(R.id.offline_query_btn);
        mUpLoadBtn = (Button) mContentView.findViewById(R.id.offline_upload);
        mDeleteBtn = (Button) mContentView.findViewById(R.id.offline_delete);
        mReturnBtn = (Button) mContentView.findViewById(R.id.offline_return);
        mListCount = (TextView) mContentView.findViewById(R.id.list_count);

        mQueryBtn.setOnClickListener(mQueryListener);
        mUpLoadBtn.setOnClickListener(mUpLoadListener);
        mDeleteBtn.setOnClickListener(mDeleteListener);
        mReturnBtn.setOnClickListener(mReturnListener);

        // The spinner's items come from the layout or elsewhere, since no adapter is set here.
        mStatuSpinner = (Spinner) mContentView.findViewById(R.id.offline_upload_spinner);
        mStatuSpinner.setOnItemSelectedListener(mStatuSpinnerListener);
        // The manager is created once here and reused by the listeners, so initViews must run
        // before any button can be pressed.
        mDataManager = createDataManager();
        // mPosition starts at 0, so the first list shown is the not-uploaded set, the same set
        // Query loads before any spinner choice.
        List<T> list = mDataManager.queryNotUploaded();
        mListView.setDataset(list);
        mListView.setFields(onSetListItemFields());
        mListView.show();
        // The count is turned into text by adding an empty string, so a list of 7 records shows
        // "7".
        mListCount.setText(list.size() + "");

    }

    private AdapterView.OnItemSelectedListener mStatuSpinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only stores the index; nothing is queried until Query is pressed.
            mPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private View.OnClickListener mQueryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mPosition) {
                case UNUPLOAD:
                    List<T> list = mDataManager.queryNotUploaded();
                    mListCount.setText(list.size() + "");
                    mListView.setDataset(list);
                    mListView.setFields(onSetListItemFields());
                    mListView.notifyDataSetChanged();
                    mListView.show();
                    break;
                case FAILUPLOAD:
                    List<T> exceptionList = mDataManager.queryExceptionUploaded();
                    mListCount.setText(exceptionList.size() + "");
                    mListView.setDataset(exceptionList);
                    mListView.setFields(onSetListItemFields());
                    mListView.notifyDataSetChanged();
                    mListView.show();
                    break;
            }
        }
    };

    private View.OnClickListener mUpLoadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The emptiness check looks at the dataset currently displayed, which came from the
            // last query or from init, not from a fresh query for mPosition.
            List<T> list = (List<T>) mListView.getDataset();
            if (list == null || list.size() == 0) {
                PromptUtils.getInstance().showPrompts(getString(R.string.offline_upload_null));
            } else {
                // The dialog opens before the listener is registered and the upload starts; only
                // the listener's finish callback closes it.
                PromptUtils.getInstance().showProgressDialog(getString(R.string.uploading));
                setUploadCommonLisener();
                switch (mPosition) {
                    case UNUPLOAD:
                        mDataManager.uploadOpreations(mContext);
                        break;
                    case FAILUPLOAD:
                        mDataManager.uploadExceptionOperations(mContext);
                        break;
                }
            }
        }
    };

    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mPosition) {
                case UNUPLOAD:
                    // Stored records are removed, but the list keeps its current dataset object,
                    // and notifyDataSetChanged only redraws from that object.
                    mDataManager.deleteUnUpLoad();
                    mListView.notifyDataSetChanged();
                    break;
                case FAILUPLOAD:
                    mDataManager.clearExceptionRecords();
                    mListView.notifyDataSetChanged();
                    break;
            }
            mListCount.setText("0");
        }
    };

    private View.OnClickListener mReturnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mContext is the hosting activity, so Return closes the whole screen.
            mContext.finish();
        }
    };

    private void setUploadCommonLisener() {
        // The listener is registered on the manager returned by a new createDataManager() call,
        // not on mDataManager.
        createDataManager().setUploadListener(new OfflineDataManger.UploadListener() {

            @Override
            public void finish(OfflineDataManger mgr, final String exception, final int netCode) {
                // The result is posted to the shared main-thread handler so that prompts and
                // TextView updates run on the UI thread.
                BaseFragment.mMainHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        PromptUtils.closeProgressDialog();
                        // Only NetClient.NET_SUCCESS counts as success. Any other code shows the
                        // network-error prompt and leaves the count unchanged, and the exception
                        // text is not shown.
                        if (netCode == NetClient.NET_SUCCESS) {
                            PromptUtils.getInstance().showPrompts(R.string.operate_success);
                            // On success only the number is refreshed; the rows on screen stay as
                            // they were before the upload.
                            setListCount();
                        } else {
                            PromptUtils.getInstance().showPrompts(R.string.tips_network_error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Re-queries the set selected by mPosition and shows its size, for example "0" after all
     * pending records were uploaded.
     */
    private void setListCount() {
        switch (mPosition) {
            case UNUPLOAD:
                List<T> list = mDataManager.queryNotUploaded();
                mListCount.setText(list.size() + "");
                break;
            case FAILUPLOAD:
                List<T> exceptionList = mDataManager.queryExceptionUploaded();
                mListCount.setText(exceptionList.size() + "");
                break;
        }
    }

    /**
     * Field names that YtoListView uses to build each row; called on init and on every Query.
     */
    public abstract String[] onSetListItemFields();

    /**
     * Called once in init and again on every upload when the listener is registered.
     */
    public abstract WarehouseOfflineDataManager<T> createDataManager();

}
