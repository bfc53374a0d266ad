/*
 * Screen for entering cage records, one container barcode and then waybill barcodes, where each
 * scan becomes a CageVO filled from the spinners, the weight fields, the chosen destination and
 * the current user. In onActivityCreated it loads basic data into the spinners, registers the
 * lockable views with the per-CageVO LockManager and maps barcode types to views; these steps rely
 * on initViews having already assigned the view fields. onResume and onPause subscribe and
 * unsubscribe the scale listener, which writes readings into the disabled scale-weight field. The
 * overridden hooks of ContainerOperationOnlineFragment validate input before upload, build the
 * check and add records, and reset the inputs after an insert.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.CageVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 笼车信息录入
 */
public class CageInput extends ContainerOperationOnlineFragment<CageVO> {
    /**
     * Each checkbox is paired with a spinner in configureLock, and a toggle reaches LockManager
     * through mLockListener.
     */
    private CheckBox mEffectiveCheckBox;
    private CheckBox mFreqCheckBox;
    private CheckBox mTypeCheckBox;

    private Spinner mEffectiveSpinner;
    private Spinner mFreqSpinner;
    private Spinner mIoTypeSpinner;
    private Spinner mContentSpinner;
    private EditText mWeighWeigtEdit;
    private EditText mInputWeigtEdit;
    private EditText mDestStationEdit;

    /**
     * Filled by the key listener that setLietener attaches to the destination edit; getDesOrgCode
     * uses its key only while its value still equals the edit text.
     */
    private OrgVO mDestOrgVO = new OrgVO();// 目的网络

    /**
     * These lists are read by position in the getters, so each must stay in the same order as the
     * spinner it was bound to in loadBasicData.
     */
    private List<EffectiveTypeVO> mEffectiveList;// 时效类型
    private List<OpFrequencyVO> mFreqList;// 频次
    private List<ExpressContentVO> mExpressContentList;// 内件类型
    /**
     * onEntityCodeScan also searches this list to select an I/O type from a return-label prefix.
     */
    private List<DataDictVO> mIoTypeList;// 收发件类型

    @Override
    public int initContentView() {
        return R.layout.activity_package_cage_input;
    }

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
        // Resets the scale reading on every resume so an old weight does not carry over; later
        // scale callbacks overwrite it.
        mWeighWeigtEdit.setText("0");
        if (CageOptions.isNeedWeight()) {
            ElectronicScaleManager.getInstance().addListener(mEScaleListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener field is assigned at construction, so it is removed on every pause even
        // when isNeedWeight was false at resume.
        if (mEScaleListener != null) {
            ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the shared per-CageVO LockManager that configureLock filled.
        LockManager.getInstance(CageVO.class).release();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEffectiveCheckBox = (CheckBox) view.findViewById(R.id.effective_checkbox);
        mFreqCheckBox = (CheckBox) view.findViewById(R.id.freq_checkbox);
        mTypeCheckBox = (CheckBox) view.findViewById(R.id.send_receive_type_checkbox);
        // The send/receive type lock starts checked.
        mTypeCheckBox.setChecked(true);

        mEffectiveSpinner = (Spinner) view.findViewById(R.id.effective_spinner);
        mFreqSpinner = (Spinner) view.findViewById(R.id.freq_spinner);
        mIoTypeSpinner = (Spinner) view.findViewById(R.id.send_receive_type_spinner);
        mContentSpinner = (Spinner) view.findViewById(R.id.express_content_spinner);

        mWeighWeigtEdit = (EditText) view.findViewById(R.id.weigh_weight_edit);
        // The scale weight is not typed by the user; it is set only here, in onResume and by
        // onWeightChanged.
        ViewUtils.setView(mWeighWeigtEdit, false, false);// 设置输入框不可用
        ViewUtils.initEditText(mWeighWeigtEdit, "0");

        mInputWeigtEdit = (EditText) view.findViewById(R.id.input_weight_edit);
        ViewUtils.initEditText(mInputWeigtEdit, "0");

        mDestStationEdit = (EditText) view.findViewById(R.id.dest_station_edit);
        mContainerCodeEdit = (EditText) view.findViewById(R.id.container_barcode_edit);
        // The container code field is not editable either; getPackageCode and validateCageCode
        // read it.
        ViewUtils.setView(mContainerCodeEdit, false, false);
        setLietener();
    }

    private void setLietener() {
        // This key listener is what fills mDestOrgVO from the typed destination.
        mDestStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mDestOrgVO));
        mEffectiveCheckBox.setOnCheckedChangeListener(mLockListener);
        mTypeCheckBox.setOnCheckedChangeListener(mLockListener);
        mFreqCheckBox.setOnCheckedChangeListener(mLockListener);
    }

