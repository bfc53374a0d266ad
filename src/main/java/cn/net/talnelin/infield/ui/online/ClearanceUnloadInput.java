/*
 * Input tab for clearance unloading: it fills spinners from stored basic data, takes a container
 * barcode and entity barcodes, and turns each scan into a ClearanceUnloadVO built from the current
 * form values. The container hooks (onPreUploadContainer, createCheckContainerOpRecord) and the
 * entity hooks (onPreUploadEntity, createAddEntityOpRecord, onPostInsertEntity) override
 * ContainerOperationOnlineFragment and share validate() and the field getters. Field locking goes
 * through the LockManager instance for ClearanceUnloadVO.class, which the lock checkboxes,
 * configureLock, lockReset and onDestroy all use. While the tab is resumed and
 * UnloadGoodsOptions.isNeedWeight() is true, scale readings are written into the weigh field.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.BillingAgingVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.model.opRecord.ClearanceUnloadVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.online.unLoad.UnloadGoodsOptions;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通关卸货
 *
 * @ClassName: ClearanceUnloadInput
 */
public class ClearanceUnloadInput extends ContainerOperationOnlineFragment<ClearanceUnloadVO> {

    private EditText mInputWeigtEdit; // 约计重量

    private EditText mWeighWeigtEdit; // 称重重量

    private EditText mPreStationEdit; // 上级机构

    private EditText mNextStationEdit; // 下级机构

    /**
     * Created once and handed to the org key listener in setLietener, so this must stay the same
     * object; reassigning it would make getNextOrgCode read a different VO from the one the
     * listener fills.
     */
    private OrgVO mNextOrgVO = new OrgVO();

    /**
     * Same rule as mNextOrgVO: the listener and getPreOrgCode must share this instance.
     */
    private OrgVO mPreOrgVO = new OrgVO();

    private View mContentView;

    private Spinner mEffectiveSpinner; // 时效入口

    private Spinner mOpFreqSpinner; // 作业频次

    private Spinner mContentSpinner; // 快件内容

    private Spinner mIoTypeSpinner; // IO_TYPE

    private RadioGroup mTransportType;

    /**
     * The list getters index these lists directly by spinner position, so each spinner has to be
     * built from its own list in loadBasicData.
     */
    private List<BillingAgingVO> mEffectiveList; // 时效入口数据源

    private List<OpFrequencyVO> mFreqList; // 作业频次数据源

    private List<ExpressContentVO> mExpressContentList; // 快件内容数据源

    private List<DataDictVO> mIoTypeList; // IO_TYPE 数据源

    private CheckBox mEffLock;

    private CheckBox mOpLock;

    private CheckBox mTransportLock;

    private CheckBox mReceiveDispatchLock;

