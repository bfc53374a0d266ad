/*
 * Runs the scan screen that opens a package container and then adds item barcodes to it, uploading
 * each step as a PackageVO record. A container scan picks the current ContainerOpState.
 * GetUnpackageOp uploads a query record and then switches to FirstOp; the BZB rule lookup switches
 * to FirstOp directly. FirstOp holds back the container check until the first item is scanned,
 * uploads it carrying that item's waybill and destination, and on acceptance switches to
 * NotFirstOp and uploads the held item. NotFirstOp uploads each later item on its own.
 * onUploadFinished hands every server reply to whichever state is current, so mContainerOpState
 * must be set before any upload it starts.
 */
package cn.net.talnelin.infield.ui.online;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.api.ApiManager;
import cn.net.talnelin.infield.api.PkgRuleResponse;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.OrgDbOperator;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.helper.BarcodeSettingInterface;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.HCConfigVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.publish.Pub;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.PackageResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.HCNetUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself with the barcode adapter and CommonListener through BarcodeSettingInterface,
 * and uses the LockManager instance keyed by PackageVO.class for its lockable inputs.
 */
public class PackageInput extends
        ContainerOperationOnlineFragment<PackageVO> implements
        BarcodeSettingInterface {
    /**
     * Paired with mEffectiveSpinner in configureLock, so toggling it locks or unlocks that
     * spinner's choice.
     */
    private CheckBox mEffectiveCheckBox;
    private Spinner mEffectiveSpinner;
    /**
     * 称重重量
     */
    private EditText mWeighWeigtEdit;
    /**
     * 输入重量
     */
    private EditText mInputWeigtEdit;
    /**
     * 卸包地编辑框
     */
    private EditText mUnpackageOrgEdit;
    private CheckBox mFreqCheckBox;
    /**
     * Backs mEffectiveSpinner position for position; getEffectiveCode reads the key at the
     * selected index.
     */
    private List<EffectiveTypeVO> mEffectiveList;
    private Spinner mFreqSpinner;
    private List<OpFrequencyVO> mFreqList;
    /**
     * 配置信息数据
     */
    private HCConfigVO mConfig;
    /**
     * Single shared org holder for the unpack destination. It is handed to the org key listener
     * and passed to copyData in setDesOrg, and getUnpackageOrgCode trusts its key only while its
     * value still matches the edit text.
     */
    private OrgVO mUpackageOrgVO = new OrgVO();
    private List<ExpressContentVO> mExpressContentList;
    private EditText mProductEffectiveEdit;
    /**
     * The "OUTTER" effective types that setEffectiveType searches; the chosen entry is kept in
     * mEffctiveTypeVO.
     */
    private List<EffectiveTypeVO> mDispatchEffectiveTypeList;
    /**
     * Currently chosen dispatch effective type; its key is written into vehiclePlateNo on every
     * record.
     */
    private EffectiveTypeVO mEffctiveTypeVO;
    /**
     * Current upload step. It is null until the first container scan, replaced by GetUnpackageOp
     * or FirstOp on each new container, and moves to NotFirstOp once the first item is accepted.
     */
    private ContainerOpState mContainerOpState;
    private CheckBox mTypeCheckBox;
    private Spinner mIoTypeSpinner;
    private Spinner mContentSpinner;
    private List<DataDictVO> mIoTypeList;

    /**
     * Gates the "org*effective" scan in onScanned. It is set true on each new container scan and
     * false once FirstOp succeeds, so the destination can no longer be changed that way while
     * items are being added.
     */
    private boolean mEffectiveEnable = true;

    /**
     * Shown only when isCenter() is true; the op area text goes into each item record and is
     * checked on scans when Pub.isPubArea is set.
     */
    private View mOpAreaLay;
    private EditText mOpAreaEdit;

    /**
     * Basic data is loaded first so the spinners have their lists before configureLock reads them.
     * Lock registration is posted 100 ms later on the main handler. When the CAMERA_MONITORING
     * preference is on, it logs in with the package config if one exists, and otherwise logs the
     * device out.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBasicData();
        mBarcodeAdapter.setBsi(this);
        mMainHandler.postDelayed(new Runnable() {
            public void run() {
                configureLock();
            }
        }, 100);
        configBarcodeView();
        HCNetUtils.OPCODE = 111;
        if (SharedPreferenceUtils.getInstance(getContext()).getBoolean("CAMERA_MONITORING", false)) {
            mConfig = HCNetUtils.getInstance().getPackageConfig();
            if (mConfig != null) {
                HCNetUtils.getInstance().loginAndSetScreen(mMainHandler, getContext(), UserManager.getInstance().getUserName(), "", mConfig);
            } else HCNetUtils.getInstance().loginDeviceOut();
        }
    }

    /**
     * Resets the weighed weight to "0" on every resume, so no stale value shows after returning to
     * the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mWeighWeigtEdit.setText("0");
        mWeighWeigtEdit.setClickable(false);
    }

    /**
     * Releases the PackageVO lock manager so its registered views are not kept after the fragment
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LockManager.getInstance(PackageVO.class).release();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_package_cage_input;
    }

    /**
     * Binds the views and chains down-focus effective → frequency → in/out type → content. The
     * in/out type lock box starts checked, and both weight fields start at "0" through ViewUtils.
     */
    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        mContainerCodeEdit = (EditText) contentView.findViewById(R.id.container_barcode_edit);
        mEffectiveCheckBox = (CheckBox) contentView.findViewById(R.id.effective_checkbox);
        mFreqCheckBox = (CheckBox) contentView.findViewById(R.id.freq_checkbox);
        mTypeCheckBox = (CheckBox) contentView.findViewById(R.id.send_receive_type_checkbox);
        mTypeCheckBox.setChecked(true);
        mEffectiveSpinner = (Spinner) contentView.findViewById(R.id.effective_spinner);
        mEffectiveSpinner.setNextFocusDownId(R.id.freq_spinner);
        TextView barcode_text = (TextView) contentView.findViewById(R.id.barcode_text);
        barcode_text.setText(getString(R.string.package_barcode));
        mFreqSpinner = (Spinner) contentView.findViewById(R.id.freq_spinner);
        mFreqSpinner.setNextFocusDownId(R.id.send_receive_type_spinner);
        mIoTypeSpinner = (Spinner) contentView.findViewById(R.id.send_receive_type_spinner);
        mIoTypeSpinner.setNextFocusDownId(R.id.express_content_spinner);
        mContentSpinner = (Spinner) contentView.findViewById(R.id.express_content_spinner);
        mWeighWeigtEdit = (EditText) contentView.findViewById(R.id.weigh_weight_edit);
        ViewUtils.setView(mWeighWeigtEdit, false, false);
        ViewUtils.initEditText(mWeighWeigtEdit, "0");
        mWeighWeigtEdit.setClickable(false);
        mInputWeigtEdit = (EditText) contentView.findViewById(R.id.input_weight_edit);
        ViewUtils.initEditText(mInputWeigtEdit, "0");
        ViewUtils.setView(mInputWeigtEdit, false, false);
        mProductEffectiveEdit = (EditText) contentView.findViewById(R.id.dispatch_effective_edit);
        mUnpackageOrgEdit = (EditText) contentView.findViewById(R.id.unpackage_station_edit);

        mOpAreaLay = contentView.findViewById(R.id.op_area_lay);
        mOpAreaEdit = (EditText) contentView.findViewById(R.id.op_area_et);
        // The op area row appears only for a center; in other cases the area text stays empty.
        mOpAreaLay.setVisibility(isCenter() ? View.VISIBLE : View.GONE);
        setLietener();
    }

    /**
     * Every lock checkbox change forwards the checkbox id to LockManager, which matches it to the
     * view registered with it in configureLock.
     */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LockManager.getInstance(PackageVO.class).updateState(buttonView.getId());

        }
    };

    /**
     * The org key listener is built around the shared mUpackageOrgVO instance, the same object
     * that setDesOrg and getUnpackageOrgCode use.
     */
    private void setLietener() {
        mUnpackageOrgEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mUpackageOrgVO));
        CommonListener.setOnBarSettingListener(this);
        mEffectiveCheckBox.setOnCheckedChangeListener(mLockListener);
        mTypeCheckBox.setOnCheckedChangeListener(mLockListener);
        mFreqCheckBox.setOnCheckedChangeListener(mLockListener);
    }

    @Override
    protected String containerBarcodeType() {
        return "CODE0002";
    }

    @Override
    protected String[] entityBarcodeType() {
        return new String[]{"CODE0001"};
    }

    /**
     * Called by NotFirstOp after an item is stored, so unlocked inputs return to their reset state
     * before the next item.
     */
    @Override
    protected void onPostInsertEntity() {
        lockReset();
        viewReset();
    }

    /**
     * Builds the record GetUnpackageOp uploads for a new container, with the container code in the
     * waybill field. It sets no destination org, because the reply may supply one through
     * queryFlag. It also pushes the container code and create time to the HCNet screen.
     */
    protected PackageVO createUpackageOpRecord(String containerCode) {
        PackageVO po = new PackageVO();
        po.setOpCode(PackageVO.OP_CODE_GETUNPACAGE);
        po.setExpType("20");
        po.setRemark("10020001");
        po.setWaybillNo(containerCode);
        po.setFeeFlag("0");
        po.setOrgCode(UserManager.getInstance().getOrganizationCode());
        po.setFrequencyNo(getFrequencyNo());
        po.setSourceOrgCode(UserManager.getInstance()
                .getOrganizationCode());
        po.setEffectiveTypeCode(getEffectiveCode());
        po.setVehiclePlateNo(getDispatchEffectiveCode());
        po.setAuxOpCode("NEW");
        po.setCreateTime(DateUtils
                .getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        po.setCreateUserCode(UserManager.getInstance().getUserCode());
        po.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        po.setCreateUserName(UserManager.getInstance().getUserName());
        po.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        po.setDeviceType("PDA");
        HCNetUtils.getInstance().setHSScreen(getContext(), UserManager.getInstance().getUserName(), containerCode, po.getCreateTime());
        return po;
    }

    /**
     * Builds the container check record that FirstOp holds. The destination comes from
     * getUnpackageOrgCode and is "" unless the org edit matches mUpackageOrgVO. FirstOp.upload
     * later overwrites the destination and next org with the first item's values.
     */
    @Override
    protected PackageVO createCheckContainerOpRecord(
            String waybillNo) {
        PackageVO po = new PackageVO();
        po.setOpCode(PackageVO.OP_CODE_CHECK);
        po.setExpType("20");
        po.setRemark("10020001");
        po.setWaybillNo(waybillNo);
        po.setFeeFlag("0");
        po.setOrgCode(UserManager.getInstance().getOrganizationCode());
        po.setFrequencyNo(getFrequencyNo());
        po.setSourceOrgCode(UserManager.getInstance()
                .getOrganizationCode());
        po.setDesOrgCode(getUnpackageOrgCode());
        po.setNextOrgCode(getUnpackageOrgCode());
        po.setEffectiveTypeCode(getEffectiveCode());
        po.setVehiclePlateNo(getDispatchEffectiveCode());
        po.setAuxOpCode("NEW");
        po.setCreateTime(DateUtils
                .getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        po.setCreateUserCode(UserManager.getInstance().getUserCode());
        po.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        po.setCreateUserName(UserManager.getInstance().getUserName());
        po.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        po.setDeviceType("PDA");
        return po;
    }

    /**
     * Builds one item record tied to the container code in mContainerCodeEdit. inOutDiff is "1" or
     * "0" from PackageOptions. On a file-special device the modify user name gets a "_3" suffix,
     * for example user "li" becomes "li_3".
     */
    @Override
    protected PackageVO createAddEntityOpRecord(String waybillNo) {
        PackageVO po = new PackageVO();
        if (PackageOptions.isInOutDiff()){
            po.setInOutDiff("1");
        } else {
            po.setInOutDiff("0");
        }
        po.setIoType(getIoType());
        po.setOpCode(PackageVO.OP_CODE_ADD);
        po.setExpType("10");
        po.setPkgQty(1);
        po.setContainerNo(getPackageCode());
        po.setExpressContentCode("PKG");
        po.setRemark("10010001");
        po.setWaybillNo(waybillNo);
        po.setFeeFlag("0");
        po.setOrgCode(UserManager.getInstance().getOrganizationCode());
        po.setFrequencyNo(getFrequencyNo());
        po.setSourceOrgCode(UserManager.getInstance()
                .getOrganizationCode());
        po.setDesOrgCode(getUnpackageOrgCode());
        po.setNextOrgCode(getUnpackageOrgCode());
        po.setEffectiveTypeCode(getEffectiveCode());
        po.setVehiclePlateNo(getDispatchEffectiveCode());

        po.setAuxOpCode("NEW");
        po.setCreateTime(DateUtils
                .getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        po.setCreateUserCode(UserManager.getInstance().getUserCode());
        po.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        po.setCreateUserName(UserManager.getInstance().getUserName());
        po.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        if (ParamterSetManager.getInstance().isFileSpecialDevice()) {
            po.setModifyUserName(UserManager.getInstance().getUserName() + "_3");
        } else {
            po.setModifyUserName(UserManager.getInstance().getUserName());
        }
        po.setDeviceType("PDA");
        po.setOptArea(getString(mOpAreaEdit));
        return po;
    }

    /**
     * 上传前的数据验证
     */
    @Override
    protected boolean onPreUploadEntity() {
        if (!mPackageValidate()) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validateOrg(mUnpackageOrgEdit, mUpackageOrgVO)) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validateEmpty(mProductEffectiveEdit,
                R.string.tips_product_effective_empty)) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validatePackageCode(mContainerCodeEdit)) {
            mSoundUtils.warn();
            return false;
        }
        changeContentSpinner();
        return true;
    }

    /**
     * Clears the container edit before a new container is set. onContainerCodeScan reads the old
     * value first, so a rescan of the same container is still detected.
     */
    @Override
    protected boolean onPreUploadContainer() {
        mContainerCodeEdit.setText("");
        return true;
    }

    /**
     * 扫描条码的处理，"机构码*时效码"格式的条码设置目的机构和时效
     */
    @Override
    public void onScanned(String barcode) {
        if (!StringUtils.isEmpty(barcode) && barcode.contains("*")) {
            if (mEffectiveEnable) {
                int spl = barcode.indexOf("*");
                String orgCode = barcode.substring(0, spl);
                setEffectiveType(barcode.substring(spl + 1, barcode.length()));
                setDesOrg(orgCode);
                mSoundUtils.success();
                mBarcodeEdit.requestFocus();
                ViewUtils.initEditText(mBarcodeEdit, "");
            }
        } else {
            mBarcodeEdit.requestFocus();
            super.onScanned(barcode);
        }

    }

    /**
     * An exact key match wins. If there is none, it falls back to key "C005". If neither exists or
     * the list is null, mEffctiveTypeVO and the edit stay as they were.
     */
    private void setEffectiveType(String effective) {

        if (mDispatchEffectiveTypeList != null) {
            for (int i = 0; i < mDispatchEffectiveTypeList.size(); i++) {
                if (mDispatchEffectiveTypeList.get(i).getKey().equals(effective)) {
                    mEffctiveTypeVO = mDispatchEffectiveTypeList.get(i);
                    mProductEffectiveEdit.setText(mEffctiveTypeVO.getValue());
                    return;
                }
            }
            for (int i = 0; i < mDispatchEffectiveTypeList.size(); i++) {
                if (mDispatchEffectiveTypeList.get(i).getKey().equals("C005")) {
                    mEffctiveTypeVO = mDispatchEffectiveTypeList.get(i);
                    mProductEffectiveEdit.setText(mEffctiveTypeVO.getValue());
                    return;
                }
            }
        }
    }

    /**
     * 设置去包地点
     *
     * @param orgCode
     */
    private void setDesOrg(String orgCode) {
        ViewUtils.initEditText(mUnpackageOrgEdit, orgCode);
        OrgVO orgVO = OrgDbOperator.getOrgInstance().getByKey(orgCode);
        if (orgVO != null) {
            try {
                ViewUtils.initEditText(mUnpackageOrgEdit, orgVO.getValue());
                if (mUpackageOrgVO != null) {
                    orgVO.copyData(mUpackageOrgVO);
                    mUnpackageOrgEdit.setTag(orgVO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
        }

    }

    /**
     * 验证容器条码
     *
     * @param containerCode
     * @return
     */
    @Override
    protected boolean valideContainerCode(String containerCode) {
        return BarcodeManager.getInstance().validate(containerCode,
                containerBarcodeType());
    }

    @Override
    protected void onContainerCodeScan(String containerCode) {
        if (Pub.isPubArea) {
            String opAreaCode = getString(mOpAreaEdit).toUpperCase();
            mOpAreaEdit.setText(opAreaCode);
            if (StringUtils.isEmpty(opAreaCode)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_empty);
                mSoundUtils.warn();
                return;
            } else {
                if (!validOpAreaCode(opAreaCode)) {
                    PromptUtils.getInstance().showPrompts(R.string.oparea_code_error);
                    mSoundUtils.warn();
                    return;
                }
            }
        }
        String currentContainer = mContainerCodeEdit.getText().toString();
        mBarcodeEdit.requestFocus();
        if (currentContainer.equals(containerCode)) {
            mSoundUtils.success();
            return;
        }
        if (!onPreUploadContainer()) {
            return;
        }
        // A new container reopens the destination org edit and re-enables the "org*effective"
        // scan, undoing what FirstOp success locked for the previous container.
        unlockOrg();
        mSoundUtils.success();
        ViewUtils.initEditText(mContainerCodeEdit, containerCode);
        ViewUtils.initEditText(mBarcodeEdit, "");
        mEffectiveEnable = true;
        if (Pub.isPubBZBPkg) {
            // A BZB container skips the unpack query: the rule reply supplies the destination org
            // and goes straight to FirstOp. UI work from each callback is posted to the main
            // handler, and onFinish always closes the progress dialog.
            if (containerCode.startsWith("BZB")) {
                PromptUtils.showProgressDialog(mContext, "正在查询包签打印记录");
                ApiManager.getPkgRule(containerCode, new ApiManager.CallListener<PkgRuleResponse>() {
                    @Override
                    public void onSuccess(PkgRuleResponse data) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String orgCode = data.getData().getOpenOrgCode();
                                if (!StringUtils.isEmpty(orgCode)) {
                                    setDesOrg(orgCode);
                                }
                                mSoundUtils.success();
                                mContainerOpState = new FirstOp(createCheckContainerOpRecord(containerCode));
                            }
                        });
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the code moves back into the barcode edit and the
                                // container edit is cleared, the same way GetUnpackageOp reports a
                                // rejected container.
                                ViewUtils.initEditText(mBarcodeEdit, mContainerCodeEdit.getText().toString());
                                ViewUtils.initEditText(mContainerCodeEdit, "");
                                PromptUtils.getInstance().showPrompts(errorMsg);
                                mSoundUtils.warn();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtils.closeProgressDialog();
                            }
                        });

                    }
                });
            } else {
                // Uploads the query record at once; a null entity is passed because no item has
                // been scanned yet.
                mContainerOpState = new GetUnpackageOp(createUpackageOpRecord(
                        containerCode));
                mContainerOpState.upload(null);
            }
        } else {
            mContainerOpState = new GetUnpackageOp(createUpackageOpRecord(
                    containerCode));
            mContainerOpState.upload(null);
        }
    }

    /**
     * 包件码扫描 CODE0001
     */
    @Override
    protected void onEntityCodeScan(String barcode) {
        if (Pub.isPubArea) {
            String opAreaCode = getString(mOpAreaEdit).toUpperCase();
            mOpAreaEdit.setText(opAreaCode);
            if (StringUtils.isEmpty(opAreaCode)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_empty);
                mSoundUtils.warn();
                return;
            } else {
                if (!validOpAreaCode(opAreaCode)) {
                    PromptUtils.getInstance().showPrompts(R.string.oparea_code_error);
                    mSoundUtils.warn();
                    return;
                }
            }
        }
        if (!onPreUploadEntity()) {
            return;
        }
        if (BarcodeManager.getInstance().isReturnBackWaybill(barcode)) {
            String cType = barcode.substring(0, 4);

            for (int i = 0; i < mIoTypeList.size(); i++) {
                if (cType.equals(mIoTypeList.get(i).getKey())) {
                    mIoTypeSpinner.setSelection(i);
                }
            }
            barcode = barcode.substring(4);
        }
        mSoundUtils.success();
        PackageVO packageVO = createAddEntityOpRecord(barcode);
        setCommunicationVO(packageVO);
        // With no container step yet, the item is uploaded directly through NotFirstOp.
        if (mContainerOpState == null) {
            mContainerOpState = new NotFirstOp();
        }
        HCNetUtils.getInstance().setHSScreen(getContext(), UserManager.getInstance().getUserName(), barcode, packageVO.getCreateTime());
        mContainerOpState.upload(packageVO);
    }

    /**
     * Only stores the scanned code; it is validated at the next container or item scan.
     */
    @Override
    protected void onOpAreaCodeScan(String scanCode) {
        mOpAreaEdit.setText(scanCode);
    }

    /**
     * 网络上传完成后的回调方法
     *
     * @param resultCode
     * @param responseMsg
     * @param json
     */
    @Override
    public void onUploadFinished(int resultCode,
                                 BaseResponseMsgVO responseMsg, String json) {
        setCanScan(true);
        if (!ValidateManager.commonValidateNetCodeResult(resultCode)) {
            PromptUtils.closeProgressDialog();
            mSoundUtils.warn();
            return;
        }
        if (responseMsg == null) { // 服务器返回数据不正确
            PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(R.string.tips_exception);
            mSoundUtils.warn();
            return;
        }
        mContainerOpState.handleResponse(resultCode, responseMsg, json);
    }

    /**
     * Fills each spinner from basic data with a default key. The HashMap is cleared and reused as
     * the query filter for frequencies with parentKey "40". The content spinner is filled only for
     * a non-empty list and is disabled on a file-special device. setEffectiveType("C005") seeds
     * the dispatch effective edit.
     */
    private void loadBasicData() {
        HashMap<String, String> map = new HashMap<String, String>();

        BasicDataOperator op = BasicDataFactory
                .createrBasicDataOperator(mContext);
        mEffectiveList = BasicDataHelper.getEffectiveList(mContext, "INNER");
        YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList,
                "T004", null);
        map.clear();
        map.put("parentKey", "40");
        mFreqList = op.getBasicDataList(OpFrequencyVO.class, map);
        YTOViewUtils.initSpinner(mContext, mFreqSpinner, mFreqList,
                "FC99999909", null);
        // 寄件货物列表
        mExpressContentList = op.getBasicDataList(ExpressContentVO.class);
        if (mExpressContentList != null && mExpressContentList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mContentSpinner,
                    mExpressContentList, "DOC", null);
        }
        if (ParamterSetManager.getInstance().isFileSpecialDevice()){
            mContentSpinner.setEnabled(false);
        }
        // 收派类型
        mIoTypeList = BasicDataHelper.getDataDictList("IO_TYPE");
        YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);
        mDispatchEffectiveTypeList = BasicDataHelper.getEffectiveList(mContext, "OUTTER");
        setEffectiveType("C005");

    }

    /**
     * A fresh list is built for each barcode type, so each type drives only its own spinner.
     */
    private void configBarcodeView() {// 条码视图配置
        List<View> viewList = new ArrayList<>();
        viewList.add(mEffectiveSpinner);
        addBarcodeViewItem("CODE0024", viewList);
        viewList = new ArrayList<View>();
        viewList.add(mFreqSpinner);
        addBarcodeViewItem("CODE0026", viewList);
    }

    /**
     * Returns "" when nothing is selected (position -1) or the position is beyond mFreqList.
     */
    private String getFrequencyNo() {
        int index = mFreqSpinner.getSelectedItemPosition();
        if (index < 0 || index >= mFreqList.size()) {
            return "";
        }
        return mFreqList.get(index).getKey();
    }

    private String getEffectiveCode() {
        int index = mEffectiveSpinner.getSelectedItemPosition();
        if (index < 0 || index >= mEffectiveList.size()) {
            return "";
        }
        return mEffectiveList.get(index).getKey();
    }

    /**
     * Returns "" until a dispatch effective type has been found.
     */
    private String getDispatchEffectiveCode() {
        if (mEffctiveTypeVO != null) {
            return mEffctiveTypeVO.getKey();
        }
        return "";
    }

    /**
     * Returns the org key only while the edit still shows that org's value. For example, with key
     * "K1" and value "N1", an edit showing "N1" gives "K1", and any hand edit gives "".
     */
    private String getUnpackageOrgCode() {
        if (!StringUtils.isEmpty(mUpackageOrgVO.getKey())
                && StringUtils.equals(mUpackageOrgVO.getValue(), ViewUtils
                .getTextFromEditText(mUnpackageOrgEdit).toString())) {
            return mUpackageOrgVO.getKey();
        }
        return "";
    }

    /**
     * Same bounds rule as getFrequencyNo, applied to mIoTypeList.
     */
    private String getIoType() {
        int index = mIoTypeSpinner.getSelectedItemPosition();
        if (index < 0 || index >= mIoTypeList.size()) {
            return "";
        }
        return mIoTypeList.get(index).getKey();
    }

    private String getPackageCode() {
        return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit)
                .toString();
    }

    /**
     * First step for a regular container scan; it uploads only the container query record.
     */
    private class GetUnpackageOp implements ContainerOpState {
        private PackageVO mmContainer;
        private PackageVO mmEntity;

        GetUnpackageOp(PackageVO container) {
            mmContainer = container;
        }

        @Override
        public void upload(PackageVO entity) {
            this.mmEntity = entity;
            PackageInput.this.upload(mmContainer, true);
        }

        /**
         * Both "000" and "101" count as success. Any other code returns the container code to the
         * barcode edit, clears the container, and shows the server message.
         */
        @Override
        public void handleResponse(int resultCode, BaseResponseMsgVO vo,
                                   String json) {
            PromptUtils.closeProgressDialog();
            if ("101".equals(vo.getRespcode())) {
                hanldeSuccess(json);
            } else if ("000".equals(vo.getRespcode())) {
                hanldeSuccess(json);
            } else {
                ViewUtils.initEditText(mBarcodeEdit, mContainerCodeEdit
                        .getText().toString());
                ViewUtils.initEditText(mContainerCodeEdit, "");
                PromptUtils.getInstance().showPrompts(vo.getResMessage());
                mSoundUtils.warn();
            }
        }

        /**
         * A non-empty queryFlag in the reply is used as the destination org code. The check record
         * is built after setDesOrg so it reads the updated destination.
         */
        private void hanldeSuccess(String json) {
            String queryFlag = JsonUtils
                    .fromJson(json, PackageResponseMsgVO.class).getOpRecord().getQueryFlag();
            if (queryFlag != null && !queryFlag.equals("")) {
                setDesOrg(queryFlag);
            }
            mContainerOpState = new FirstOp(
                    createCheckContainerOpRecord(mmContainer.getWaybillNo()));
        }
    }

    /**
     * Holds the container check until the first item arrives, because that upload needs the item's
     * waybill and destination.
     */
    private class FirstOp implements ContainerOpState {
        private PackageVO mmContainer;
        private PackageVO mmEntity;

        FirstOp(PackageVO container) {
            mmContainer = container;
        }

        /**
         * The entity must be non-null; its waybill becomes the aux route code, and its destination
         * and next org replace the container's before the container record is uploaded.
         */
        @Override
        public void upload(PackageVO entity) {
            this.mmEntity = entity;
            mmContainer.setAuxRouteCode(entity.getWaybillNo());
            mmContainer.setDesOrgCode(entity.getDesOrgCode());
            mmContainer.setNextOrgCode(entity.getNextOrgCode());
            PackageInput.this.upload(mmContainer, true);
        }

        /**
         * "000", "101" and a LABEL feedback count as success. COMFIRM feedback asks to upload
         * again when getIsFirstUploaded is true; yes re-uploads the container with false, and
         * otherwise the message is shown. Empty or ALERT feedback shows the message and warns. The
         * success path leaves the progress dialog open for NotFirstOp to close.
         */
        @Override
        public void handleResponse(int resultCode, BaseResponseMsgVO vo,
                                   String json) {
            if ("000".equals(vo.getRespcode())) {
                hanldeSuccess();
            } else {
                if ("101".equals(vo.getRespcode())) {
                    hanldeSuccess();
                } else {
                    String feedback = vo.getFeedback(); // comfirm 继续上传

                    if (!StringUtils.isEmpty(feedback)
                            && !"ALERT".equals(feedback)) {
                        if ("LABEL".equals(feedback)) {
                            hanldeSuccess();
                        } else if ("COMFIRM".equals(feedback)) {
                            if (getIsFirstUploaded()) {
                                String s = getString(R.string.whether_upload_again);
                                String msg = vo.getResMessage() + "," + s;
                                PromptUtils.closeProgressDialog();
                                PromptUtils.showAlertDialog(mContext, msg,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                PackageInput.this.upload(mmContainer, false);
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        });

                            } else {
                                PromptUtils.closeProgressDialog();
                                PromptUtils.getInstance().showPrompts(
                                        vo.getResMessage());
                                mSoundUtils.warn();
                            }
                        }
                    } else {
                        PromptUtils.getInstance().showPrompts(
                                vo.getResMessage());
                        PromptUtils.closeProgressDialog();
                        mSoundUtils.warn();
                    }
                }
            }
        }

        /**
         * Locks the destination org edit, turns off the "org*effective" scan, moves to NotFirstOp
         * and switches the manager to the last scanned container. It then uploads the held first
         * item, so container and first item go out in one chain.
         */
        private void hanldeSuccess() {
            lockOrg();
            ViewUtils.initEditText(mBarcodeEdit, "");
            mEffectiveEnable = false;
            mContainerOpState = new NotFirstOp();
            mManager.switchContainer(getLastScanBarcde());
            mContainerOpState.upload(mmEntity);
        }
    }

    /**
     * Used for every item after the first and for items scanned with no container step.
     */
    private class NotFirstOp implements ContainerOpState {
        private PackageVO mmEntity;

        @Override
        public void upload(PackageVO entity) {
            mmEntity = entity;
            setCommunicationVO(mmEntity);
            PackageInput.this.upload(entity, true);
        }

        /**
         * On "000" the item is inserted at the front of the manager's list and locks are reset;
         * other codes go to handleEntityErrMsg.
         */
        @Override
        public void handleResponse(int resultCode, BaseResponseMsgVO vo,
                                   String json) {
            PromptUtils.closeProgressDialog();
            if ("000".equals(vo.getRespcode())) {
                mManager.insertOpToFirst(mmEntity);
                onPostInsertEntity();
                ViewUtils.initEditText(mBarcodeEdit, "");
            } else {
                handleEntityErrMsg(vo, json);
            }
        }
    }

    /**
     * Each state's upload starts a network call whose reply comes back through onUploadFinished to
     * the same state's handleResponse.
     */
    private interface ContainerOpState {
        public void upload(PackageVO vo);

        public void handleResponse(int resultCode, BaseResponseMsgVO vo,
                                   String json);
    }

    /**
     * Registers checkbox/view pairs and views that are always lockable with the PackageVO lock
     * manager. If the org edit already has text, the stored PACKAGE_BARCODE preference is passed
     * to onSettingComplete.
     */
    private void configureLock() {
        LockManager.getInstance(PackageVO.class).addLockItem(mEffectiveCheckBox, mEffectiveSpinner);
        LockManager.getInstance(PackageVO.class).addLockItem(mTypeCheckBox, mIoTypeSpinner);
        LockManager.getInstance(PackageVO.class).addLockItem(mFreqCheckBox, mFreqSpinner);
        LockManager.getInstance(PackageVO.class).addLockItem(mContentSpinner);
        LockManager.getInstance(PackageVO.class).addLockItem(mUnpackageOrgEdit);
        LockManager.getInstance(PackageVO.class).addLockItem(mContainerCodeEdit);
        if (!StringUtils.isEmpty(mUnpackageOrgEdit.getText().toString())) {
            String last = SharedPreferenceUtils.getInstance(getContext()).getString("PACKAGE_BARCODE", "");
            onSettingComplete(mUnpackageOrgEdit, last);
        }
    }

    private void lockReset() {
        LockManager.getInstance(PackageVO.class).reset();
    }

    private void viewReset() {

    }

    @Override
    protected String getMtyType() {
        return "0140";
    }

    /**
     * Protected hook checked first in onPreUploadEntity; here every item passes.
     */
    protected boolean mPackageValidate() {
        return true;
    }

    private void changeContentSpinner() {
        if (mContentSpinner.getCount() < 2) {
            return;
        }
    }

    /**
     * Keeps the destination fixed while items are added to a container; unlockOrg reopens it on
     * the next container scan.
     */
    private void lockOrg() {
        mUnpackageOrgEdit.setEnabled(false);
        mUnpackageOrgEdit.setFocusable(false);
    }

    private void unlockOrg() {
        mUnpackageOrgEdit.setEnabled(true);
        mUnpackageOrgEdit.setFocusable(true);
    }

    @Override
    public void onSettingComplete(EditText editText, String barcode) {
    }

}
