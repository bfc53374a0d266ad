/*
 * Drives a package-building screen in which one package (container) barcode is scanned, an
 * optional chip code is bound to it, and then waybill barcodes are added to it one by one. Scans
 * go through onScanned, which sends star-separated codes, chip codes and other barcodes to
 * different handlers. Each network step is held in mContainerOpState: GetUnpackageOp queries the
 * package, FirstOp uploads the package check record together with the first waybill, NotFirstOp
 * uploads each later waybill, and ModifyOp rebinds the chip. onUploadFinished hands every server
 * reply to whichever state is current, and that state chooses the next one. The destination org in
 * mUpackageOrgVO, the isEnvOrg flag and mIsModifyChip are shared across these steps.
 */
package cn.net.talnelin.infield.ui.online.envbag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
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
import cn.net.talnelin.infield.ui.online.PackageOptions;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.PackageResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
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
import java.util.Map;

public class EnvPackageInput extends ContainerOperationOnlineFragment<PackageVO> implements BarcodeSettingInterface {
    /**
     * Preference key that keeps the last destination org code; onSettingComplete writes it and
     * configureLock reads it back.
     */
    private static final String ENV_PACKAGE = "ENV_PACKAGE";
    private EditText mWeighWeigtEdit, mInputWeigtEdit, mProductEffectiveEdit;
    private Spinner mEffectiveSpinner;
    private Spinner mFreqSpinner;
    private Spinner mIoTypeSpinner;
    private Spinner mContentSpinner;

    private List<EffectiveTypeVO> mEffectiveList;
    private List<OpFrequencyVO> mFreqList;
    private List<ExpressContentVO> mExpressContentList;
    private List<EffectiveTypeVO> mDispatchEffectiveTypeList;
    private List<DataDictVO> mIoTypeList;
    /**
     * Dispatch effective type chosen by setEffectiveType; every record builder writes its key into
     * the vehicle plate number field.
     */
    private EffectiveTypeVO mEffctiveTypeVO;

    private CheckBox mEffectiveCheckBox;
    private CheckBox mFreqCheckBox;
    private CheckBox mTypeCheckBox;

    /**
     * The one org object shared with the org field's key listener; getUnpackageOrgCode trusts its
     * key only while its name still matches the field text.
     */
    private OrgVO mUpackageOrgVO = new OrgVO();
    /**
     * Star-separated barcodes are applied only while this is true; a new package scan sets it, and
     * a successful FirstOp clears it.
     */
    private boolean mEffectiveEnable = true;
    /**
     * Current step of the package workflow; null means the next waybill scan starts a fresh
     * NotFirstOp.
     */
    private ContainerOpState mContainerOpState;

    private View mOpAreaLay;
    private EditText mOpAreaEdit;

