/*
 * Runs an online receive-package screen: the user scans a container code, optionally a chip code
 * and a destination or unpack org, then scans item barcodes that are uploaded one by one. Each
 * upload goes through a small state object kept in mContainerOpState; onUploadFinished hands every
 * server reply to that state. The container scan sends a query step (FirstOp). The first item in a
 * container first sends a check step (SecondOp) and then the item step (thirdOp). Later items skip
 * straight to the item step until a new container is scanned. A chip already on record switches
 * chip scans to an update step (ModifyOp).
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
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.OrgDbOperator;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.helper.BarcodeSettingInterface;
import cn.net.talnelin.infield.model.basicdata.CusVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.ReceivePackageVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.ReceivePackageResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the container base class with record builders, validation hooks and barcode-type codes,
 * and reacts to scale weights and barcode-setting callbacks.
 */
public class ReceivePackageInput extends ContainerOperationOnlineFragment<ReceivePackageVO> implements BarcodeSettingInterface {

    // 物品类型
    private Spinner mEffectiveTypes;
    /**
     * Lock checkbox for the effective-type spinner; paired with the spinner in configureLock and
     * routed through mLockListener.
     */
    private CheckBox mEffectiveTypesLock;
    // 计费频率
    private Spinner mOpFreqs;
    private CheckBox mFreqLock;
    // 称重重量
    private EditText mWeighWeight;
    // 快件内容
    private Spinner mExpressContent;
    // 员工
    private EditText mEmpName;

    // 客户
    private EditText mCustomerName;
    // 目的组织
    private EditText mDesOrg;
    private static final String TAG = "ReceivePackageInput";

    // 员工基础数据
    private EmpVO mEmpVO = new EmpVO();
    // 客户基础数据
    private CusVO mCustomerVO = new CusVO();
    // 目的组织基础数据
    private OrgVO mDesOrgVO = new OrgVO();
    // 拆包地
    private OrgVO mUnPackageStationVO = new OrgVO();

    //物品类型
    private List<EffectiveTypeVO> mEffList;
    //计费频率
    private List<OpFrequencyVO> mFreList;
    // 快件内容
    private List<ExpressContentVO> mExpressContentList;

    // 内部操作状态
    private ContainerOpState mContainerOpState;

    // 中心返回的拆包列表
    private List<BaseResponseMsgVO.Unpackage> mUnpackageOrgVoList = new ArrayList<>();

    // 是否还需要上传第二步（110）记录
    private boolean isNeedTwoUpload = true;

