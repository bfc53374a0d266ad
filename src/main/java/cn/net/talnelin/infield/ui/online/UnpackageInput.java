/*
 * Drives the unpacking input tab: spinners are filled from basic data, checkbox-spinner pairs and
 * other fields join the LockManager kept for UnpackageVO, and scale readings feed the weigh field
 * while resumed. An entity upload first checks op area, weights, both stations and the package
 * code, then picks the content item by weight, while a container upload checks only op area and
 * weights. Both record builders read the same widgets through the private getters. After an entity
 * is inserted the locks are reset and the input weight cleared, and scans containing "*" set the
 * destination station instead of reaching the base handler.
 */
package cn.net.talnelin.infield.ui.online;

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
import cn.net.talnelin.infield.basicdata.OrgDbOperator;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.UnpackageVO;
import cn.net.talnelin.infield.publish.Pub;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.UnpackageResponse;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 解集包
 * 
 */
public class UnpackageInput extends ContainerOperationOnlineFragment<UnpackageVO> {
    private CheckBox mEffectiveCheckBox;
    private CheckBox mFreqCheckBox;
    private CheckBox mTypeCheckBox;

    private Spinner mEffectiveSpinner;
    private Spinner mFreqSpinner;
    private Spinner mIoTypeSpinner;
    private Spinner mContentSpinner;

    private EditText mWeighWeigtEdit;
    private EditText mInputWeigtEdit;
    private EditText mNextStationEdit;
    private EditText mPreStationEdit;

    /**
     * Each list is the one handed to its spinner in loadBasicData, and the getters below index it
     * by that spinner's selected position.
     */
    private List<EffectiveTypeVO> mEffectiveList;
    private List<OpFrequencyVO> mFreqList;
    private List<ExpressContentVO> mExpressContentList;
    private List<DataDictVO> mIoTypeList;

    /**
     * Filled by the station key listeners and by setDesOrg; getPreOrgCode and getNextOrgCode trust
     * them only while their value still matches the station edit's text.
     */
    private OrgVO mNextOrgVO = new OrgVO();
    private OrgVO mPreOrgVO = new OrgVO();

