/*
 * Runs the shared scan-and-upload flow for container operations in which each scan is either an
 * item barcode or a container barcode. A scan is classified in onScanned and passed to
 * onEntityCodeScan or onContainerCodeScan, which build a record of type T through the subclass,
 * keep it as mCommunicationVO and send it with upload. mCanScan is cleared while a request is in
 * flight and set again in onUploadFinished, which then uses mLastScanBarcde to decide whether to
 * switch the container or insert the record. The EntityOperateManager created in onCreate holds
 * the records, and its count listener is attached only between onResume and onPause.
 */
package cn.net.talnelin.infield.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.basicdata.EvnOrgVO;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.publish.Pub;
import cn.net.talnelin.infield.ui.view.YtoListView;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.lang.reflect.ParameterizedType;
import java.util.Locale;

/**
 * 容器类扫描Fragment的基类
 * 
 * 在每个泛型指定的OpRecord类型范围内的不同扫描类型，分别调用onEntityCodeScan、onContainerCodeScan方法来执行相应的操作
 * 通过entityBarcodeType和containerBarcodeType来判断是否扫的是对应的运单或容器条码类型
 * 
 *
 * @param <T> 当前OP操作需要创建的记录或者实体的类型
 */
public abstract class ContainerOperationOnlineFragment<T extends BaseOpRecord> extends BaseInputFragment {

    /**
     * Uses the runtime class name, so trace and log entries carry the concrete subclass's name.
     */
    private final String TAG = getClass().getName();
    protected EditText mBarcodeEdit;
    /**
     * Not assigned here, so the subclass must set it. It is filled with the container code after a
     * successful or accepted container upload.
     */
    protected EditText mContainerCodeEdit;
    // 最后一次扫描的条码
    private String mLastScanBarcde;
    // 泛型管理器
    protected EntityOperateManager<T> mManager;
    //通信记录VO
    private T mCommunicationVO;
    // 是否首次上传
    protected boolean mIsFirst;

    /**
     * Both fields are read without null checks in onScanChipCode, so the subclass must assign them
     * before a chip code can be scanned.
     */
    protected EditText mEnvPackageEdit;
    protected EditText mUnPackageStationEt;

    //对应操作记录列表中是否是删除动作
    private boolean mIsDeleteOp;

    /**
     * Volatile because it is cleared before a request and set again in the upload callback. While
     * it is false, onScanned drops every scan.
     */
    protected volatile boolean mCanScan = true;

