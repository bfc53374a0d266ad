/*
 * Runs an online package-building screen: scanning a container code sends a query record, and the
 * reply can lock the unpackage station and report a chip number. The first waybill scanned after a
 * container first sends a check record for the container, then the waybill's add record; later
 * waybills send only the add record. A chip scan either fills the chip field or, once the query
 * reply has reported a chip, sends an update record. The field mContainerOpState holds the step
 * that made the current upload, and onUploadFinished hands every server reply to that step.
 * Between onResume and onPause, the electronic scale's readings fill the weight field.
 */
package cn.net.talnelin.infield.ui.online;

import android.app.Activity;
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
import cn.net.talnelin.infield.model.opRecord.QuickBuildPackageVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.IPackageChangeListener;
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

public class QuickBuildPackageInput extends ContainerOperationOnlineFragment<QuickBuildPackageVO> implements BarcodeSettingInterface {

    private static final String TAG = "ReceivePackageInput";
    /**
     * Handed to the key listeners in setListener, then read when records are built; for the org
     * objects, getDesOrgCode and getUnpackageCode accept the key only while its value still
     * matches the field's text.
     */
    private EmpVO mEmpVO = new EmpVO();
    private CusVO mCustomerVO = new CusVO();
    private OrgVO mDesOrgVO = new OrgVO();
    /**
     * Backs the unpackage station field; setDesOrg passes it to copyData, and onContainerCodeScan
     * blanks its key and value for each new container.
     */
    private OrgVO mUnPackageStationVO = new OrgVO();

    /**
     * Replaced by the unpackage list in the container query reply; its first entry decides the
     * locked station.
     */
    private List<BaseResponseMsgVO.Unpackage> mUnpackageOrgVoList = new ArrayList<>();

    /**
     * The three lists back the three spinners, and the getters index them by spinner position, so
     * each list must stay in the order its spinner was built with.
     */
    private List<EffectiveTypeVO> mEffList;
    private List<OpFrequencyVO> mFreList;
    private List<ExpressContentVO> mExpressContentList;

    /**
     * Set in onAttach and cleared in onDetach; onActivityCreated tells it whether a package is
     * being built.
     */
    protected IPackageChangeListener mPackageChangeListener;

    private Spinner mEffectiveTypes;
    private CheckBox mEffectiveTypesLock;
    private Spinner mOpFreqs;
    private CheckBox mFreqLock;
    private Spinner mExpressContent;
    private EditText mEmpName;
    private EditText mCustomerName;
    private EditText mDesOrg;
    private EditText mWeighWeight;

    /**
     * The step waiting for a server reply; scans and handlers replace it, and some handlers set it
     * to null once their step is done.
     */
    private ContainerOpState mContainerOpState;
    /**
     * True after each new container scan, so the next waybill goes through SecondOp; SecondOp's
     * success sets it false, and later waybills go straight to thirdOp.
     */
    private boolean isNeedTwoUpload = true;

