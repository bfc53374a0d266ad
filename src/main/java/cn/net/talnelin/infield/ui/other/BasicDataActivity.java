/*
 * Lets the user download basic data by type and delete all of it. onCreate fills the type spinner
 * from a string array and builds one download listener. download and downloadAll fetch a
 * downloader through downloader(), which attaches that listener, so progress, success and error
 * prompts all come back to this page. The progress dialog is opened by showDialog, built in
 * onCreateDialog, and closed again in the listener's onFinish. Deleting everything goes through a
 * confirmation dialog first, and a successful download or delete sets the user's basic-data-loaded
 * flag to true or false.
 */
package cn.net.talnelin.infield.ui.other;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataDownloader;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.BillingAgingVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;

import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.util.Arrays;

/**
 * 功能： 基础数据下载、删除页面
 */
public class BasicDataActivity extends BaseFragmentActivity {

    /**
     * One dialog id shared by showDialog in onPreDownload, onCreateDialog and dismissDialog in
     * onFinish, so all three must use this same constant.
     */
    private final int DOWNLOAD_DLG = 1;
    /**
     * Assigned only in onCreateDialog, so it stays null until the first download has shown the
     * dialog.
     */
    private ProgressDialog mDlg;
    /**
     * Built once in onCreate and attached to every downloader that downloader() hands out.
     */
    private BasicDataDownloader.DownloadDataListener mDownloadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_data);
        setModuleName(R.string.manage_basic_data);
        String[] array = getResources().getStringArray(R.array.download_type_array2);
        // The BillingAgingVO data is deleted every time this page is created, before any download
        // is started.
        BasicDataFactory.createrBasicDataOperator(mContext).deleteBasicData(BillingAgingVO.class);
        SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);
        // The preference defaults to false when it has never been stored, and in that case the
        // spinner shows only the resource array.
        boolean devSupportCamera = mSharedPreferenceUtils.getBoolean("CAMERA_MONITORING", false);
        if (devSupportCamera) {
            // Copies into an array one slot longer. For example, 5 resource entries become 6, with
            // the extra entry at index 5, so it is also part of downloadAll.
            String[] tmpArray = new String[array.length + 1];
            for (int i = 0; i < array.length; i++) {
                tmpArray[i] = array[i];
            }
            tmpArray[array.length] = "海康配置";
            array = tmpArray;
        }
        // The spinner starts with index 0 selected, so download() always has a selection to read.
        YTOViewUtils.initSpinner(this, (Spinner) findViewById(R.id.modules), Arrays.asList(array), 0, null);
        mDownloadListener = new BasicDataDownloader.DownloadDataListener() {
            @Override
            public void onProgressUpdate(String m) {
                // Progress can arrive before onCreateDialog has created the dialog; messages that
                // arrive then are dropped instead of dereferencing null.
                if (mDlg != null) {
                    mDlg.setMessage(getString(R.string.downloading) + m);
                }
            }

            @Override
            public void onPreDownload() {
                showDialog(DOWNLOAD_DLG);
            }

            @Override
            public void onFinish(boolean success, int errorCode) {
                // dismissDialog throws if this dialog id was never shown. In that case onFinish
                // returns without any prompt and without changing the loaded flag.
                try {
                    dismissDialog(DOWNLOAD_DLG);
                } catch (Exception e) {
                    return;
                }

                if (success) {
                    PromptUtils.getInstance().showPrompts(R.string.download_success);
                    // Marks basic data as loaded for the user, only after a successful download.
                    UserManager.getInstance().updateLoadBasicDataSuccessLogo(true);
                } else {
                    switch (errorCode) {
                    // REASON_NONE falls through and shows the same network-error prompt as
                    // REASON_NETWORK_ERROR.
                    case REASON_NONE:
                    case REASON_NETWORK_ERROR:
                        PromptUtils.getInstance().showPrompts(R.string.tips_network_error);
                        break;
                    case REASON_SERVER_ERROR:
                        PromptUtils.getInstance().showPrompts(R.string.tips_server_error);
                        break;
                    case REASON_HAS_EXCETION:
                        PromptUtils.getInstance().showPrompts(R.string.tips_exception);
                        break;
                    // Any other error code finishes silently, with no prompt.
                    default:
                        break;
                    }
                }
            }
        };
    }

    /** The shared downloader, with this page's listener: a finished download drops the downloader. */
    private BasicDataDownloader downloader() {
        BasicDataDownloader downloader = BasicDataFactory.createrBasicDataownloader(BasicDataActivity.this);
        // The listener is set on every call, so whichever instance the factory returns reports to
        // this page's dialog and prompts.
        downloader.setDownloadListener(mDownloadListener);
        return downloader;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DOWNLOAD_DLG:
            // ProgressDialog.show both creates and displays an indeterminate dialog; keeping it in
            // mDlg lets onProgressUpdate change its message.
            mDlg = ProgressDialog.show(BasicDataActivity.this, "", getString(R.string.plz_wait), true);
            return mDlg;
        default:
            return super.onCreateDialog(id);
        }
    }

    public void download(View view) {
        // The text of the selected spinner entry is the type key passed to the downloader.
        String what = ((Spinner) findViewById(R.id.modules)).getSelectedItem().toString();
        // An empty entry starts no download.
        if (!StringUtils.isEmpty(what)) {
            downloader().downloadBasicData(what);
        }
    }

    public void downloadAll(View view) {
        Spinner spinner = (Spinner) findViewById(R.id.modules);
        // The count includes the extra entry appended in onCreate when the camera preference is
        // on.
        int count = spinner.getCount();
        String[] what = new String[count];
        for (int i = 0; i < count; i++) {
            what[i] = spinner.getItemAtPosition(i).toString();
        }

        // Types are handed over in spinner order, as one call with the whole array.
        downloader().downloadBasicData(what);
    }

    /**
     * Runs only from the confirmation dialog that deleteAll opens, so nothing is deleted without
     * confirmation.
     */
    private DialogInterface.OnClickListener mDeleteListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            BasicDataFactory.createrBasicDataOperator(BasicDataActivity.this).deleteAll();
            PromptUtils.getInstance().showPrompts(R.string.tips_delete_sucess);
            // Clears the loaded flag, because the basic data is now gone.
            UserManager.getInstance().updateLoadBasicDataSuccessLogo(false);
        }
    };

    public void deleteAll(View view) {
        // Only a press that reaches mDeleteListener deletes the data.
        PromptUtils.showAlertDialog(BasicDataActivity.this, R.string.tips_whether_delete_basic_data, mDeleteListener, null);
    }
}