    @Override
    protected String containerBarcodeType() {
        return "CODE0003";
    }

    @Override
    protected String[] entityBarcodeType() {
        return new String[]{"CODE0001", "CODE0002"};
    }

    @Override
    protected String getMtyType() {
        return "0140";
    }

    @Override
    protected void onPostInsertEntity() {
        // After each inserted piece, lock reset runs first and then the input weight goes back to
        // "0", so the next piece does not reuse the previous weight.
        lockReset();
        viewReset();
    }

    @Override
    protected CageVO createCheckContainerOpRecord(String barcode) {
        // Container check record with op code 120; its exp type "30" is the same value getExpType
        // returns for the CODE0003 container type.
        CageVO checkOpRecord = new CageVO();
        checkOpRecord.setOpCode(120);
        checkOpRecord.setExpType("30");
        checkOpRecord.setRemark("10020001X");
        checkOpRecord.setWaybillNo(barcode);
        checkOpRecord.setFeeFlag("0");
        // 网点编码
        checkOpRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
        checkOpRecord.setFrequencyNo(getFrequencyNo());
        checkOpRecord.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
        // Both destination and next org are empty strings when the destination text no longer
        // matches the chosen org.
        checkOpRecord.setDesOrgCode(getDesOrgCode());
        checkOpRecord.setNextOrgCode(getDesOrgCode());// 下一城市默认为目的网络
        checkOpRecord.setEffectiveTypeCode(getEffectiveCode());// 时效类型
        checkOpRecord.setAuxOpCode("NEW");
        checkOpRecord.setWeighWeight(getWeighWeight());
        checkOpRecord.setInputWeight(getInputWeight());
        // The timestamp includes milliseconds.
        checkOpRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        checkOpRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        checkOpRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        checkOpRecord.setCreateUserName(UserManager.getInstance().getUserName());
        checkOpRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        checkOpRecord.setDeviceType("PDA");
        return checkOpRecord;
    }

    @Override
    protected CageVO createAddEntityOpRecord(String waybillNum) {
        // One record per scanned waybill with op code 121, tied to the cage through the container
        // number read from the container edit.
        CageVO routeOpRecord = new CageVO();
        // 是否超范围
        routeOpRecord.setInOutDiff(CageOptions.isInOutDiff() ? "1" : "0");
        // 收发件类型
        routeOpRecord.setIoType(getIoType());
        routeOpRecord.setOpCode(121);
        // For example, a waybill that validates as CODE0002 gets exp type "20".
        routeOpRecord.setExpType(getExpType(waybillNum));
        // 件数默认为1
        routeOpRecord.setPkgQty(1);
        // 笼车号
        routeOpRecord.setContainerNo(getPackageCode());
        // 内件类型
        routeOpRecord.setExpressContentCode("PKG");
        routeOpRecord.setRemark("10010001");
        routeOpRecord.setWaybillNo(waybillNum);
        routeOpRecord.setFeeFlag("0");
        // 网点编码
        routeOpRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
        routeOpRecord.setFrequencyNo(getFrequencyNo());
        routeOpRecord.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
        routeOpRecord.setDesOrgCode(getDesOrgCode());
        routeOpRecord.setNextOrgCode(getDesOrgCode());// 下一城市默认为目的网络
        routeOpRecord.setEffectiveTypeCode(getEffectiveCode());// 时效类型
        routeOpRecord.setAuxOpCode("NEW");
        routeOpRecord.setWeighWeight(getWeighWeight());
        routeOpRecord.setInputWeight(getInputWeight());
        routeOpRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        routeOpRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        routeOpRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        routeOpRecord.setCreateUserName(UserManager.getInstance().getUserName());
        routeOpRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        routeOpRecord.setDeviceType("PDA");
        return routeOpRecord;
    }

