/*
 * Drives the online loading screen, where parcels are scanned onto a vehicle or container and each
 * scan is uploaded as a LoadGoodsVO record. When a parcel is scanned after a new container code,
 * the code first uploads a container check record. It keeps the parcel code in mEntityBarcode and
 * uploads the parcel only after the server answers "000" or "101". mIsContainerUpload decides
 * whether onUploadFinished routes a response to the container handler or the parcel handler. Basic
 * data fills the spinners, and choosing a line fills the line frequencies, the next station, the
 * transport label and the camera setup. The scale listener writes the measured weight into its
 * field between onResume and onPause.
 */
package cn.net.talnelin.infield.ui.online;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.HCConfigVO;
import cn.net.talnelin.infield.model.basicdata.LineFreqVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.model.opRecord.LoadGoodsVO;
import cn.net.talnelin.infield.publish.Pub;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.LoadGoodsResponseMsg;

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

/**
 * function: 装车
 *
 */
public class LoadGoodsInput extends ContainerOperationOnlineFragment<LoadGoodsVO> {
    /**
     * 装车内外场区分
     */
    public static final String EXCLUDE_FREQ = "1";
    public static final String EQUAL_FREQ = "0";
    private final String TAG = "LoadGoodsInput";
    /**
     * 运行方式为普运的标记
     */
    private static final String TRANS_TYPE_ONE = "1";
    /**
     * 运行方式为快运的标记
     */
    private static final String TRANS_TYPE_TWO = "2";
    /**
     * loadBasicData fills these lists and the matching spinners. The getters index them by spinner
     * position, so each list must stay in the same order as its spinner's adapter.
     */
    private List<OpFrequencyVO> mFreqList;
    private List<DataDictVO> mIoTypeList;
    private List<ExpressContentVO> mExpressContentList;
    private List<LineVO> mLineNoList;
    /**
     * Handed to the next-station key listener and to ValidateManager.validateOrg. getNextOrgCode
     * returns its key only while its value still equals the text in the next-station field.
     */
    private OrgVO mNextOrgVO = new OrgVO();
    /**
     * setLineFrqList replaces this on every line selection. When it is empty, the overtime
     * checkbox is enabled.
     */
    private List<LineFreqVO> mLineFrqList = new ArrayList<LineFreqVO>();
    /**
     * Hidden at the start of each pre-upload check. Shown when a COMFIRM response carries an empty
     * message or one containing "错发".
     */
    private TextView mErrorTagView;
    private Spinner mOpFreqSpinner;
    private Spinner mIoTypeSpinner;
    private Spinner mTransTypeSpinner;
    private Spinner mLineNoSpinner;
    private Spinner mLineFreqSpinner;
    private Spinner mContentSpinner;
    /**
     * Set from the selected line's key prefix. getVehiclePlateNo and validateTransTypeCar read its
     * text back.
     */
    private TextView mTransTypeTv;
    private EditText mNextStationEdit;
    private EditText mInputWeigtEdit;
    private EditText mWeighWeigtEdit;
    private CheckBox mOpFreLock;
    private CheckBox mReceiveDipatchLock;
    private CheckBox mTransTypeLock;
    private CheckBox mScanTypeLock;
    private Spinner mScanTypeSpinner;
    /**
     * Enabled only when the selected line has no line frequencies. While checked it disables the
     * line-frequency spinner, and it is sent as otFlag "1" or "0" on both record types.
     */
    private CheckBox mIsOverTimeCb;
    private View mContentView;
    /**
     * The last container check record built by filterLineFreqSuccess. The COMFIRM paths of
     * handleContainerErrMsg upload it again.
     */
    private LoadGoodsVO mContainerCheckVO;
    /**
     * Routes onUploadFinished: true after onUploadContainer, false once the container passes or a
     * parcel upload starts. Confirm re-uploads leave it unchanged, so their responses return to
     * the same handler.
     */
    private boolean mIsContainerUpload = false;
    /**
     * The scanned parcel code, still carrying any return prefix. It is kept so the parcel can be
     * uploaded again once the container check succeeds, since onUploadEntity strips the prefix
     * itself.
     */
    String mEntityBarcode = "";
    /**
     * Passes the container code from onUploadContainer to filterLineFreqSuccess, which sets it
     * back to null after use.
     */
    private String mContainerBarcode;
    /**
     * True at start and after every container scan, false after a parcel upload returns "000".
     * While it is true, a parcel scan uploads the container check first.
     */
    private boolean mFirstEntity = true;
    /**
     * The container the manager switches to when the container check is accepted.
     */
    private String mContainerCode;
    /**
     * The first four characters of a return waybill, or "" for a normal one. It is copied into
     * both the container and the parcel record.
     */
    private String returnPart;
    private View mOpAreaLay;
    private EditText mOpAreaEdit;