    /**
     * Shared by all four lock checkboxes; it passes the toggled box's id to LockManager, which
     * configureLock has paired with one field.
     */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            LockManager.getInstance(ClearanceUnloadVO.class).updateState(button.getId());

        }
    };

    /**
     * Requires initViews to have bound the views already, because all three calls below
     * dereference them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadBasicData();
        configureLock();
        configBarcodeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume so that a reading taken before the pause is not carried into the
        // next record.
        mWeighWeigtEdit.setText("0");
        // Registered only when weighing is enabled, but onPause removes it unconditionally.
        if (UnloadGoodsOptions.isNeedWeight()) {
            ElectronicScaleManager.getInstance().addListener(mEScaleListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
    }

    private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {

        @Override
        public void onWeightChanged(final String weight) {
            // The text is set from a Runnable posted to mMainHandler, so the EditText is touched
            // on that handler's thread rather than on the scale callback's thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWeighWeigtEdit.setText(weight);
                }
            });
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onConnected(boolean isconncted) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LockManager.getInstance(ClearanceUnloadVO.class).release();
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        mContentView = contentView;
        mEffectiveSpinner = (Spinner) mContentView.findViewById(R.id.eff_type);
        mOpFreqSpinner = (Spinner) mContentView.findViewById(R.id.op_freq);
        mIoTypeSpinner = (Spinner) mContentView.findViewById(R.id.receive_dispatch); // 收发件
        mContentSpinner = (Spinner) mContentView.findViewById(R.id.express_contents);
        mInputWeigtEdit = (EditText) mContentView.findViewById(R.id.input_weight);
        mWeighWeigtEdit = (EditText) mContentView.findViewById(R.id.weighWeight);
        mPreStationEdit = (EditText) mContentView.findViewById(R.id.pre_org);
        mNextStationEdit = (EditText) mContentView.findViewById(R.id.next_org);
        mContainerCodeEdit = (EditText) mContentView.findViewById(R.id.auto_number);
        mTransportType = (RadioGroup) mContentView.findViewById(R.id.radio_group_transport);
        mEffLock = (CheckBox) mContentView.findViewById(R.id.eff_lock);
        mOpLock = (CheckBox) mContentView.findViewById(R.id.op_fre_lock);
        mTransportLock = (CheckBox) mContentView.findViewById(R.id.transport_lock);
        mReceiveDispatchLock = (CheckBox) mContentView.findViewById(R.id.receive_dispatch_lock);
        // Checked before setLietener attaches mLockListener, so this initial state does not reach
        // LockManager.updateState.
        mReceiveDispatchLock.setChecked(true);
        setLietener();
    }

    private void setLietener() {
        mPreStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mPreOrgVO));
        mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));

        mEffLock.setOnCheckedChangeListener(mLockListener);
        mOpLock.setOnCheckedChangeListener(mLockListener);
        mTransportLock.setOnCheckedChangeListener(mLockListener);
        mReceiveDispatchLock.setOnCheckedChangeListener(mLockListener);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_unload_goods_input;
    }

    @Override
    protected String containerBarcodeType() {
        return "CODE0004";
    }

    @Override
    protected String getMtyType() {
        return "0260";
    }

    /**
     * These are the same three types that getExpType maps to express types "10", "20" and "30".
     */
    @Override
    protected String[] entityBarcodeType() {
        return new String[]{"CODE0001", "CODE0002", "CODE0003"};
    }

    /**
     * After each entity is inserted, LockManager resets the fields and the estimated weight goes
     * back to "0".
     */
    @Override
    protected void onPostInsertEntity() {
        lockReset();
        viewReset();
    }

    /**
     * Container record: OP_CODE_CHECK with package count 0 and a fixed express type. Unlike the
     * entity record, it carries no container number, content code or fee flag, and it adds the
     * arrival flag ("1" or "0") from the options tab. The previous org code fills both the source
     * and previous org fields.
     */
    @Override
    protected ClearanceUnloadVO createCheckContainerOpRecord(String barcode) {
        ClearanceUnloadVO vo = new ClearanceUnloadVO();
        vo.setOpCode(ClearanceUnloadVO.OP_CODE_CHECK);
        vo.setExpType("40"); // 快递类型
        vo.setPkgQty(0);
        vo.setRemark("10020007");
        vo.setNeedArrTruck(ClearanceUnloadOptions.isArrivalCar() ? "1" : "0"); // 通知车辆是否已到
        vo.setIoType(getIoType());
        vo.setWaybillNo(barcode);
        vo.setOrgCode(UserManager.getInstance().getOrganizationCode());
        vo.setFrequencyNo(getFrequencyNo());
        vo.setVehiclePlateNo(getVehiclePlateNo());
        vo.setSourceOrgCode(getPreOrgCode());
        vo.setPreviousOrgCode(getPreOrgCode());
        vo.setNextOrgCode(getNextOrgCode());
        vo.setWeighWeight(getWeighWeight());
        vo.setInputWeight(getInputWeight());
        vo.setAuxOpCode("NEW");
        vo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        vo.setCreateUserCode(UserManager.getInstance().getUserCode());
        vo.setCreateUserName(UserManager.getInstance().getUserName());
        vo.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        vo.setDeviceType("PDA");
        vo.setEffectiveTypeCode(getEffectiveType());
        return vo;
    }

    /**
     * Entity record: one package, express type derived from the barcode type, container number
     * taken from the container field, and fee flag "1" or "0" from the payment option. The other
     * fields are read from the form the same way as in the container record.
     */
    @Override
    protected ClearanceUnloadVO createAddEntityOpRecord(String barcode) {
        ClearanceUnloadVO vo = new ClearanceUnloadVO();
        vo.setOpCode(ClearanceUnloadVO.OP_CODE_ADD);
        vo.setExpType(getExpType(barcode));
        vo.setContainerNo(getContainerCode());
        vo.setExpressContentCode(getContentTypeCode());
        vo.setPkgQty(1);
        vo.setFeeFlag(ClearanceUnloadOptions.isNeedPayment() ? "1" : "0");
        vo.setRemark("10020001");
        vo.setIoType(getIoType());
        vo.setWaybillNo(barcode);
        vo.setOrgCode(UserManager.getInstance().getOrganizationCode());
        vo.setFrequencyNo(getFrequencyNo());
        vo.setVehiclePlateNo(getVehiclePlateNo());
        vo.setSourceOrgCode(getPreOrgCode());
        vo.setPreviousOrgCode(getPreOrgCode());
        vo.setNextOrgCode(getNextOrgCode());
        vo.setWeighWeight(getWeighWeight());
        vo.setInputWeight(getInputWeight());
        vo.setAuxOpCode("NEW");
        vo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        vo.setCreateUserCode(UserManager.getInstance().getUserCode());
        vo.setCreateUserName(UserManager.getInstance().getUserName());
        vo.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        vo.setDeviceType("PDA");
        vo.setEffectiveTypeCode(getEffectiveType());
        return vo;
    }

    /**
     * Besides validate(), the container field must hold a CODE0004 barcode. On success the content
     * spinner is switched by weight, so getContentTypeCode then returns the weight-based choice.
     * On failure a warning sound plays and false is returned.
     */
    @Override
    protected boolean onPreUploadEntity() {
        boolean result = validate() && ValidateManager.validateBarcodeText(mContainerCodeEdit,
                "CODE0004", R.string.vehicle_barcode);
        if (result) {
            changeContentSpinner();
            return true;
        }
        mSoundUtils.warn();
        return false;
    }

    /**
     * Selects the IO_TYPE entry whose key equals the barcode's first four characters; when several
     * keys match, the last one wins. The barcode must have at least four characters for
     * substring(0, 4).
     */
    @Override
    protected void onEntityCodeScan(String barcode) {
        String tmp = barcode.substring(0, 4);
        for (int position = 0; position < mIoTypeList.size(); position++) {
            if (tmp.equals(mIoTypeList.get(position).getKey())) {
                mIoTypeSpinner.setSelection(position);
            }
        }
        super.onEntityCodeScan(barcode);
    }

    /**
     * Uses the same checks as the entity path, except that the container barcode type is not
     * checked.
     */
    @Override
    protected boolean onPreUploadContainer() {
        if (validate()) {
            return true;
        } else {
            mSoundUtils.warn();
            return false;
        }
    }

    private void viewReset() {
        mInputWeigtEdit.setText("0");
    }

    /**
     * With input 0.10 and weigh 0.20, 0.20 > 0.15, so position 1 is selected; with both at 0.15
     * the comparison is strict, so position 0 is selected. A spinner with fewer than two items is
     * left as it is.
     */
    private void changeContentSpinner() {
        // 重量超过 0.15 时选第二项快件内容，否则选第一项
        if (mContentSpinner.getCount() < 2) {
            return;
        }
        if (getInputWeight() > 0.15 || getWeighWeight() > 0.15) {
            mContentSpinner.setSelection(1);
        } else {
            mContentSpinner.setSelection(0);
        }
    }

    /**
     * An empty list leaves its spinner unpopulated, so the spinner reports no valid position and
     * the matching getter returns "".
     */
    private void loadBasicData() {
        BasicDataOperator dataOperator = BasicDataFactory.createrBasicDataOperator(mContext);
        mEffectiveList = BasicDataHelper.getBillingAgingList(mContext, "2");
        if (mEffectiveList != null && mEffectiveList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList, "T006", null);
        }
        mFreqList = dataOperator.queryVOListByField("parentKey", "30", OpFrequencyVO.class);
        if (mFreqList != null && mFreqList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mOpFreqSpinner, mFreqList, "FC99999901", null);
        }

        mExpressContentList = dataOperator.getBasicDataList(ExpressContentVO.class);
        if (mExpressContentList != null && mExpressContentList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "DOC", null);
        }

        mIoTypeList = BasicDataHelper.getDataDictList("IO_TYPE");
        if (mIoTypeList != null && mIoTypeList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);
        }
    }

    /**
     * Checks run in order and stop at the first failure: transport type, estimated weight, weighed
     * weight, the combined weight check (only when weighing is enabled), the optional previous
     * org, then the required next org.
     */
    protected boolean validate() {
        if (!ValidateManager.validateTransportType(mTransportType)) {
            return false;
        }

        if (!ValidateManager.validateInputWeight(mInputWeigtEdit)) {
            return false;
        }

        if (!ValidateManager.validateWeight(mWeighWeigtEdit)) {
            return false;
        }

        if (ClearanceUnloadOptions.isNeedWeight()) {
            if (!ValidateManager.validate3Weight(mWeighWeigtEdit, mInputWeigtEdit)) {
                return false;
            }
        }

        if (!ValidateManager.validateOrgNotRequeired(mPreStationEdit, mPreOrgVO, R.string.plz_input_pre_org_code_and_enter)) {
            return false;
        }

        if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO,
                R.string.plz_input_next_org_code_and_enter, R.string.plz_input_next_org_code_and_enter)) {
            return false;
        }

        return true;
    }

    /**
     * For example, a barcode that validates as CODE0002 gives "20"; a barcode that matches none of
     * the three types falls back to "10", the same value as CODE0001.
     */
    private String getExpType(String barcode) {
        if (BarcodeManager.getInstance().validate(barcode, "CODE0001")) {
            return "10";
        } else if (BarcodeManager.getInstance().validate(barcode, "CODE0002")) {
            return "20";
        } else if (BarcodeManager.getInstance().validate(barcode, "CODE0003")) {
            return "30";
        } else {
            return "10";
        }
    }

    /**
     * Looks up the TransportTypeVO whose value equals the checked radio button's label and returns
     * its key. It returns null rather than "" when no button is checked (id -1), the label is
     * empty, or no VO matches.
     */
    private String getVehiclePlateNo() {
        String vehiclePlateName = "";
        String vehiclePlateNo = null;
        int id = mTransportType.getCheckedRadioButtonId();
        if (id > 0) {
            RadioButton tempBtn = (RadioButton) mContentView.findViewById(id);
            if (tempBtn != null) {
                vehiclePlateName = tempBtn.getText().toString();
                if (!StringUtils.isEmpty(vehiclePlateName)) {
                    TransportTypeVO transportTypeVO = BasicDataFactory.createrBasicDataOperator(mContext)
                            .queryVOByValue(vehiclePlateName, TransportTypeVO.class);
                    if (transportTypeVO != null) {
                        vehiclePlateNo = transportTypeVO.getKey();
                    }
                }
            }
        }
        return vehiclePlateNo;
    }

    private String getContentTypeCode() {
        String contentTypeCode = "";
        int curPos = mContentSpinner.getSelectedItemPosition();
        if (curPos >= 0 && curPos < mExpressContentList.size()) {
            contentTypeCode = mExpressContentList.get(curPos).getKey();
        }
        return contentTypeCode;
    }

    private String getFrequencyNo() {
        String freqNo = "";
        int curPos = mOpFreqSpinner.getSelectedItemPosition();
        if (curPos >= 0 && curPos < mFreqList.size()) {
            freqNo = mFreqList.get(curPos).getKey();
        }
        return freqNo;
    }

    /**
     * The key counts only while the field text still equals the VO's value, so editing the text
     * after the lookup gives "" until the org is looked up again.
     */
    private String getNextOrgCode() {
        if (!StringUtils.isEmpty(mNextOrgVO.getKey())
                && StringUtils.equals(mNextOrgVO.getValue(), ViewUtils.getTextFromEditText(mNextStationEdit))) {
            return mNextOrgVO.getKey();
        }
        return "";
    }

    private String getPreOrgCode() {
        if (!StringUtils.isEmpty(mPreOrgVO.getKey())
                && StringUtils.equals(mPreOrgVO.getValue(), ViewUtils.getTextFromEditText(mPreStationEdit))) {
            return mPreOrgVO.getKey();
        }
        return "";
    }

    private String getIoType() {
        String ioType = "";
        int curPos = mIoTypeSpinner.getSelectedItemPosition();
        if (curPos >= 0 && curPos < mIoTypeList.size()) {
            ioType = mIoTypeList.get(curPos).getKey();
        }
        return ioType;
    }

    private String getContainerCode() {
        return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
    }

    private double getInputWeight() {
        return ViewUtils.getDoubleFromEditText(mInputWeigtEdit);
    }

    private double getWeighWeight() {
        return ViewUtils.getDoubleFromEditText(mWeighWeigtEdit);
    }

    /**
     * Unlike the other spinner getters, this one returns the VO's effective code, not its key.
     */
    private String getEffectiveType() {
        String effectiveTypeCode = "";
        int selectedPos = mEffectiveSpinner.getSelectedItemPosition();
        if (selectedPos >= 0 && selectedPos < mEffectiveList.size()) {
            effectiveTypeCode = mEffectiveList.get(selectedPos).getEffectiveCode();
        }
        return effectiveTypeCode;
    }

    /**
     * The first four fields are paired with their lock checkboxes; the remaining five are
     * registered without a checkbox.
     */
    private void configureLock() {
        LockManager.getInstance(ClearanceUnloadVO.class).addLockItem(mOpLock, mOpFreqSpinner);
        LockManager.getInstance(ClearanceUnloadVO.class).addLockItem(mReceiveDispatchLock, mIoTypeSpinner);
        LockManager.getInstance(ClearanceUnloadVO.class).addLockItem(mTransportLock, mTransportType);
        LockManager.getInstance(ClearanceUnloadVO.class).addLockItem(mEffLock, mEffectiveSpinner);
        LockManager.getInstance(ClearanceUnloadVO.class).addLockItem(mContentSpinner);
        LockManager.getInstance(ClearanceUnloadVO.class).addLockItem(mInputWeigtEdit);
        LockManager.getInstance(ClearanceUnloadVO.class).addLockItem(mPreStationEdit);
        LockManager.getInstance(ClearanceUnloadVO.class).addLockItem(mNextStationEdit);
        LockManager.getInstance(ClearanceUnloadVO.class).addLockItem(mContainerCodeEdit);
    }

    private void lockReset() {
        LockManager.getInstance(ClearanceUnloadVO.class).reset();
    }

    /**
     * Links each barcode type with the views listed for it: CODE0010 with both org fields,
     * CODE0026 with the frequency spinner, and CODE0007 with the effective-type spinner.
     */
    private void configBarcodeView() {
        List<View> orgMatchView = new ArrayList<View>();
        orgMatchView.add(mPreStationEdit);
        orgMatchView.add(mNextStationEdit);
        addBarcodeViewItem("CODE0010", orgMatchView);

        List<View> clearanceMatchView = new ArrayList<View>();
        clearanceMatchView.add(mOpFreqSpinner);
        addBarcodeViewItem("CODE0026", clearanceMatchView);

        List<View> timeEffectiveMatchView = new ArrayList<View>();
        timeEffectiveMatchView.add(mEffectiveSpinner);
        addBarcodeViewItem("CODE0007", timeEffectiveMatchView);
    }
}