    private View mOpAreaLay;
    private EditText mOpAreaEdit;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Basic data is loaded before the 100 ms delayed configureLock runs, so the spinners
        // already hold their items when they are registered with the lock manager.
        super.onActivityCreated(savedInstanceState);
        loadBasicData();
        // 延迟配置锁定
        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                configureLock();
            }
        }, 100);
        configBarcodeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The weigh field restarts at "0" on every resume; the scale listener is attached only
        // when the weighing option is on, while onPause detaches it unconditionally whenever the
        // fragment pauses.
        mWeighWeigtEdit.setText("0");
        if (UnpackageOptions.isNeedWeight()) {
            ElectronicScaleManager.getInstance().addListener(mEScaleListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the UnpackageVO lock instance that configureLock, lockReset and mLockListener
        // all share.
        LockManager.getInstance(UnpackageVO.class).release();
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);

        mEffectiveCheckBox = (CheckBox) v.findViewById(R.id.effective_checkbox);
        mFreqCheckBox = (CheckBox) v.findViewById(R.id.freq_checkbox);
        mTypeCheckBox = (CheckBox) v.findViewById(R.id.send_receive_type_checkbox);

        mEffectiveSpinner = (Spinner) v.findViewById(R.id.effective_spinner);
        mFreqSpinner = (Spinner) v.findViewById(R.id.freq_spinner);
        mIoTypeSpinner = (Spinner) v.findViewById(R.id.send_receive_type_spinner);
        mContentSpinner = (Spinner) v.findViewById(R.id.express_content_spinner);

        TextView packageBarcodeLabel = (TextView) v.findViewById(R.id.container_barcode_text);
        packageBarcodeLabel.setText(getString(R.string.package_barcode));

        mWeighWeigtEdit = (EditText) v.findViewById(R.id.weigh_weight_edit);
        ViewUtils.setView(mWeighWeigtEdit, false, false);
        ViewUtils.initEditText(mWeighWeigtEdit, "0");
        mInputWeigtEdit = (EditText) v.findViewById(R.id.input_weight_edit);
        ViewUtils.initEditText(mInputWeigtEdit, "0");
        mNextStationEdit = (EditText) v.findViewById(R.id.next_station_edit);
        mPreStationEdit = (EditText) v.findViewById(R.id.pre_station_edit);
        mContainerCodeEdit = (EditText) v.findViewById(R.id.container_barcode_edit);
        ViewUtils.setView(mContainerCodeEdit, false, false);
        mTypeCheckBox.setChecked(true);
        // 设置监听
        setLietener();

        mOpAreaLay = v.findViewById(R.id.op_area_lay);
        mOpAreaEdit = (EditText) v.findViewById(R.id.op_area_et);

        // The op area row is shown only when isCenter() holds, while the upload checks test the op
        // area code only when Pub.isPubArea is set, independently of this visibility.
        mOpAreaLay.setVisibility(isCenter() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String[] entityBarcodeType() {
        return new String[] {
            "CODE0001"
        };
    }

    @Override
    protected String containerBarcodeType() {
        return "CODE0002";
    }

    @Override
    protected void onPostInsertEntity() {
        // After an entity is inserted, lock state is reset through LockManager and the input
        // weight field alone is set back to "0".
        lockReset();
        viewReset();
    }

    @Override
    public void onUploadFinished(int result, BaseResponseMsgVO response, String message) {
        super.onUploadFinished(result, response, message);
    }

    @Override
    public String getResponseDeStationNo(String json) {
        // Returns "" when parsing yields null or the op record or its destination station number
        // is missing, so the caller always receives a non-null string.
        UnpackageResponse response = JsonUtils.fromJson(json, UnpackageResponse.class);
        if (response != null && response.getOpRecord() != null && response.getOpRecord().getDeStationNo() != null) {
            return response.getOpRecord().getDeStationNo();
        }
        return "";
    }

    @Override
    protected boolean onPreUploadEntity() {
        // The op area code is upper-cased and written back to the field before checking, so the
        // container record later built from getString(mOpAreaEdit) carries the upper-cased form;
        // an empty or invalid code stops the upload with a prompt and a warning sound.
        if (Pub.isPubArea) {
            String opAreaCode = getString(mOpAreaEdit).toUpperCase();
            mOpAreaEdit.setText(opAreaCode);
            if (StringUtils.isEmpty(opAreaCode)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_empty);
                mSoundUtils.warn();
                return false;
            } else if (!validOpAreaCode(opAreaCode)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_error);
                mSoundUtils.warn();
                return false;
            }
        }
        // Checks run in a fixed order and the first failure warns and returns false, so later
        // fields are not validated until the earlier ones pass.
        if (!ValidateManager.validateInputWeight(mInputWeigtEdit)) {
            mSoundUtils.warn();
            return false;
        } else if (!ValidateManager.validateWeight(mWeighWeigtEdit)) {
            mSoundUtils.warn();
            return false;
        } else if (!ValidateManager.validateOrg(mPreStationEdit, mPreOrgVO)) {
            mSoundUtils.warn();
            return false;
        } else if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO)) {
            mSoundUtils.warn();
            return false;
        } else if (!ValidateManager.validatePackageCode(mContainerCodeEdit)) {
            mSoundUtils.warn();
            return false;
        }
        // The combined weight check applies only when the weighing option is on, the same
        // condition under which onResume attaches the scale listener to fill the weigh field.
        if (UnpackageOptions.isNeedWeight() &&  !ValidateManager.validate3Weight(mWeighWeigtEdit, mInputWeigtEdit)) {
            mSoundUtils.warn();
            return false;
        }
        // 根据重量变更 快件内容
        changeContentSpinner();
        // Content is adjusted only after every check has passed, so a rejected upload leaves the
        // content spinner untouched.
        return true;
    }

    @Override
    protected boolean onPreUploadContainer() {
        // Container uploads repeat the op area check but validate only the two weights, not the
        // stations or the package code.
        if (Pub.isPubArea) {
            String opAreaCode = getString(mOpAreaEdit).toUpperCase();
            mOpAreaEdit.setText(opAreaCode);
            if (StringUtils.isEmpty(opAreaCode)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_empty);
                mSoundUtils.warn();
                return false;
            } else if (!validOpAreaCode(opAreaCode)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_error);
                mSoundUtils.warn();
                return false;
            }
        }
        if (!ValidateManager.validateInputWeight(mInputWeigtEdit)) {
            mSoundUtils.warn();
            return false;
        } else if (!ValidateManager.validateWeight(mWeighWeigtEdit)) {
            mSoundUtils.warn();
            return false;
        }
        return true;
    }

    @Override
    protected String getMtyType() {
        return "0140";
    }

    @Override
    public int initContentView() {
        return R.layout.activity_unpackage_uncage_input;
    }

    @Override
    protected boolean isShowValue() {
        return true;
    }

    @Override
    protected UnpackageVO createCheckContainerOpRecord(String subCode) {
        UnpackageVO opRecord = new UnpackageVO();
        opRecord.setOpCode(180);
        opRecord.setExpType("20");
        opRecord.setRemark("10020001");
        opRecord.setIoType(getIoType());
        opRecord.setWaybillNo(subCode);
        opRecord.setFeeFlag(UnpackageOptions.isNeedPayment() ? "1" : "0");
        opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setFrequencyNo(getFrequencyNo());
        opRecord.setSourceOrgCode(getPreOrgCode());
        opRecord.setPreviousOrgCode(getPreOrgCode());
        opRecord.setNextOrgCode(getNextOrgCode());
        opRecord.setEffectiveTypeCode(getEffectiveCode());
        opRecord.setAuxOpCode("NEW");
        opRecord.setWeighWeight(getWeighWeight());
        opRecord.setInputWeight(getInputWeight());

        // Creation time is stored as a formatted local timestamp string with millisecond
        // precision, and the creator fields come from the logged-in user held by UserManager.
        opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setCreateUserName(UserManager.getInstance().getUserName());
        opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        opRecord.setDeviceType("PDA");
        // Only this record carries the op area; the entity record built below does not set it.
        opRecord.setOptArea(getString(mOpAreaEdit));
        return opRecord;
    }

    @Override
    protected UnpackageVO createAddEntityOpRecord(String subCode) {
        UnpackageVO opRecord = new UnpackageVO();
        opRecord.setOpCode(181);
        opRecord.setExpType("10");
        opRecord.setPkgQty(1);
        // 包装编号
        opRecord.setContainerNo(getPackageCode());
        opRecord.setExpressContentCode("PKG");
        opRecord.setRemark("10010001");
        opRecord.setIoType(getIoType());
        opRecord.setWaybillNo(subCode);
        opRecord.setFeeFlag(UnpackageOptions.isNeedPayment() ? "1" : "0");
        opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setFrequencyNo(getFrequencyNo());
        opRecord.setSourceOrgCode(getPreOrgCode());
        opRecord.setPreviousOrgCode(getPreOrgCode());
        opRecord.setNextOrgCode(getNextOrgCode());
        opRecord.setEffectiveTypeCode(getEffectiveCode());
        opRecord.setAuxOpCode("NEW");
        opRecord.setWeighWeight(getWeighWeight());
        opRecord.setInputWeight(getInputWeight());

        opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setCreateUserName(UserManager.getInstance().getUserName());
        opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        opRecord.setDeviceType("PDA");
        return opRecord;
    }

    @Override
    public void onScanned(String content) {
        // 含"*"的条码取其前段作为目的站点
        if (!StringUtils.isEmpty(content) && content.contains("*")) {
            setDesOrg(content.substring(0, content.indexOf("*")));
            mSoundUtils.success();
            return;
        }
        super.onScanned(content);
    }

    /**
     * The raw code is shown first so it stays in the field if the lookup fails; on a hit the field
     * is replaced by the org value and item.copyData is given mNextOrgVO, the object
     * getNextOrgCode matches against this text, while a miss warns and prompts without touching
     * mNextOrgVO.
     */
    private void setDesOrg(String orgCode) {
        // 目的站点
        ViewUtils.initEditText(mNextStationEdit, orgCode);

        OrgVO item = OrgDbOperator.getOrgInstance().getByKey(orgCode);
        if (item != null) {
            try {
                ViewUtils.initEditText(mNextStationEdit, item.getValue());
                if (mNextOrgVO != null) {
                    item.copyData(mNextOrgVO);
                    mNextStationEdit.setTag(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
        }
    }

    private void setLietener() {
        // Each key listener receives the OrgVO instance that the matching getter later checks, so
        // these two instances must stay the same objects for the fragment's life.
        mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
        mPreStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mPreOrgVO));

        // All three lock checkboxes report to mLockListener, which forwards the toggled checkbox
        // id to the lock manager.
        mEffectiveCheckBox.setOnCheckedChangeListener(mLockListener);
        mTypeCheckBox.setOnCheckedChangeListener(mLockListener);
        mFreqCheckBox.setOnCheckedChangeListener(mLockListener);
    }

    private void loadBasicData() {
        BasicDataOperator operator = BasicDataFactory.createrBasicDataOperator(mContext);
        

        // Only effective types whose outName is "Y" are kept; when the source list is null or has
        // fewer than two entries the loop is skipped and the spinner receives an empty list.
        mEffectiveList = BasicDataHelper.getEffectiveList(mContext, "INNER");
        List<EffectiveTypeVO> innerlsit = new ArrayList<EffectiveTypeVO>();
        LogUtils.i("uncageinput","mEffectiveList"+JsonUtils.toJson(mEffectiveList));
        if (mEffectiveList != null && mEffectiveList.size() > 1) {
            for (EffectiveTypeVO p : mEffectiveList) {
                LogUtils.i("uncageinput",p.getValue()+"  " + p.getOutName());
                if (p.getOutName() != null && p.getOutName().equals("Y")) {
                    innerlsit.add(p);
                }
            }
        }
        mEffectiveList = innerlsit;
        YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList, "T006", null);

        HashMap<String, String> params = new HashMap<String, String>();
        // Frequencies are fetched with parentKey "30" as the query parameter.
        params.put("parentKey", "30");
        mFreqList = operator.getBasicDataList(OpFrequencyVO.class, params);
        YTOViewUtils.initSpinner(mContext, mFreqSpinner, mFreqList, "FC99999901", null);
        
        mExpressContentList = operator.getBasicDataList(ExpressContentVO.class);
        YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "DOC", null);

        mIoTypeList = BasicDataHelper.getDataDictList("IO_TYPE");
        YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);
    }

    private String getFrequencyNo() {
        // A position outside the list, such as -1 when nothing is selected, yields an empty code
        // instead of an exception; getEffectiveCode and getIoType follow the same rule.
        int selection = mFreqSpinner.getSelectedItemPosition();
        if (selection >= 0 && selection < mFreqList.size()) {
            return mFreqList.get(selection).getKey();
        }
        return "";
    }

    private String getEffectiveCode() {
        int selection = mEffectiveSpinner.getSelectedItemPosition();
        if (selection >= 0 && selection < mEffectiveList.size()) {
            return mEffectiveList.get(selection).getKey();
        }
        return "";
    }

    private String getNextOrgCode() {
        // The stored key counts only while the edit still shows that org's value: after choosing
        // an org and then typing over the field the two texts differ and "" is returned;
        // getPreOrgCode applies the same rule.
        if (StringUtils.isEmpty(mNextOrgVO.getKey())
            || !StringUtils.equals(mNextOrgVO.getValue(), ViewUtils.getTextFromEditText(mNextStationEdit))) {
            return "";
        }
        return mNextOrgVO.getKey();
    }

    private String getPreOrgCode() {
        if (StringUtils.isEmpty(mPreOrgVO.getKey())
            || !StringUtils.equals(mPreOrgVO.getValue(), ViewUtils.getTextFromEditText(mPreStationEdit))) {
            return "";
        }
        return mPreOrgVO.getKey();
    }

    private String getIoType() {
        int selection = mIoTypeSpinner.getSelectedItemPosition();
        if (selection >= 0 && selection < mIoTypeList.size()) {
            return mIoTypeList.get(selection).getKey();
        }
        return "";
    }

    private String getPackageCode() {
       return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
    }

    private double getInputWeight() {
        return ViewUtils.getDoubleFromEditText(mInputWeigtEdit);
    }

    private double getWeighWeight() {
        return ViewUtils.getDoubleFromEditText(mWeighWeigtEdit);
    }

    private void configureLock() {
        // Each checkbox is paired with the spinner it locks, and the remaining fields are
        // registered alone, all in the one lock instance keyed by UnpackageVO.
        LockManager.getInstance(UnpackageVO.class).addLockItem(mEffectiveCheckBox, mEffectiveSpinner);
        LockManager.getInstance(UnpackageVO.class).addLockItem(mTypeCheckBox, mIoTypeSpinner);
        LockManager.getInstance(UnpackageVO.class).addLockItem(mFreqCheckBox, mFreqSpinner);
        LockManager.getInstance(UnpackageVO.class).addLockItem(mContentSpinner);
        LockManager.getInstance(UnpackageVO.class).addLockItem(mInputWeigtEdit);
        LockManager.getInstance(UnpackageVO.class).addLockItem(mPreStationEdit);
        LockManager.getInstance(UnpackageVO.class).addLockItem(mNextStationEdit);
        LockManager.getInstance(UnpackageVO.class).addLockItem(mContainerCodeEdit);
    }

    private void lockReset() {
        LockManager.getInstance(UnpackageVO.class).reset();
    }

    private void viewReset() {
        ViewUtils.initEditText(mInputWeigtEdit, "0");
    }
    @Override
    protected void onOpAreaCodeScan(String code) {
        mOpAreaEdit.setText(code);
    }

    /*
     * 录入重量或称重重量大于0.15kg时选第二项内容，否则选第一项
     */
    private void changeContentSpinner() {
        // 内容项少于2个不设置
        if (mContentSpinner.getCount() < 2) {
            return;
        }
        // The threshold is strict and either weight suffices: input 0.2 with weigh 0 selects
        // position 1, while input 0.15 with weigh 0.1 selects position 0.
        if (getInputWeight() > 0.15 || getWeighWeight() > 0.15) {
            mContentSpinner.setSelection(1);
        } else {
            mContentSpinner.setSelection(0);
        }
    }

    private void configBarcodeView() {
        // Registers through addBarcodeViewItem which views are tied to each barcode type; both
        // station edits share one type, and the effective and frequency spinners each get their
        // own.
        List nextOrg = new ArrayList();
        nextOrg.add(mPreStationEdit);
        nextOrg.add(mNextStationEdit);
        addBarcodeViewItem("CODE0010", nextOrg);

        List effectiveType = new ArrayList();
        effectiveType.add(mEffectiveSpinner);
        addBarcodeViewItem("CODE0024", effectiveType);

        List freqList = new ArrayList();
        freqList.add(mFreqSpinner);
        addBarcodeViewItem("CODE0022", freqList);
    }

    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Passes the toggled checkbox's id so the lock manager updates the pair registered for
            // it in configureLock.
            LockManager.getInstance(UnpackageVO.class).updateState(buttonView.getId());
        }

    };

    private  ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {

        @Override
        public void onWeightChanged(final String weight) {
            // Readings are posted to mMainHandler so the weigh field is written on that handler's
            // thread rather than on the thread that delivered the callback.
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
        public void onConnected(boolean isPrint) {

        }
    };
}