    //是否是环保单位
    public boolean isEnvOrg = false;
    //是否需要修改更换电子芯片
    public boolean mIsModifyChip = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is created here so that onResume, which runs after onCreate, has a manager
        // to attach the count listener to.
        mManager = this.createEntityOperateManager();
    }

    @Override
    public void initViews(View view) {
        mBarcodeEdit = (EditText) view.findViewById(R.id.barcode_edit);
        if (mBarcodeEdit != null) {
            // Handles Enter typed into the barcode box, so manual input goes through the same
            // onScanned path as scanner input.
            mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                        String barcode = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);
                        // Drops a leading "R02T" from typed input, so "R02TABC" is handled as
                        // "ABC".
                        if (barcode != null && barcode.startsWith("R02T")) {
                            barcode = barcode.substring(4);
                        }
                        // GLB codes are refused when typed but accepted when they reach onScanned
                        // by another route, where they are treated as item codes.
                        if (BarcodeManager.isGLBCode(barcode)) {
                            PromptUtils.getInstance().showPrompts(R.string.tips_input_glb_barcode);
                            ViewUtils.initEditText(mBarcodeEdit, "");
                            mSoundUtils.warn();
                            return true;
                        }
                        onScanned(barcode);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mManager != null) {
            // Paired with the removal in onPause, so count changes only update the UI while the
            // fragment is in the foreground.
            mManager.addContainerOperateListener(mContainerOperateListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mManager != null) {
            mManager.removeContainerOperateListener(mContainerOperateListener);
        }
    }

    /**
     * Receives count changes from the manager. Container switches are ignored here because the
     * edit box is already updated before switchContainer is called.
     */
    private EntityOperateManager.ContainerOperateListener mContainerOperateListener = new EntityOperateManager.ContainerOperateListener() {
        @Override
        public void onContainerSwitched(String containerCode) {
        }

        @Override
        public void onOpCountInContainerChanged(int totalSize, int size) {
            // Passes both counts on, then redraws the manager's list so the visible rows match the
            // new counts.
            mRefreshCountListener.setContainerOperateCount(totalSize, size);
            YtoListView<?> listView = mManager.getListView();
            if (listView != null) {
                listView.notifyDataSetChanged();
            }
        }
    };

    /**
     * Classifies a scan in a fixed order: empty, then item, then container, then GLB, then
     * operation-area code. A code that matches both the item and container patterns is always
     * handled as an item.
     */
    @Override
    public void onScanned(String barcode) {
        super.onScanned(barcode);
        if (!mCanScan) {
            return;
        }
        TraceHelper.start(TAG, "onScanned");
        // Upper-casing before validation lets patterns such as YT followed by 13 uppercase letters
        // or digits also match lower-case input.
        barcode = barcode.toUpperCase(Locale.ENGLISH);
        mLastScanBarcde = barcode;
        ViewUtils.initEditText(mBarcodeEdit, barcode);
        if (StringUtils.isEmpty(barcode)) {
            PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
            mSoundUtils.warn();
        } else if (valideEntityCode(barcode)) {
            onEntityCodeScan(barcode);
        } else if (valideContainerCode(barcode)) {
            onContainerCodeScan(barcode);
        } else {//若不是运单或容器码则进入下面流程
            if (BarcodeManager.isGLBCode(barcode)) {
                onEntityCodeScan(barcode);
            } else if (validOpAreaCode(barcode)) {
                // An operation-area code is acted on only when Pub.isPubArea is set. Otherwise the
                // scan ends with no prompt and no sound.
                if (Pub.isPubArea) {
                    mSoundUtils.success();
                    if (mBarcodeEdit != null) {
                        mBarcodeEdit.setText("");
                    }
                    onOpAreaCodeScan(barcode);
                }
            } else {
                // A six-character unknown code gets a different prompt from other unknown lengths.
                // In both cases the box is cleared and a warning sounds.
                if (barcode.length() == 6) {
                    PromptUtils.getInstance().showPrompts(R.string.tips_not_scan_barcode);
                } else {
                    PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
                }
                mSoundUtils.warn();
                ViewUtils.initEditText(mBarcodeEdit, "");
            }
        }
        TraceHelper.end(TAG, "onScanned");
    }

    /**
     * 扫描操作区域码
     * @param barcode
     */
    protected void onOpAreaCodeScan(String barcode){
    }

    @Override
    public void onPreUpload() {
        this.setCanScan(false);
    }

    public String getmLastScanBarcde() {
        return mLastScanBarcde;
    }

    public void setmLastScanBarcde(String mLastScanBarcde) {
        this.mLastScanBarcde = mLastScanBarcde;
    }


    /**
     * Delete operations are handled by the base class. For other operations, a "000" response
     * means success, and the last scanned code decides whether to switch the container or insert
     * the record. Any other response code is sent to the container or item error handler.
     */
    @Override
    public void onUploadFinished(int netResult, BaseResponseMsgVO msg, String errMsg) {
        TraceHelper.start(TAG, "onUploadFinished");
        PromptUtils.closeProgressDialog();
        // Scanning is enabled again before any validation, so it resumes even when the network
        // check or a null response returns early.
        mCanScan = true;
        if (mIsDeleteOp) {
            super.onUploadFinished(netResult, msg, errMsg);
        } else {
            //网络请求结果校验
            if (!ValidateManager.commonValidateNetCodeResult(netResult)) {
                mSoundUtils.warn();
                return;
            }

            if (msg == null) {
                PromptUtils.getInstance().showPrompts(R.string.tips_exception);
                mSoundUtils.warn();
                return;
            }

            String respCode = msg.getRespcode();
            if ("000".equals(respCode)) {
                msg.getResMessage();
                String barcode = mLastScanBarcde;
                // Success is routed by the barcode kept at scan time, not by the response, so
                // mLastScanBarcde must not change while a request is pending.
                if (valideContainerCode(barcode)) {
                    ViewUtils.initEditText(mContainerCodeEdit, barcode);
                    mManager.switchContainer(barcode);
                } else {
                    this.onPreInsertEntity(msg,errMsg,mCommunicationVO);
                    // The hook runs before the record is placed at the head of the manager's list,
                    // and onPostInsertEntity runs after it. Subclasses that change the record must
                    // do so in the hook.
                    mManager.insertOpToFirst(mCommunicationVO);
                    onPostInsertEntity();

                    // With the default getResponseDeStationNo, which returns an empty string, no
                    // alert is shown and only cleanNextStation runs.
                    if(isShowValue()){
                        String getDeStationNo = getResponseDeStationNo(errMsg);
                        LogUtils.i(TAG, "getDeStationNo = " + getDeStationNo);
                        if (!(getDeStationNo == null || getDeStationNo.equals(""))) {
                            showUIAlert(getDeStationNo);
                        }
                        cleanNextStation();
                    }
                }
                ViewUtils.initEditText(mBarcodeEdit, "");
            } else {
                if (valideContainerCode(mLastScanBarcde)) {
                    handleContainerErrMsg(msg, errMsg);
                } else {
                    handleEntityErrMsg(msg, errMsg);
                }
            }
        }
        TraceHelper.end(TAG, "onUploadFinished");
    }

    /**
     * Default for subclasses that show a next station. An empty result means no alert is shown.
     */
    public String getResponseDeStationNo(String errMsg) {
        //查询运单下一站
        return "";
    }

    protected void cleanNextStation() {

    }

    /**
     * 响应码为400时的处理
     */
    protected void handleErrAutoSort() {

    }

    /**
     * Code "400" goes only to handleErrAutoSort. Other codes on a first upload are handled by the
     * feedback value: ALERT or empty shows a prompt, LABEL keeps the record, and COMFIRM asks
     * whether to resend. A resend sends the record again, such as a sent code which returns
     * COMFIRM.
     */
    protected void handleEntityErrMsg(BaseResponseMsgVO vo, String response) {
        if ("400".equals(vo.getRespcode())) {
            handleErrAutoSort();
            return;
        }
        // Feedback is acted on only for first uploads. A confirmed resend goes out with isFirst
        // set to false, so a second failure only shows the message, which prevents repeated
        // dialogs.
        if (this.mIsFirst) {
            String feedback = vo.getFeedback();
            if (StringUtils.isEmpty(feedback) || "ALERT".equals(feedback)) {
                PromptUtils.getInstance().showPrompts(vo.getResMessage());
                mSoundUtils.warn();
            } else if ("LABEL".equals(feedback)) {
                // With LABEL feedback the record is inserted even though the response code was not
                // a success.
                mManager.insertOpToFirst(mCommunicationVO);
                onPostInsertEntity();
            } else if ("COMFIRM".equals(feedback)) {
                mSoundUtils.warn();
                String confirmText = this.getString(R.string.whether_upload_again);
                String message = vo.getResMessage() + "," + confirmText;
                PromptUtils.showAlertDialog(mContext, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resends the same record with isFirstTransfer set to "2". This also
                        // clears mIsFirst for the reply.
                        upload(mCommunicationVO, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        } else {
            PromptUtils.getInstance().showPrompts(vo.getResMessage());
            mSoundUtils.warn();
        }
    }

    protected void onPreInsertEntity(BaseResponseMsgVO msg, String errMsg,final T mCommunicationVO) {

    }

    protected boolean getIsFirstUploaded() {
        return mIsFirst;
    }

    protected String getLastScanBarcde() {
        return mLastScanBarcde;
    }

    protected boolean isCanScan() {
        return mCanScan;
    }

    protected void setCanScan(boolean canScan) {
        this.mCanScan = canScan;
    }

    /**
     * 实体最后入库的后续处理
     */
    protected void onPostInsertEntity() {

    }

    protected void setCommunicationVO(T vo) {
        mCommunicationVO = vo;
    }

    public T getCommunicationVO() {
        return mCommunicationVO;
    }

    /**
     * This setter and setIsDeleteOp write the same flag. Both scan handlers set it back to false
     * before uploading.
     */
    protected void setIsDeleteOperation(boolean isDeleted) {
        mIsDeleteOp = isDeleted;
    }

    protected boolean isIsDeleteOp() {
        return mIsDeleteOp;
    }

    public void setIsDeleteOp(boolean isDeleteOp) {
        this.mIsDeleteOp = isDeleteOp;
    }

    /**
     * 处理容器错误信息
     *
     * @param vo
     * @param response
     */
    protected void handleContainerErrMsg(BaseResponseMsgVO vo, String response) {
        // Code "101" is treated like a success and switches to the scanned container. With other
        // codes, LABEL feedback also switches, while COMFIRM offers a resend only on a first
        // upload.
        if ("101".equals(vo.getRespcode())) {
            ViewUtils.initEditText(this.mContainerCodeEdit, mLastScanBarcde);
            ViewUtils.initEditText(this.mBarcodeEdit, "");
            mManager.switchContainer(mLastScanBarcde);
        } else {
            String feedback = vo.getFeedback();
            if (StringUtils.isEmpty(feedback) || "ALERT".equals(feedback)) {
                PromptUtils.getInstance().showPrompts(vo.getResMessage());
                mSoundUtils.warn();
            } else if ("LABEL".equals(feedback)) {
                ViewUtils.initEditText(mContainerCodeEdit, mLastScanBarcde);
                mManager.switchContainer(mLastScanBarcde);
            } else if ("COMFIRM".equals(feedback)) {
                mSoundUtils.warn();
                if (!mIsFirst) {
                    PromptUtils.getInstance().showPrompts(vo.getResMessage());
                } else {
                    String confirmText = this.getString(R.string.whether_upload_again);
                    String message = vo.getResMessage() + "," + confirmText;
                    PromptUtils.showAlertDialog(mContext, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            upload(mCommunicationVO, false);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    private EntityOperateManager<T> createEntityOperateManager() {
        // Reads T from the direct generic superclass. The runtime class must therefore extend this
        // class itself with a concrete type argument; otherwise the cast to ParameterizedType
        // fails.
        Class<T> cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return BizFactory.createEntityOperateManager(cls);
    }

    /**
     * 运单处理函数，在有扫描到运单码的扫描类型时调用此函数
     *
     * @param billCode
     */
    protected void onEntityCodeScan(String billCode) {
        mIsDeleteOp = false;
        // When the subclass check returns false, nothing is built or sent and the scan is dropped
        // with no prompt.
        if (onPreUploadEntity()) {
            // 退回件条码去掉前4位
            if (BarcodeManager.getInstance().isReturnBackWaybill(billCode)) {
                // Return-waybill codes lose their first four characters, so the record and upload
                // use the shortened code.
                billCode = billCode.substring(4);
            }
            onEntitySoundSuccess(billCode);
            // The record is kept in a field so the upload callback and error handlers can insert
            // or resend the same instance.
            mCommunicationVO = createAddEntityOpRecord(billCode);
            upload(mCommunicationVO, true);
        }
    }

    /**
     * 扫描运单成功的提示音
     *
     * @param billCode
     */
    protected void onEntitySoundSuccess(String billCode) {
        mSoundUtils.success();
    }

    /**
     * 在有扫描到容器码时调用
     *
     * @param containerCode
     */
    protected void onContainerCodeScan(String containerCode) {
        mIsDeleteOp = false;
        if (onPreUploadContainer()) {
            mSoundUtils.success();
            mCommunicationVO = createCheckContainerOpRecord(containerCode);
            upload(mCommunicationVO, true);
        }
    }


    protected abstract String[] entityBarcodeType();

    protected abstract String containerBarcodeType();

    /**
     * 业务判断，扫描的是否是更新一个实体对象的动作记录
     *
     * @param barcode
     * @return
     */
    private boolean valideEntityCode(String barcode) {
        // Codes of "YT" followed by 13 uppercase letters or digits, 15 characters in total, count
        // as items before the subclass types are checked.
        if (barcode.matches("YT[A-Z0-9]{13}")) {
            return true;
        }
        BarcodeManager mgr = BarcodeManager.getInstance();
        boolean isEntity = false;
        String[] barcodeTypes = entityBarcodeType();
        // Returns true on the first type that validates. An empty array means that only the YT
        // pattern is accepted.
        for (String barcodeType : barcodeTypes) {
            if (mgr.validate(barcode, barcodeType)) {
                isEntity = true;
                break;
            }
        }
        return isEntity;
    }

    /**
     * 业务判断，是否当前的扫描是切换容器的操作
     *
     * @param containerCode
     * @return
     */
    protected boolean valideContainerCode(String containerCode) {
        return BarcodeManager.getInstance().validate(containerCode, containerBarcodeType());
    }

    /**
     * 业务判断，当前业务终端操作的类型，即t参数的传值
     *
     * @return
     */
    protected abstract String getMtyType();

    /**
     * 扫描实体后，上传之前执行的验证
     *
     * @return 验证失败不上传
     */
    protected abstract boolean onPreUploadEntity();

    /**
     * 扫描容器后，上传之前执行的验证
     *
     * @return 验证失败不上传
     */
    protected abstract boolean onPreUploadContainer();

    /**
     * 当扫描的是实体对象时，构造对应操作类型的记录对象
     *
     * @param code 对应实体的条码
     * @return
     */
    protected abstract T createAddEntityOpRecord(String code);

    /**
     * 当扫描的是容器时，构造对应操作类型的记录对象
     *
     * @param code 容器条码
     * @return
     */
    protected abstract T createCheckContainerOpRecord(String code);

    /**
     * Unlike the two-argument overload, this one sends no isFirstTransfer value and leaves
     * mIsFirst unchanged.
     */
    protected void upload(T record) {
        this.mCanScan = false;
        BaseRequestMsgVO vo = new BaseRequestMsgVO();
        vo.setOpRecord(record);
        vo.setMty(getMtyType());
        Log.d(TAG, "request=" + vo.toJson());
        uploadData(vo);
    }

    protected void upload(T record, boolean isFirst) {
        this.mCanScan = false;
        BaseRequestMsgVO vo = new BaseRequestMsgVO();
        vo.setOpRecord(record);
        vo.setMty(getMtyType());
        // "1" marks a first send and "2" a confirmed resend. mIsFirst keeps the same choice so the
        // error handlers can read it when the reply arrives.
        if (isFirst) {
            vo.setIsFirstTransfer("1");
        } else {
            vo.setIsFirstTransfer("2");
        }

        mIsFirst = isFirst;
        uploadData(vo);
    }

    /**
     * Requires a container code and an unpacking station. A chip equal to the current package code
     * is accepted with only a success sound. For a unit not marked as an environmental
     * organisation, a dialog is shown before handChiper runs.
     */
    protected void onScanChipCode(String chipCode) {//修改更换电子芯片
        String unPackageCode = mEnvPackageEdit.getText().toString();
        boolean contianerCodePass = mContainerCodeEdit.getText().length() > 0;
        //需先扫描包裹码
        if (!contianerCodePass) {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.plz_package_code);
            ViewUtils.initEditText(mBarcodeEdit, "");
            return;
        }
        if (unPackageCode.equals(chipCode)) {
            mSoundUtils.success();
            return;
        }
        if(StringUtils.isEmpty(mUnPackageStationEt.getText().toString())){
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.env_tips2);
            ViewUtils.initEditText(mBarcodeEdit, "");
            return;
        }
        // The default handChiper sets isEnvOrg to true, so after one confirmed chip, later chips
        // skip the dialog.
        if (!isEnvOrg) {
            PromptUtils.showAlertDialog(getContext(), R.string.env_tips1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            handChiper(chipCode);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            handChiper(chipCode);
        }
    }

    protected void handChiper(String chipCode) {
        isEnvOrg = true;
    }

    /**
     * Returns false without a data operator. With an empty EvnOrgVO table every name counts as an
     * environmental organisation; otherwise the name must match an outName row.
     */
    public boolean isEnvOrg(String orgName) {
        BasicDataOperator operator = BasicDataFactory.createrBasicDataOperator(AppContext.getAppContext());
        if (operator == null)
            return false;
        long count = operator.countBasicData(EvnOrgVO.class);
        if (count == 0) {
            return true;
        }
        EvnOrgVO envOrgVO = operator.queryVOByField("outName", orgName, EvnOrgVO.class);
        if (envOrgVO != null) {
            return true;
        }
        return false;
    }

}
