/*
 * Drives the handheld's login screen: it reads station number, user and password, then branches on
 * the chosen operation type. The warehouse online path checks the network type, asks ApkManager
 * whether a newer build exists, and may download and install it. It then posts a login request
 * through the inherited upload manager, and handles the reply in onUploadFinished. A successful
 * reply saves the user, downloads basic data and opens the main menu. The two offline paths check
 * the password against locally stored users instead of the server. mUsername, mPassword and mTrace
 * are captured by preLogin before any path runs and are read later by the asynchronous callbacks.
 */
package cn.net.talnelin.infield.ui.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataDownloader;
import cn.net.talnelin.infield.biz.base.NetActionManager;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.db.CreateDB;
import cn.net.talnelin.infield.helper.MessageHelper;
import cn.net.talnelin.infield.model.basicdata.AirUser;
import cn.net.talnelin.infield.model.opRecord.LoginVO;
import cn.net.talnelin.infield.receiver.ScreenOffReceiver;
import cn.net.talnelin.infield.ui.common.BaseUploadFragmentActivity;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.offline.MenuAirOfflineTabActivity;
import cn.net.talnelin.infield.ui.offline.MenuWarehouseOfflineTabActivity;
import cn.net.talnelin.infield.ui.online.MainMenuTabActivity;
import cn.net.talnelin.infield.ui.view.YtoSpinnerAdapter;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.base.UpdateResponseVO;
import cn.net.talnelin.infield.vo.response.LoginResponseMsgVO;
import cn.net.talnelin.infield.vo.response.QueryResponseMsg;

import com.ixnevik.android.system.SystemManager;
import com.ixnevik.common.logic.ApkManager;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.ApkUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.utils.SystemUtil;
import com.ixnevik.yto.utils.CodecUtils;
import com.ixnevik.yto.utils.IntentUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.NetUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.SecureUtils;
import com.ixnevik.yto.utils.SoundUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;
import com.ixnevik.yto.utils.WakeLockUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: LoginActivity
 * @Description: Login Activity
 */
@SuppressLint("WorldReadableFiles")
public class LoginActivity extends BaseUploadFragmentActivity {

    /**
     * Request code for the maintenance screen; onActivityResult closes this screen when that
     * screen returns RESULT_OK.
     */
    public static final int REQUEST_QUIT = 1;
    /**
     * Fixed value that maintain compares with the raw text of the password field before opening
     * MaintainActivity.
     */
    private static final String MAINTAIN_PASSWORD = "111111";

    private EditText mStationNumberEditText;
    private EditText mUsernameEditText;
    private EditText mPasswordEditText;

    private List<String> mList;
    private Spinner mOperateTypeSpinner;

    private YtoSpinnerAdapter<String> mYtoSpinnerAdapter;

    /**
     * Label of the spinner item currently selected, set only by the spinner's selection callback;
     * login compares it with the three operate-type strings, and matches none of them does
     * nothing.
     */
    private String mOperateType;

    private TextView mVersion; // version tips

    /**
     * Trace counter read from UserManager in preLogin, sent as the request trace in sendLoginData
     * and written back by launchMainMenu.
     */
    private int mTrace;
    private String mUsername; // username
    private String mPassword; // password
    /**
     * Holds the logged-in user from the server reply or the local user table; launchMainMenu
     * stores it through UserManager, so it must be set before that call.
     */
    private LoginVO mLoginvo; // response object
    /**
     * Failure text loaded in preLogin and shown by the basic-data download callback when no
     * earlier load has succeeded.
     */
    private String mLoadBasicDataFail;
    private PromptUtils mProm;
    private ScreenOffReceiver mScreenOffReceiver;

    /**
     * Target path for the downloaded package in the app cache directory, used both by downloadApk
     * and by the installer call.
     */
    private String mApkFile;

    /**
     * Set only when an update is mandatory, so a failed download can tell a mandatory update from
     * an optional one.
     */
    private UpdateResponseVO mUpdateResponseVO;