    /**
     * Every lock checkbox shares this listener, which passes only the checkbox id to the PackageVO
     * lock manager.
     */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LockManager.getInstance(PackageVO.class).updateState(buttonView.getId());
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBasicData();
        mBarcodeAdapter.setBsi(this);
        CommonListener.setOnBarSettingListener(this);
        // The lock items are registered 100 ms later on the main handler, so they are not yet in
        // place when this method returns.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                configureLock();
            }
        }, 100);

        configBarcodeView();

        // Sets the shared camera op code before any login; the login itself runs only when the
        // CAMERA_MONITORING preference is on, and logs the device out when no package camera
        // config exists.
        HCNetUtils.OPCODE = 111;
        boolean isMonitoring = SharedPreferenceUtils.getInstance(getContext()).getBoolean("CAMERA_MONITORING", false);
        if (isMonitoring) {
            HCConfigVO config = HCNetUtils.getInstance().getPackageConfig();
            if (config != null) {
                HCNetUtils.getInstance().loginAndSetScreen(mMainHandler, getContext(), UserManager.getInstance().getUserName(), "", config);
            } else {
                HCNetUtils.getInstance().loginDeviceOut();
            }
        }
    }

    /**
     * The weighed weight is put back to "0" each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mWeighWeigtEdit.setText("0");
        mWeighWeigtEdit.setClickable(false);
    }

    /**
     * Releases the PackageVO lock manager that configureLock and the checkbox listener use.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LockManager.getInstance(PackageVO.class).release();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_env_package_cage_input;
    }

    /**
     * Finds and sets up the views; loadBasicData, configureLock and the record builders all rely
     * on the fields assigned here.
     */
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        mContainerCodeEdit = (EditText) rootView.findViewById(R.id.container_barcode_edit);
        mEnvPackageEdit = (EditText) rootView.findViewById(R.id.env_package_edit);

        mEffectiveCheckBox = (CheckBox) rootView.findViewById(R.id.effective_checkbox);
        mFreqCheckBox = (CheckBox) rootView.findViewById(R.id.freq_checkbox);
        mTypeCheckBox = (CheckBox) rootView.findViewById(R.id.send_receive_type_checkbox);
        mTypeCheckBox.setChecked(true);
        mEffectiveSpinner = (Spinner) rootView.findViewById(R.id.effective_spinner);
        mEffectiveSpinner.setNextFocusDownId(R.id.freq_spinner);
        TextView barcodeTextView = (TextView) rootView.findViewById(R.id.barcode_text);
        barcodeTextView.setText(getString(R.string.package_barcode));

        mFreqSpinner = (Spinner) rootView.findViewById(R.id.freq_spinner);
        mFreqSpinner.setNextFocusDownId(R.id.send_receive_type_spinner);
        mIoTypeSpinner = (Spinner) rootView.findViewById(R.id.send_receive_type_spinner);
        mIoTypeSpinner.setNextFocusDownId(R.id.express_content_spinner);

        mContentSpinner = (Spinner) rootView.findViewById(R.id.express_content_spinner);
        mWeighWeigtEdit = (EditText) rootView.findViewById(R.id.weigh_weight_edit);
        ViewUtils.setView(mWeighWeigtEdit, false, false);
        ViewUtils.initEditText(mWeighWeigtEdit, "0");
        mWeighWeigtEdit.setClickable(false);
        mInputWeigtEdit = (EditText) rootView.findViewById(R.id.input_weight_edit);
        ViewUtils.initEditText(mInputWeigtEdit, "0");
        ViewUtils.setView(mInputWeigtEdit, false, false);
        mProductEffectiveEdit = (EditText) rootView.findViewById(R.id.dispatch_effective_edit);
        mUnPackageStationEt = (EditText) rootView.findViewById(R.id.unpackage_station_edit);

        if (mEnvPackageEdit != null) {
            mEnvPackageEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-up of Enter is handled; it is consumed even when the field is
                    // empty, and all other key events pass on.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                        String string = YTOViewUtils.getBarcodeFromEditText(mEnvPackageEdit);
                        if (!string.equals("")) {
                            // A typed chip takes the scanned chip's path, which shows it again
                            mEnvPackageEdit.setText("");
                            onScanned(string);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        mOpAreaLay = rootView.findViewById(R.id.op_area_lay);
        mOpAreaEdit = (EditText) rootView.findViewById(R.id.op_area_et);
        // The operation area row is shown only when isCenter() is true.
        mOpAreaLay.setVisibility(isCenter() ? View.VISIBLE : View.GONE);
        setLietener();

    }

    /**
     * Gives the org field a key listener bound to the shared mUpackageOrgVO and hooks the three
     * lock checkboxes to mLockListener.
     */
    private void setLietener() {
        mUnPackageStationEt.setOnKeyListener(CommonListener.createOrgKeyLsn(mUpackageOrgVO));
        mEffectiveCheckBox.setOnCheckedChangeListener(mLockListener);
        mTypeCheckBox.setOnCheckedChangeListener(mLockListener);
        mFreqCheckBox.setOnCheckedChangeListener(mLockListener);
    }

    @Override
    protected String[] entityBarcodeType() {
        return new String[]{"CODE0001"};
    }

    @Override
    protected String containerBarcodeType() {
        return "CODE0002";
    }

    @Override
    protected String getMtyType() {
        return "0140";
    }

    @Override
    protected void onPostInsertEntity() {
        lockReset();
        viewReset();
    }

    /**
     * Builds the query record sent when a new package is scanned; unlike the check record it sets
     * no destination or next org. It also pushes the barcode and the creation time, with
     * milliseconds, to the camera screen.
     */
    protected PackageVO createUpackageOpRecord(String barcode) {
        PackageVO opRecord = new PackageVO();

//        配置 操作码
        opRecord.setOpCode(PackageVO.OP_CODE_GETUNPACAGE);

//        配置 运单类型
        opRecord.setExpType("20");

        opRecord.setRemark("10020001");//路由码

//        运单编号
        opRecord.setWaybillNo(barcode);

        opRecord.setFeeFlag("0");

//        设置 操作网点
        opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());

        opRecord.setFrequencyNo(getFrequencyNo());

        opRecord.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());

        opRecord.setEffectiveTypeCode(getEffectiveCode());
        opRecord.setVehiclePlateNo(getDispatchEffectiveCode());

        opRecord.setAuxOpCode("NEW");
        opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setCreateUserName(UserManager.getInstance().getUserName());
        opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));

        opRecord.setDeviceType("PDA");


        HCNetUtils.getInstance().setHSScreen(getContext(), UserManager.getInstance().getUserName(), barcode, opRecord.getCreateTime());


        return opRecord;
    }

    /**
     * Builds the package check record, taking the destination and next org from
     * getUnpackageOrgCode and the effective codes from the spinner and the dispatch type.
     */
    @Override
    protected PackageVO createCheckContainerOpRecord(String barcode) {
        PackageVO opRecord = new PackageVO();

        opRecord.setOpCode(PackageVO.OP_CODE_CHECK);

        opRecord.setExpType("20");

        opRecord.setRemark("10020001");//路由码

        opRecord.setWaybillNo(barcode);

        opRecord.setFeeFlag("0");

        opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());

        opRecord.setFrequencyNo(getFrequencyNo());

        opRecord.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setDesOrgCode(getUnpackageOrgCode());
        opRecord.setNextOrgCode(getUnpackageOrgCode());


        opRecord.setEffectiveTypeCode(getEffectiveCode());
        opRecord.setVehiclePlateNo(getDispatchEffectiveCode());

        opRecord.setAuxOpCode("NEW");
        opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setCreateUserName(UserManager.getInstance().getUserName());
        opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));

        opRecord.setDeviceType("PDA");

        // Stores the user name, then "#", then the chip field text, for example "alice#C1";
        // GetUnpackageOp.handleSuccess splits on "#" to read the bound chip back. The chip field
        // must already hold the chip when this runs.
        opRecord.setModifyUserName(UserManager.getInstance().getUserName() + "#" + mEnvPackageEdit.getText().toString());

        return opRecord;
    }

    /**
     * Reuses the check record for the package in the container field, then marks it "UPDATE" and
     * puts the passed chip, not the field text, after the "#".
     */
    protected PackageVO createModifyOpRecord(String chipCode) {
        String containerNo = ViewUtils.getTextFromEditText(mContainerCodeEdit);
        PackageVO entity = createCheckContainerOpRecord(containerNo);
        entity.setAuxOpCode("UPDATE");
        entity.setModifyUserName(UserManager.getInstance().getUserName() + "#" + chipCode);
        return entity;
    }

    /**
     * Builds the record for one waybill added to the package in the container field, with quantity
     * 1, the in/out difference flag as "1" or "0", and the selected send/receive type.
     */
    @Override
    protected PackageVO createAddEntityOpRecord(String barcode) {
        PackageVO opRecord = new PackageVO();
        if (PackageOptions.isInOutDiff()) {
            opRecord.setInOutDiff("1");
        } else {
            opRecord.setInOutDiff("0");
        }
        opRecord.setIoType(getIoType());
//        配置 操作码
        opRecord.setOpCode(PackageVO.OP_CODE_ADD);

//        配置 运单类型
        opRecord.setExpType("10");
        opRecord.setPkgQty(1);

//        操作包裹
        opRecord.setContainerNo(getPackageCode());

//        设置 内容品
        opRecord.setExpressContentCode("PKG");

        opRecord.setRemark("10010001");//路由码

//        运单编号
        opRecord.setWaybillNo(barcode);

        opRecord.setFeeFlag("0");

//        设置 操作网点
        opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());

        opRecord.setFrequencyNo(getFrequencyNo());

        opRecord.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setDesOrgCode(getUnpackageOrgCode());
        opRecord.setNextOrgCode(getUnpackageOrgCode());

        opRecord.setEffectiveTypeCode(getEffectiveCode());
        opRecord.setVehiclePlateNo(getDispatchEffectiveCode());

        opRecord.setAuxOpCode("NEW");
        opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setCreateUserName(UserManager.getInstance().getUserName());
        opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));

        // File-special devices add "_3" after the user name, for example "alice_3".
        if (ParamterSetManager.getInstance().isFileSpecialDevice()) {
            opRecord.setModifyUserName(UserManager.getInstance().getUserName() + "_3");
        } else {
            opRecord.setModifyUserName(UserManager.getInstance().getUserName());
        }
        opRecord.setDeviceType("PDA");
        opRecord.setOptArea(getString(mOpAreaEdit));
        return opRecord;
    }

    protected boolean mPackageValidate() {
        return true;
    }

    /**
     * Checks run in a fixed order and the first failure warns and stops: the org field must match
     * mUpackageOrgVO, the product effective field must be filled, the package code must be valid,
     * and the chip code is checked only for an env org.
     */
    @Override
    protected boolean onPreUploadEntity() {
        if (!mPackageValidate()) {
            mSoundUtils.warn();
            return false;
        }

        if (!ValidateManager.validateOrg(mUnPackageStationEt, mUpackageOrgVO)) {
            mSoundUtils.warn();
            return false;
        }

        if (!ValidateManager.validateEmpty(mProductEffectiveEdit, R.string.tips_product_effective_empty)) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validatePackageCode(mContainerCodeEdit)) {
            mSoundUtils.warn();
            return false;
        }
        if (isEnvOrg) {
            if (!ValidateManager.validateEnvPackageCode(mEnvPackageEdit)) {
                mSoundUtils.warn();
                return false;
            }
        }
        changeContentSpinner();
        return true;
    }

    /**
     * Clears the container field and always returns true; onContainerCodeScan fills in the new
     * barcode right afterwards.
     */
    @Override
    protected boolean onPreUploadContainer() {
        mContainerCodeEdit.setText("");
        return true;
    }

    /**
     * Routes each scan: nothing happens while scanning is off, an empty scan is rejected, a code
     * with "*" sets the destination and effective type, chip codes go to onScanChipCode, and all
     * other barcodes go to the base class.
     */
    @Override
    public void onScanned(String barcode) {
        if (!mCanScan) {
            return;
        }
        if (StringUtils.isEmpty(barcode)) {
            PromptUtils.showAlertDialog(getActivity(), R.string.plz_input_barcode, null);
            mSoundUtils.warn();
            return;
        }
        // A starred code is consumed even when mEffectiveEnable is false; in that case nothing
        // changes and no sound plays.
        if (!StringUtils.isEmpty(barcode) && barcode.contains("*")) {
            if (mEffectiveEnable) {
                // Splits at the first "*", so "ORG1*E2" gives org "ORG1" and effective key "E2",
                // and anything after a second "*" stays in the effective key.
                int flag = barcode.indexOf("*");
                String code = barcode.substring(0, flag);
                String effectCode = barcode.substring(flag + 1, barcode.length());
                setEffectiveType(effectCode);
                setDesOrg(code);
                mSoundUtils.success();
                mBarcodeEdit.requestFocus();
                ViewUtils.initEditText(mBarcodeEdit, "");
            }
            return;
        } else {
            mBarcodeEdit.requestFocus();
            // File-special devices reject normal chip codes and accept file chip codes; other
            // devices do the reverse. A barcode that is neither kind falls through to the base
            // class.
            if (ParamterSetManager.getInstance().isFileSpecialDevice()) {//文件专用
                if (BarcodeManager.ischipCode(barcode)) {
                    PromptUtils.showAlertDialog(mContext, R.string.tips_change_to_file_environment, null);
                    mSoundUtils.warn();
                    return;
                } else if (BarcodeManager.isFileChipCode(barcode)) {
                    onScanChipCode(barcode);
                    return;
                }
            } else {
                if (BarcodeManager.isFileChipCode(barcode)) {
                    PromptUtils.showAlertDialog(mContext, R.string.tips_change_to_package, null);
                    mSoundUtils.warn();
                    return;
                } else if (BarcodeManager.ischipCode(barcode)) {
                    onScanChipCode(barcode);
                    return;
                }
            }
        }
        super.onScanned(barcode);
    }

    /**
     * Picks the dispatch effective type whose key matches and shows its value. If none matches it
     * falls back to the "C005" entry, and if that is also missing, or the list is null, the
     * current choice is kept.
     */
    private void setEffectiveType(String effectCode) {
        if (mDispatchEffectiveTypeList != null) {
            for (int i = 0; i < mDispatchEffectiveTypeList.size(); i++) {
                if (mDispatchEffectiveTypeList.get(i).getKey().equals(effectCode)) {
                    mEffctiveTypeVO = mDispatchEffectiveTypeList.get(i);
                    mProductEffectiveEdit.setText(mEffctiveTypeVO.getValue());
                    return;
                }
            }
            for (int j = 0; j < mDispatchEffectiveTypeList.size(); j++) {
                if (mDispatchEffectiveTypeList.get(j).getKey().equals("C005")) {
                    mEffctiveTypeVO = mDispatchEffectiveTypeList.get(j);
                    mProductEffectiveEdit.setText(mEffctiveTypeVO.getValue());
                    return;
                }
            }
        }
    }

    /**
     * Shows the raw code first and keeps it there if the org is not found; in that case it warns,
     * and mUpackageOrgVO and isEnvOrg stay as they were.
     */
    private void setDesOrg(String code) {
        ViewUtils.initEditText(mUnPackageStationEt, code);
        OrgVO orgVo = OrgDbOperator.getOrgInstance().getByKey(code);
        if (orgVo == null) {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
            return;
        }
        try {
            ViewUtils.initEditText(mUnPackageStationEt, orgVo.getValue());
            // A new destination recomputes isEnvOrg and clears the chip field, because the chip
            // belongs to the previous choice.
            isEnvOrg = isEnvOrg(code);
            mEnvPackageEdit.setText(null);
            if (mUpackageOrgVO != null) {
                // Runs copyData with the shared mUpackageOrgVO and tags the field with the found
                // org; getUnpackageOrgCode later compares that shared object's name with the field
                // text.
                orgVo.copyData(mUpackageOrgVO);//复制网点信息和网点名称
                mUnPackageStationEt.setTag(orgVo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a package barcode: after the operation area check, rescanning the package already
     * shown only beeps, and any other barcode starts a new GetUnpackageOp query.
     */
    @Override
    protected void onContainerCodeScan(String barcode) {
        // In a public area the operation area code is uppercased in place and must be non-empty
        // and valid before the scan is accepted.
        if (Pub.isPubArea) {
            String opAreaCode = getString(mOpAreaEdit).toUpperCase();
            mOpAreaEdit.setText(opAreaCode);
            if (StringUtils.isEmpty(opAreaCode)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_empty);
                mSoundUtils.warn();
                return;
            } else if (!validOpAreaCode(opAreaCode)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_error);
                mSoundUtils.warn();
                return;
            }
        }
        String cageCode = mContainerCodeEdit.getText().toString();
        if (!StringUtils.isEmpty(cageCode) && cageCode.equals(barcode)) {
            mSoundUtils.success();
            ViewUtils.initEditText(mBarcodeEdit, "");
        } else if (onPreUploadContainer()) {
            unlockOrg();
            mSoundUtils.success();
            ViewUtils.initEditText(mContainerCodeEdit, barcode);
            ViewUtils.initEditText(mBarcodeEdit, "");
            mEffectiveEnable = true;
            mContainerOpState = new GetUnpackageOp(createUpackageOpRecord(barcode));
            mContainerOpState.upload(null);

        }
        mBarcodeEdit.requestFocus();
    }

    /**
     * Called with a scanned chip code; what it does depends on whether the current package already
     * has a bound chip.
     */
    @Override
    protected void handChiper(String localChiper) {
        super.handChiper(localChiper);
        String barcode = localChiper;
        // First binding: the chip is shown before the check record is built, because
        // createCheckContainerOpRecord reads the chip field. The FirstOp is not uploaded yet and
        // waits for the first waybill.
        if (!mIsModifyChip) {
            mSoundUtils.success();
            ViewUtils.initEditText(mEnvPackageEdit, barcode);//条码显示在界面
            ViewUtils.initEditText(mBarcodeEdit, "");
            mContainerOpState = new FirstOp(createCheckContainerOpRecord(ViewUtils.getTextFromEditText(mContainerCodeEdit)));
        } else {
            // The package already has a chip, so the rebind is uploaded at once.
            mContainerOpState = new ModifyOp(createModifyOpRecord(barcode), barcode);
            mContainerOpState.upload(null);
        }
    }

    /**
     * Handles a waybill scan: it validates, may strip a four-character type prefix, builds the add
     * record and passes it to the current state.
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
            } else if (!validOpAreaCode(opAreaCode)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_error);
                mSoundUtils.warn();
                return;
            }
        }
        if (onPreUploadEntity()) {
            String waybillNo = barcode;
            // For a return waybill, the first four characters pick the matching send/receive type
            // and are then removed, so "ABCD9876" selects key "ABCD" and uploads "9876". This
            // happens before the record is built so that getIoType reads the new selection.
            if (BarcodeManager.getInstance().isReturnBackWaybill(waybillNo)) {
                String doubleTypeCode = barcode.substring(0, 4);
                for (int i = 0; i < mIoTypeList.size(); i++) {
                    DataDictVO vo = mIoTypeList.get(i);
                    if (doubleTypeCode.equals(vo.getKey())) {
                        mIoTypeSpinner.setSelection(i);
                    }
                }
                waybillNo = waybillNo.substring(4);
            }
            mSoundUtils.success();
            PackageVO opRecord = createAddEntityOpRecord(waybillNo);
            setCommunicationVO(opRecord);
            // With no state pending, for example after a chip rebind, the waybill goes straight
            // through NotFirstOp.
            if (mContainerOpState == null) {
                mContainerOpState = new NotFirstOp();
            }
            HCNetUtils.getInstance().setHSScreen(getContext(), UserManager.getInstance().getUserName(), waybillNo, opRecord.getCreateTime());
            mContainerOpState.upload(opRecord);
        }
    }

    @Override
    protected void onOpAreaCodeScan(String opAreaCode) {
        mOpAreaEdit.setText(opAreaCode);

    }

    /**
     * Turns scanning back on, stops on a failed network code or a null reply, and otherwise lets
     * the current state interpret the reply.
     */
    @Override
    public void onUploadFinished(int code, BaseResponseMsgVO responseMsg, String response) {
        setCanScan(true);
        boolean validate = ValidateManager.commonValidateNetCodeResult(code);
        if (!validate) {
            PromptUtils.closeProgressDialog();
            mSoundUtils.warn();
            return;
        }

        if (responseMsg == null) {
            PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(R.string.tips_exception);
            mSoundUtils.warn();
            return;
        }
        mContainerOpState.handleResponse(code, responseMsg, response);
    }

    /**
     * Fills the effective, frequency, content and send/receive spinners from basic data, then sets
     * the default dispatch effective type. The spinners from initViews must already exist.
     */
    private void loadBasicData() {
        Map<String, String> parentKeyMap = new HashMap<String, String>();

        BasicDataOperator basicDataOperator = BasicDataFactory.createrBasicDataOperator(mContext);
        //加载有效类别
        mEffectiveList = BasicDataHelper.getEffectiveList(mContext, "INNER");
        YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList, "T004", null);

        //加载操作频率
        parentKeyMap.put("parentKey", "40");
        mFreqList = basicDataOperator.getBasicDataList(OpFrequencyVO.class, parentKeyMap);
        YTOViewUtils.initSpinner(mContext, mFreqSpinner, mFreqList, "FC99999909", null);

        //加载内容品
        mExpressContentList = basicDataOperator.getBasicDataList(ExpressContentVO.class);
        if (mExpressContentList != null && mExpressContentList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "DOC", null);
        }
        // The content spinner is disabled on file-special devices; it is initialised only when the
        // content list is non-empty.
        if (ParamterSetManager.getInstance().isFileSpecialDevice()) {
            mContentSpinner.setEnabled(false);
        }
        //加收发件分类
        mIoTypeList = BasicDataHelper.getDataDictList("IO_TYPE");
        YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);

        // Loads the dispatch list and selects "C005" through setEffectiveType, so the product
        // effective field starts filled when that entry exists.
        mDispatchEffectiveTypeList = BasicDataHelper.getEffectiveList(mContext, "OUTTER");
        setEffectiveType("C005");

    }

    /**
     * Registers the effective spinner under "CODE0024" and the frequency spinner under "CODE0026"
     * as barcode view items.
     */
    private void configBarcodeView() {

        List<View> views = new ArrayList<View>();
        views.add(mEffectiveSpinner);
        addBarcodeViewItem("CODE0024", views);

        views = new ArrayList<View>();
        views.add(mFreqSpinner);
        addBarcodeViewItem("CODE0026", views);
    }

    /**
     * Returns "" when nothing is selected (position -1) or the position is outside the list; the
     * same guard is used in getEffectiveCode and getIoType.
     */
    private String getFrequencyNo() {
        int position = mFreqSpinner.getSelectedItemPosition();
        if (position >= 0 && position < mFreqList.size()) {
            return mFreqList.get(position).getKey();
        } else {
            return "";
        }
    }

    private String getEffectiveCode() {
        int position = mEffectiveSpinner.getSelectedItemPosition();
        if (position >= 0 && position < mEffectiveList.size()) {
            return mEffectiveList.get(position).getKey();
        } else {
            return "";
        }
    }

    private String getDispatchEffectiveCode() {
        if (mEffctiveTypeVO != null) {
            return mEffctiveTypeVO.getKey();
        } else {
            return "";
        }
    }

    /**
     * Returns the org key only while the field still shows that org's name. If the user has since
     * typed other text, it returns "" and no destination org is sent.
     */
    private String getUnpackageOrgCode() {
        if (!StringUtils.isEmpty(mUpackageOrgVO.getKey())
                && StringUtils.equals(mUpackageOrgVO.getValue(), ViewUtils.getTextFromEditText(mUnPackageStationEt))) {
            return mUpackageOrgVO.getKey();
        } else {
            return "";
        }
    }

    private String getIoType() {
        int pos = mIoTypeSpinner.getSelectedItemPosition();
        if (pos >= 0 && pos < mIoTypeList.size()) {
            return mIoTypeList.get(pos).getKey();
        }
        return "";
    }

    /**
     * 获取包裹编号
     */
    private String getPackageCode() {
        return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
    }

    /**
     * Registers the checkbox/view lock pairs, the content spinner and the org field with the
     * PackageVO lock manager. If the org field already has text, it reapplies the saved
     * ENV_PACKAGE code so that isEnvOrg matches it.
     */
    private void configureLock() {
        LockManager.getInstance(PackageVO.class).addLockItem(mEffectiveCheckBox, mEffectiveSpinner);
        LockManager.getInstance(PackageVO.class).addLockItem(mTypeCheckBox, mIoTypeSpinner);
        LockManager.getInstance(PackageVO.class).addLockItem(mFreqCheckBox, mFreqSpinner);
        LockManager.getInstance(PackageVO.class).addLockItem(mContentSpinner);
        LockManager.getInstance(PackageVO.class).addLockItem(mUnPackageStationEt);

        if (!StringUtils.isEmpty(mUnPackageStationEt.getText().toString())) {
            String code = SharedPreferenceUtils.getInstance(getContext()).getString(ENV_PACKAGE, "");
            onSettingComplete(mUnPackageStationEt, code);
        }
    }

    private void lockReset() {
        LockManager.getInstance(PackageVO.class).reset();
    }

    private void viewReset() {
    }

    private void changeContentSpinner() {
        if (mContentSpinner.getCount() < 2) {
            return;
        }
    }

    /**
     * Locked after the first waybill succeeds, so the destination cannot change while the package
     * is being filled; unlockOrg undoes this when a new package is scanned.
     */
    private void lockOrg() {
        mUnPackageStationEt.setEnabled(false);
        mUnPackageStationEt.setFocusable(false);
    }

    private void unlockOrg() {
        mUnPackageStationEt.setEnabled(true);
        mUnPackageStationEt.setFocusable(true);
    }

    public void setChipCode(String chipCode) {
        ViewUtils.initEditText(mEnvPackageEdit, chipCode);
    }

    public String getPkgCode() {
        return ViewUtils.getTextFromEditText(mContainerCodeEdit);
    }

    /**
     * The back key reruns initViews on the current root view and consumes the event; other keys
     * are not handled.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                initViews(getView());
                return true;
        }
        return false;
    }

    /**
     * One step of the package workflow: upload sends that step's record, and handleResponse reads
     * the server reply and may set mContainerOpState to the next step.
     */
    interface ContainerOpState {
        public void upload(PackageVO data);

        public void handleResponse(int code, BaseResponseMsgVO responseMsg, String response);
    }

    /**
     * Queries a newly scanned package; the reply supplies any bound destination org and chip and
     * decides the next step.
     */
    private class GetUnpackageOp implements ContainerOpState {
        private PackageVO mmEntity;
        private PackageVO mmContainer;

        GetUnpackageOp(PackageVO entity) {
            mmContainer = entity;
        }

        /**
         * Always uploads the stored query record; the passed data is only kept and not used in the
         * reply handling.
         */
        @Override
        public void upload(PackageVO data) {
            mmEntity = data;
            EnvPackageInput.this.upload(mmContainer, true);
        }

        @Override
        public void handleResponse(int code, BaseResponseMsgVO responseMsg, String response) {
            PromptUtils.closeProgressDialog();
            // "101" and "000" both count as success; any other code moves the package barcode back
            // into the input box, clears the package field and shows the server message.
            if ("101".equals(responseMsg.getRespcode())) {
                handleSuccess(response);
            } else if ("000".equals(responseMsg.getRespcode())) {
                handleSuccess(response);
            } else {
                ViewUtils.initEditText(mBarcodeEdit, mContainerCodeEdit.getText().toString());
                ViewUtils.initEditText(mContainerCodeEdit, "");
                PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
                mSoundUtils.warn();
            }
        }

        /**
         * Reads the reply's op record: the query flag, if present, is applied as destination org,
         * and the chip is taken from the modify user name after "#", so "alice#C1" gives "C1" and
         * a name without "#" gives "".
         */
        private void handleSuccess(String response) {

            PackageResponseMsgVO responseMsg = JsonUtils.fromJson(response, PackageResponseMsgVO.class);
            String arriveOrgCode = responseMsg.getOpRecord().getQueryFlag();
            if (arriveOrgCode != null && !arriveOrgCode.equals("")) {
                setDesOrg(arriveOrgCode);
            }
            //设置芯片码
            String modifyUserName = responseMsg.getOpRecord().getModifyUserName();
            String bindChipCode = "";
            if (!StringUtils.isEmpty(modifyUserName)) {
                String[] arr = modifyUserName.split("#");
                if (arr != null && arr.length > 1) {
                    bindChipCode = arr[1];
                }
            }
            LogUtils.d("环保袋 ", "环保袋 bindChipCode = " + bindChipCode);
            LogUtils.d("环保袋 ", "环保袋 isEnvOrg = " + isEnvOrg);
            mEnvPackageEdit.setText(bindChipCode);
            // A bound chip means later chip scans are rebinds, and the state is cleared so the
            // next waybill goes through NotFirstOp.
            if (!StringUtils.isEmpty(bindChipCode)) {
                mIsModifyChip = true;
                mContainerOpState = null;
            } else {
                mIsModifyChip = false;
            }
            //不是环保袋
            if (!isEnvOrg) {
                // For a non-env org a FirstOp is always prepared and replaces the null set above;
                // for an env org without a chip, GetUnpackageOp stays current until handChiper
                // sets a FirstOp.
                mContainerOpState = new FirstOp(createCheckContainerOpRecord(ViewUtils.getTextFromEditText(mContainerCodeEdit)));
            }
        }

    }

    /**
     * Uploads the package check record for the first waybill, then hands that waybill to a new
     * NotFirstOp.
     */
    private class FirstOp implements ContainerOpState {
        private PackageVO mmEntity;
        private PackageVO mmContainer;

        FirstOp(PackageVO entity) {
            mmContainer = entity;
        }

        /**
         * Copies the waybill number into the aux route code and the waybill's destination and next
         * org into the package record before uploading it, keeping the waybill for after success.
         */
        @Override
        public void upload(PackageVO data) {
            mmEntity = data;
            mmContainer.setAuxRouteCode(data.getWaybillNo());
            mmContainer.setDesOrgCode(data.getDesOrgCode());
            mmContainer.setNextOrgCode(data.getNextOrgCode());
            EnvPackageInput.this.upload(mmContainer, true);

        }

        /**
         * Success is "000", "101", or a "LABEL" feedback. A "COMFIRM" feedback asks to resend only
         * when getIsFirstUploaded() is true; an empty or "ALERT" feedback, or a failed "COMFIRM",
         * shows the message and warns.
         */
        @Override
        public void handleResponse(int code, BaseResponseMsgVO responseMsg, String response) {
            if ("000".equals(responseMsg.getRespcode())) {
                handleSuccess();
            } else if ("101".equals(responseMsg.getRespcode())) {
                handleSuccess();
            } else {
                String feedback = responseMsg.getFeedback();
                if (!StringUtils.isEmpty(feedback) && !"ALERT".equals(feedback)) {
                    if ("LABEL".equals(feedback)) {
                        handleSuccess();
                    } else if ("COMFIRM".equals(feedback)) {
                        if (getIsFirstUploaded()) {
                            String msg_again = getString(R.string.whether_upload_again);
                            String message = responseMsg.getResMessage() + "," + msg_again;
                            PromptUtils.closeProgressDialog();
                            PromptUtils.showAlertDialog(mContext, message,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Confirming resends the same package record with the
                                            // flag set to false.
                                            EnvPackageInput.this.upload(mmContainer, false);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            PromptUtils.closeProgressDialog();
                            PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
                            mSoundUtils.warn();
                        }
                    }
                } else {
                    PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
                    PromptUtils.closeProgressDialog();
                    mSoundUtils.warn();
                }
            }
        }

        /**
         * The order matters: the org is locked, starred scans are disabled and the state becomes
         * NotFirstOp before the kept waybill is uploaded through it.
         */
        private void handleSuccess() {
            lockOrg();
            ViewUtils.initEditText(mBarcodeEdit, "");
            mEffectiveEnable = false;
            mContainerOpState = new NotFirstOp();
            // Switches the manager to the last scanned barcode before the waybill is uploaded.
            mManager.switchContainer(getLastScanBarcde());
            mContainerOpState.upload(mmEntity);
            // From now on a chip scan on this package is treated as a rebind through ModifyOp.
            mIsModifyChip = true;
        }

    }

    /**
     * Rebinds a chip to the current package; it keeps the new chip so it can be shown once the
     * server accepts it.
     */
    private class ModifyOp implements ContainerOpState {
        private PackageVO mData;
        private String mChipCode;

        ModifyOp(PackageVO data, String chipCode) {
            mData = data;
            mChipCode = chipCode;
        }

        /**
         * Ignores the passed data and uploads the UPDATE record built in the constructor.
         */
        @Override
        public void upload(PackageVO data) {
            EnvPackageInput.this.upload(mData, true);
        }

        @Override
        public void handleResponse(int code, BaseResponseMsgVO responseMsg, String response) {
            // The reply handling follows the same rules as FirstOp; on a confirmed resend the
            // UPDATE record is sent again with the flag false.
            if ("000".equals(responseMsg.getRespcode())) {
                handleSuccess();
            } else if ("101".equals(responseMsg.getRespcode())) {
                handleSuccess();
            } else {
                String feedback = responseMsg.getFeedback();
                if (!StringUtils.isEmpty(feedback) && !"ALERT".equals(feedback)) {
                    if ("LABEL".equals(feedback)) {
                        handleSuccess();
                    } else if ("COMFIRM".equals(feedback)) {
                        if (getIsFirstUploaded()) {
                            String msg_again = getString(R.string.whether_upload_again);
                            String message = responseMsg.getResMessage() + "," + msg_again;
                            PromptUtils.closeProgressDialog();
                            PromptUtils.showAlertDialog(mContext, message,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            EnvPackageInput.this.upload(mData, false);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            PromptUtils.closeProgressDialog();
                            PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
                            mSoundUtils.warn();
                        }
                    }
                } else {
                    PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
                    PromptUtils.closeProgressDialog();
                    mSoundUtils.warn();
                }
            }
        }

        /**
         * Shows the new chip and clears the state, so the next waybill starts a NotFirstOp.
         */
        private void handleSuccess() {
            PromptUtils.closeProgressDialog();
            mSoundUtils.success();
            ViewUtils.initEditText(mBarcodeEdit, "");
            ViewUtils.initEditText(mEnvPackageEdit, mChipCode);
            mContainerOpState = null;
        }

    }

    /**
     * Uploads one waybill record; only this state adds entries to the manager's list.
     */
    private class NotFirstOp implements ContainerOpState {
        private PackageVO mmEntity;

        @Override
        public void upload(PackageVO data) {
            mmEntity = data;
            // setCommunicationVO runs again here, because FirstOp passes a record that was already
            // prepared.
            setCommunicationVO(mmEntity);
            EnvPackageInput.this.upload(mmEntity, true);
        }

        @Override
        public void handleResponse(int code, BaseResponseMsgVO responseMsg, String response) {
            PromptUtils.closeProgressDialog();
            if ("000".equals(responseMsg.getRespcode())) {
                // Only "000" counts as success here; the record goes to the head of the manager's
                // list, and onPostInsertEntity resets the locks.
                mManager.insertOpToFirst(mmEntity);
                onPostInsertEntity();
                ViewUtils.initEditText(mBarcodeEdit, "");
            } else {
                handleEntityErrMsg(responseMsg, response);
            }
        }
    }

    /**
     * Acts only on the org field: it saves the code under ENV_PACKAGE, recomputes isEnvOrg and
     * clears the chip field.
     */
    @Override
    public void onSettingComplete(EditText targetEt, String code) {
        if (mUnPackageStationEt == targetEt) {
            SharedPreferenceUtils.getInstance(getContext()).putString(ENV_PACKAGE, code);
            isEnvOrg = isEnvOrg(code);
            mEnvPackageEdit.setText(null);
        }
    }
}
