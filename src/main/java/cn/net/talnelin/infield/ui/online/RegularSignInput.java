/*
 * Records one regular sign-off per waybill: the courier, signer, two amounts and a sign type are
 * entered, and a waybill arrives by the Enter key or by a scan. Either path runs validate, builds
 * a RegularSignVO from the fields and the logged-in user, and checks the shared
 * EntityOperateManager for a duplicate before uploading with message type "0200". When the upload
 * finishes, the record parsed from the response's "opRecord" is inserted at the head of the shared
 * list, and the inputs are cleared. mCanScan is false from sendData until onUploadFinished, so new
 * entries are refused while a request is out. Lock settings are kept in a LockManager keyed by
 * RegularSignVO and released in onDestroy.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.opRecord.RegularSignVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 常规签收录入
 */
public class RegularSignInput extends BaseInputFragment {
    /** 快递员 */
    private EditText mExpressManEdit;
    /** 收件人签名 */
    private EditText mSignerEdit;
    /** 代收货款 */
    private EditText mPurchaseToPayEdit;
    /** 应返货款 */
    private EditText mInteadPayEdit;
    /** 待处理运单号 */
    private EditText mWaybillNoEdit;
    /** 签收类型 */
    private Spinner mSignTypeSpinnder;
    /** 签收类型集合 */
    private List<DataDictVO> mSignTypes;
    /** 是否锁定 */
    private CheckBox mSignTypeCheck;
    /** 是否可以扫描 */
    private boolean mCanScan = true;
    /** 快递员 */
    private EmpVO mEmpVO = new EmpVO();

    @Override
    public int initContentView() {
        return R.layout.activity_regular_sign_input;
    }