    @Override
    protected boolean onPreUploadEntity() {
        // Checks run in a fixed order: input weight, scale weight, destination org, cage code,
        // then the overweight check only when weighing is on; the first failure sounds a warning
        // and blocks the upload.
        if (!ValidateManager.validateInputWeight(mInputWeigtEdit)) {// 输入重量校验
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validateWeight(mWeighWeigtEdit)) {// 电子秤重量校验
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validateOrg(mDestStationEdit, mDestOrgVO)) {
            mSoundUtils.warn();
            return false;
        }
        // 笼车校验
        if (!ValidateManager.validateCageCode(mContainerCodeEdit)) {
            mSoundUtils.warn();
            return false;
        }

        if (CageOptions.isNeedWeight()) {
            if (!ValidateManager.validate3Weight(mWeighWeigtEdit, mInputWeigtEdit)) {// 超重校验
                mSoundUtils.warn();
                return false;
            }
        }
        // Runs only after every check has passed, so the content type is chosen from weights that
        // were validated.
        changeContentSpinner();// 根据重量选择内件类型（文件/包裹）
        return true;
    }

    @Override
    protected void onEntityCodeScan(String barcode) {
        // For a return label, the first four characters select the I/O type and are then removed
        // before the number goes to the base class.
        if (BarcodeManager.getInstance().isReturnBackWaybill(barcode)) {
            /*
             * 扫描到退单标签时，用前4位前缀在spinner中查询相应的收发件类型，
             * 找到后选中该类型；无论是否找到，都去除前4位前缀后再录入单号
             */
            String prefix = barcode.substring(0, 4);
            // The loop does not stop at the first match, so if several keys equal the prefix, the
            // last matching index stays selected; if none match, the selection is unchanged.
            for (int i = 0; i < mIoTypeList.size(); i++) {
                if (prefix.equals(mIoTypeList.get(i).getKey())) {
                    mIoTypeSpinner.setSelection(i);
                }
            }
            // For example, a 14-character return label is passed on as its last 10 characters.
            barcode = barcode.substring(4);
        }
        super.onEntityCodeScan(barcode);
    }