    /**
     * One listener is shared by both lock checkboxes; LockManager tells them apart by the view id
     * passed on.
     */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // State is keyed per record class, so every lock on this screen lives in the same
            // ReceivePackageVO-scoped LockManager instance.
            LockManager.getInstance(ReceivePackageVO.class).updateState(compoundButton.getId());
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBasicData();
        mBarcodeAdapter.setBsi(this);
        CommonListener.setOnBarSettingListener(this);
        // configureLock runs on the main handler about 100 ms later, after the rest of this
        // method, including configBarcodeView, has already run.
        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                configureLock();
            }
        }, 100);
        configBarcodeView();
        // Starts each creation with an empty destination field, so mDesOrgVO and the text don't
        // match until a new org is chosen (see getDesOrgCode).
        mDesOrg.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The weight shown is reset to "0" on every resume; a new reading only arrives through
        // mEScaleListener registered below.
        mWeighWeight.setText("0");
        EntityOperateManager entityOperateManager = BizFactory.createEntityOperateManager(ReceivePackageVO.class);
        mRefreshCountListener.setOperateCount(entityOperateManager.getTotalOpCount());

        // Registered here and removed in onPause, so the scale only updates the field while the
        // screen is in the foreground.
        ElectronicScaleManager.getInstance().addListener(mEScaleListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
    }

    @Override
    public void onScanned(String code) {
        // A code with "*" is an org code plus an effective-type key: "ORG1*K2" gives orgCode
        // "ORG1" and eff "K2", split at the first "*".
        if (!StringUtils.isEmpty(code) && code.contains(("*"))) {
            int index = code.indexOf("*");
            String orgCode = code.substring(0, index);
            // With focus on the unpack station field only that org is set and the effective type
            // part is ignored; otherwise both the effective type and the destination org are set.
            if (mUnPackageStationEt.hasFocus()) {
                setDesOrUnpackageOrg(orgCode, mUnPackageStationEt, mUnPackageStationVO);
            } else {
                String eff = code.substring(index + 1, code.length());
                setEffectiveType(eff);
                setDesOrUnpackageOrg(orgCode, mDesOrg, mDesOrgVO);
            }
            ViewUtils.initEditText(mBarcodeEdit, "");
            mSoundUtils.success();
            return;
        }
        // Chip codes go to the chip handler; everything else falls through to the base class,
        // which routes container and item barcodes.
        if (BarcodeManager.ischipCode(code)) {
            onScanChipCode(code);
        } else {
            super.onScanned(code);
        }
    }

    @Override
    protected void handChiper(String chiperCode) {
        super.handChiper(chiperCode);
        // mIsModifyChip is set by FirstOp when the server already holds a chip for this container;
        // otherwise the chip is just shown and a fresh FirstOp is stored without sending anything.
        if (!mIsModifyChip) {
            mSoundUtils.success();
            ViewUtils.initEditText(mEnvPackageEdit, chiperCode);
            ViewUtils.initEditText(mBarcodeEdit, "");
            mContainerOpState = new FirstOp(createCheckContainerOpRecord(ViewUtils.getTextFromEditText(mContainerCodeEdit)));
        } else {
            // The update record is sent at once; ModifyOp ignores the argument of upload, so null
            // is enough.
            mContainerOpState = new ModifyOp(createModifyOpRecord(chiperCode), chiperCode);
            mContainerOpState.upload(null);
        }
    }

    /**
     * Reuses the query record and marks it as an update, putting the chip after "#" in the modify
     * user name, e.g. "op01#X9"; FirstOp splits the same format back out.
     */
    protected ReceivePackageVO createModifyOpRecord(String chipCode) {
        ReceivePackageVO mData = createCheckContainerOpRecord(ViewUtils.getTextFromEditText(mContainerCodeEdit));
        mData.setAuxOpCode("UPDATE");
        mData.setModifyUserName(UserManager.getInstance().getUserName() + "#" + chipCode);
        return mData;
    }

    /**
     * Picks the spinner row whose key equals effCode; when none matches it falls back to the
     * "C005" row, and when that is missing too, or the list is null, the selection stays as it
     * was.
     */
    private void setEffectiveType(String effCode) {
        if (mEffList != null) {
            for (int i = 0; i < mEffList.size(); i++) {
                if (mEffList.get(i).getKey().equals(effCode)) {
                    mEffectiveTypes.setSelection(i);
                    return;
                }
            }
            for (int i = 0; i < mEffList.size(); i++) {
                if (mEffList.get(i).getKey().equals("C005")) {
                    mEffectiveTypes.setSelection(i);
                    return;
                }
            }
        }
    }

    /**
     * The raw code is shown first; when the local org table knows it, the text is replaced by the
     * org name and its data is copied into vo. Otherwise the raw code stays in the field with a
     * warning sound and prompt.
     */
    private void setDesOrUnpackageOrg(String code, EditText et, OrgVO vo) {
        ViewUtils.initEditText(et, code);
        OrgVO dbVO = OrgDbOperator.getOrgInstance().getByKey(code);
        if (null != dbVO) {
            try {
                ViewUtils.initEditText(et, dbVO.getValue());
                // Changing the org recomputes whether a chip code is needed and clears any chip
                // already entered, so a chip never outlives the org it was entered for.
                isEnvOrg = isEnvOrg(code);
                mEnvPackageEdit.setText(null);
                if (vo != null) {
                    // Copies into the existing VO object rather than replacing it, because the key
                    // listeners set in setLietener and later reads hold that same object.
                    dbVO.copyData(vo);
                    et.setTag(dbVO);
                    mBarcodeEdit.requestFocus();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        } else {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with configureLock; the lock items registered there are released when the screen
        // goes away.
        LockManager.getInstance(ReceivePackageVO.class).release();
    }

    @Override
    public void initViews(View v) {
        // The base class sets up its views first; the container, chip and unpack station fields
        // are its fields but are looked up here from this layout.
        super.initViews(v);
        mContainerCodeEdit = (EditText) v.findViewById(R.id.container_barcode_edit);
        mEnvPackageEdit = (EditText) v.findViewById(R.id.chip_number_edit);
        mUnPackageStationEt = (EditText) v.findViewById(R.id.unpackage_station_et);
        mEffectiveTypes = (Spinner) v.findViewById(R.id.effective_types);
        mEffectiveTypesLock = (CheckBox) v.findViewById(R.id.checkbox_effective_lock);
        mEffectiveTypesLock.setOnCheckedChangeListener(mLockListener);
        mOpFreqs = (Spinner) v.findViewById(R.id.op_freq);
        mFreqLock = (CheckBox) v.findViewById(R.id.lock_freq);
        mFreqLock.setOnCheckedChangeListener(mLockListener);
        mWeighWeight = (EditText) v.findViewById(R.id.weighWeight);
        mExpressContent = (Spinner) v.findViewById(R.id.express_content);
        mEmpName = (EditText) v.findViewById(R.id.empName);
        mCustomerName = (EditText) v.findViewById(R.id.customerName);
        mDesOrg = (EditText) v.findViewById(R.id.desOrg);
        setLietener();
    }

    /**
     * Each key listener fills the VO object held in its field at this moment; those fields are
     * never reassigned, so the builders and validators read what the listeners wrote.
     */
    private void setLietener() {
        mEmpName.setOnKeyListener(CommonListener.createEmpKeyLsn(mEmpVO));
        mCustomerName.setOnKeyListener(CommonListener.createCusKeyLsn(mCustomerVO));
        mDesOrg.setOnKeyListener(CommonListener.createOrgKeyLsn(mDesOrgVO));
        mUnPackageStationEt.setOnKeyListener(CommonListener.createOrgKeyLsn(mUnPackageStationVO));
    }

    @Override
    protected String[] entityBarcodeType() {
        // Only barcodes of this type are treated as item (entity) codes by the base class.
        return new String[]{"CODE0001"};
    }

    @Override
    protected void onPostInsertEntity() {
        // Locked fields are reset first, then the unpack station is disabled again, so it stays
        // fixed for the rest of the container.
        lockReset();
        viewReset();
        // 插入后由代码锁定拆包地
        lockUnpackage();
    }

    /**
     * Builds the first-step query record for a container: the container number goes in the waybill
     * field, and the current user's org fills the current, source and creating org. The next org
     * is left empty because the unpack station is not known yet.
     */
    @Override
    protected ReceivePackageVO createCheckContainerOpRecord(String containerNo) {
        ReceivePackageVO mData = new ReceivePackageVO();

        mData.setOpCode(ReceivePackageVO.OP_CODE_QUERYUNPACKAGE);
        mData.setExpType("20"); //快件类型

        mData.setRemark("10020001");
        mData.setWaybillNo(containerNo);//flow_no 集包地
        mData.setFeeFlag("0");//是否需要收费
        mData.setOrgCode(UserManager.getInstance().getOrganizationCode());//current_code
        mData.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());//original_code
        mData.setDesOrgCode(getDesOrgCode());//布局中输入框获取
        mData.setNextOrgCode("");
        mData.setAuxOpCode("NEW");
        // Timestamps carry milliseconds; the same format is used by all three record builders.
        mData.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        mData.setCreateUserCode(UserManager.getInstance().getUserCode());
        mData.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        mData.setCreateUserName(UserManager.getInstance().getUserName());
        mData.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        mData.setDeviceType("PDA");
        mData.setIoType(getIoType());
        // The effective-type id rides in the vehicle plate field of every record built here.
        mData.setVehiclePlateNo(getEffType());
        return mData;
    }

    /**
     * Builds the check step for the first item of a container; the waybill is read from the
     * container field, and SecondOp.upload later sets the item number as the aux route code.
     */
    protected ReceivePackageVO createCheckContainerSecondOpRecord(String containerNo) {
        ReceivePackageVO mData = new ReceivePackageVO();
        mData.setOpCode(ReceivePackageVO.OP_CODE_CHECK);
        mData.setExpType("20"); //快件类型
        mData.setRemark("10020001"); // 基础数据remark表 key
        mData.setWaybillNo(mContainerCodeEdit.getText().toString());//flow_no 集包地
        mData.setFeeFlag("0");//是否需要收费
        mData.setOrgCode(UserManager.getInstance().getOrganizationCode());//current_code
        mData.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());//original_code
        mData.setDesOrgCode(getDesOrgCode());//布局中输入框获取目的组织
        // Empty when no unpack station has been picked or its text was edited afterwards (see
        // getUnpackageCode).
        mData.setNextOrgCode(getUnpackageCode());
        mData.setEffectiveTypeCode("T004");
        mData.setAuxOpCode("NEW");
        mData.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        mData.setCreateUserCode(UserManager.getInstance().getUserCode());
        mData.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        mData.setCreateUserName(UserManager.getInstance().getUserName());
        mData.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        mData.setDeviceType("PDA");
        mData.setIoType(getIoType());
        mData.setVehiclePlateNo(getEffType());
        // For orgs that need a chip, the chip code goes after "#" in the modify user name, the
        // same format FirstOp parses.
        if (isEnvOrg) {
            mData.setModifyUserName(UserManager.getInstance().getUserName() + "#" + mEnvPackageEdit.getText().toString());
        }
        return mData;
    }

    /**
     * Builds the item record sent in the third step and kept locally on success; it links to the
     * container through getPackageCode and to the unpack station through the next org code.
     */
    @Override
    protected ReceivePackageVO createAddEntityOpRecord(String entityNo) {
        ReceivePackageVO mData = new ReceivePackageVO();

        mData.setEffectiveTypeCode(getEffType());
        mData.setVehiclePlateNo(getEffType());
        mData.setEffectiveFeeCode("T004");  //效时类型代码
        mData.setPayType("O110");//付费类型
        mData.setIoType(getIoType());
        mData.setOpCode(ReceivePackageVO.OP_CODE_ADD);
        mData.setExpType("10");
        // 计费件数
        mData.setPkgQty(1);//pkg_qty
        // 集包地
        mData.setContainerNo(getPackageCode());
        mData.setRemark("10010001");
        mData.setWaybillNo(entityNo);
        mData.setOrgCode(UserManager.getInstance().getOrganizationCode());//current_code
        mData.setFrequencyNo(gerFrequent());//计费频率
        mData.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());//original_code
        // 目的组织
        mData.setDesOrgCode(getDesOrgCode()); // 布局中输入框获取目的组织
        mData.setNextOrgCode(getUnpackageCode());
        mData.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));

        mData.setCreateUserCode(UserManager.getInstance().getUserCode());
        mData.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        mData.setCreateUserName(UserManager.getInstance().getUserName());
        mData.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        mData.setDeviceType("PDA");
        mData.setAirForbidden("0"); //通航标记
        mData.setAuxOpCode("NEW");
        // 客户名称
        mData.setCustomerCode(mCustomerVO.getKey()); // 输入框获取客户名称
        mData.setCustomerName(mCustomerName.getText().toString());
        //员工名称
        if ((mEmpName.getText().toString().trim() != null && !mEmpName.getText().toString().trim().equals(""))) {
            mData.setEmpCode(mEmpVO.getKey());
        } else {
            mData.setEmpCode("");
        }

        mData.setEmpName(mEmpName.getText().toString().trim());
        //快件内容
        mData.setExpressContentCode(getExpressContent());
        //是否需要收费
        mData.setFeeFlag(ReceivePackageOptions.isNeedPayment() ? "1" : "0"); //需要收费 1 ，不需要收费 0
        //是否是保险快件
        mData.setIeFlag("0"); //不是保险快件 0
        // 计费重量
        mData.setWeighWeight(getFloat(mWeighWeight));
        //是否需要校验派件拍照
        mData.setCheckPdaTaking(CommonOptionsFragment.IsCheckPdaTaking());
        //是否自动计算目的地
        mData.setAutoDesOrg(CommonOptionsFragment.isCalculateOrg());
        //是否禁运通航
        mData.setAirForbidden("0");
        //订单号
        mData.setOrderNo("");
        //父子单标记
        mData.setParentchildFlag("0");
        //返单号
        mData.setReturnWaybillNo("");
        //体积信息
        mData.setPkgLength(0.1f);
        mData.setPkgWidth(0.1f);
        mData.setPkgHeight(0.1f);
        //业务类型代码
        mData.setBusinessTypeCode("EXP");
        if (isEnvOrg) {
            mData.setModifyUserName(UserManager.getInstance().getUserName() + "#" + mEnvPackageEdit.getText().toString());
        }
        return mData;
    }

    /**
     * Checks run in order and stop at the first failure: unpack station, container code, weight,
     * then employee, customer, destination org and chip. Only when all pass is the content spinner
     * adjusted from the weight.
     */
    @Override
    protected boolean onPreUploadEntity() {
        if (!ValidateManager.validateOrg(mUnPackageStationEt, mUnPackageStationVO, R.string.unpackage_no_empty,
                R.string.plz_input_unpackage_code_and_enter)) {
            return false;
        }
        if (!ValidateManager.validatePackageCode(mContainerCodeEdit)) {
            mSoundUtils.warn();
            return false;
        }
        if (!ValidateManager.validateWeight(mWeighWeight)) {
            return false;
        }
        // An empty employee name passes; a typed name must validate against mEmpVO. The customer
        // is then checked with a not-required rule.
        if (!(mEmpName.getText().toString().trim() != null && !mEmpName.getText().toString().trim().equals("")) || ValidateManager.validateEmp(mEmpName, mEmpVO)) {
            if (ValidateManager.validateCustomerNotRrequired(mCustomerName, mCustomerVO)) {
                // The destination org is only required when the option to work out the destination
                // is off.
                if (!CommonOptionsFragment.isCalculateOrg() && !ValidateManager.validateOrg(mDesOrg, mDesOrgVO)) {
                    return false;
                }
                // A chip code is only demanded when the current org was flagged as needing one by
                // isEnvOrg.
                if (isEnvOrg && !ValidateManager.validateEnvPackageCode(mEnvPackageEdit)) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        changeContentSpinner();
        return true;
    }


    @Override
    protected boolean onPreUploadContainer() {
        // Clears the container field before a new container is taken; onContainerCodeScan writes
        // the new code back afterwards.
        mContainerCodeEdit.setText("");
        return true;
    }

    @Override
    protected void onContainerCodeScan(String code) {
        // Scanning the same container again does nothing, so an open container keeps its unpack
        // station and state.
        String oldCode = mContainerCodeEdit.getText().toString();
        if (!StringUtils.isEmpty(oldCode) && oldCode.equals(code)) {
            return;
        }
        ViewUtils.initEditText(mUnPackageStationEt, "");
        if (onPreUploadContainer()) {
            // Unpack station and destination are wiped and the station field re-enabled, since
            // they belong to the previous container.
            mUnPackageStationVO.setKey("");
            mUnPackageStationVO.setValue("");
            mUnPackageStationEt.setEnabled(true);
            ViewUtils.initEditText(mDesOrg, "");
            mDesOrgVO.setKey("");
            mDesOrgVO.setValue("");

            mSoundUtils.success();
            // A new container needs the check step again for its first item.
            isNeedTwoUpload = true;
            ViewUtils.initEditText(mContainerCodeEdit, code);
            ViewUtils.initEditText(mBarcodeEdit, "");
            // The query is sent immediately; FirstOp's reply fills the unpack station from the
            // server.
            mContainerOpState = new FirstOp(createCheckContainerOpRecord(code));
            mContainerOpState.upload(null);
        }
    }

    @Override
    protected void onEntityCodeScan(String code) {
        if (onPreUploadEntity()) {
            // Return waybill numbers lose their first four characters, e.g. "ABCD123" becomes
            // "123", before any record is built.
            if (BarcodeManager.getInstance().isReturnBackWaybill(code))
                code = code.substring(4);
            mSoundUtils.success();
            ReceivePackageVO checkEntity = createCheckContainerSecondOpRecord(code);
            // An empty unpack station only prompts here; the upload still goes ahead.
            if (getUnpackageCode().equals("")) {
                PromptUtils.getInstance().showPrompts("拆包地为空，请先输入拆包地");
            }
            System.out.println("isNeedTwoUpload" + isNeedTwoUpload);
            // Only the first item after a container scan goes through SecondOp; once SecondOp
            // succeeds the flag is false and later items use thirdOp directly.
            if (isNeedTwoUpload)
                mContainerOpState = new SecondOp(checkEntity);
            else
                mContainerOpState = new thirdOp();

            // The item record is built now, from the current field values, and handed to the
            // state, which sends it either at once (thirdOp) or after the check step succeeds
            // (SecondOp).
            ReceivePackageVO entity = createAddEntityOpRecord(code);
            mBarcodeEdit.setText(code);
            mContainerOpState.upload(entity);
        } else {
            mSoundUtils.warn();
        }
    }

    /**
     * One step of the upload chain: upload sends its record, and handleResponse gets the reply for
     * that send through onUploadFinished.
     */
    private interface ContainerOpState {
        void upload(ReceivePackageVO mmEntity);

        void handleResponse(int responseCode, BaseResponseMsgVO responseVO, String msg);
    }


    @Override
    public void onUploadFinished(int responseCode, BaseResponseMsgVO responseMsgVO, String msg) {
        // Scanning is re-enabled on every reply, before any check, so a failed reply never leaves
        // the scanner blocked.
        setCanScan(true);
        // Network-level failures and null replies are handled here and never reach the state
        // object.
        if (!ValidateManager.commonValidateNetCodeResult(responseCode)) {
            PromptUtils.closeProgressDialog();
            mSoundUtils.warn();
            return;
        }
        if (responseMsgVO == null) {
            PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(R.string.tips_exception);
            mSoundUtils.warn();
            return;
        }
        LogUtils.i(TAG, "responseStr = " + msg);
        // The reply goes to whatever state is current now; states replace mContainerOpState
        // themselves, which is how the chain moves on.
        mContainerOpState.handleResponse(responseCode, responseMsgVO, msg);
    }

    /**
     * Query step for a container: sends the container record and, on success, takes the unpack
     * station and any saved chip from the reply.
     */
    private class FirstOp implements ContainerOpState {
        private ReceivePackageVO mmContainer;
        private ReceivePackageVO mmEntity;

        FirstOp(ReceivePackageVO mmContainer) {
            this.mmContainer = mmContainer;
        }

        @Override
        public void upload(ReceivePackageVO mmEntity) {
            this.mmEntity = mmEntity;
            // The item passed in is stored but only the container record is sent.
            ReceivePackageInput.this.upload(mmContainer, true);
        }

        @Override
        public void handleResponse(int responseCode, BaseResponseMsgVO responseVO, String msg) {
            PromptUtils.closeProgressDialog();

            // "000" is the success code, checked the same way in every state.
            if ("000".equals(responseVO.getRespcode())) {
                hanldeSuccess(msg);
                if (mUnPackageStationEt.isEnabled()) {
                    mUnPackageStationEt.requestFocus();
                }
            } else {
                // On failure the container code moves back into the barcode field and the
                // container field is cleared, so the user can scan the container again.
                ViewUtils.initEditText(mBarcodeEdit, mContainerCodeEdit.getText().toString());
                ViewUtils.initEditText(mContainerCodeEdit, "");
                PromptUtils.getInstance().showPrompts(responseVO.getResMessage());
                mSoundUtils.warn();
            }
        }

        private void hanldeSuccess(String msg) {
            // The raw reply text is parsed again into the receive-package reply type to reach its
            // unpack list and record.
            ReceivePackageResponseMsgVO responseVO = JsonUtils.fromJson(msg, ReceivePackageResponseMsgVO.class);
            LogUtils.i(TAG, "First OP responseVO = " + msg);
            if (responseVO.getUnpackageMap() != null) {
                mUnpackageOrgVoList.clear();
                // The field now points to the server's list instead of the cleared one.
                mUnpackageOrgVoList = responseVO.getUnpackageMap();
                LogUtils.i(TAG, "mUnpackageOrgVoList = " + JsonUtils.toJson(mUnpackageOrgVoList));

                if (mUnpackageOrgVoList != null && mUnpackageOrgVoList.size() > 0) {
                    // 使用中心返回的列表里的第一个拆包地
                    BaseResponseMsgVO.Unpackage mLastUnpackage = mUnpackageOrgVoList.get(0);
                    // The first org in the list becomes the unpack station and the field is
                    // disabled, so the user cannot change it for this container.
                    if (!StringUtils.isEmpty(mLastUnpackage.getOrgCode())) {
                        mUnPackageStationEt.setEnabled(false);
                        setUnpackageOrg(mLastUnpackage.getOrgCode());
                        mBarcodeEdit.requestFocus();
                    }
                    // The container field is refilled with the last scanned barcode after the
                    // unpack org is set.
                    ViewUtils.initEditText(mContainerCodeEdit, getLastScanBarcde());
                }
            }

            // modifyUserName 形如 "用户名#芯片号"，取出芯片号
            ReceivePackageVO mReceivePackageVO = responseVO.getOpRecord();
            // Split on "#", e.g. "op01#X9" gives chip "X9"; a name without "#" leaves an empty
            // chip.
            String userPackageCode = "";
            String userName = mReceivePackageVO.getModifyUserName();
            if (!StringUtils.isEmpty(userName)) {
                String[] users = userName.split("#");
                if (users != null && users.length > 1) {
                    userPackageCode = users[1];
                }
            }
            mEnvPackageEdit.setText(userPackageCode);

            // A stored chip means the next chip scan updates it: handChiper sees mIsModifyChip and
            // builds a ModifyOp, and the current state is dropped.
            if (!StringUtils.isEmpty(userPackageCode)) {
                mIsModifyChip = true;
                mContainerOpState = null;
            } else {
                mIsModifyChip = false;
            }
        }
    }

    /**
     * Check step for a container's first item: sends the container record tagged with the item
     * number, then chains into thirdOp for the item.
     */
    private class SecondOp implements ContainerOpState {
        private ReceivePackageVO mmContainer;
        private ReceivePackageVO mmEntity;

        SecondOp(ReceivePackageVO mmContainer) {
            this.mmContainer = mmContainer;
        }

        @Override
        public void upload(ReceivePackageVO mmEntity) {
            this.mmEntity = mmEntity;
            // The item's waybill number is set as the aux route code of the container record
            // before it is sent.
            mmContainer.setAuxRouteCode(mmEntity.getWaybillNo());
            ReceivePackageInput.this.upload(mmContainer, true);
        }

        @Override
        public void handleResponse(int responseCode, BaseResponseMsgVO responseVO, String msg) {
            PromptUtils.closeProgressDialog();
            // Codes "000" and "101", and a LABEL feedback, all count as success and go on to the
            // item upload.
            if ("000".equals(responseVO.getRespcode())) {
                hanldeSuccess();
            } else if ("101".equals(responseVO.getRespcode())) {
                hanldeSuccess();
            } else {
                String feedbackType = responseVO.getFeedback();
                if (!StringUtils.isEmpty(feedbackType) && !"ALERT".equals(feedbackType)) {
                    if ("LABEL".equals(feedbackType)) {
                        hanldeSuccess();
                        return;
                    } else if ("COMFIRM".equals(feedbackType)) {
                        // With the first upload already done, a COMFIRM reply asks the user; "yes"
                        // resends the same container record with the flag false, "no" only closes
                        // the dialog.
                        if (getIsFirstUploaded()) {//再次提交
                            String addMsg = getString(R.string.whether_upload_again);
                            final String msg1 = responseVO.getResMessage() + "," + addMsg;

                            PromptUtils.closeProgressDialog();
                            PromptUtils.showAlertDialog(mContext, msg1,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ReceivePackageInput.this.upload(mmContainer, false);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            return; // the confirmed resend's reply comes back to this state
                        } else {//不再次提交，弹框显示异常提示关闭弹框
                            PromptUtils.closeProgressDialog();
                            PromptUtils.getInstance().showPrompts(responseVO.getResMessage());
                            mSoundUtils.warn();
                        }
                    }
                } else {
                    PromptUtils.getInstance().showPrompts(responseVO.getResMessage());
                    PromptUtils.closeProgressDialog();
                    mSoundUtils.warn();
                }

                // Every other failure drops the state; the next item scan creates a fresh one, and
                // since isNeedTwoUpload is still true it starts with the check step again.
                mContainerOpState = null;
            }
        }

        private void hanldeSuccess() {
            // Clearing the flag makes every later item of this container skip the check step until
            // onContainerCodeScan sets it back.
            isNeedTwoUpload = false;
            lockOrg();
            ViewUtils.initEditText(mBarcodeEdit, "");
            mContainerOpState = new thirdOp();
            // The item record kept from upload is sent right away as the third step.
            mContainerOpState.upload(mmEntity);
        }
    }

    /**
     * Item step: sends the item record and, on success, stores it locally and refreshes the count.
     */
    private class thirdOp implements ContainerOpState {
        private ReceivePackageVO mmEntity;

        @Override
        public void upload(ReceivePackageVO mmEntity) {
            this.mmEntity = mmEntity;
            // The record is passed to setCommunicationVO before it is sent.
            setCommunicationVO(mmEntity);
            ReceivePackageInput.this.upload(mmEntity, true);
        }

        @Override
        public void handleResponse(int responseCode, BaseResponseMsgVO responseVO, String msg) {
            PromptUtils.closeProgressDialog();
            clearInputContent();
            if ("000".equals(responseVO.getRespcode())) {
                EntityOperateManager mgr = BizFactory.createEntityOperateManager(ReceivePackageVO.class);
                // A successful item is put at the front of the local list, and the count shown is
                // re-read from the manager.
                mgr.insertOpToFirst(mmEntity);
                mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(ReceivePackageVO.class).getTotalOpCount());
                onPostInsertEntity();
                ViewUtils.initEditText(mBarcodeEdit, "");
            } else {
                // Errors are passed to the base class with both the parsed reply and the raw text.
                handleEntityErrMsg(responseVO, msg);
            }
        }
    }

    /**
     * Update step for a chip already on record: sends the UPDATE record built in handChiper and,
     * on success, shows the new chip.
     */
    private class ModifyOp implements ContainerOpState {
        private ReceivePackageVO mData;

        private String mChipCode;

        ModifyOp(ReceivePackageVO data, String chipCode) {
            mData = data;
            mChipCode = chipCode;
        }

        @Override
        public void upload(ReceivePackageVO mmEntity) {
            ReceivePackageInput.this.upload(mData, true);
        }

        @Override
        public void handleResponse(int responseCode, BaseResponseMsgVO responseVO, String msg) {
            // Same success and feedback rules as SecondOp, but a failure keeps this state, so a
            // later reply still arrives here.
            if ("000".equals(responseVO.getRespcode())) {
                handleSuccess();
            } else if ("101".equals(responseVO.getRespcode())) {
                handleSuccess();
            } else {
                String feedbackType = responseVO.getFeedback();
                if (StringUtils.isEmpty(feedbackType) || "ALERT".equals(feedbackType)) {
                    PromptUtils.getInstance().showPrompts(responseVO.getResMessage());
                    PromptUtils.closeProgressDialog();
                    mSoundUtils.warn();
                } else {
                    if ("LABEL".equals(feedbackType)) {
                        handleSuccess();
                        return;
                    } else if ("COMFIRM".equals(feedbackType)) {
                        if (getIsFirstUploaded()) {//再次提交
                            String addMsg = getString(R.string.whether_upload_again);
                            final String msg1 = responseVO.getResMessage() + "," + addMsg;
                            PromptUtils.closeProgressDialog();
                            PromptUtils.showAlertDialog(mContext, msg1,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ReceivePackageInput.this.upload(mData, false);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {//不再次提交，弹框显示异常提示关闭弹框
                            PromptUtils.closeProgressDialog();
                            PromptUtils.getInstance().showPrompts(responseVO.getResMessage());
                            mSoundUtils.warn();
                        }
                    }
                }
            }
        }

        private void handleSuccess() {
            PromptUtils.closeProgressDialog();
            mSoundUtils.success();
            ViewUtils.initEditText(mBarcodeEdit, "");
            // The chip field shows the chip that was just sent, and the state is cleared so the
            // next scans start a new chain.
            ViewUtils.initEditText(mEnvPackageEdit, mChipCode);
            mContainerOpState = null;
        }
    }

    private void loadBasicData() {
        // Fills the three spinners from local basic data, each with its own default key; an empty
        // or null list leaves that spinner unset.
        BasicDataOperator basicDataOperator = BasicDataFactory.createrBasicDataOperator(mContext);
        // 加载物品类型
        mEffList = BasicDataHelper.getEffectiveList(mContext, "OUTTER");
        if (mEffList != null && mEffList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mEffectiveTypes, mEffList, "C005", null);
        }
        //加载计费频率
        mFreList = basicDataOperator.queryVOListByField("parentKey", "10", OpFrequencyVO.class);
        if (mFreList != null && mFreList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mOpFreqs, mFreList, "FC99999907", null);
        }
        //加载快件内容
        mExpressContentList = basicDataOperator.getBasicDataList(ExpressContentVO.class);
        if (mExpressContentList != null && mExpressContentList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mExpressContent, mExpressContentList, "DOC", null);
        }
        // Runs the key lookup again so the "C005" row is selected through the same rule scans use.
        setEffectiveType("C005");
    }

    private void configBarcodeView() {
        // Ties barcode types to the views they fill; type "CODE0010" is shared by the destination
        // and unpack station fields.
        List<View> spList = new ArrayList<>();
        spList.add(mEffectiveTypes);
        addBarcodeViewItem("CODE0007", spList);
        List<View> etListEmp = new ArrayList<>();
        etListEmp.add(mEmpName);
        addBarcodeViewItem("CODE0012", etListEmp);
        List<View> etListOrg = new ArrayList<>();
        etListOrg.add(mDesOrg);
        etListOrg.add(mUnPackageStationEt);
        addBarcodeViewItem("CODE0010", etListOrg);
        List<View> etListCus = new ArrayList<>();
        etListCus.add(mCustomerName);
        addBarcodeViewItem("CODE0011", etListCus);
    }

    private String getDesOrgCode() {
        // Returns the org key only while the field text still equals the org's name: VO name "Hub
        // A" with text "Hub" returns "".
        if (!StringUtils.isEmpty(mDesOrgVO.getKey()) && StringUtils.equals(mDesOrgVO.getValue(), ViewUtils.getTextFromEditText(mDesOrg).toString())) {
            return mDesOrgVO.getKey();
        }
        return "";
    }

    private String getUnpackageCode() {
        // Same rule as getDesOrgCode, applied to the unpack station.
        if (!StringUtils.isEmpty(mUnPackageStationVO.getKey()) && StringUtils.equals(mUnPackageStationVO.getValue(), ViewUtils.getTextFromEditText(mUnPackageStationEt).toString())) {
            return mUnPackageStationVO.getKey();
        }
        return "";
    }

    private String getEffType() {
        // A position of -1 (nothing selected) returns ""; otherwise the row's id, not its key, is
        // returned.
        int effSelected = mEffectiveTypes.getSelectedItemPosition();
        if (effSelected >= 0) {
            return mEffList.get(effSelected).getId();
        }
        return "";
    }

    private String gerFrequent() {
        // Returns the key of the selected frequency row, or "" when nothing is selected.
        int effSelected = mOpFreqs.getSelectedItemPosition();
        if (effSelected >= 0) {
            return mFreList.get(effSelected).getKey();
        }
        return "";
    }

    private String getExpressContent() {
        int contentSelected = mExpressContent.getSelectedItemPosition();
        if (contentSelected >= 0) {
            return mExpressContentList.get(contentSelected).getKey();
        }
        return "";
    }

    private void changeContentSpinner() {
        // Needs at least two content rows; the choice is by position, not by key.
        if (mExpressContent.getCount() < 2) {
            return;
        }
        // Above 0.15 the second row is picked, otherwise the first: 0.2 selects row 1, while 0.15
        // and 0 select row 0.
        if (getFloat(mWeighWeight) > 0.15) {
            mExpressContent.setSelection(1);
        } else {
            mExpressContent.setSelection(0);
        }
    }

    /**
     * Any parse error returns 0, so "", "abc" and "1,5" all count as zero weight.
     */
    private float getFloat(TextView et) {
        try {
            return Float.parseFloat(et.getText().toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private String getPackageCode() {
        // The container number is read through the view utility rather than the raw field text.
        return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
    }

    private String getIoType() {
        // Every record built here uses the same IO type "01".
        return "01";
    }

    @Override
    protected String containerBarcodeType() {
        // Barcodes of this type are routed by the base class to onContainerCodeScan.
        return "CODE0002";
    }

    @Override
    protected String getMtyType() {
        // This code identifies the screen's operation type to the base class.
        return "0290";
    }

    @Override
    public int initContentView() {
        return R.layout.activity_receivepackage_input;
    }

    protected boolean mPackageValidate() {
        // Always true, so no extra container-code check is added here.
        return true;
    }

    /**
     * Registers the lockable views, the spinners with their checkboxes and the text fields alone,
     * so LockManager.reset keeps or clears them after each item.
     */
    private void configureLock() {
        LockManager.getInstance(ReceivePackageVO.class).addLockItem(mEffectiveTypesLock, mEffectiveTypes);
        LockManager.getInstance(ReceivePackageVO.class).addLockItem(mFreqLock, mOpFreqs);
        LockManager.getInstance(ReceivePackageVO.class).addLockItem(mContainerCodeEdit);
        LockManager.getInstance(ReceivePackageVO.class).addLockItem(mExpressContent);
        LockManager.getInstance(ReceivePackageVO.class).addLockItem(mEmpName);
        LockManager.getInstance(ReceivePackageVO.class).addLockItem(mCustomerName);
        LockManager.getInstance(ReceivePackageVO.class).addLockItem(mDesOrg);

        // When the station field already has text, the code saved under "RECEIVE_PACKAGE" is
        // passed through onSettingComplete, which stores it again and recomputes the chip rule.
        if (!StringUtils.isEmpty(mUnPackageStationEt.getText().toString())) {
            String oldCode = SharedPreferenceUtils.getInstance(getContext()).getString("RECEIVE_PACKAGE", "");
            onSettingComplete(mUnPackageStationEt, oldCode);
        }
    }

    private void lockReset() {
        // Called after each stored item; what is kept depends on the lock checkboxes.
        LockManager.getInstance(ReceivePackageVO.class).reset();
    }

    private void viewReset() {
        // nothing todo
    }

    private void lockUnpackage() {
        // Re-enabled only by onContainerCodeScan when a new container starts.
        mUnPackageStationEt.setEnabled(false);
    }

    /**
     * Works like setDesOrUnpackageOrg for the unpack station, without moving focus; FirstOp moves
     * focus to the barcode field itself.
     */
    private void setUnpackageOrg(String code) {
        ViewUtils.initEditText(mUnPackageStationEt, code);
        OrgVO dbVO = OrgDbOperator.getOrgInstance().getByKey(code);
        if (null != dbVO) {
            try {
                ViewUtils.initEditText(mUnPackageStationEt, dbVO.getValue());
                isEnvOrg = isEnvOrg(code);
                mEnvPackageEdit.setText(null);
                if (null != mUnPackageStationVO) {
                    dbVO.copyData(mUnPackageStationVO);
                    mUnPackageStationEt.setTag(dbVO);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        } else {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
        }
    }

    @Override
    public void onSettingComplete(EditText et, String code) {
        // Only the unpack station is handled: its code is saved for the next start and the chip
        // field is cleared, since the chip rule may have changed.
        if (et == mUnPackageStationEt) {
            SharedPreferenceUtils.getInstance(getContext()).putString("RECEIVE_PACKAGE", code);
            isEnvOrg = isEnvOrg(code);
            mEnvPackageEdit.setText(null);
        }
    }

    private void clearInputContent() {
    }

    private void lockOrg() {
    }

    private void unlockOrg() {
    }

    /**
     * Scale readings are posted to mMainHandler, so the weight field is only written from that
     * handler's thread.
     */
    private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {

        @Override
        public void onWeightChanged(final String weight) {
            System.out.println("weight :" + weight);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWeighWeight.setText(weight);
                }
            });

        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onConnected(boolean isConnected) {
        }
    };

}