    /**
     * Only the frequency lock and the receive/dispatch lock get this listener. Each toggle passes
     * the checkbox id to the LoadGoodsVO LockManager.
     */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            LockManager.getInstance(LoadGoodsVO.class).updateState(
                    buttonView.getId());
        }
    };

    @Override
    protected String containerBarcodeType() {
        return "CODE0004";
    }

    @Override
    protected String getMtyType() {
        return "0140";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets a static field shared through HCNetUtils. Any screen that assigns it later
        // overrides this value.
        HCNetUtils.OPCODE = 131;
        loadBasicData();
        // Lock items are registered 300 ms later on the main handler, after loadBasicData has
        // given the spinners their adapters.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                configureLock();
            }
        }, 300);
        configBarcodeView();
        // Starts with the overtime checkbox disabled and unchecked. The line spinner's selection
        // callback may enable it later.
        setIsOverTimeCar(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The measured weight is reset on every resume. The scale listener is attached only when
        // the options require weighing, and onPause removes it.
        mWeighWeigtEdit.setText("0");
        if (LoadGoodsOptions.isNeedWeight()) {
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
        // Releases the LockManager instance for LoadGoodsVO, which configureLock filled.
        LockManager.getInstance(LoadGoodsVO.class).release();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mContentView = rootView;
        mOpFreqSpinner = (Spinner) mContentView.findViewById(R.id.freq);
        mIoTypeSpinner = (Spinner) mContentView
                .findViewById(R.id.receive_dispatch);
        mTransTypeSpinner = (Spinner) mContentView
                .findViewById(R.id.sp_trans_type);
        mLineNoSpinner = (Spinner) mContentView
                .findViewById(R.id.line_code);
        mLineFreqSpinner = (Spinner) mContentView.findViewById(R.id.line_freq);
        mContentSpinner = (Spinner) mContentView
                .findViewById(R.id.express_contents);
        mInputWeigtEdit = (EditText) mContentView
                .findViewById(R.id.input_weight);
        mWeighWeigtEdit = (EditText) mContentView.findViewById(R.id.weighWeight);
        mNextStationEdit = (EditText) mContentView
                .findViewById(R.id.next_org);
        // mContainerCodeEdit is an inherited field. The container check and getContainerCode read
        // the container code from it.
        mContainerCodeEdit = (EditText) mContentView
                .findViewById(R.id.auto_number);
        mOpFreLock = (CheckBox) mContentView
                .findViewById(R.id.checkbox_op_freq_lock);
        mReceiveDipatchLock = (CheckBox) mContentView
                .findViewById(R.id.checbox_receive_dispatch_lock);
        // The receive/dispatch lock is checked before setLietener attaches mLockListener, so this
        // initial state is not reported to LockManager.
        mReceiveDipatchLock.setChecked(true);
        mTransTypeTv = (TextView) mContentView
                .findViewById(R.id.tv_trans_type);
        mTransTypeLock = (CheckBox) mContentView
                .findViewById(R.id.checbox_trans_type_lock);
        mIsOverTimeCb = (CheckBox) mContentView
                .findViewById(R.id.checkbox_is_over_time);
        mScanTypeSpinner = ((Spinner) mContentView
                .findViewById(R.id.sp_scan_type));
        mScanTypeLock = ((CheckBox) mContentView
                .findViewById(R.id.checbox_scan_type_lock));
        mErrorTagView = (TextView) mContentView.findViewById(R.id.wrong_tag);
        mOpAreaLay = mContentView.findViewById(R.id.op_area_lay);
        mOpAreaEdit = (EditText) mContentView.findViewById(R.id.op_area_et);
        //中心操作才显示，
        mOpAreaLay.setVisibility(isCenter() ? View.VISIBLE : View.GONE);

        setLietener();
    }

    private void setLietener() {
        // The same mNextOrgVO object is read later by validate and getNextOrgCode.
        mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
        mOpFreLock.setOnCheckedChangeListener(mLockListener);
        mReceiveDipatchLock.setOnCheckedChangeListener(mLockListener);
        mIsOverTimeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked overtime box disables the line-frequency spinner. getLineFrequencyNo
                // still returns whatever item that spinner has selected.
                boolean ot = !isChecked;
                mLineFreqSpinner.setEnabled(ot);
                mLineFreqSpinner.setFocusable(ot);
                mLineFreqSpinner.setFocusableInTouchMode(ot);
            }
        });
    }

    @Override
    protected String[] entityBarcodeType() {
        // getExpType maps these three types, in this order, to expType "10", "20" and "30".
        return new String[] {"CODE0001", "CODE0002", "CODE0003"};
    }

    @Override
    protected void onPostInsertEntity() {
        // Runs after each parcel record is inserted. It resets the lock state, then sets the typed
        // weight back to "0".
        lockReset();
        viewReset();
    }

    @Override
    protected LoadGoodsVO createCheckContainerOpRecord(String containerCode) {
        // Builds the container check record. Unlike a parcel record, it has pkgQty 0, expType
        // "40", an empty inOutDiff and no content or transport type, and it carries the current
        // weights from the fields.
        LoadGoodsVO container = new LoadGoodsVO();
        container.setOpCode(LoadGoodsVO.OP_CODE_CHECK);
        // 条码类型
        container.setExpType("40");
        container.setPkgQty(0);
        container.setInOutDiff("");
        container.setRemark("10020007");
        // 是否需要支付
        container.setFeeFlag(LoadGoodsOptions.isNeedPayment() ? "1" : "0");
        // 线路
        container.setLineNo(getLineNo());
        // 开航班次
        container.setFrequencyNo(getFrequencyNo());
        // 航班车牌号
        container.setVehiclePlateNo(getVehiclePlateNo());
        // 组织网点代码
        container.setOrgCode(UserManager.getInstance().getOrganizationCode());
        // 下一站网点代码
        container.setNextOrgCode(getNextOrgCode());
        container.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
        // 线路班次
        container.setLineFrequencyNo(getLineFrequencyNo());
        // 收发类型
        container.setIoType(getIoType());
        container.setWaybillNo(containerCode);
        container.setRouteCode(0);
        // The container record takes both weights from the input fields, while parcel records
        // always send 0.00.
        container.setWeighWeight(getWeighWeight());
        container.setInputWeight(getInputWeight());
        container.setAuxOpCode("NEW");
        container.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        container.setCreateUserCode(UserManager.getInstance().getUserCode());
        container.setCreateUserName(UserManager.getInstance().getUserName());
        container.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        container.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        container.setDeviceType("PDA");
        container.setOtFlag(mIsOverTimeCb.isChecked() ? "1" : "0");
        container.setReturnPart(returnPart);
        return container;
    }

    @Override
    protected LoadGoodsVO createAddEntityOpRecord(String entityBarcode) {
        LoadGoodsVO bean = new LoadGoodsVO();
        // Parcel records send "1" or "0" from the options, while the container record sends "".
        bean.setInOutDiff(LoadGoodsOptions.isInOutDiff() ? "1" : "0");
        bean.setOpCode(LoadGoodsVO.OP_CODE_ADD);
        // 条码类型
        bean.setExpType(getExpType(entityBarcode));
        // The container number is read again from the edit at build time, not taken from
        // mContainerCode.
        bean.setContainerNo(getContainerCode());
        // 内容
        bean.setExpressContentCode(getContentTypeCode());
        bean.setPkgQty(1);
        bean.setRemark("10020001");
        // 是否需要支付
        bean.setFeeFlag(LoadGoodsOptions.isNeedPayment() ? "1" : "0");
        // 线路
        bean.setLineNo(getLineNo());
        // 开航班次
        bean.setFrequencyNo(getFrequencyNo());
        // 航班车牌号
        bean.setVehiclePlateNo(getVehiclePlateNo());
        // 组织网点代码
        bean.setOrgCode(UserManager.getInstance().getOrganizationCode());
        // 下一站网点代码
        bean.setNextOrgCode(getNextOrgCode());
        bean.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
        bean.setLineFrequencyNo(getLineFrequencyNo());
        bean.setIoType(getIoType());
        bean.setWaybillNo(entityBarcode);
        bean.setRouteCode(0);
        bean.setWeighWeight(0.00);
        bean.setInputWeight(0.00);
        bean.setAuxOpCode("NEW");
        bean.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        bean.setCreateUserCode(UserManager.getInstance().getUserCode());
        bean.setCreateUserName(UserManager.getInstance().getUserName());
        bean.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        bean.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        bean.setDeviceType("PDA");
        // 运行方式
        bean.setTransportTypeCode(getTransType());
        bean.setOtFlag(mIsOverTimeCb.isChecked() ? "1" : "0");
        bean.setReturnPart(returnPart);
        // The scan-type spinner position as a string. Position 2 becomes "2", and no selection
        // becomes "-1".
        bean.setAuxRouteCode(getScanTypeNo());
        // When no next org is matched, only the barcode and a trailing space are passed to
        // setHSScreen, together with the user name and the record's creation time.
        String nextOrg = StringUtils.isEmpty(getNextOrgCode()) ? "" : getNextOrgCode();

        bean.setOptArea(getString(mOpAreaEdit));
        HCNetUtils.getInstance().setHSScreen(getContext(), UserManager.getInstance().getUserName(), entityBarcode + " " + nextOrg, bean.getCreateTime());
        return bean;
    }

    @Override
    protected void onEntityCodeScan(String entityCode) {
        // For the first parcel after a container scan, the container check is uploaded using the
        // text in the container field, and this parcel waits in mEntityBarcode.
        mEntityBarcode = entityCode;
        if (!mFirstEntity) {
            onUploadEntity(entityCode);
        } else {
            onUploadContainer(getString(mContainerCodeEdit));
        }
    }

    private void onUploadEntity(String waybillNo) {
        // Failing validation has already played the warning sound inside onPreUploadEntity.
        if (!onPreUploadEntity())
            return;
        // When Pub.isPubArea is set, the operation area is required. The uppercased text is
        // written back, and an empty or invalid code stops the upload with a prompt.
        if (Pub.isPubArea) {
            String opArea = getString(mOpAreaEdit).toUpperCase();
            mOpAreaEdit.setText(opArea);
            if (StringUtils.isEmpty(opArea)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_empty);
                mSoundUtils.warn();
                return;
            } else if (!validOpAreaCode(opArea)) {
                PromptUtils.getInstance().showPrompts(R.string.oparea_code_error);
                mSoundUtils.warn();
                return;
            }
        }

        // Clears the flag so the response is handled as a parcel response.
        mIsContainerUpload = false;
        // 退回件：前缀中取收发类型，剩余部分为运单号
        if (BarcodeManager.getInstance().isReturnBackWaybill(waybillNo)) {
            // For a qualifying code such as "A01B12345", returnPart is "A01B", the key "01" is
            // matched against the receive/dispatch list, and "12345" is uploaded. If several keys
            // match, the last one wins; if none matches, the selection stays as it was.
            returnPart = waybillNo.substring(0, 4);
            String ioType = returnPart.substring(1, 3);
            for (int i = 0; i < mIoTypeList.size(); i++) {
                if (ioType.equals(mIoTypeList.get(i).getKey()))
                    mIoTypeSpinner.setSelection(i);
            }
            waybillNo = waybillNo.substring(4);
        } else {
            returnPart = "";
        }

        // Hands the number, with any prefix removed, to the base scan handling.
        super.onEntityCodeScan(waybillNo);
    }

    @Override
    protected void onContainerCodeScan(String containerCode) {
        // A container scan only records the code and clears the barcode field. Setting
        // mFirstEntity makes the next parcel scan trigger the container check.
        ViewUtils.initEditText(mContainerCodeEdit, containerCode);
        ViewUtils.initEditText(mBarcodeEdit, "");
        mSoundUtils.success();
        mFirstEntity = true;
    }

    private void onUploadContainer(String containerCode) {
        // Marks the upload as non-delete, so onUploadFinished takes the container/parcel branches
        // instead of the base handling.
        setIsDeleteOperation(false);
        mIsContainerUpload = true;
        mContainerCode = containerCode;
        // The container is checked only through validate(). The vehicle-code and transport checks
        // apply to parcels only.
        if (onPreUploadContainer()) {

            mContainerBarcode = containerCode;
            // Builds mContainerCheckVO and makes it the communication VO, so the
            // getCommunicationVO call below returns it.
            filterLineFreqSuccess();
            String nextOrg = StringUtils.isEmpty(getNextOrgCode()) ? "" : getNextOrgCode();
            HCNetUtils.getInstance().setHSScreen(getContext(), UserManager.getInstance().getUserName(), containerCode + " " + nextOrg, mContainerCheckVO.getCreateTime());
            upload(getCommunicationVO(), true);
        }
    }

    @Override
    protected void onOpAreaCodeScan(String opAreaCode) {
        mOpAreaEdit.setText(opAreaCode);
    }

    @Override
    public void onUploadFinished(int netResCode, BaseResponseMsgVO responseVO,
                                 String jsonResponse) {
        TraceHelper.start(TAG, "onUploadFinished");
        // The progress dialog is closed and scanning is re-enabled before any branch, so the
        // failure returns below leave the screen ready to scan.
        PromptUtils.closeProgressDialog();
        setCanScan(true);
        if (isIsDeleteOp()) {
            super.onUploadFinished(netResCode, responseVO, jsonResponse);
        } else {
            if (!ValidateManager.commonValidateNetCodeResult(netResCode)) {
                mSoundUtils.warn();
                return;
            } else if (responseVO == null) {
                PromptUtils.getInstance().showPrompts(R.string.tips_exception);
                mSoundUtils.warn();
                return;
            } else if (mIsContainerUpload) {
                onContainerUploadFinished(responseVO, jsonResponse);
            } else {
                onEntityUploadFinished(responseVO, jsonResponse);
            }
        }
        TraceHelper.end(TAG, "onUploadFinished");
    }

    private void setLineFrqList() {
        // The selected line's key is the parentKey for the frequency query. The old list is
        // cleared first, so a null result leaves an empty list, and the spinner is rebuilt at
        // position 0.
        LineVO item = (LineVO) mLineNoSpinner.getSelectedItem();

        BasicDataOperator basicDataOperator = BasicDataFactory
                .createrBasicDataOperator(mContext);
        Map<String, String> colmunValueMap = new HashMap<String, String>();
        colmunValueMap.put("parentKey", item.getKey());
        List<LineFreqVO> arrayStringFromAssets = basicDataOperator
                .getBasicDataList(LineFreqVO.class, colmunValueMap);
        mLineFrqList.clear();
        if (null != arrayStringFromAssets) {
            mLineFrqList = arrayStringFromAssets;
        }
        YTOViewUtils.initSpinner(mContext, mLineFreqSpinner, mLineFrqList, 0,
                null);
    }

    /**
     * With true, the checkbox is enabled and shown in black. With false, it is disabled, grayed
     * and unchecked; unchecking a checked box fires its listener, which enables the line-frequency
     * spinner again.
     */
    private void setIsOverTimeCar(boolean flag) {
        if (flag) {
            mIsOverTimeCb.setEnabled(true);
            mIsOverTimeCb.setFocusable(true);
            mIsOverTimeCb.setTextColor(Color.BLACK);
        } else {
            mIsOverTimeCb.setEnabled(false);
            mIsOverTimeCb.setFocusable(false);
            mIsOverTimeCb.setChecked(false);
            mIsOverTimeCb.setTextColor(Color.GRAY);
        }

    }

    /**
     * The success sound plays before the upload. The record is built from the fields as they are
     * now, and mContainerBarcode is cleared after it is used.
     */
    private void filterLineFreqSuccess() {
        mSoundUtils.success();
        mContainerCheckVO = createCheckContainerOpRecord(mContainerBarcode);
        setCommunicationVO(mContainerCheckVO);
        mIsContainerUpload = true;
        ViewUtils.initEditText(mContainerCodeEdit, mContainerBarcode);
        ViewUtils.initEditText(mBarcodeEdit, "");
        mContainerBarcode = null;
    }

    @Override
    protected boolean onPreUploadEntity() {
        // The checks run in order and stop at the first failure, so only one prompt is shown.
        // validateTransTypeCar returns true on failure, which is why its result is negated.
        // changeContentSpinner adjusts the content selection before the record is built.
        mErrorTagView.setVisibility(View.GONE);
        if (validate() && ValidateManager.validateVehicleeCode(mContainerCodeEdit)
                && !validateTransTypeCar() && validateYunXingType()) {
            changeContentSpinner();
            return true;
        } else {
            mSoundUtils.warn();
            return false;
        }
    }

    /**
     * Blocks the upload when the label reads car, no line frequency is selected and overtime is
     * not checked. With all three true it prompts and returns true; checking overtime clears the
     * block.
     */
    private boolean validateTransTypeCar() {
        if (getString(R.string.trans_type_car).equals(
                mTransTypeTv.getText().toString())
                && StringUtils.isEmpty(getLineFrequencyNo())
                && !mIsOverTimeCb.isChecked()) {
            PromptUtils.getInstance().showPrompts(
                    R.string.plz_select_over_time_car);
            return true;
        }
        return false;
    }

    /**
     * An empty result means the selected transport entry matched neither of the two known strings.
     */
    private boolean validateYunXingType() {
        if (StringUtils.isEmpty(getTransType())) {
            PromptUtils.getInstance().showPrompts(
                    R.string.plz_input_yun_xing_type);
            return false;
        }
        return true;
    }

    @Override
    protected boolean onPreUploadContainer() {
        mErrorTagView.setVisibility(View.GONE);
        if (!validate()) {
            mSoundUtils.warn();
            return false;
        }
        return true;
    }

    private void onContainerUploadFinished(BaseResponseMsgVO responseVO,
                                           String jsonResponse) {
        // "000" switches the manager to the new container, resets the transport spinner and clears
        // the flag before the held parcel is uploaded.
        if ("000".equals(responseVO.getRespcode())) {
            LogUtils.d(TAG, "Container Upload Success");
            mManager.switchContainer(mContainerCode);
            onContainerChanged();
            mIsContainerUpload = false;
            // 箱号验证通过后重新上传包件
            onUploadEntity(mEntityBarcode);
        } else {
            handleContainerErrMsg(responseVO, jsonResponse);
        }
    }

    /**
     * 处理箱号错误码
     */
    @Override
    protected void handleContainerErrMsg(BaseResponseMsgVO responseVO,
                                         String jsonResponse) {
        // "101" is handled like success, except that the barcode field is cleared and
        // onContainerChanged is not called. A LABEL feedback switches the container but does not
        // upload the parcel. A feedback not listed here is ignored.
        if ("101".equals(responseVO.getRespcode())) {
            ViewUtils.initEditText(mBarcodeEdit, "");
            mManager.switchContainer(mContainerCode);
            mIsContainerUpload = false;
            // 箱号验证通过后重新上传包件
            onUploadEntity(mEntityBarcode);
        } else {
            String label = responseVO.getFeedback();
            if (StringUtils.isEmpty(label) || "ALERT".equals(label)) {
                PromptUtils.getInstance().showPrompts(
                        responseVO.getResMessage());
                mSoundUtils.warn();
            } else if ("LABEL".equals(label)) {
                mManager.switchContainer(mContainerCode);
            } else if ("COMFIRM".equals(label)) {
                mSoundUtils.warn();
                // Before the first upload, a COMFIRM response only prompts. After that, a COMFIRM
                // with an empty message or one containing "错发" re-uploads the container record at
                // once, and any other message asks first.
                if (!getIsFirstUploaded()) {
                    PromptUtils.getInstance().showPrompts(
                            responseVO.getResMessage());
                } else {
                    if (StringUtils.isEmpty(responseVO.getResMessage())
                            || responseVO.getResMessage().contains("错发")) {
                        mErrorTagView.setVisibility(View.VISIBLE);
                        upload(mContainerCheckVO, false);
                    } else {
                        String msg = getString(R.string.whether_upload_again);
                        msg = responseVO.getResMessage() + "," + msg;
                        PromptUtils.showAlertDialog(mContext, msg,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        upload(mContainerCheckVO, false);

                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }

                        );
                    }
                }
            }
        }
    }

    /**
     * 处理包件错误码，400 状态码交给 handleErrAutoSort() 处理
     */
    @Override
    protected void handleEntityErrMsg(BaseResponseMsgVO responseVO,
                                      String jsonResponse) {
        // A "400" response goes straight to handleErrAutoSort, whatever value mIsFirst has.
        if ("400".equals(responseVO.getRespcode())) {
            handleErrAutoSort();
            return;
        }

        // When mIsFirst is false, every other error only prompts and warns.
        if (mIsFirst) {
            String label = responseVO.getFeedback();
            if (StringUtils.isEmpty(label) || "ALERT".equals(label)) {
                PromptUtils.getInstance().showPrompts(
                        responseVO.getResMessage());
                mSoundUtils.warn();
            } else if ("LABEL".equals(label)) {
                // LABEL inserts the record that was sent, not one parsed from the response. It
                // runs the post-insert reset but leaves mFirstEntity and the barcode field
                // unchanged.
                mManager.insertOpToFirst(getCommunicationVO());
                onPostInsertEntity();
            } else if ("COMFIRM".equals(label)) {
                if (StringUtils.isEmpty(responseVO.getResMessage())
                        || responseVO.getResMessage().contains("错发")) {
            /*
             * 错发的时候不需要弹出确认框，继续后续操作
			 */
                    mSoundUtils.warn();
                    mErrorTagView.setVisibility(View.VISIBLE);
                    // mIsContainerUpload is still false, so this response comes back to the parcel
                    // handler.
                    upload(getCommunicationVO(), false);
                } else {
                    mSoundUtils.warn();
                    String msg = getString(R.string.whether_upload_again);
                    msg = responseVO.getResMessage() + "," + msg;
                    PromptUtils.showAlertDialog(mContext, msg,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    upload(getCommunicationVO(), false);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }

                    );
                }
            }
        } else {
            PromptUtils.getInstance().showPrompts(
                    responseVO.getResMessage());
            mSoundUtils.warn();
        }
    }

    private void onEntityUploadFinished(BaseResponseMsgVO responseVO,
                                        String jsonResponse) {

        // After a success, the following scans skip the container check until the next container
        // scan.
        if ("000".equals(responseVO.getRespcode())) {
            onFinishSuccess(responseVO, jsonResponse);
            mFirstEntity = false;
        } else {
            handleEntityErrMsg(responseVO, jsonResponse);
        }

    }

    /**
     * The transport spinner is disabled after the first accepted parcel, and onContainerChanged
     * enables it again for the next container.
     */
    void onFinishSuccess(BaseResponseMsgVO responseVO, String jsonResponse) {
        onPreInsertEntity(responseVO, jsonResponse, getCommunicationVO());
        if (mTransTypeSpinner.isEnabled()) {
            mTransTypeSpinner.setEnabled(false);
            mTransTypeSpinner.setFocusable(false);
        }
        onPostInsertEntity();
        ViewUtils.initEditText(mBarcodeEdit, "");
    }

    @Override
    protected void onPreInsertEntity(BaseResponseMsgVO responseVO,
                                     String jsonResponse, LoadGoodsVO record) {
        // Prefers the op record parsed from the server JSON. If parsing throws, the exception is
        // logged and the sent record is inserted instead.
        try {
            LoadGoodsResponseMsg response = JsonUtils.fromJson(
                    jsonResponse, LoadGoodsResponseMsg.class);
            record = response.getOpRecord();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        mManager.insertOpToFirst(record);
    }

    private void changeContentSpinner() {

        // Lists with fewer than two entries keep their current selection.
        if (mContentSpinner.getCount() < 2) {
            return;
        }

        final double input = getInputWeight();
        final double measure = getWeighWeight();

        // If either weight is above 0.15, entry 1 is chosen, otherwise entry 0. For example, input
        // 0.2 with measured 0 selects 1, and 0.1 with 0.1 selects 0. This overrides the "DOC"
        // default on every parcel upload.
        if (input > 0.15 || measure > 0.15) {
            mContentSpinner.setSelection(1);
        } else {
            mContentSpinner.setSelection(0);
        }
    }

    private void loadBasicData() {
        BasicDataOperator operator = BasicDataFactory.createrBasicDataOperator(mContext);
        Map<String, String> map = new HashMap<>();

        // 1-操作频率
        map.put("parentKey", "40");
        // The map's parentKey filters the frequency list, and the string passed to initSpinner
        // below is the key selected by default.
        mFreqList = operator.getBasicDataList(OpFrequencyVO.class, map);
        if (mFreqList != null && mFreqList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mOpFreqSpinner, mFreqList,
                    "FC99999909", null);
        }

        // 线路
        map.clear();
        // Lines are queried without a filter. The map was cleared above so the frequency filter is
        // not carried over.
        mLineNoList = operator.getBasicDataList(LineVO.class);

        if (mLineNoList != null && mLineNoList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mLineNoSpinner, mLineNoList, 0,
                    new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // Runs on each line selection. The overtime checkbox is enabled only
                            // when the line has no frequencies.
                            setLineFrqList();
                            if (mLineFrqList == null
                                    || mLineFrqList.size() <= 0) {
                                setIsOverTimeCar(true);
                            } else {
                                setIsOverTimeCar(false);
                            }
                            LineVO line = (LineVO) parent.getItemAtPosition(position);
                            handleCamera(line);
                            try {

                                // Only a result of exactly two parts updates the next station and
                                // the transport label. parts[1] is looked up as an org key.
                                String[] parts = BasicDataHelper.parserLineNo(line);

                                if (parts != null && parts.length == 2) {
                                    BasicDataOperator opt = BasicDataFactory
                                            .createrBasicDataOperator(AppContext
                                                    .getAppContext());
                                    OrgVO org = opt.queryVOByField("key", parts[1],
                                            OrgVO.class);
                                    if (org != null) {
                                        // The matched org is kept as the field's tag and its value
                                        // is shown. If no org matches, the field is emptied.
                                        mNextStationEdit.setTag(org);
                                        if (mNextStationEdit instanceof EditText) {
                                            ViewUtils.initEditText(
                                                    mNextStationEdit,
                                                    org.getValue());
                                        } else {
                                            mNextStationEdit
                                                    .setText(org.getValue());
                                        }
                                    } else {
                                        mNextStationEdit.setText("");
                                    }
                                    String lineNo = line.getKey();
                                    if (lineNo != null) {
                                        // A key starting with "MOT" sets the car label, "FLT" sets
                                        // the air label and any other key sets the other label.
                                        // That text then decides the vehicle plate lookup and the
                                        // overtime check.
                                        if (lineNo.startsWith("MOT")) {
                                            mTransTypeTv
                                                    .setText(R.string.trans_type_car);
                                        } else if (lineNo.startsWith("FLT")) {
                                            mTransTypeTv
                                                    .setText(R.string.trans_type_air);
                                        } else {
                                            mTransTypeTv
                                                    .setText(R.string.trans_type_others);
                                        }
                                    } else {
                                        mTransTypeTv.setText("");
                                    }
                                }
                            } catch (Exception e) {
                                // Errors here are only logged. The frequency list, overtime state
                                // and camera setup above have already been applied.
                                LogUtils.e(TAG, e);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
        }

        // 2-内容
        mExpressContentList = operator.getBasicDataList(ExpressContentVO.class);
        // "DOC" is the default content key. changeContentSpinner may override it later.
        if (mExpressContentList != null && mExpressContentList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mContentSpinner,
                    mExpressContentList, "DOC", null);
        }

        // 3-收发类型
        mIoTypeList = BasicDataHelper.getDataDictList("EXP_IO_TYPE");
        if (mIoTypeList != null && mIoTypeList.size() > 0)
            YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList,
                    "01", null);
    }

    private void handleCamera(LineVO line) {
        // Acts only when the CAMERA_MONITORING preference is true. It logs into the device set for
        // this line, or logs out when the line has none.
        if (SharedPreferenceUtils.getInstance(getContext()).getBoolean("CAMERA_MONITORING", false)) {
            HCConfigVO hcconfig = HCNetUtils.getInstance().getLoadConfig(line.getKey());
            if (hcconfig != null) {
                HCNetUtils.getInstance().loginAndSetScreen(mMainHandler, getContext(), UserManager.getInstance().getUserName(), "", hcconfig);
            } else {
                HCNetUtils.getInstance().loginDeviceOut();
            }
        }

    }

    /**
     * The checks run in order and stop at the first failure. The combined weight check applies
     * only when the options require weighing.
     */
    protected boolean validate() {
        if (!ValidateManager.validateWeight(mWeighWeigtEdit)) {
            return false;
        }
        if (!ValidateManager.validateInputWeight(mInputWeigtEdit)) {
            return false;
        }

        if (LoadGoodsOptions.isNeedWeight()
                && !ValidateManager.validate3Weight(mWeighWeigtEdit,
                mInputWeigtEdit)) {
            return false;
        }
        if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO)) {
            return false;
        }
        return true;
    }

    /**
     * The first matching type wins. A code matching none gets "10", the same value as CODE0001.
     */
    private String getExpType(String waybillNo) {
        BarcodeManager manager = BarcodeManager.getInstance();
        if (manager.validate(waybillNo, "CODE0001")) {
            return "10";
        } else if (manager.validate(waybillNo, "CODE0002")) {
            return "20";
        } else if (manager.validate(waybillNo, "CODE0003")) {
            return "30";
        } else {
            return "10";
        }
    }

    /**
     * Looks up the TransportTypeVO whose value equals the label text and returns its key. It
     * returns null when the label is empty or nothing matches.
     */
    private String getVehiclePlateNo() {
        String transType = mTransTypeTv.getText().toString().trim();
        String vehiclePlateNo = null;
        if (!StringUtils.isEmpty(transType)) {
            if (!StringUtils.isEmpty(transType)) {
                BasicDataOperator operator = BasicDataFactory
                        .createrBasicDataOperator(mContext);
                TransportTypeVO transTypeVo = operator
                        .queryVOByValue(transType, TransportTypeVO.class);
                if (transTypeVo != null) {
                    vehiclePlateNo = transTypeVo.getKey();
                }
            }
        }
        return vehiclePlateNo;
    }

    /**
     * An out-of-range position, such as -1 when nothing is selected, gives "".
     */
    private String getContentTypeCode() {
        int index = mContentSpinner.getSelectedItemPosition();
        if (index >= 0 && index < mExpressContentList.size()) {
            return mExpressContentList.get(index).getKey();
        } else {
            return "";
        }
    }

    private String getFrequencyNo() {
        int index = mOpFreqSpinner.getSelectedItemPosition();
        if (index >= 0 && index < mFreqList.size()) {
            return mFreqList.get(index).getKey();
        } else {
            return "";
        }
    }

    /**
     * Returns "" when the spinner has no item, for example when the line has no frequencies.
     */
    private String getLineFrequencyNo() {
        LineFreqVO item = (LineFreqVO) mLineFreqSpinner.getSelectedItem();
        if (item != null) {
            return item.getKey();
        } else {
            return "";
        }
    }

    private String getScanTypeNo() {
        return "" + mScanTypeSpinner.getSelectedItemPosition();
    }

    /**
     * If mNextOrgVO has key "K" and value "A", the result is "K" while the field reads "A". After
     * the text is edited to "B", or when the key is empty, the result is "".
     */
    private String getNextOrgCode() {
        if (StringUtils.isEmpty(mNextOrgVO.getKey())
                || !StringUtils.equals(mNextOrgVO.getValue(),
                ViewUtils.getTextFromEditText(mNextStationEdit))) {
            return "";
        } else {
            return mNextOrgVO.getKey();
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_load_goods_input;
    }

    private String getIoType() {
        int index = mIoTypeSpinner.getSelectedItemPosition();
        if (index >= 0 && index < mIoTypeList.size()) {
            return mIoTypeList.get(index).getKey();
        } else {
            return "";
        }
    }

    private String getContainerCode() {
        return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit)
                .toString();
    }

    private double getInputWeight() {
        return ViewUtils.getDoubleFromEditText(mInputWeigtEdit);
    }

    private double getWeighWeight() {
        return ViewUtils.getDoubleFromEditText(mWeighWeigtEdit);
    }

    private String getLineNo() {
        int index = mLineNoSpinner.getSelectedItemPosition();
        if (index >= 0 && index < mLineNoList.size()) {
            return mLineNoList.get(index).getKey();
        } else {
            return "";
        }
    }

    /**
     * Maps the selected entry's text to "1" or "2" by comparing it with the two string resources.
     * Any other text gives "".
     */
    private String getTransType() {
        String yunxingType = mTransTypeSpinner.getSelectedItem().toString();
        if (!StringUtils.isEmpty(yunxingType)) {
            if (yunxingType.equals(getString(R.string.trans_type_one))) {
                return TRANS_TYPE_ONE;
            } else if (yunxingType.equals(getString(R.string.trans_type_two))) {
                return TRANS_TYPE_TWO;
            }
        }
        return "";
    }

    private void lockReset() {
        LockManager.getInstance(LoadGoodsVO.class).reset();
    }

    /**
     * Only the typed weight is reset here. The measured weight is reset in onResume and updated by
     * the scale.
     */
    private void viewReset() {

        final String zero = "0";
        mInputWeigtEdit.setText(zero);
    }

    /**
     * Three lock checkboxes are paired with their spinners, and five more views are registered
     * without a checkbox. The transport lock is not registered here; onContainerChanged reads it
     * directly.
     */
    private void configureLock() {
        LockManager.getInstance(LoadGoodsVO.class).addLockItem(mOpFreLock, mOpFreqSpinner);
        LockManager.getInstance(LoadGoodsVO.class).addLockItem(mReceiveDipatchLock, mIoTypeSpinner);
        LockManager.getInstance(LoadGoodsVO.class).addLockItem(mScanTypeLock, mScanTypeSpinner);
        LockManager.getInstance(LoadGoodsVO.class).addLockItem(mContentSpinner);
        LockManager.getInstance(LoadGoodsVO.class).addLockItem(mInputWeigtEdit);
        LockManager.getInstance(LoadGoodsVO.class).addLockItem(mLineNoSpinner);
        LockManager.getInstance(LoadGoodsVO.class).addLockItem(mNextStationEdit);
        LockManager.getInstance(LoadGoodsVO.class).addLockItem(mContainerCodeEdit);
    }


    /**
     * Each barcode type code is registered with its own new view list through the inherited
     * addBarcodeViewItem.
     */
    private void configBarcodeView() {
        List<View> views = new ArrayList<View>();
        views.add(mOpFreqSpinner);
        addBarcodeViewItem("CODE0026", views);
        views = new ArrayList<View>();
        views.add(mLineNoSpinner);
        addBarcodeViewItem("CODE0021", views);
        views = new ArrayList<View>();
        views.add(mLineFreqSpinner);
        addBarcodeViewItem("CODE0022", views);

    }

    /**
     * Weight updates are posted to mMainHandler so that the EditText is written on that handler's
     * thread.
     */
    private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {
        @Override
        public void onWeightChanged(final String weight) {
            System.out.println("weight" + weight);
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
        public void onConnected(boolean is) {

        }
    };

    /**
     * If the transport lock is unchecked, the selection returns to the first entry. The spinner is
     * enabled again in either case, after onFinishSuccess disabled it.
     */
    private void onContainerChanged() {
        if (!mTransTypeLock.isChecked()) {
            mTransTypeSpinner.setSelection(0);
        }
        mTransTypeSpinner.setEnabled(true);
        mTransTypeSpinner.setFocusable(true);
    }

}