    /**
     * Shared by both lock checkboxes; the checkbox id tells the class-wide LockManager which lock
     * item to toggle.
     */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LockManager.getInstance(QuickBuildPackageVO.class).updateState(buttonView.getId());
        }
    };

    /**
     * Starts from the container query record and switches it to an update carrying
     * "userName#chip". For example, user "li" and chip "A1" give "li#A1", the same form FirstOp
     * splits on "#" to read a chip back.
     */
    protected QuickBuildPackageVO createModifyOpRecord(String sn) {
        QuickBuildPackageVO vo = createCheckContainerOpRecord(ViewUtils.getTextFromEditText(mContainerCodeEdit));
        vo.setAuxOpCode("UPDATE");
        String modifyStr = UserManager.getInstance().getUserName() + "#" + sn;
        vo.setModifyUserName(modifyStr);
        return vo;
    }

    /**
     * The scale may report weights from outside the UI thread, so each reading is posted to
     * mMainHandler before the weight field is written.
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
        public void onConnected(boolean connected) {

        }
    };

    /**
     * Runs after initViews has bound the views: the spinners must exist before loadBasicData fills
     * them, and the lock and barcode mappings use the bound fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBasicData();
        this.mBarcodeAdapter.setBsi(this);
        CommonListener.setOnBarSettingListener(this);
        configureLock();
        configBarcodeView();
        mDesOrg.setText("");
        mContainerCodeEdit.setText("");
        mPackageChangeListener.setPackageBuildOrNot(isPackageBuilding());
    }

    /**
     * A disabled station field means a query or check reply has already fixed the unpackage
     * station.
     */
    private boolean isPackageBuilding() {
        return mUnPackageStationEt != null && !mUnPackageStationEt.isEnabled();
    }

    /**
     * Fails fast when the host activity does not implement IPackageChangeListener, because
     * onActivityCreated calls it unconditionally.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IPackageChangeListener) {
            this.mPackageChangeListener = (IPackageChangeListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement IPackageChangeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPackageChangeListener = null;
    }

    /**
     * Weight restarts at "0" on each resume, and the scale listener added here is removed in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        mWeighWeight.setText("0");
        mRefreshCountListener.setContainerOperateCount(BizFactory.createEntityOperateManager(QuickBuildPackageVO.class).getCurrentOpCount(), BizFactory.createEntityOperateManager(QuickBuildPackageVO.class).getTotalOpCount());
        ElectronicScaleManager.getInstance().addListener(mEScaleListener);

    }

    /**
     * Routes a scan. Codes with "*" are read as "org*effectiveType" and are accepted only while
     * the station field is editable. For example, "S01*X2" gives org "S01" and type "X2". While
     * the station is locked, a barcode that validates as CODE0010 (the type mapped to the station
     * field) is rejected. Chip codes go to onScanChipCode, and everything else goes to the base
     * class.
     */
    @Override
    public void onScanned(String scanResult) {
        if (!StringUtils.isEmpty(scanResult)) {
            if (scanResult.contains("*")) {
                if (mUnPackageStationEt.isEnabled()) {
                    // The split is at the first "*", so any later "*" stays in the effective type
                    // part.
                    int indexOfstar = scanResult.indexOf("*");
                    String orgCode = scanResult.substring(0, indexOfstar);
                    String effectiveType = scanResult.substring(indexOfstar + 1, scanResult.length());
                    setEffectiveType(effectiveType);
                    setDesOrg(orgCode);
                    mSoundUtils.success();
                    ViewUtils.initEditText(mBarcodeEdit, "");
                    return;
                } else {
                    mSoundUtils.warn();
                    PromptUtils.getInstance().showPrompts(R.string.unpackage_cannot_change);
                    return;
                }
            } else {
                //如果为网点单号则弹出提示
                if(!mUnPackageStationEt.isEnabled()&&BarcodeManager.getInstance().validateAndReturn(scanResult,"CODE0010")!=null){
                    {
                        mSoundUtils.warn();
                        PromptUtils.getInstance().showPrompts(R.string.unpackage_cannot_change);
                        return;
                    }
                }
            }
        }
        if (BarcodeManager.ischipCode(scanResult)) {
            onScanChipCode(scanResult);
            return;
        }
        super.onScanned(scanResult);
    }

    /**
     * When the query reply has not reported a chip, the scanned chip only fills the chip field,
     * and a fresh, not yet uploaded FirstOp replaces the step. Otherwise an update record for the
     * chip is sent at once.
     */
    @Override
    protected void handChiper(String chip) {
        super.handChiper(chip);
        if (!mIsModifyChip) {
            mSoundUtils.success();
            ViewUtils.initEditText(this.mEnvPackageEdit, chip);
            ViewUtils.initEditText(this.mBarcodeEdit, "");
            mContainerOpState = new FirstOp(createCheckContainerOpRecord(ViewUtils.getTextFromEditText(mContainerCodeEdit)));
            return;
        }

        mContainerOpState = new ModifyOp(createModifyOpRecord(chip), chip);
        mContainerOpState.upload(null);
    }

    /**
     * Selects the first entry whose key equals the type. If no entry matches, it falls back to the
     * entry keyed "C005". If neither exists or the list is null, the selection stays as it was.
     */
    private void setEffectiveType(String type) {
        //对于扫一扫写入责任网点及承运商
        if (mEffList != null) {
            for (int i = 0; i < mEffList.size(); i++) {
                if (mEffList.get(i).getKey().equals(type)) {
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
     * Fills the unpackage station field, not mDesOrg. The raw code is written first and replaced
     * by the org's name only when the local org lookup finds it. A miss leaves the code and warns.
     */
    private void setDesOrg(String orgCode) {
        //对于扫一扫写入责任网点及承运商
        if (StringUtils.isEmpty(orgCode)) return;
        ViewUtils.initEditText(mUnPackageStationEt, orgCode);
        OrgDbOperator orgOperator = OrgDbOperator.getOrgInstance();
        OrgVO orgSearch = orgOperator.getByKey(orgCode);
        if (orgSearch != null) {
            try {
                ViewUtils.initEditText(mUnPackageStationEt, orgSearch.getValue());
                // The chip requirement depends on the station, so it is recomputed here and any
                // chip already typed is cleared.
                isEnvOrg = isEnvOrg(orgCode);
                mEnvPackageEdit.setText(null);
                if (mUnPackageStationVO != null) {
                    orgSearch.copyData(mUnPackageStationVO);
                    mUnPackageStationEt.setTag(orgSearch);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addListener call in onResume so a paused screen gets no weights.
        ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the LockManager instance for QuickBuildPackageVO that configureLock filled.
        LockManager.getInstance(QuickBuildPackageVO.class).release();
    }

    @Override
    public void initViews(View view) {
        // Binds inherited fields as well as this class's own. setListener must run last because it
        // needs mUnPackageStationEt.
        super.initViews(view);
        mContainerCodeEdit = (EditText) view.findViewById(R.id.container_barcode_edit);
        mEnvPackageEdit = (EditText) view.findViewById(R.id.chip_number_edit);
        mUnPackageStationEt = (EditText) view.findViewById(R.id.unpackage_station_edit);
        mEffectiveTypes = (Spinner) view.findViewById(R.id.effective_types);
        mEffectiveTypesLock = (CheckBox) view.findViewById(R.id.checkbox_effective_lock);
        mEffectiveTypesLock.setOnCheckedChangeListener(mLockListener);

        mOpFreqs = (Spinner) view.findViewById(R.id.op_freq);
        mFreqLock = (CheckBox) view.findViewById(R.id.lock_freq);
        mFreqLock.setOnCheckedChangeListener(mLockListener);

        mWeighWeight = (EditText) view.findViewById(R.id.weighWeight);
        mExpressContent = (Spinner) view.findViewById(R.id.express_content);
        mEmpName = (EditText) view.findViewById(R.id.empName);
        mCustomerName = (EditText) view.findViewById(R.id.customerName);
        mDesOrg = (EditText) view.findViewById(R.id.desOrg);

        setListener();
    }

    private void setListener() {
        mEmpName.setOnKeyListener(CommonListener.createEmpKeyLsn(mEmpVO));
        mCustomerName.setOnKeyListener(CommonListener.createCusKeyLsn(mCustomerVO));
        mDesOrg.setOnKeyListener(CommonListener.createOrgKeyLsn(mDesOrgVO));
        mUnPackageStationEt.setOnKeyListener(CommonListener.createOrgKeyLsn(mUnPackageStationVO));
    }

    @Override
    protected String[] entityBarcodeType() {
        // Barcode type the base class treats as a waybill (entity) code; containerBarcodeType
        // gives the container type.
        return new String[]{"CODE0001"};
    }

    /**
     * Sends the container query record and reads the unpackage station and any existing chip from
     * its reply.
     */
    private class FirstOp implements ContainerOpState {

        private QuickBuildPackageVO mmContainer;

        FirstOp(QuickBuildPackageVO container) {
            this.mmContainer = container;
        }

        @Override
        public void upload(QuickBuildPackageVO mmEntity) {
            QuickBuildPackageInput.this.upload(mmContainer, true);
        }

        /**
         * Only response code "000" is acted on; any other code just closes the progress dialog and
         * keeps this step in place.
         */
        @Override
        public void handleResponse(int netCode, BaseResponseMsgVO response, String responseStr) {
            PromptUtils.closeProgressDialog();
            String responseCode = response.getRespcode();
            if ("000".equals(responseCode)) {
                hanldeSuccess(responseStr);
            }
        }

        /**
         * Resets the current operation count to 0 for the new container. If the reply lists
         * unpackage orgs, the first entry's org locks and fills the station field.
         */
        private void hanldeSuccess(String responseStr) {
            ReceivePackageResponseMsgVO responseVO = JsonUtils.fromJson(responseStr, ReceivePackageResponseMsgVO.class);
            LogUtils.i(TAG, "First OP responseVO = " + responseStr);
            mManager.setCurrentOpCount(0);
            mRefreshCountListener.setContainerOperateCount(0, mManager.getTotalOpCount());
            if (mUnpackageOrgVoList != null) {
                mUnpackageOrgVoList.clear();
            }
            mUnpackageOrgVoList = responseVO.getUnpackageMap();
            if (mUnpackageOrgVoList != null && mUnpackageOrgVoList.size() > 0) {
                BaseResponseMsgVO.Unpackage unpackageVO = mUnpackageOrgVoList.get(0);
                mUnPackageStationEt.setEnabled(false);
                mUnPackageStationEt.setFocusable(false);
                setDesOrg(unpackageVO.getOrgCode());
            }
            // Reads the chip from "user#chip" by taking the part after the first "#". For example,
            // "li#A1" gives "A1", and "li" with no "#" gives "".
            String modifyStr = responseVO.getOpRecord().getModifyUserName();
            String chip = "";
            if (!StringUtils.isEmpty(modifyStr)) {
                String[] split = modifyStr.split("#");
                if (split != null && split.length > 1) {
                    chip = split[1];
                }
            }
            mEnvPackageEdit.setText(chip);
            if (!StringUtils.isEmpty(chip)) {
                // A reported chip makes later chip scans send ModifyOp updates, and this step is
                // dropped.
                mIsModifyChip = true;
                mContainerOpState = null; // first op despose
            } else {
                mIsModifyChip = false;
            }
        }
    }

    /**
     * Sends the container check record for the first waybill after a container. It holds that
     * waybill's add record and sends it only once the check succeeds.
     */
    private class SecondOp implements ContainerOpState {

        private QuickBuildPackageVO mmContainer;
        private QuickBuildPackageVO mmEntity;

        SecondOp(QuickBuildPackageVO container) {
            this.mmContainer = container;
        }

        @Override
        public void upload(QuickBuildPackageVO mmEntity) {
            this.mmEntity = mmEntity;
            // The waybill number rides on the container record as its aux route code.
            mmContainer.setAuxRouteCode(mmEntity.getWaybillNo());
            QuickBuildPackageInput.this.upload(mmContainer, true);
        }

        /**
         * Success is response code "000" or "101", or feedback "LABEL". Feedback "COMFIRM" after a
         * first upload asks the user, and Yes resends the container record with false. Any other
         * feedback that is neither empty nor "ALERT" falls through silently to the state reset
         * below.
         */
        @Override
        public void handleResponse(int netCode, BaseResponseMsgVO response, String responseStr) {
            PromptUtils.closeProgressDialog();
            String responseCode = response.getRespcode();
            if ("000".equals(responseCode)) {
                hanldeSuccess();
                return;
            }

            // 返回101也按成功处理
            if ("101".equals(responseCode)) {
                hanldeSuccess();
                return;
            }

            String feedback = response.getFeedback();
            if (!StringUtils.isEmpty(feedback) && !"ALERT".equals(feedback)) {
                if ("LABEL".equals(feedback)) {
                    hanldeSuccess();
                    return;
                } else if ("COMFIRM".equals(feedback)) { // comfirm
                    if (getIsFirstUploaded()) {
                        String uploadAgain = getString(R.string.whether_upload_again);
                        String info = response.getResMessage();
                        String msg = info + "," + uploadAgain;
                        PromptUtils.closeProgressDialog();
                        PromptUtils.showAlertDialog(mContext, msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QuickBuildPackageInput.this.upload(mmContainer, false);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        return; // the confirmed resend's reply comes back to this state
                    } else {
                        PromptUtils.closeProgressDialog();
                        PromptUtils.getInstance().showPrompts(response.getResMessage());
                        mSoundUtils.warn();
                    }
                }
            } else {
                PromptUtils.getInstance().showPrompts(response.getResMessage());
                PromptUtils.closeProgressDialog();
                mSoundUtils.warn();
            }
            // Every other path that is not a success ends here and drops the state, so the held
            // entity is not uploaded.
            mContainerOpState = null;  // second op 失败 or 弹框 despose
        }

        /**
         * The step is replaced by thirdOp before the waybill is sent, so the next reply reaches
         * thirdOp.
         */
        private void hanldeSuccess() {
            if (mUnPackageStationEt.isEnabled()) {
                mUnPackageStationEt.setEnabled(false);
                mUnPackageStationEt.setFocusable(false);
            }
            isNeedTwoUpload = false;
            mContainerOpState = new thirdOp();
            mContainerOpState.upload(mmEntity);
        }
    }

    /**
     * Sends a waybill's add record; this is the only step that records an entity locally.
     */
    private class thirdOp implements ContainerOpState {

        private QuickBuildPackageVO mmEntity;

        @Override
        public void upload(QuickBuildPackageVO mmEntity) {
            this.mmEntity = mmEntity;
            setCommunicationVO(mmEntity);
            QuickBuildPackageInput.this.upload(mmEntity, true);
        }

        @Override
        public void handleResponse(int netCode, BaseResponseMsgVO response, String responseStr) {
            PromptUtils.closeProgressDialog();
            String responseCode = response.getRespcode();
            if ("000".equals(responseCode)) {
                // The entity goes to the front of the local operation list before the counters are
                // refreshed from that list.
                BizFactory.createEntityOperateManager(QuickBuildPackageVO.class).insertOpToFirst(mmEntity);
                mRefreshCountListener.setContainerOperateCount(BizFactory.createEntityOperateManager(QuickBuildPackageVO.class).getCurrentOpCount(), BizFactory.createEntityOperateManager(QuickBuildPackageVO.class).getTotalOpCount());
                // Resets locks and clears the responsible org, so the next waybill does not
                // inherit them.
                onPostInsertEntity();
                ViewUtils.initEditText(mBarcodeEdit, "");
            } else {
                handleEntityErrMsg(response, responseStr);
            }
        }
    }

    /**
     * Sends an update record carrying a new chip for a container whose query reply already had
     * one.
     */
    private class ModifyOp implements ContainerOpState {

        private String mChipCode;
        private QuickBuildPackageVO mData;

        ModifyOp(QuickBuildPackageVO opRecordEntity, String chipCode) {
            this.mData = opRecordEntity;
            this.mChipCode = chipCode;
        }

        @Override
        public void upload(QuickBuildPackageVO mmEntity) {
            QuickBuildPackageInput.this.upload(mData, true);
        }

        /**
         * Uses the same success rules as SecondOp. Unlike SecondOp, failure paths leave this step
         * in place.
         */
        @Override
        public void handleResponse(int netCode, BaseResponseMsgVO response, String responseStr) {
            String responseCode = response.getRespcode();
            if ("000".equals(responseCode)) {
                handleSuccess();
                return;
            }

            // 返回101也按成功处理
            if ("101".equals(responseCode)) {
                handleSuccess();
                return;
            }

            String feedback = response.getFeedback();
            if (!StringUtils.isEmpty(feedback) && !"ALERT".equals(feedback)) {
                if ("LABEL".equals(feedback)) {
                    handleSuccess();
                } else if ("COMFIRM".equals(feedback)) { // comfirm
                    if (getIsFirstUploaded()) {
                        String uploadAgain = getString(R.string.whether_upload_again);
                        String info = response.getResMessage();
                        String msg = info + "," + uploadAgain;
                        PromptUtils.closeProgressDialog();
                        PromptUtils.showAlertDialog(mContext, msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QuickBuildPackageInput.this.upload(mData, false);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        PromptUtils.closeProgressDialog();
                        PromptUtils.getInstance().showPrompts(response.getResMessage());
                        mSoundUtils.warn();
                    }
                }
            } else {
                PromptUtils.getInstance().showPrompts(response.getResMessage());
                PromptUtils.closeProgressDialog();
                mSoundUtils.warn();
            }
        }

        /**
         * Shows the new chip in the chip field and drops this step.
         */
        private void handleSuccess() {
            PromptUtils.closeProgressDialog();
            mSoundUtils.success();  // 修改成功
            ViewUtils.initEditText(mBarcodeEdit, "");
            ViewUtils.initEditText(mEnvPackageEdit, mChipCode);
            mContainerOpState = null;
        }
    }

    @Override
    protected QuickBuildPackageVO createCheckContainerOpRecord(String containerNo) {
        QuickBuildPackageVO containerOpVO = new QuickBuildPackageVO();
        containerOpVO.setOpCode(QuickBuildPackageVO.OP_CODE_QUERYUNPACKAGE);  // first op for container
        containerOpVO.setExpType("20");
        containerOpVO.setRemark("10020001");
        containerOpVO.setWaybillNo(containerNo);
        containerOpVO.setContainerNo(containerNo);
        containerOpVO.setFeeFlag("0");
        containerOpVO.setOrgCode(UserManager.getInstance().getOrganizationCode());
        containerOpVO.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
        containerOpVO.setDesOrgCode("");
        containerOpVO.setNextOrgCode("");
        containerOpVO.setAuxOpCode("NEW");
        containerOpVO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        containerOpVO.setCreateUserCode(UserManager.getInstance().getUserCode());
        containerOpVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        containerOpVO.setCreateUserName(UserManager.getInstance().getUserName());

        containerOpVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        containerOpVO.setDeviceType("PDA");
        containerOpVO.setIoType(getIoType());
        // The vehicle plate field carries the selected effective type's id, as in the other two
        // record builders.
        containerOpVO.setVehiclePlateNo(getEffType());

        return containerOpVO;
    }

    /**
     * The check record sent by SecondOp. If no valid responsible org is set, the destination falls
     * back to the unpackage code. For example, with an empty responsible org and station "S1",
     * both the destination and the next org are "S1".
     */
    protected QuickBuildPackageVO createCheckContainerSecondOpRecord() {
        QuickBuildPackageVO containerOpVO = new QuickBuildPackageVO();
        containerOpVO.setOpCode(QuickBuildPackageVO.OP_CODE_CHECK);  // second op for container
        containerOpVO.setExpType("20");
        containerOpVO.setRemark("10020001");
        containerOpVO.setWaybillNo(getPackageCode());
        containerOpVO.setFeeFlag("0");
        containerOpVO.setOrgCode(UserManager.getInstance().getOrganizationCode());
        containerOpVO.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());

        if (StringUtils.isEmpty(getDesOrgCode())) {
            containerOpVO.setDesOrgCode(getUnpackageCode());
        } else {
            containerOpVO.setDesOrgCode(getDesOrgCode());
        }

        containerOpVO.setNextOrgCode(getUnpackageCode());
        containerOpVO.setEffectiveTypeCode("T004");
        containerOpVO.setAuxOpCode("NEW");
        containerOpVO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        containerOpVO.setCreateUserCode(UserManager.getInstance().getUserCode());
        containerOpVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        containerOpVO.setCreateUserName(UserManager.getInstance().getUserName());

        containerOpVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        containerOpVO.setDeviceType("PDA");
        containerOpVO.setIoType(getIoType());
        containerOpVO.setVehiclePlateNo(getEffType());
        // Only orgs for which isEnvOrg is true carry "user#chip", matching the chip check in
        // onPreUploadEntity.
        if (isEnvOrg) {
            String value = UserManager.getInstance().getUserName() + "#" + mEnvPackageEdit.getText().toString();
            containerOpVO.setModifyUserName(value);
        }
        return containerOpVO;
    }

    @Override
    protected QuickBuildPackageVO createAddEntityOpRecord(String entityCode) {
        QuickBuildPackageVO entityOpVO = new QuickBuildPackageVO();
        entityOpVO.setEffectiveTypeCode(this.getEffType());
        entityOpVO.setVehiclePlateNo(this.getEffType());
        entityOpVO.setEffectiveFeeCode("T004");
        entityOpVO.setPayType("O110");
        entityOpVO.setIoType(getIoType());
        entityOpVO.setOpCode(QuickBuildPackageVO.OP_CODE_ADD);
        entityOpVO.setExpType("10");
        entityOpVO.setPkgQty(1);
        entityOpVO.setContainerNo(getPackageCode());
        entityOpVO.setRemark("10010001");
        entityOpVO.setWaybillNo(entityCode);
        entityOpVO.setOrgCode(UserManager.getInstance().getOrganizationCode());

        String frequency = this.gerFrequent();
        entityOpVO.setFrequencyNo(frequency);
        entityOpVO.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
        entityOpVO.setDesOrgCode(getDesOrgCode());
        entityOpVO.setNextOrgCode(getUnpackageCode());
        entityOpVO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        entityOpVO.setCreateUserCode(UserManager.getInstance().getUserCode());
        entityOpVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        entityOpVO.setCreateUserName(UserManager.getInstance().getUserName());
        entityOpVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        entityOpVO.setDeviceType("PDA");
        entityOpVO.setAirForbidden("0");
        entityOpVO.setAuxOpCode("NEW");
        entityOpVO.setCustomerCode(mCustomerVO.getKey());
        entityOpVO.setCustomerName(mCustomerName.getText().toString());
        String empName = mEmpName.getText().toString().trim();
        // The employee code is sent only when a name is typed, since mEmpVO may still hold a key
        // from an earlier entry.
        if ("".equals(empName)){
            entityOpVO.setEmpCode("");
        }else {
            entityOpVO.setEmpCode(mEmpVO.getKey());
        }
        entityOpVO.setEmpName(mEmpName.getText().toString().trim());
        entityOpVO.setExpressContentCode(getExpressContent());
        entityOpVO.setFeeFlag(ReceivePackageOptions.isNeedPayment() ? "1" : "0");
        entityOpVO.setIeFlag("0");
        // getFloat turns an unparseable weight into 0, though onPreUploadEntity validates the
        // field first.
        entityOpVO.setWeighWeight(getFloat(mWeighWeight));
        entityOpVO.setCheckPdaTaking(CommonOptionsFragment.IsCheckPdaTaking());
        entityOpVO.setAutoDesOrg(CommonOptionsFragment.isCalculateOrg());
        entityOpVO.setAirForbidden("0");
        entityOpVO.setOrderNo("");
        entityOpVO.setParentchildFlag("0");
        entityOpVO.setReturnWaybillNo("");
        entityOpVO.setPkgLength(0.1F);
        entityOpVO.setPkgWidth(0.1F);
        entityOpVO.setPkgHeight(0.1F);
        entityOpVO.setBusinessTypeCode("EXP");

        if (isEnvOrg) {
            String value = UserManager.getInstance().getUserName() + "#" + mEnvPackageEdit.getText().toString();
            entityOpVO.setModifyUserName(value);
        }
        return entityOpVO;
    }

    @Override
    protected boolean onPreUploadContainer() {
        return true;
    }

    @Override
    protected boolean onPreUploadEntity() {
        if (!ValidateManager.validatePackageCode(mContainerCodeEdit)) {
            mSoundUtils.warn();
            return false;
        }

        if (!ValidateManager.validateOrg(this.mUnPackageStationEt, mUnPackageStationVO, R.string.unpackage_no_empty, R.string.plz_input_unpackage_code_and_enter)) {
            return false;
        }

        if (!ValidateManager.validateWeight(this.mWeighWeight)) {
            return false;
        }

        // trim() never returns null, so this only tests for a non-empty name; the employee is
        // optional.
        if (mEmpName.getText().toString().trim() != null && !mEmpName.getText().toString().trim().equals("")) {
            if (!ValidateManager.validateEmp(mEmpName, mEmpVO)) {
                return false;
            }
        }

        if (!ValidateManager.validateCustomerNotRrequired(this.mCustomerName, mCustomerVO)) {
            return false;
        }

        // A chip code is required only when isEnvOrg was set for the chosen station.
        if (isEnvOrg) {
            return ValidateManager.validateEnvPackageCode(mEnvPackageEdit);
        } else {
            return true;
        }
    }

    @Override
    protected void onContainerCodeScan(String scanResult) {
        if (scanResult.equals(mContainerCodeEdit.getText().toString().trim()) && !StringUtils.isEmpty(getUnpackageCode())) {
            mSoundUtils.success();
            ViewUtils.initEditText(mBarcodeEdit, "");
        } else if (onPreUploadContainer()) {
            if (mUnpackageOrgVoList != null) {
                mUnpackageOrgVoList.clear();
            }
            mUnPackageStationVO.setKey("");
            mUnPackageStationVO.setValue("");
            mUnPackageStationEt.setEnabled(true);
            mUnPackageStationEt.setFocusable(true);
            ViewUtils.initEditText(mContainerCodeEdit, "");
            mSoundUtils.success();
            ViewUtils.initEditText(this.mContainerCodeEdit, scanResult);
            ViewUtils.initEditText(this.mBarcodeEdit, "");
            isNeedTwoUpload = true;
            this.mContainerOpState = new FirstOp(createCheckContainerOpRecord(scanResult));
            mContainerOpState.upload(null);
        }
    }

    @Override
    protected void onEntityCodeScan(String entityCode) {
        if (onPreUploadEntity()) {
            mSoundUtils.success();
            if (BarcodeManager.getInstance().isReturnBackWaybill(entityCode)) {
                entityCode = entityCode.substring(4);
            }
            mBarcodeEdit.setText(entityCode);
            QuickBuildPackageVO thirdOPVo = null;
            if (isNeedTwoUpload) {
                QuickBuildPackageVO container = createCheckContainerSecondOpRecord();
                mContainerOpState = new SecondOp(container);
            } else {
                mContainerOpState = new thirdOp();
            }
            thirdOPVo = createAddEntityOpRecord(entityCode);
            mContainerOpState.upload(thirdOPVo);
        } else {
            mSoundUtils.warn();
        }
    }

    @Override
    public void onUploadFinished(int netCode, BaseResponseMsgVO response, String responseStr) {
        setCanScan(true);
        boolean ret = ValidateManager.commonValidateNetCodeResult(netCode);
        if (!ret) {
            PromptUtils.closeProgressDialog();
            mSoundUtils.warn();
            return;
        }

        if (response == null) {  // 上传完成后返回值转换失败
            PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(R.string.tips_exception);
            mSoundUtils.warn();
            return;
        }

        LogUtils.i(TAG, "responseStr = " + responseStr);

        mContainerOpState.handleResponse(netCode, response, responseStr);
    }


    /**
     * Each spinner is filled only when its list is non-empty, with a default key; setEffectiveType
     * then selects "C005" again, or keeps the current selection if that key is missing.
     */
    private void loadBasicData() {
        BasicDataOperator bdo = BasicDataFactory.createrBasicDataOperator(mContext);
        mEffList = BasicDataHelper.getEffectiveList(mContext, "OUTTER");
        if (mEffList != null && mEffList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mEffectiveTypes, mEffList, "C005", null);
        }

        // Frequencies are the basic-data rows whose parentKey is "10".
        this.mFreList = bdo.queryVOListByField("parentKey", "10", OpFrequencyVO.class);
        if (mFreList != null && mFreList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mOpFreqs, mFreList, "FC99999907", null);
        }

        this.mExpressContentList = bdo.getBasicDataList(ExpressContentVO.class);
        if (mExpressContentList != null && mExpressContentList.size() > 0) {
            YTOViewUtils.initSpinner(mContext, mExpressContent, mExpressContentList, "PKG", null);
        }

        setEffectiveType("C005");
    }

    private void configBarcodeView() {
        // Maps barcode types to the views they fill. CODE0010 points at the station field, which
        // onScanned refuses to change once it is locked.
        List<View> views = null;
        views = new ArrayList<>();
        views.add(this.mEffectiveTypes);
        addBarcodeViewItem("CODE0007", views);

        views = new ArrayList<>();
        views.add(this.mEmpName);
        addBarcodeViewItem("CODE0012", views);

        views = new ArrayList<>();
        views.add(this.mUnPackageStationEt);
        addBarcodeViewItem("CODE0010", views);

        views = new ArrayList<>();
        views.add(this.mCustomerName);
        addBarcodeViewItem("CODE0011", views);
    }

    @Override
    protected String containerBarcodeType() {
        return "CODE0002";
    }

    //获取责任单位
    private String getDesOrgCode() {
        // The key counts only while the field shows exactly the stored value. If the user edits
        // the text after choosing an org, this gives "".
        if (!StringUtils.isEmpty(mDesOrgVO.getKey()) && StringUtils.equals(mDesOrgVO.getValue(), ViewUtils.getTextFromEditText(this.mDesOrg).toString())) {
            return mDesOrgVO.getKey();
        } else {
            return "";
        }
    }

    //获取拆包单位
    private String getUnpackageCode() {
        // Same rule as getDesOrgCode. The "" result is what makes onContainerCodeScan treat a
        // repeated container as new.
        if (!StringUtils.isEmpty(mUnPackageStationVO.getKey()) && StringUtils.equals(mUnPackageStationVO.getValue(), ViewUtils.getTextFromEditText(this.mUnPackageStationEt).toString())) {
            return mUnPackageStationVO.getKey();
        } else {
            return "";
        }
    }

    private String getEffType() {
        // Returns the entry's id, not its key, unlike the frequency and content getters. A
        // position of -1, meaning nothing selected, gives "".
        int effIndex = this.mEffectiveTypes.getSelectedItemPosition();
        if (effIndex >= 0) {
            return mEffList.get(effIndex).getId();
        } else {
            return "";
        }
    }

    private String gerFrequent() {
        int freIndex = this.mOpFreqs.getSelectedItemPosition();
        if (freIndex >= 0) {
            return mFreList.get(freIndex).getKey();
        } else {
            return "";
        }
    }

    private String getExpressContent() {
        int expressIndex = this.mExpressContent.getSelectedItemPosition();
        if (expressIndex >= 0) {
            return mExpressContentList.get(expressIndex).getKey();
        } else {
            return "";
        }
    }


    /**
     * Returns 0 when the text does not parse; for example, "1.5" gives 1.5, while "" or "abc"
     * gives 0.
     */
    private float getFloat(TextView v) {
        float value = 0.0F;
        try {
            value = Float.parseFloat(v.getText().toString().trim());
        } catch (Exception e) {
        }
        return value;
    }

    private String getPackageCode() {
        // The package code comes from the container field, so the check and add records use
        // whatever container is shown.
        return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
    }

    private void configureLock() {
        // Only effective type and frequency are registered with lock checkboxes; the other views
        // are registered without one.
        LockManager.getInstance(QuickBuildPackageVO.class).addLockItem(this.mEffectiveTypesLock, this.mEffectiveTypes);
        LockManager.getInstance(QuickBuildPackageVO.class).addLockItem(this.mFreqLock, this.mOpFreqs);
        LockManager.getInstance(QuickBuildPackageVO.class).addLockItem(this.mContainerCodeEdit);
        LockManager.getInstance(QuickBuildPackageVO.class).addLockItem(this.mExpressContent);
        LockManager.getInstance(QuickBuildPackageVO.class).addLockItem(this.mEmpName);
        LockManager.getInstance(QuickBuildPackageVO.class).addLockItem(this.mCustomerName);
        // When the station field already has text, the saved "QUICK_PACKAGE" value is fed back
        // through onSettingComplete to recompute isEnvOrg.
        if (!StringUtils.isEmpty(this.mUnPackageStationEt.getText().toString())) {
            String empKeyStr = SharedPreferenceUtils.getInstance(getContext())
                    .getString("QUICK_PACKAGE", "");
            onSettingComplete(this.mUnPackageStationEt, empKeyStr);
        }
    }

    private void lockReset() {
        LockManager.getInstance(QuickBuildPackageVO.class).reset();
    }

    private void viewReset() {
        // Clears both the field and its VO, so getDesOrgCode returns "" for the next waybill.
        ViewUtils.initEditText(mDesOrg, "");
        mDesOrgVO.setKey("");
        mDesOrgVO.setValue("");
    }

    @Override
    protected void onPostInsertEntity() {
        lockReset();
        viewReset();
    }

    @Override
    protected String getMtyType() {
        return "0290";
    }

    @Override
    public int initContentView() {
        return R.layout.activity_quick_build_package_input;
    }

    @Override
    public void onSettingComplete(EditText view, String sourceValue) {
        if (view == mUnPackageStationEt) {
            SharedPreferenceUtils
                    .getInstance(getContext())
                    .putString("QUICK_PACKAGE", sourceValue);
            isEnvOrg = isEnvOrg(sourceValue);
            mEnvPackageEdit.setText(null);
        }
    }

    private String getIoType() {
        // The same io type goes into all three record builders.
        return "01";
    }

    /**
     * One implementation per upload step: upload sends that step's record, and handleResponse
     * receives its reply through onUploadFinished.
     */
    private interface ContainerOpState {
        void handleResponse(int netCode, BaseResponseMsgVO response, String responseStr);

        void upload(QuickBuildPackageVO vo);
    }
}