    @Override
    public void initViews(View view) {
        // The courier field is set up first; its key listener is bound to the mEmpVO instance that
        // validate and saveData later read.
        initExpressMan(view);

        mSignerEdit = (EditText)view.findViewById(R.id.edit_signer);
        mPurchaseToPayEdit = (EditText)view.findViewById(R.id.edit_purchase_to_pay);
        mInteadPayEdit = (EditText)view.findViewById(R.id.edit_intead_pay);
        mWaybillNoEdit = (EditText)view.findViewById(R.id.edit_waybill_barcode);

        //添加按键监听事件
		mWaybillNoEdit.setOnKeyListener(new View.OnKeyListener() {
			// Only the key-up of Enter is acted on, so one press fires once; every other key
			// returns false and is handled by the EditText as usual.
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        //不可扫描时提示用户并返回
                        if (!mCanScan) {
                            // While an upload is pending the key is consumed with a warning, and
                            // nothing is saved.
                            mSoundUtils.warn();
                            return true;
                        }
                    	//获得当前EDITTEXT中的内容 并保存到wayBillNoStr字符串中
                        String wayBillNoStr = YTOViewUtils.getBarcodeFromEditText(mWaybillNoEdit);

                        // A leading "R02T" is cut off, so "R02TAB12" becomes "AB12"; the null
                        // check covers an empty read from the field.
                        if (wayBillNoStr != null && wayBillNoStr.startsWith("R02T")) {
                            wayBillNoStr = wayBillNoStr.substring(4);
                        }
                        //把去掉前缀的字符串赋给输入框
                        mWaybillNoEdit.setText(wayBillNoStr);
                        //保存数据
                        saveData();
                        // Returning true consumes the Enter so no further handling of it takes
                        // place.
                        return true;
                    }
                }
                return false;
			}
		});
        initLineNoSpinnder(view);

        mSignTypeCheck = (CheckBox)view.findViewById(R.id.check_sign_type);
        // Toggling the lock box updates the shared LockManager state through mLockListener.
        mSignTypeCheck.setOnCheckedChangeListener(mLockListener);
    }

    /**
     * 初始化快递员
     * @param view
     */
    private void initExpressMan(View view) {
        mExpressManEdit = (EditText)view.findViewById(R.id.edit_express_man);
        // The listener gets this fragment's mEmpVO object, so reassigning that field would
        // separate what the listener sees from what validate and saveData read.
        mExpressManEdit.setOnKeyListener(CommonListener.createEmpKeyLsn(mEmpVO));
    }

    /**
     * 初始化签收类型
     */
    private void initLineNoSpinnder(View view) {
        mSignTypeSpinnder = (Spinner)view.findViewById(R.id.spinner_sign_type);
        // Loads the dictionary entries whose "type" field equals "SIGN_RESULT" as the spinner's
        // choices.
        mSignTypes = BasicDataFactory.createrBasicDataOperator(mContext)
                .queryVOListByField("type", "SIGN_RESULT", DataDictVO.class);
        // With a null or empty list the spinner stays unpopulated, and getSignoffTypeCode then
        // yields "".
        if (mSignTypes != null && mSignTypes.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mSignTypeSpinnder, mSignTypes, "SELF", null);
        }
    }

    /**
     * 添加快递员至扫描配置中
     */
    private void configMainBarcodeView() {
        // A raw List is used because addBarcodeViewItem receives the views for the barcode key
        // "CODE0012"; only the courier field is registered here.
        List mainBarcodeViews = new ArrayList();
        mainBarcodeViews.add(mExpressManEdit);
        addBarcodeViewItem("CODE0012", mainBarcodeViews);
    }

    /**
     * 验证数据
     */
    protected boolean validate() {

        //验证快递员信息
        if (!ValidateManager.validateEmp(mExpressManEdit, mEmpVO)) {
            // Checks run in field order and stop at the first failure, which warns and moves focus
            // to the failing field.
            mSoundUtils.warn();
            mExpressManEdit.requestFocus();
            return false;
        }

        //验证收件人签名
        if (StringUtils.isEmpty(mSignerEdit.getText().toString())) {
            // The signer is rejected only when empty; the text is trimmed later in saveData.
            PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_signer);
            mSignerEdit.requestFocus();
            mSoundUtils.warn();
            return false;
        }

        //验证代收货款数额
        if (!ValidateManager.validateNotNegativeFloat(mPurchaseToPayEdit, R.string.tips_input_purchase_to_pay1)) {
            // Both amounts must pass the non-negative float check, which lets saveData call
            // Double.parseDouble on them.
            mPurchaseToPayEdit.requestFocus();
            mSoundUtils.warn();
            return false;
        }

        //验证应返货款数额
        if (!ValidateManager.validateNotNegativeFloat(mInteadPayEdit, R.string.tips_input_intead_to_pay)) {
            mInteadPayEdit.requestFocus();
            mSoundUtils.warn();
            return false;
        }

        //验证运单号
        if (!ValidateManager.validateVehicleeNoText(mWaybillNoEdit, "CODE0001",
                R.string.tips_plz_input_waybill_no, R.string.tips_waybill_no_illegal)) {
            // An invalid waybill is also wiped from the field, so the next entry starts empty.
            mWaybillNoEdit.requestFocus();
            mWaybillNoEdit.setText("");
            mSoundUtils.warn();
            return false;
        }

        return true;
    }

    /* (non-Javadoc)
     * 上传数据前的操作
     * @see cn.net.talnelin.infield.ui.common.BaseInputFragment#onPreUpload()
     */
    @Override
    public void onPreUpload() {
    }

    /* (non-Javadoc)
     * 上传数据完成后的操作
     * @see cn.net.talnelin.infield.ui.common.BaseInputFragment#onUploadFinished(int, cn.net.talnelin.infield.vo.base.BaseResponseMsgVO, java.lang.String)
     */
    @Override
    public void onUploadFinished(int netCode, BaseResponseMsgVO baseResponseMsg,
            String dataStr) {
        // The base class handling runs first, before any of this module's checks.
        super.onUploadFinished(netCode, baseResponseMsg, dataStr);
        // The finally block sets mCanScan back to true on every exit, including the early returns
        // and any exception from parsing.
        try {
            //验证网络
            if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
                mSoundUtils.warn();
                return;
            }
            //验证返回的信息
            if (ValidateManager.commonValidateResponse(dataStr) == null) {
                // A null result from commonValidateResponse means the reply is unusable, so
                // nothing is inserted.
                mSoundUtils.warn();
                return;
            }

            //解析数据成实体类
            RegularSignVO vo = JsonUtils.fromSubJson(dataStr, "opRecord", RegularSignVO.class);
            //获得操作单对应的实体管理类
            EntityOperateManager<RegularSignVO> entityOperateManager = BizFactory.createEntityOperateManager(RegularSignVO.class);
            //添加实体类到内部队列的第一条
            entityOperateManager.insertOpToFirst(vo);
            //判断列表视图是否存在
            if (entityOperateManager.getListView() != null) {
                //刷新列表
                entityOperateManager.getListView().notifyDataSetChanged();
            }
            // Inputs are cleared only after the server's record is in the list; the counter is
            // then set from the manager's total.
            clearText();
            //当前界面扫描总量
            mRefreshCountListener.setOperateCount(entityOperateManager.getTotalOpCount());
        } finally {
            mCanScan = true;
        }
    }

    /* (non-Javadoc)
     * 扫描获得的数据
     * @see cn.net.talnelin.infield.ui.common.BaseInputFragment#onScanned(java.lang.String)
     */
    @Override
    public void onScanned(String barcodeText) {
        // Scanned text goes through the base class before the lock check.
        super.onScanned(barcodeText);
        //不可扫描时提示用户并返回
        if (!mCanScan) {
            // A scan during a pending upload is refused with a warning.
            mSoundUtils.warn();
            return;
        }
		//验证该条形码数据是否为正确的运单号
        if (BarcodeManager.getInstance().validate(barcodeText, "CODE0001")) {
            //判断该运单号是否是正向件和逆向件的合一
        	String waybillNo = barcodeText;
            // When BarcodeManager reports a return-back waybill, its first four characters are
            // dropped, so the edit box shows the shorter number.
            if (BarcodeManager.getInstance().isReturnBackWaybill(barcodeText)) {
                waybillNo = barcodeText.substring(4);
            }
            //把运单号填到对应的编辑框
            ViewUtils.initEditText(mWaybillNoEdit, waybillNo);
            //录入数据校验
            if (!validate()) {
                // When validation fails there is a second warning here on top of the one validate
                // already played.
                mSoundUtils.warn();
                return;
            } else {
                //保存数据
                saveData();
            }

        } else {
            // A barcode that fails the "CODE0001" check never reaches the edit box or validation.
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_waybill_no_illegal);
        }
       }

    /**
     * 保存数据
     */
    private void saveData() {
        //验证数据
        if (!validate()) {
            return;
        }
        // The record mixes fixed values, login data from UserManager and the form fields.
        RegularSignVO vo = new RegularSignVO();

        vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        vo.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        vo.setCreateUserName(UserManager.getInstance().getUserName());
        vo.setCreateUserCode(UserManager.getInstance().getUserCode());
        // The timestamp is in millisecond format, for example "2000-01-01 08:30:00.123".
        vo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        // The remaining fixed fields are the same for every sign-off entered here: "NEW", a
        // package count of 1, op code 740 and express type "10".
        vo.setAuxOpCode("NEW");
        vo.setPkgQty(1);
        vo.setOpCode(740);
        vo.setExpType("10");
        // The waybill is upper-cased with an English locale and trimmed, so "ab12 " is stored as
        // "AB12".
        vo.setWaybillNo(mWaybillNoEdit.getText().toString().toUpperCase(Locale.ENGLISH).trim());
        vo.setOrgCode(UserManager.getInstance().getOrganizationCode());
        // Both amounts are parsed from text that validate has already accepted as non-negative
        // floats.
        vo.setAmountCollected(Double.parseDouble(mPurchaseToPayEdit.getText().toString().trim()));
        vo.setAmountAgency(Double.parseDouble(mInteadPayEdit.getText().toString().trim()));
        vo.setReceiverSignoff(mSignerEdit.getText().toString().trim());
        // The sign type key is taken from the spinner's current selection, or "" if none.
        vo.setSignoffTypeCode(getSignoffTypeCode());

        // Courier name and code come from the key and value of mEmpVO.
        if (mEmpVO != null) {
			vo.setEmpName(mEmpVO.getValue());
			vo.setEmpCode(mEmpVO.getKey());
		}
        EntityOperateManager<RegularSignVO> regularSignOperateManger = BizFactory
                .createEntityOperateManager(RegularSignVO.class);
        // Whether a record counts as a duplicate is decided by the manager's contained; a match
        // warns and stops before sending.
        if (regularSignOperateManger.contained(vo)) {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_data_already_exist); //该记录已经录入
            return;
        }

        // Sending happens only when both validation and the duplicate check pass.
        sendData(vo);
    }

    /**
     * 向服务器发送数据
     * @param regularSignVO
     */
    private void sendData(RegularSignVO regularSignVO) {
        // Scanning is blocked before the request goes out; onUploadFinished sets the flag back in
        // its finally block.
        mCanScan = false;
        BaseRequestMsgVO<RegularSignVO> baseRequestMsg = new BaseRequestMsgVO<RegularSignVO>();

        baseRequestMsg.setOpRecord(regularSignVO);
        // "0200" is the same message type the scan-list tab of this module sets.
        baseRequestMsg.setMty("0200");
        // The success tone plays when the request is sent, before the server has answered.
        mSoundUtils.success();
        uploadData(baseRequestMsg);
    }

    /**
     * 清除录入数据
     */
    private void clearText() {
        mSignerEdit.setText("");
        // Amounts go back to "0" rather than empty, so the next record starts with a value
        // parseDouble accepts; the courier field is left as it is.
        mPurchaseToPayEdit.setText("0");
        mInteadPayEdit.setText("0");
        mWaybillNoEdit.setText("");
        // A checked lock box keeps the chosen sign type for the next waybill; otherwise the
        // spinner returns to its first entry.
        if (!mSignTypeCheck.isChecked()) {
            mSignTypeSpinnder.setSelection(0);
        }
    }

    /**
     * 获得签收类型Id
     * @return
     */
    private String getSignoffTypeCode() {
        Object obj = mSignTypeSpinnder.getSelectedItem();

        // The instanceof test also rejects null, so any non-DataDictVO selection falls through to
        // "".
        if (obj != null && obj instanceof DataDictVO) {
            DataDictVO tmpVO = (DataDictVO) obj;
            return tmpVO.getKey();
        }

        return "";
    }

    /** 锁定监听事件 */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the id of the toggled view is passed; LockManager is looked up by the
            // RegularSignVO class, so every screen using that key shares the state.
            LockManager.getInstance(RegularSignVO.class).updateState(buttonView.getId());
        }
    };

    /* (non-Javadoc)
     * 配置
     * @see cn.net.talnelin.infield.ui.common.BaseInputFragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The courier field is registered for barcode key "CODE0012" here; it must already have
        // been found by initViews.
        configMainBarcodeView();
        // Lock items read fields that only initViews assigns, so initViews has to run before this.
        configureLock();
    }

    /**
     * 配置锁定项
     */
    private void configureLock() {
        // The lock box is registered together with the spinner it controls; the other fields are
        // added on their own.
        LockManager.getInstance(RegularSignVO.class).addLockItem(mSignTypeCheck, mSignTypeSpinnder);
        LockManager.getInstance(RegularSignVO.class).addLockItem(mExpressManEdit);
        LockManager.getInstance(RegularSignVO.class).addLockItem(mSignerEdit);
        LockManager.getInstance(RegularSignVO.class).addLockItem(mInteadPayEdit);
        LockManager.getInstance(RegularSignVO.class).addLockItem(mPurchaseToPayEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lock items held under the RegularSignVO key are released when the fragment is destroyed.
        LockManager.getInstance(RegularSignVO.class).release();
    }

}