    @Override
    protected boolean onPreUploadContainer() {
        // Container upload checks only the destination and the two weights, not the cage code or
        // the overweight rule.
        if (!ValidateManager.validateOrg(mDestStationEdit, mDestOrgVO)) {
            mSoundUtils.warn();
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
     * 获取基础数据
     */
    private void loadBasicData() {
        // Only the frequency query uses this filter map.
        HashMap<String, String> parentKey = new HashMap<String, String>();
        BasicDataOperator operator = BasicDataFactory.createrBasicDataOperator(mContext);
        // 获取时效类型列表
        mEffectiveList = BasicDataHelper.getEffectiveList(mContext, "INNER");
        // Each spinner is bound to the list that its getter later indexes.
        YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList, "T004", null);

        // 获取频次列表
        parentKey.put("parentKey", "40");
        mFreqList = operator.getBasicDataList(OpFrequencyVO.class, parentKey);
        YTOViewUtils.initSpinner(mContext, mFreqSpinner, mFreqList, "FC99999909", null);

        // 获取内件类型列表
        mExpressContentList = operator.getBasicDataList(ExpressContentVO.class);
        YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "DOC", null);

        // 获取发收件类型列表
        mIoTypeList = BasicDataHelper.getDataDictList("IO_TYPE");
        YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);
    }

    private String getFrequencyNo() {
        // An out-of-range position, such as -1 when nothing is selected, yields an empty code
        // instead of an exception.
        int position = mFreqSpinner.getSelectedItemPosition();
        if (position < 0 || position >= mFreqList.size()) {
            return "";
        }
        return mFreqList.get(position).getKey();
    }

    /**
     * 获取时效类型编码
     */
    private String getEffectiveCode() {
        int position = mEffectiveSpinner.getSelectedItemPosition();
        if (position < 0 || position >= mEffectiveList.size()) {
            return "";
        }
        return mEffectiveList.get(position).getKey();
    }

    /**
     * 获取目的网点编码
     */
    private String getDesOrgCode() {
        // 输入框内容与选定的目的网点不一致时不返回编码
        if (StringUtils.isEmpty(mDestOrgVO.getKey())
                || !StringUtils.equals(mDestOrgVO.getValue(), ViewUtils.getTextFromEditText(mDestStationEdit).toString())) {
            return "";
        } else {
            return mDestOrgVO.getKey();
        }
    }

    /**
     * 获取收发件类型
     */
    private String getIoType() {
        int position = mIoTypeSpinner.getSelectedItemPosition();
        if (position < 0 || position >= mIoTypeList.size()) {
            return "";
        }
        return mIoTypeList.get(position).getKey();
    }

    /**
     * 获取笼车号
     */
    private String getPackageCode() {
        return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
    }

    private double getInputWeight() {
        // Parsing is left to ViewUtils; these values feed both the records and
        // changeContentSpinner.
        return ViewUtils.getDoubleFromEditText(mInputWeigtEdit);
    }

    private double getWeighWeight() {
        return ViewUtils.getDoubleFromEditText(mWeighWeigtEdit);
    }

    private String getExpType(String barcode) {
        BarcodeManager bm = BarcodeManager.getInstance();
        // The first type that matches wins, and a barcode that matches none falls back to "10",
        // the same as CODE0001.
        if (bm.validate(barcode, "CODE0001")) {
            return "10";
        } else if (bm.validate(barcode, "CODE0002")) {
            return "20";
        } else if (bm.validate(barcode, "CODE0003")) {
            return "30";
        }
        return "10";
    }

    private void configureLock() {
        // Three checkboxes each guard a spinner; the content spinner, input weight, destination
        // and container code are registered without a checkbox.
        LockManager.getInstance(CageVO.class).addLockItem(mEffectiveCheckBox, mEffectiveSpinner);
        LockManager.getInstance(CageVO.class).addLockItem(mTypeCheckBox, mIoTypeSpinner);
        LockManager.getInstance(CageVO.class).addLockItem(mFreqCheckBox, mFreqSpinner);
        LockManager.getInstance(CageVO.class).addLockItem(mContentSpinner);
        LockManager.getInstance(CageVO.class).addLockItem(mInputWeigtEdit);
        LockManager.getInstance(CageVO.class).addLockItem(mDestStationEdit);
        LockManager.getInstance(CageVO.class).addLockItem(mContainerCodeEdit);
    }

    private void lockReset() {
        LockManager.getInstance(CageVO.class).reset();
    }

    private void viewReset() {
        ViewUtils.initEditText(mInputWeigtEdit, "0");
    }

    /**
     * Passes the checkbox id so LockManager can find the item paired with that checkbox in
     * configureLock.
     */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
            LockManager.getInstance(CageVO.class).updateState(checkbox.getId());
        }
    };

    private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {
        @Override
        public void onConnected(boolean result) {

        }

        @Override
        public void onWeightChanged(final String data) {
            // Posted to the main handler because Android views may only be changed on the UI
            // thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWeighWeigtEdit.setText(data);
                }
            });
        }

        @Override
        public void onStopped() {

        }
    };

    private void configBarcodeView() {
        // Each barcode type is linked through the base class to the views listed for it: a
        // destination, a frequency and an effective type.
        List<View> views1 = new ArrayList<>();
        views1.add(mDestStationEdit);
        addBarcodeViewItem("CODE0010", views1);

        List<View> views2 = new ArrayList<>();
        views2.add(mFreqSpinner);
        addBarcodeViewItem("CODE0026", views2);

        List<View> views3 = new ArrayList<>();
        views3.add(mEffectiveSpinner);
        addBarcodeViewItem("CODE0007", views3);
    }

    /**
     * 根据重量选择内件类型,任一重量大于0.15选第二项，否则选第一项
     */
    private void changeContentSpinner() {
        // Selecting index 1 needs at least two entries, so a shorter list leaves the selection
        // unchanged.
        if(mContentSpinner.getCount() < 2){
            return;
        }
        // Comparison is strict: input 0.10 with scale 0.20 selects index 1, while both at 0.15
        // select index 0.
        if(getInputWeight() > 0.15 || getWeighWeight() > 0.15){
            mContentSpinner.setSelection(1);
        }else {
            mContentSpinner.setSelection(0);
        }
    }
}
