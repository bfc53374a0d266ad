/*
 * Offline unpack scanning screen: it fills spinners from reference lists, reads the operator's
 * selections, station fields and weights, and builds one UnpackageOfflineVO record per scanned
 * waybill barcode, under the package barcode held in the container field. The overridden hooks
 * split each save: the onPreSave methods validate input and reject barcodes already stored,
 * createEntityOpRecord fills the record, and onPostInsertEntity resets the form after a successful
 * insert. Views registered with the LockManager kept for UnpackageOfflineVO share lock state
 * across scans. When weighing is enabled, an electronic scale pushes readings into the
 * weighed-weight field on the main thread.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.EScaleDataParser;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.UnpackageOfflineVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOfflineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.online.UnpackageOptions;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*************************************************************
 * 离线拆包 扫描
 *************************************************************/
public class UnpackageOfflineInput extends
        ContainerOperationOfflineFragment<UnpackageOfflineVO> {
    //基础数据
    private List<EffectiveTypeVO> mEffectiveList;
    /**
     * Lists backing the spinners. The getters map a spinner's selected position back into these
     * lists, so each list must keep the same order as its spinner's items.
     */
    private List<OpFrequencyVO> mFreqList;
    private List<ExpressContentVO> mExpressContentList;
    private List<DataDictVO> mIoTypeList;

    private Spinner mEffectiveSpinner;
    private Spinner mFreqSpinner;
    private Spinner mContentSpinner;
    private Spinner mIoTypeSpinner;

    /**
     * Each checkbox toggles the lock of the view paired with it in configureLock.
     */
    private CheckBox mEffectiveCheckBox;
    private CheckBox mFreqCheckBox;
    private CheckBox mTypeCheckBox;

    /**
     * The operator types the input weight; the scale listener fills the weighed weight.
     */
    private EditText mInputWeigtEdit;
    private EditText mWeighWeigtEdit;
    /**
     * Station fields are resolved into mNextOrgVO and mPreOrgVO by the key listeners set in
     * initViews.
     */
    private EditText mNextStationEdit;
    private EditText mPreStationEdit;

    /**
     * Created lazily in onResume, and only when weighing is enabled.
     */
    private ElectronicScaleManager mElectronicScaleManager;
    private EScaleDataParser mSelcetParser;

    /**
     * Created at declaration so initViews can hand them to the org key listeners, which fill them
     * in place.
     */
    private OrgVO mNextOrgVO = new OrgVO();
    private OrgVO mPreOrgVO = new OrgVO();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lists must be loaded before any getter reads a spinner position.
        loadBasicData();

        // make some views locked, after loadBasicData because the selection
        // value depends on the basic data list.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                configureLock();
            }
        }, 100);
        // Registers which views each scanned barcode type fills.
        configBarcodeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The weighed weight restarts at 0 on every resume, so an old reading is not saved with
        // the next record.
        mWeighWeigtEdit.setText("0");
        // The null check keeps later resumes from creating a second manager and registering the
        // listener again.
        if (UnpackageOfflineOption.isNeedWeight() && mElectronicScaleManager == null) {
            mElectronicScaleManager = new ElectronicScaleManager(mSelcetParser);
            mElectronicScaleManager.addListener(mEScaleListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mElectronicScaleManager != null) {
            mElectronicScaleManager.close();
            mElectronicScaleManager.removeListener(mEScaleListener);
        }
        // Releases the lock state kept under UnpackageOfflineVO.
        LockManager.getInstance(UnpackageOfflineVO.class).release();

    }

    @Override
    public void initViews(View rootView) {
        mEffectiveCheckBox = (CheckBox) rootView.findViewById(R.id.effective_checkbox);
        mFreqCheckBox = (CheckBox) rootView.findViewById(R.id.freq_checkbox);
        mTypeCheckBox = (CheckBox) rootView.findViewById(R.id.send_receive_type_checkbox);

        mEffectiveSpinner = (Spinner) rootView.findViewById(R.id.effective_spinner);
        mFreqSpinner = (Spinner) rootView.findViewById(R.id.freq_spinner);
        mIoTypeSpinner = (Spinner) rootView.findViewById(R.id.send_receive_type_spinner);

        TextView containerTextView = (TextView) rootView.findViewById(R.id.container_barcode_text);
        containerTextView.setText(getString(R.string.package_barcode));

        mContentSpinner = (Spinner) rootView.findViewById(R.id.express_content_spinner);

        mWeighWeigtEdit = (EditText) rootView.findViewById(R.id.weigh_weight_edit);
        ViewUtils.setView(mWeighWeigtEdit, false, false);
        ViewUtils.initEditText(mWeighWeigtEdit, "0");

        mInputWeigtEdit = (EditText) rootView.findViewById(R.id.input_weight_edit);
        ViewUtils.initEditText(mInputWeigtEdit, "0");

        mNextStationEdit = (EditText) rootView.findViewById(R.id.next_station_edit);
        mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));

        mPreStationEdit = (EditText) rootView.findViewById(R.id.pre_station_edit);
        mPreStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mPreOrgVO));

        // mContainerCodeEdit and mBarcodeEdit belong to the base fragment; on this screen the
        // container field holds the package barcode.
        mContainerCodeEdit = (EditText) rootView.findViewById(R.id.container_barcode_edit);

        mBarcodeEdit = (EditText) rootView.findViewById(R.id.barcode_edit);

        // All three boxes share one listener, which forwards the view id to LockManager.
        mEffectiveCheckBox.setOnCheckedChangeListener(mLockListener);
        mTypeCheckBox.setOnCheckedChangeListener(mLockListener);
        mFreqCheckBox.setOnCheckedChangeListener(mLockListener);
        // The listener is attached first, so if the box was unchecked this change also reaches
        // LockManager.updateState.
        mTypeCheckBox.setChecked(true);

    }

    @Override
    public int initContentView() {
        return R.layout.activity_unpackage_uncage_input;
    }

    /**
     * The single entity barcode type; createEntityOpRecord stores such a barcode as the waybill
     * number.
     */
    @Override
    protected String[] entityBarcodeType() {
        return new String[] {
            "CODE0001"
        };
    }

    /**
     * Barcode type for the container field, whose value becomes each record's containerNo.
     */
    @Override
    protected String containerBarcodeType() {
        return "CODE0002";
    }

    @Override
    protected UnpackageOfflineVO createEntityOpRecord(String barcode) {
        UnpackageOfflineVO opRecordVO = new UnpackageOfflineVO();
        // Fixed values come first, then values taken from the form and the logged-in user.
        opRecordVO.setOpCode(181);
        opRecordVO.setExpType("10");
        opRecordVO.setPkgQty(1);
        opRecordVO.setContainerNo(getPackageCode());
        opRecordVO.setExpressContentCode("PKG");
        opRecordVO.setRemark("10010001");
        opRecordVO.setIoType(getIoType());
        opRecordVO.setWaybillNo(barcode);// waybill
        opRecordVO.setFeeFlag(UnpackageOptions.isNeedPayment() ? "1" : "0");
        opRecordVO.setOrgCode(UserManager.getInstance().getOrganizationCode());

        // user selection
        opRecordVO.setFrequencyNo(getFrequencyNo());
        // The pre-station fills both source and previous org. Each org code is "" unless the field
        // text still matches the resolved org.
        opRecordVO.setSourceOrgCode(getPreOrgCode());
        opRecordVO.setPreviousOrgCode(getPreOrgCode());
        opRecordVO.setNextOrgCode(getNextOrgCode());
        opRecordVO.setEffectiveTypeCode(getEffectiveCode());
        opRecordVO.setAuxOpCode("NEW");
        opRecordVO.setWeighWeight(getWeighWeight());
        opRecordVO.setInputWeight(getInputWeight());

        // Creation time is formatted down to milliseconds.
        opRecordVO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        opRecordVO.setCreateUserCode(UserManager.getInstance().getUserCode());
        opRecordVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecordVO.setCreateUserName(UserManager.getInstance().getUserName());
        opRecordVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        opRecordVO.setDeviceType("PDA");

        return opRecordVO;
    }

    @Override
    protected UnpackageOfflineVO createCheckContainerOpRecord(String barcode) {
        // No record is built for container checks.
        return null;
    }

    @Override
    protected void onPostInsertEntity(boolean successful) {
        // Locks and the input weight are reset only after a successful insert, so on failure the
        // operator's entries stay in place for a retry.
        if (successful) {
            lockReset();
            viewReset();
        }
    }

    @Override
    protected boolean onPreSaveEntity(String barcode) {
        // Checks run in order and stop at the first failure, sounding a warning each time. The
        // form checks come before the database lookup for a duplicate waybill.
        if (!ValidateManager.validateInputWeight(mInputWeigtEdit)) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validateWeight(mWeighWeigtEdit)) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validateOrg(mPreStationEdit, mPreOrgVO)) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO)) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validatePackageCode(mContainerCodeEdit)) {
            mSoundUtils.warn();
            return false;
        }
        // The three-weight comparison runs only when the unpack options ask for weighing.
        if (UnpackageOptions.isNeedWeight()) {
            if (!ValidateManager.validate3Weight(mWeighWeigtEdit, mInputWeigtEdit)) {
                mSoundUtils.warn();
                return false;
            }
        }
        // A waybill already stored locally is rejected, and the barcode field is cleared for the
        // next scan.
        if (BizFactory.createDaoHelper(UnpackageOfflineVO.class).queryForFirst("waybillNo",
                barcode) != null) {
            PromptUtils.getInstance().showPrompts(R.string.unpackage_offline_already_entity);
            mSoundUtils.warn();
            ViewUtils.initEditText(mBarcodeEdit, "");
            return false;
        }
        // Runs only after every check has passed.
        changeContentSpinner();
        return true;
    }

    @Override
    protected boolean onPreSaveContainer(String barcode) {
        // A package number already used by a stored record is rejected before the weight checks
        // run.
        if (BizFactory.createDaoHelper(UnpackageOfflineVO.class).queryForFirst("containerNo",
                barcode) != null) {
            PromptUtils.getInstance().showPrompts(R.string.unpackage_offline_already_container);
            mSoundUtils.warn();
            ViewUtils.initEditText(mBarcodeEdit, "");
            return false;
        }
        if (!ValidateManager.validateInputWeight(mInputWeigtEdit)) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validateWeight(mWeighWeigtEdit)) {
            mSoundUtils.warn();
            return false;
        }
        return true;
    }

    /**
     * 加载基础数据
     */
    private void loadBasicData() {
        BasicDataOperator dataOperator = BasicDataFactory.createrBasicDataOperator(mContext);

        // effective
        mEffectiveList = BasicDataHelper.getEffectiveList(mContext, "INNER");
        // Each spinner gets its list and a default key (T006 here). The list order sets the
        // positions that the getters read back.
        YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList, "T006", null);

        // frequency
        @SuppressWarnings("unused")
        HashMap<String, String> freqFilters = new HashMap<String, String>();
        HashMap<String, String> filter = new HashMap<String, String>();
        // Frequencies are limited to entries whose parentKey is 30.
        filter.put("parentKey", "30");
        mFreqList = dataOperator.getBasicDataList(OpFrequencyVO.class, filter);

        YTOViewUtils.initSpinner(mContext, mFreqSpinner, mFreqList, "FC99999901", null);

        // content
        mExpressContentList = dataOperator.getBasicDataList(ExpressContentVO.class);
        // Default content is DOC; changeContentSpinner later picks position 0 or 1.
        YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "DOC", null);

        // ioType
        mIoTypeList = BasicDataHelper.getDataDictList("IO_TYPE");
        YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);

    }

    /**
     * Maps the selected position to the list key. The bounds check returns "" when nothing is
     * selected (position -1) or when the list is shorter than the spinner.
     */
    private String getFrequencyNo() {
        int selectedId = mFreqSpinner.getSelectedItemPosition();
        if (selectedId >= 0 && selectedId < mFreqList.size()) {
            return mFreqList.get(selectedId).getKey();
        }
        return "";
    }

    /**
     * Uses the same position-to-key mapping as getFrequencyNo.
     */
    private String getEffectiveCode() {
        int selectedId = mEffectiveSpinner.getSelectedItemPosition();
        if (selectedId >= 0 && selectedId < mEffectiveList.size()) {
            return mEffectiveList.get(selectedId).getKey();
        }
        return "";
    }

    /**
     * Returns the key only if one was resolved and the org's name still equals the field text. If
     * the operator edited the text after resolving it, the method returns "".
     */
    private String getNextOrgCode() {
        if (!StringUtils.isEmpty(mNextOrgVO.getKey())
                && StringUtils.equals(mNextOrgVO.getValue(),
                        ViewUtils.getTextFromEditText(mNextStationEdit))) {
            return mNextOrgVO.getKey();
        }
        return "";
    }

    /**
     * Uses the same match rule as getNextOrgCode, applied to the previous station.
     */
    private String getPreOrgCode() {
        if (!StringUtils.isEmpty(mPreOrgVO.getKey())
                && StringUtils.equals(mPreOrgVO.getValue(),
                        ViewUtils.getTextFromEditText(mPreStationEdit))) {
            return mPreOrgVO.getKey();
        }
        return "";
    }

    /**
     * Uses the same position-to-key mapping as getFrequencyNo.
     */
    private String getIoType() {
        int selectedId = mIoTypeSpinner.getSelectedItemPosition();
        if (selectedId >= 0 && selectedId < mIoTypeList.size()) {
            return mIoTypeList.get(selectedId).getKey();
        }
        return "";
    }

    private String getPackageCode() {
        return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
    }

    /**
     * Both weight fields start at "0" and are parsed as doubles.
     */
    private double getInputWeight() {
        return ViewUtils.getDoubleFromEditText(mInputWeigtEdit);
    }

    private double getWeighWeight() {
        return ViewUtils.getDoubleFromEditText(mWeighWeigtEdit);
    }

    /**
     * reset locked views to their defaults;
     */
    private void lockReset() {
        // Resets every view registered in configureLock.
        LockManager.getInstance(UnpackageOfflineVO.class).reset();
    }

    private void viewReset() {
        // Only the input weight is cleared here; the weighed weight is refreshed by the scale and
        // on resume.
        ViewUtils.initEditText(mInputWeigtEdit, "0");
    }

    private void changeContentSpinner() {
        // At least two content entries are needed, because positions 0 and 1 are selected.
        if (mContentSpinner.getCount() < 2)
            return;
        // Either weight above 0.15 selects position 1, otherwise position 0. For example, input
        // 0.2 with weighed 0 selects 1, while 0.15 with 0.1 selects 0.
        if (getInputWeight() > 0.15 || getWeighWeight() > 0.15) {
            mContentSpinner.setSelection(1);
        }
        else {
            mContentSpinner.setSelection(0);
        }
    }

    /**
     * LockManager tells the three checkboxes apart by view id.
     */
    private CheckBox.OnCheckedChangeListener mLockListener = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LockManager.getInstance(UnpackageOfflineVO.class).updateState(buttonView.getId());
        }
    };

    /**
     * register views filled by each barcode type;
     */
    private void configBarcodeView() {
        // CODE0010 barcodes fill both station fields, CODE0024 fills the effective spinner, and
        // CODE0022 fills the frequency spinner.
        List<View> barcodeViews = new ArrayList<View>();
        barcodeViews.add(mPreStationEdit);
        barcodeViews.add(mNextStationEdit);
        addBarcodeViewItem("CODE0010", barcodeViews);

        // Each type gets a fresh list, so earlier registrations keep their own views.
        barcodeViews = new ArrayList<View>();
        barcodeViews.add(mEffectiveSpinner);
        addBarcodeViewItem("CODE0024", barcodeViews);

        barcodeViews = new ArrayList<View>();
        barcodeViews.add(mFreqSpinner);
        addBarcodeViewItem("CODE0022", barcodeViews);

    }

    private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {

        @Override
        public void onWeightChanged(final String weight) {
            // Posts the reading to mMainHandler so the EditText is changed on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWeighWeigtEdit.setText(weight);
                }
            });
        }

        // Stop and connect events are ignored.
        @Override
        public void onStopped() {
        }

        @Override
        public void onConnected(boolean isSuccess) {
        }
    };

    /**
     * configure lock list
     */
    private void configureLock() {
        // Checkbox and view pairs put each spinner under its checkbox's control.
        LockManager.getInstance(UnpackageOfflineVO.class).addLockItem(mEffectiveCheckBox,
                mEffectiveSpinner);
        LockManager.getInstance(UnpackageOfflineVO.class).addLockItem(mTypeCheckBox,
                mIoTypeSpinner);

        LockManager.getInstance(UnpackageOfflineVO.class).addLockItem(mFreqCheckBox, mFreqSpinner);
        // These views are registered without a checkbox.
        LockManager.getInstance(UnpackageOfflineVO.class).addLockItem(mContentSpinner);

        LockManager.getInstance(UnpackageOfflineVO.class).addLockItem(mInputWeigtEdit);
        LockManager.getInstance(UnpackageOfflineVO.class).addLockItem(mPreStationEdit);
        LockManager.getInstance(UnpackageOfflineVO.class).addLockItem(mNextStationEdit);
        LockManager.getInstance(UnpackageOfflineVO.class).addLockItem(mContainerCodeEdit);
    }

}