    /**
     * Bridges the inherited upload manager to this screen; onResume registers it, so replies
     * arrive in onUploadFinished.
     */
    private NetActionManager.NetActioListener mNetActioListener = new NetActionManager.NetActioListener() {

        @Override
        public void preUpload() {
            onPreUpload();
        }

        @Override
        public void postUpload(String result, int action) {
            // The message header is removed before JSON parsing; an empty body gives a null
            // response, which onUploadFinished treats as a network failure.
            String jsonStr = MessageHelper.removeHead(result);
            BaseResponseMsgVO rspVO = StringUtils.isEmpty(jsonStr) ? null
                    : JsonUtils.fromJson(jsonStr, BaseResponseMsgVO.class);
            onUploadFinished(action, rspVO, jsonStr);
        }
    };

    /**
     * Handles the version check run before an online login; a null query response means no update
     * data, so login goes ahead at once.
     */
    private ApkManager.QueryApkListener mQueryApkListener = new ApkManager.QueryApkListener() {

        public void onPreQuery() {
            PromptUtils.showProgressDialog(LoginActivity.this, R.string.upgrade_detect);
        };

        @Override
        public void onPostQuery(final QueryResponseMsg response) {
            // Posting to the decor view runs the branch on the UI thread, as both branches touch
            // dialogs.
            getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {
                    if (response == null) {
                        sendLoginData();
                    } else {
                        handleQueryResponse(response);
                    }

                }
            });

        }
    };

    /**
     * Reports download progress in the progress dialog and, when done, either starts the installer
     * or lets the user go on with the login.
     */
    private ApkManager.DownloadApkListener mDownloadApkListener = new ApkManager.DownloadApkListener() {

        @Override
        public void onStateChange(int currentState) {
        }

        @Override
        public void onSizeChange(int currentSize, int totalSize) {
            // A zero or negative total would make the division fail or mislead, so no progress
            // text is shown until the size is known.
            if (totalSize <= 0) {
                return;
            }
            // Integer percentage, e.g. 512 of 2048 gives 512*100/2048 = 25, shown as "25%".
            String percentStr = currentSize * 100 / totalSize + "%";
            final String msg = String.format(getString(R.string.downloading_waiting), percentStr);
            getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {
                    PromptUtils.setProgressMsg(msg);

                }
            });

        }

        @Override
        public void onPreDownLoad() {
            String percentStr = 0 + "%";
            final String msg = String.format(getString(R.string.downloading_waiting), percentStr);
            PromptUtils.showProgressDialog(LoginActivity.this, msg);
            // Keeps the device awake during the download; onPostDownLoad releases the lock on both
            // success and failure.
            WakeLockUtil.acquireWakeLock(LoginActivity.this);
        }

        @Override
        public void onPostDownLoad(boolean isSuccess) {
            WakeLockUtil.releaseWakeLock();
            if (isSuccess) {
                // Install permission is opened first; the installer starts one second later, when
                // the progress dialog is also closed.
                SecureUtils.openAppInstall(LoginActivity.this);
                getWindow().getDecorView().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        PromptUtils.closeProgressDialog();
                        ApkUtils.install(LoginActivity.this, mApkFile);
                    }
                }, 1000);

            } else {
                getWindow().getDecorView().post(new Runnable() {

                    @Override
                    public void run() {
                        PromptUtils.closeProgressDialog();

                        ApkUtils apkUtils = new ApkUtils(LoginActivity.this);
                        // If the running build is still below the minimum, only a failure prompt
                        // is shown and the login is not sent; otherwise the dialog's button
                        // continues with sendLoginData.
                        if (mUpdateResponseVO != null
                                && apkUtils.getVersionCode() < mUpdateResponseVO.getMinVersionCode()) {
                            PromptUtils.getInstance().showPrompts(R.string.download_fail);
                        } else {
                            PromptUtils.showAlertDialog(LoginActivity.this, R.string.download_fail,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendLoginData();
                                        }
                                    });
                        }
                    }
                });

            }

        }
    };

    /**
     * {@inheritDoc}
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LogUtils.e("ActivityThread", "--->>>onCreate begin");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mVersion = (TextView) findViewById(R.id.version);
        mOperateTypeSpinner = (Spinner) findViewById(R.id.operate_type_s);
        mUsernameEditText = (EditText) findViewById(R.id.username_e);
        // Pre-fills the user field with the last stored user code.
        ViewUtils.initEditText(mUsernameEditText, UserManager.getInstance().getUserCode());
        mPasswordEditText = (EditText) findViewById(R.id.password_e);
        mPasswordEditText = (EditText) findViewById(R.id.password_e);
        mPasswordEditText.setNextFocusDownId(R.id.login);
        mPasswordEditText.setNextFocusRightId(R.id.login);
        mStationNumberEditText = (EditText) findViewById(R.id.station_number_e);
        mApkFile = getCacheDir() + "/tempApk.apk";

        setSpinner();
        setLisener();

        // Sets the screen timeout, the home key and status bar, and the secure settings before the
        // user can act.
        setSystem();

        LogUtils.deleteRedundancy(10);

        SecureUtils.openAppInstall(mContext);

        // The receiver is registered once here and unregistered in onDestroy, so the two calls
        // must stay paired.
        registerSceenOffReceiver();
        LogUtils.e("ActivityThread", "--->>>onCreate end");
    }

    /**
     * Creates the local database on a worker thread when its file is absent, with a progress
     * dialog meanwhile; when the file exists nothing happens, so calling it on every resume is
     * cheap.
     */
    private void copyDBFile() {
        // The parent of the cache directory is the app data directory, so this points at its
        // databases folder.
        String db_file = getCacheDir().getParent() + "/databases/yto_infield.db";
        File dbFile = new File(db_file);
        if (!dbFile.exists()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Dialog calls are posted to the main handler because this code runs on
                        // the worker thread.
                        mMainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                PromptUtils.showProgressDialog(mContext,
                                        getString(R.string.init_data_pls_wait));
                            }
                        });
                        CreateDB.createDatabase();
                    } catch (IOException e) {
                        LogUtils.e("LoginActivity", e);
                    } finally {
                        // Posted in finally so the dialog closes even when database creation
                        // throws IOException.
                        mMainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                PromptUtils.closeProgressDialog();
                            }
                        });
                    }
                }

            }.start();
        }
    }

    @Override
    protected void onResume() {
        LogUtils.e("ActivityThread", "--->>>onResume begin");
        super.onResume();
        // The prompt helper is fetched here and used later by alertDialog and processDialog.
        mProm = PromptUtils.getInstance();
        mScanManager.setEnable(true);
        ApkUtils apkUtils = new ApkUtils(this);
        mVersion.setText(getString(R.string.version) + "  " + apkUtils.getVersionName() + "("
                + apkUtils.getVersionCode() + ")");
        // Each resume reloads the station number from the parameters and clears the password, so a
        // typed password does not survive leaving the screen.
        mStationNumberEditText.setText(ParamterSetManager.getInstance().getNodeNumber());
        mPasswordEditText.setText("");

        copyDBFile();
        // Re-attaches this screen's listener to the shared upload manager so replies come here
        // after other screens have used it.
        getNetActioManger().setListener(mNetActioListener);
        LogUtils.e("ActivityThread", "--->>>onResume end");

    }

    @Override
    protected void onStart() {
        LogUtils.e("ActivityThread", "--->>>onStart begin");
        super.onStart();
        LogUtils.e("ActivityThread", "--->>>onStart end");

    }

    private void changeInput() {
        Context cx = null;
        try {
            cx = this.createPackageContext("com.iflytek.inputmethod",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences pref = null;

        if (null == cx) {
            return;
        } else {
            pref = cx.getSharedPreferences("com.iflytek.inputmethod_inner_preferences",
                    Context.MODE_WORLD_READABLE);
            LogUtils.i("input_mode_method", pref.getString("input_mode_method", "null"));

            SharedPreferences.Editor editor = cx.getSharedPreferences(
                    "com.iflytek.inputmethod_inner_preferences", Context.MODE_WORLD_WRITEABLE)
                    .edit();

            editor.putString("input_mode_method", "3,4");
            editor.putString("input_mode_layout", "3,1|4,2");
            editor.commit();
        }

    }

    /**
     * Fills the user field from a scanned badge; an empty scan only warns.
     */
    @Override
    protected void onScanned(String s) {
        LogUtils.d(LoginActivity.class.getSimpleName(), "onScanned barcod=" + s);

        if (StringUtils.isEmpty(s)) {
            PromptUtils.getInstance().showPrompts(R.string.tips_input_emp_no);
            mSoundUtils.warn();
            return;
        }

        // Before any basic data has loaded there are no barcode rules to check against, so any
        // scanned value is accepted as the user name.
        if (!(UserManager.getInstance().isLoadBasicDataSuccess())) {
            mSoundUtils.success();
            ViewUtils.initEditText(mUsernameEditText, s);
            return;
        }

        // Once data is loaded the scan must pass the barcode rule named CODE0012, otherwise an
        // error prompt and a warning sound follow.
        if (BarcodeManager.getInstance().validate(s, "CODE0012")) {
            mSoundUtils.success();
            ViewUtils.initEditText(mUsernameEditText, s);

        } else {
            PromptUtils.getInstance().showPrompts(R.string.tips_barcode_error);
            mSoundUtils.warn();
        }

    }

    @Override
    protected void onDestroy() {
        // Detaches the basic-data download listener so a running download no longer calls back
        // into this destroyed screen.
        BasicDataDownloader downloader = BasicDataFactory.createrBasicDataownloader(this);
        downloader.clearDownloadListener();
        SecureUtils.closeSecureSetting(mContext);
        enableShortcutKeyEnable();
        mScanManager.setEnable(false);
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    private void registerSceenOffReceiver() {
        mScreenOffReceiver = new ScreenOffReceiver();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOffReceiver, intentfilter);

    }

    private void setSystem() {
        // The system value is in milliseconds, so 360000 sets a six-minute screen timeout.
        Settings.System.putString(mContext.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, "360000");

        try {
            int iSdkVer = Integer.valueOf(Build.VERSION.SDK);

            // The home key and status bar are enabled only for SDK levels 11 to 16 and disabled
            // for every other level.
            if (17 > iSdkVer && 10 < iSdkVer) {
                SystemManager.setHomeKeyEnable(this, true);
                SystemManager.setStutusbarEnable(this, true);
            } else {
                SystemManager.setHomeKeyEnable(this, false);
                SystemManager.setStutusbarEnable(this, false);
            }
        } catch (NumberFormatException e) {
            SystemManager.setHomeKeyEnable(this, false);
        }

        SecureUtils.setDefaultSecureSetting(mContext);
        disableShortcutKeyEnable();
    }

    private void disableShortcutKeyEnable() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.USERKEY_SWITCH_STATE");
        intent.putExtra("enable", true);
        sendBroadcast(intent);
    }

    private void enableShortcutKeyEnable() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.USERKEY_SWITCH_STATE");
        intent.putExtra("enable", true);
        sendBroadcast(intent);
    }

    protected void alertDialog(String msg) {
        mProm.showPrompts(msg);
    }

    /**
     * Shows the progress dialog through the main handler, so the download callbacks can call it
     * whatever thread they run on.
     */
    protected void processDialog(final String msg) {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                mProm.showProgressDialog(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_QUIT == requestCode && resultCode == RESULT_OK) {
            finish();
        }

    }

    /**
     * Handles the login reply: action -1 or a null response means no usable network reply, any
     * action other than 1 means a failed login, and then the response code picks the path.
     */
    @Override
    protected void onUploadFinished(int action, BaseResponseMsgVO rspVO, String jsonStr) {
        if (action == -1 || rspVO == null) {
            PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(R.string.login_network_tips);
            mSoundUtils.warn();
            return;
        }
        if (action != 1) {
            PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(R.string.login_failed_tips);
            mSoundUtils.warn();
            return;
        }

        // Code "003" offers an offline login; confirming runs the local password check and opens
        // the main menu, and cancelling only closes the dialog.
        if ("003".equals(rspVO.getRespcode())) {
            PromptUtils.closeProgressDialog();
            SoundUtils.getInstance().warn();
            PromptUtils.showAlertDialog(mContext, "子系统离线,是否离线操作",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PromptUtils.closeAlertDialog();
                            launchMainMenuOffline();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PromptUtils.closeAlertDialog();
                        }
                    });
        } else if ("000".equals(rspVO.getRespcode())) {
            // Code "000" is success: the reply's user record becomes mLoginvo, local state is
            // updated, and the basic-data download starts; the progress dialog stays open until
            // that download finishes.
            mLoginvo = JsonUtils.fromJson(jsonStr, LoginResponseMsgVO.class).getOpRecord();
            handleLoginvo();
            // An org value of "1" marks the device as a special file device; any other value
            // clears the flag.
            if ("1".equals(mLoginvo.getOrg())) {
                ParamterSetManager.getInstance().setFileSpecialDevice(true);
            } else {
                ParamterSetManager.getInstance().setFileSpecialDevice(false);
            }

            // The listener must be set before the download starts so its progress and finish
            // callbacks are received.
            setBasicDataDownloadLisener();
            loadBasicData();

        } else {
            // Any other response code shows the server's message as the error.
            PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(rspVO.getResMessage());
            mSoundUtils.warn();
        }
    }

    /**
     * Login
     * 
     * @param view
     */
    public void login(View view) {
        // Captures inputs and the trace first, since every path below and the later callbacks read
        // these fields.
        preLogin();
        // A fixed shortcut value in the password field closes the screen instead of logging in.
        if ("1111".equals(mPassword)) {
            finish();
            return;
        }

        if (!checkEmpty()) {
            return;
        }

        // Online warehouse login needs WiFi: an active non-WiFi network shows a dialog leading to
        // WiFi settings, while no active network at all goes on and is caught by sendLoginData.
        if (mOperateType.equals(getResources().getString(R.string.warehouse_online_scan))) {
            ConnectivityManager netManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = netManager.getActiveNetworkInfo();
            if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
                mSoundUtils.warn();
                PromptUtils.showAlertDialog(this, R.string.no_active_wifi_tips,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentUtils.startWifiSettingActivity(mContext);

                            }
                        });
            } else {
                roomOnlineLogin();
            }
        } else if (mOperateType.equals(getResources().getString(R.string.aviation_offline_scan))) {
            airOfflineLogin();
        } else if (mOperateType.equals(getResources().getString(R.string.warehouse_offline_scan))) {
            reveiveOfflineLogin();
        }
    }

    /**
     * Opens maintenance only when the password field holds the maintenance password, and waits for
     * its result so a quit there also closes this screen.
     */
    public void maintain(View view) {
        if (MAINTAIN_PASSWORD.equals(mPasswordEditText.getText().toString())) {
            Intent intent = new Intent(this, MaintainActivity.class);
            startActivityForResult(intent, REQUEST_QUIT);
        } else {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.maintain_pw_wrong);
        }
    }

    /**
     * Releasing the back key is consumed and does nothing; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    /**
     * Online login always starts with a version check; the login request is sent only from that
     * check's callbacks.
     */
    private void roomOnlineLogin() {
        queryNewVersion();
    }



    /**
     * Offline warehouse mode opens its menu after the password matches the locally stored login
     * user.
     */
    private void reveiveOfflineLogin() {
        boolean isValid = validLocalLoginUser();
        if (isValid) {
            Intent intent = new Intent(this, MenuWarehouseOfflineTabActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Offline air mode checks the downloaded air users rather than the stored login users.
     */
    private void airOfflineLogin() {
        boolean isValid = localValidateUser();
        if (isValid) {
            Intent intent = new Intent(this, MenuAirOfflineTabActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Looks up the air user whose key is the typed login id and compares its stored value with the
     * Base64 form of the typed password; no user gives one error, a wrong password another.
     */
    private boolean localValidateUser() {
        String loginId = mUsernameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        AirUser user = BasicDataFactory.createrBasicDataOperator(LoginActivity.this)
                .queryVOByField("key", loginId, AirUser.class);
        if (user == null) {
            // not among the downloaded air users
            PromptUtils.getInstance().showPrompts(R.string.op_error_013);
            return false;
        }

        if (user != null && user.getValue().equals(CodecUtils.encodeBase64(password))) {
            return true;
        } else {
            PromptUtils.getInstance().showPrompts(R.string.op_error_012);
            return false;
        }
    }

    /**
     * Checks the typed credentials against the user table kept by UserManager and leaves the found
     * user in mLoginvo for launchMainMenu.
     */
    private boolean validLocalLoginUser() {
        String loginId = mUsernameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        mLoginvo = UserManager.getInstance().findByusername(loginId);

        if (mLoginvo == null) {
            // not found in the local db
            PromptUtils.getInstance().showPrompts(R.string.op_error_013);
            return false;
        }

        // Stored passwords are kept Base64-encoded, so the typed password is encoded the same way
        // before comparing.
        if (!(mLoginvo.getPassword().equals(CodecUtils.encodeBase64(password)))) {
            PromptUtils.getInstance().showPrompts(R.string.op_error_015);
            return false;
        }

        return true;
    }

    /**
     * Validates the user locally and starts the main menu
     */
    private void launchMainMenuOffline() {
        // Used after a "003" reply, so the server is skipped and the local record fills mLoginvo.
        boolean isValid = validLocalLoginUser();
        if (!isValid) {
            SoundUtils.getInstance().warn();
            return;
        }
        launchMainMenu();

    }

    /**
     * Starts the main menu
     */
    private void launchMainMenu() {
        Intent intent = new Intent(this, MainMenuTabActivity.class);
        intent.putExtra("username", mUsername);
        // Saves the current user and the trace before opening the menu; mLoginvo must be non-null
        // here.
        UserManager.getInstance().insert(mLoginvo);
        UserManager.getInstance().updateTrace(mTrace);

        startActivity(intent);

    }

    /**
     * Before starting the login, get the user input control
     */
    private void preLogin() {
        // Strings are read once here, so edits after pressing login do not reach the running
        // request.
        mTrace = UserManager.getInstance().getTrace();
        mUsername = mUsernameEditText.getText().toString();
        mPassword = mPasswordEditText.getText().toString();
        mLoadBasicDataFail = getResources().getString(R.string.loadbasicdata_fail);
    }

    /**
     * User input validation
     * 
     * @return boolean
     */
    private boolean checkEmpty() {
        // Both fields are checked in order; a failed check stops at the first empty field and
        // sounds a warning.
        if (ValidateManager.validateEmpty(mUsernameEditText, R.string.user_name_not_empty)
                && ValidateManager.validateEmpty(mPasswordEditText, R.string.password_not_empty)) {
            return true;
        }
        mSoundUtils.warn();
        return false;
    }

    /**
     * Fills the spinner from the operate-type string array; the selection callback reads the same
     * array by position, so the list and array must keep the same order.
     */
    private void setSpinner() {
        mList = new ArrayList<String>();

        String[] strs = getResources().getStringArray(R.array.operate_type_spinner);
        for (int i = 0; i < strs.length; i++) {
            mList.add(strs[i]);
        }

        mYtoSpinnerAdapter = new YtoSpinnerAdapter<String>(this, mList);
        mOperateTypeSpinner.setAdapter(mYtoSpinnerAdapter);
        mOperateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text, not the index, because login compares it with the
                // operate-type strings.
                mOperateType = getResources().getStringArray(R.array.operate_type_spinner)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setLisener() {
        mPasswordEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                event.getAction();
                // Returning false lets every key event reach the field's normal handling.
                return false;
            }
        });
    }

    /**
     * Routes basic-data progress into the progress dialog and opens the main menu when the
     * download ends.
     */
    private void setBasicDataDownloadLisener() {
        BasicDataDownloader downloader = BasicDataFactory.createrBasicDataownloader(this);
        downloader.setDownloadListener(new BasicDataDownloader.DownloadDataListener() {

            @Override
            public void onProgressUpdate(String progress) {
                processDialog(getString(R.string.downloading) + progress);
            }

            @Override
            public void onPreDownload() {
                processDialog(getString(R.string.downloading));

            }

            @Override
            public void onFinish(boolean isSuccess, int type) {

                PromptUtils.closeProgressDialog();
                if (isSuccess) {
                    UserManager.getInstance().updateLoadBasicDataSuccessLogo(true);
                    launchMainMenu();
                } else {
                    // A failed download still opens the menu if an earlier load succeeded;
                    // handleLoginvo clears that flag on an organization change, so after such a
                    // change a failure blocks login.
                    if (UserManager.getInstance().isLoadBasicDataSuccess()) {
                        launchMainMenu();
                    } else {
                        alertDialog(mLoadBasicDataFail);
                    }
                }
            }

        });
    }

    /**
     * Starts downloading all basic data; results arrive through the listener set by
     * setBasicDataDownloadLisener.
     */
    private void loadBasicData() {
        BasicDataDownloader downloader = BasicDataFactory.createrBasicDataownloader(this);
        downloader.downloadBasicAll();
    }

    /**
     * Applies a successful login reply to local state: it resets data owned by another
     * organization, stores the user details and syncs the clock.
     */
    private void handleLoginvo() {

        String code = UserManager.getInstance().getOrganizationCode();
        // When a stored organization code exists and differs from the reply's code, all basic data
        // is deleted and marked not loaded, which forces a full reload; an empty stored code
        // deletes nothing.
        if (!StringUtils.isEmpty(code) && !code.equals(mLoginvo.getOrgCode())) {
            BasicDataFactory.createrBasicDataOperator(this).deleteAll();
            UserManager.getInstance().updateLoadBasicDataSuccessLogo(false);
        }

        UserManager.getInstance().saveLoginVoToShare(mStationNumberEditText.getText().toString().trim(),
                mLoginvo.getOpName(), mLoginvo.getUsername());

        // Sets the device clock to the server time from the reply.
        DateUtils.setSystemDateTime(this, mLoginvo.getSerTime());
    }

    /**
     * Builds the login record from the captured fields plus a map of device identifiers, model,
     * SDK level and app version.
     */
    private LoginVO createLoginVO() {
        LoginVO vo = new LoginVO();
        vo.setCreateTerminal(CommonUtils.getPhoneIMEI(this));
        vo.setUsername(mUsername);
        // The password is sent Base64-encoded, the same form used by the local password checks.
        vo.setPassword(CodecUtils.encodeBase64(mPassword));
        vo.setOrgCode(mStationNumberEditText.getText().toString());
        vo.setTimId("12321");
        
        Map<String, String> deviceInfoMap = new HashMap<String, String>();
        SystemUtil  systemUtil = SystemUtil.getInstance(this);
        deviceInfoMap.put("orgName", "");
        deviceInfoMap.put("userName", UserManager.getInstance().getUserName());
        deviceInfoMap.put("channel", "INNER-PDA");
        deviceInfoMap.put("IMEI1", systemUtil.IMEI());
        deviceInfoMap.put("IMEI2", systemUtil.getPhoneIMEI2());
        deviceInfoMap.put("bluetoothMac", systemUtil.BLUETOOTH());
        deviceInfoMap.put("wlanMac", systemUtil.MAC());
        deviceInfoMap.put("serialNo", systemUtil.SN());
        deviceInfoMap.put("device_model", Build.MODEL);
        deviceInfoMap.put("android_version", String.valueOf(Build.VERSION.SDK_INT));
        deviceInfoMap.put("verionCode", String.valueOf(systemUtil.VersionCode()));
        deviceInfoMap.put("verionName", systemUtil.VersionName());
        deviceInfoMap.put("deviceNo", systemUtil.IMEI());
        vo.setDeviceInfoMap(deviceInfoMap);
        return vo;

    }

    /**
     * Queries package info from the configured URL; the result goes to mQueryApkListener.
     */
    private void queryNewVersion() {
        ApkManager apkmanager = ApkManager.createApkManager(LoginActivity.this);
        apkmanager.setQueryApkListener(mQueryApkListener);
        apkmanager.queryApkInfo(ParamterSetManager.getInstance().getQueryApkUrl());

    }

    /**
     * Downloads to mApkFile; progress and the result go to mDownloadApkListener.
     */
    private void downloadApk(String url) {
        ApkManager apkmanager = ApkManager.createApkManager(LoginActivity.this);
        apkmanager.setDownloadApkListener(mDownloadApkListener);
        apkmanager.downloadApk(url, mApkFile);
    }

    /**
     * Sends the login request; with no active network it closes any progress dialog and warns
     * instead of sending.
     */
    private void sendLoginData() {
        if (!NetUtils.hasActiveNetwork(LoginActivity.this)) {
            PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(R.string.login_network_tips);
            mSoundUtils.warn();
        } else {
            PromptUtils.showProgressDialog(LoginActivity.this, R.string.login_start);
            BaseRequestMsgVO<LoginVO> vo = new BaseRequestMsgVO<LoginVO>();
            vo.setOpRecord(createLoginVO());
            vo.setMty("0800");
            // The trace captured in preLogin goes with the request, and launchMainMenu saves the
            // same value.
            vo.setTrace(mTrace + "");
            String req = vo.encodeToJson();
            uploadData(req);
        }
    }

    /**
     * Decides between mandatory update, optional update and plain login from the server's version
     * data.
     */
    private void handleQueryResponse(final QueryResponseMsg response) {
        ApkUtils apkUtils = new ApkUtils(this);
        UpdateResponseVO vo = response.getVo();
        // An update is offered only when the available code is higher than the running one, e.g.
        // available 12 over running 10; otherwise, or with no version data, login goes on.
        if (vo != null && (vo.getAvCode() > apkUtils.getVersionCode())) {
            // Below the minimum, e.g. running 10 with minimum 11, the download starts without
            // asking and mUpdateResponseVO is kept for the failure branch.
            if (apkUtils.getVersionCode() < vo.getMinVersionCode()) {
                mUpdateResponseVO = vo;
                downloadApk(assembleDownloadUrl(response));
            } else {
                // optional update: ask the user
                PromptUtils.closeProgressDialog();
                PromptUtils.showAlertDialog(LoginActivity.this, R.string.package_download_intr,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String dowloadPath = assembleDownloadUrl(response);
                                downloadApk(dowloadPath);
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Declining the optional update continues with the login on the
                                // current build.
                                sendLoginData();
                            }
                        });

            }

        } else {
            sendLoginData();
        }

    }

    /**
     * Joins the configured prefix with two fields of the reply, e.g. "AB" and "app.apk" give
     * prefix + "AB/app.apk"; the reply must carry version data.
     */
    private String assembleDownloadUrl(final QueryResponseMsg response) {
        return ParamterSetManager.getInstance().getDownloadApkPreUrl()
                + response.getVo().getAmCd() + "/" + response.getVo().getAvFile();
    }

}
