/*
 * Records parcels received into the warehouse. The user types or picks a receiver, gets a weight
 * from the electronic scale or types one, then scans or types a waybill number. A scan passes
 * validate and a barcode-rule check, and then upload builds a record and sends it.
 * onUploadFinished stores that record at the front of the local list, clears the waybill field and
 * recounts. mCanScan is cleared in onPreUpload and set again when the upload finishes, so scans
 * that arrive during an upload are dropped. The one mEmpVO instance is read and written by the key
 * listener, setReceiveMan, validate, the record builder and the counter.
 */
package cn.net.talnelin.infield.ui.online.receivewarehous;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.opRecord.ReceiveWarehouseVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.online.unLoad.UnloadGoodsOptions;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveWarehousInput extends BaseInputFragment {

    private EditText mWaybillNo;
    private EditText mReceiveMan;
    private Button mReceiveManSelBtn;
    /**
     * Filled either by the scale listener or by typing, and read by both validate and
     * createReceiveWarehouseVO.
     */
    private EditText mWeigherWeight;

    private ReceiveManSelectFragment mReceiveManSelectFragment;
    /**
     * Holds the record built by the latest upload until onUploadFinished inserts that same object
     * into the local list.
     */
    private ReceiveWarehouseVO mReceiveWarehouseVO;

    /**
     * 设置是否允许扫描，在防止重复上传
     * 数据过程中，如果当前有数据正在上传，不应该接收新的扫描录入
     * */
    private boolean mCanScan = true;

    /**
     * Never reassigned in this class, so every listener and method that captured it sees the
     * current receiver.
     */
    private EmpVO mEmpVO = new EmpVO();
    private String mPreEmpKey;	// 用于记录之前的快收员的信息

    // 电子秤监听器
    private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {

        @Override
        public void onStopped() {

        }

        @Override
        public void onWeightChanged(final String weight) {
            // The text change is posted through mMainHandler rather than done inline, so it runs
            // on that handler's thread, not on whichever thread delivers the scale callback.
            mMainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Empty readings are skipped, so the last weight stays shown, and the null
                    // check covers callbacks that arrive before initViews has run.
                    if (!StringUtils.isEmpty(weight) && mWeigherWeight != null) {
                        mWeigherWeight.setText(weight);
                    }
                }
            });
        }

        @Override
        public void onConnected(boolean connected) {

        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_receive_warehouse_input;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 更新操作数
        int count = BizFactory.createEntityOperateManager(ReceiveWarehouseVO.class).getTotalOpCount();
        // Starts from the manager's total count, and updateOpCount later replaces this with the
        // count for the current receiver only.
        mRefreshCountListener.setOperateCount(count);

        // Binds the receiver field to the "CODE0012" barcode type, so a scanned code of that type
        // can land in mReceiveMan.
        configBarcodeView();
    }

    @Override
    public void initViews(View parentView) {
        mWaybillNo = (EditText) parentView.findViewById(R.id.entity_barcode);
        mReceiveMan = (EditText) parentView.findViewById(R.id.et_express_man);
        mReceiveManSelBtn = (Button) parentView.findViewById(R.id.express_man_btn);
        mWeigherWeight = (EditText) parentView.findViewById(R.id.et_weigh);

        setListener();
    }

    private void setListener() {
        // The listener fills the mEmpVO object held at this moment. setReceiveMan copies a picked
        // receiver into that same object, so the listener, validate and the upload share it.
        mReceiveMan.setOnKeyListener(CommonListener.createEmpKeyLsn(mEmpVO));

        mReceiveManSelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is created once and reused. Because executePendingTransactions runs
                // the add at once, a fast second tap already sees isAdded as true and does not add
                // it twice.
                if (mReceiveManSelectFragment == null) {
                    mReceiveManSelectFragment = new ReceiveManSelectFragment();
                }
                if (!mReceiveManSelectFragment.isAdded()) {
                    getChildFragmentManager().beginTransaction().add(mReceiveManSelectFragment, "select").commit();
                    getChildFragmentManager().executePendingTransactions();
                }
            }
        });

        mWaybillNo.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter key release; every other event returns false so the
                // EditText handles it as usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 去掉R02T前缀
                    String originBarcode = YTOViewUtils.getBarcodeFromEditText(mWaybillNo);
                    // Strips the four-character "R02T" prefix, so "R02T123456" reaches onScanned
                    // as "123456", the same path hardware scans take.
                    if (originBarcode != null && originBarcode.startsWith("R02T")) {
                        originBarcode = originBarcode.substring(4);
                    }
                    onScanned(originBarcode);
                    return true;
                }
                return false;
            }
        });

        // 用于设置更新操作数
        mReceiveMan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the key from before the edit so afterTextChanged can tell whether the
                // receiver changed.
                mPreEmpKey = mEmpVO == null ? "" : mEmpVO.getKey();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts only when there was an earlier key and it differs now: a change from
                // key "A" to "B" recounts, while a first entry from an empty key does not.
                if (!StringUtils.isEmpty(mPreEmpKey) && mEmpVO != null && !mPreEmpKey.equals(mEmpVO.getKey())) {
                    updateOpCount();
                }
            }
        });
    }

    /**
     * 设置快收员信息
     *
     * @param emp 快收员信息对象
     * */
    public void setReceiveMan(EmpVO emp) {
        // A null selection is ignored, and the picker stays open.
        if (emp != null) {
            // Read before the copy, because the copy overwrites the key.
            String preEmpKey = mEmpVO.getKey();
            // Copied, not assigned, so later typing never fills the selector's own list item.
            emp.copyData(mEmpVO);
            // By the time setText fires the text watcher, mEmpVO already holds the new key, so the
            // watcher sees no change and the comparison below does the recount.
            mReceiveMan.setText(emp.getValue());
            if (!StringUtils.isEmpty(preEmpKey) && !preEmpKey.equals(emp.getKey())) {
                updateOpCount();
            }
            mReceiveManSelectFragment.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 添加称监听器
        ElectronicScaleManager.getInstance().addListener(mEScaleListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 移除秤监听器
        ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
    }

    @Override
    public void onPreUpload() {
        // 每次上传时，需要将mCanScan设置为false，防止重复上传数据
        mCanScan = false;
    }

    @Override
    public void onScanned(String barcode) {
        super.onScanned(barcode);
        // Scans that arrive during an upload are dropped without a warning sound.
        if (!mCanScan)
            return;
        if (this.validate(barcode)) {
            // 执行上传
            ViewUtils.initEditText(mWaybillNo, barcode);
            // A non-null result means the barcode matched one of the two rule codes.
            if (BarcodeManager.getInstance().validate(barcode, "CODE0002", "CODE0001") != null) {
                this.upload();
            } else {
                mSoundUtils.warn();
                PromptUtils.getInstance().showPrompts(R.string.tips_waybill_no_illegal);
            }
        } else {
            mSoundUtils.warn();
        }
    }

    private boolean validate(String barcode) {
        // 快捷员验证
        if (!ValidateManager.validateEmp(mReceiveMan, mEmpVO)) {
            return false;
        }
        // 称重验证
        String weight = ViewUtils.getTextFromEditText(mWeigherWeight);
        if (StringUtils.isEmpty(weight)) {
            // An empty weight is accepted unless UnloadGoodsOptions.isNeedWeight() requires one.
            if (UnloadGoodsOptions.isNeedWeight()) {
                Toast.makeText(mContext, R.string.tips_weight_empty, Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            // A weight that was entered must pass format validation even when none is required.
            if (!ValidateManager.validateWeight(mWeigherWeight)) {
                return false;
            }
        }

        return true;
    }

    private void upload() {
        mReceiveWarehouseVO = null;
        mReceiveWarehouseVO = createReceiveWarehouseVO();
        BaseRequestMsgVO<ReceiveWarehouseVO> reqVO = new BaseRequestMsgVO<>();
        reqVO.setOpRecord(mReceiveWarehouseVO);
        // The same message type that ReceiveWarehousScanList passes to setMty.
        reqVO.setMty("0220");
        // The success sound plays before the server answers, and a failure in onUploadFinished
        // then plays a warning.
        mSoundUtils.success();
        uploadData(reqVO);
    }

    private ReceiveWarehouseVO createReceiveWarehouseVO() {
        ReceiveWarehouseVO vo = new ReceiveWarehouseVO();
        // Receiver code and name come from the shared mEmpVO that validate has just checked.
        vo.setEmpCode(mEmpVO.getKey());
        vo.setEmpName(mEmpVO.getValue());
        vo.setWeighWeight(ViewUtils.getDoubleFromEditText(mWeigherWeight));
        vo.setOrgCode(UserManager.getInstance().getOrganizationCode());
        vo.setWaybillNo(ViewUtils.getTextFromEditText(mWaybillNo));
        vo.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        // The device IMEI identifies the creating terminal.
        vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        // Timestamp to milliseconds, and this createTime is one of the two columns the scan list
        // shows.
        vo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        vo.setCreateUserCode(UserManager.getInstance().getUserCode());
        vo.setCreateUserName(UserManager.getInstance().getUserName());
        vo.setOpCode(309);
        vo.setAuxOpCode("NEW");
        return vo;
    }

    @Override
    public void onUploadFinished(int netCode, BaseResponseMsgVO vo, String response) {
        super.onUploadFinished(netCode, vo, response);
        // The finally block turns scanning back on at every exit, including the early returns for
        // a bad network code or response, so a failed upload does not lock input.
        try {
            // 校验网络结果与返回数据
            if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
                mSoundUtils.warn();
                return;
            }
            if (null == ValidateManager.commonValidateResponse(response)) {
                mSoundUtils.warn();
                return;
            }
            @SuppressWarnings("unchecked")
            EntityOperateManager<ReceiveWarehouseVO> manager = BizFactory.createEntityOperateManager(ReceiveWarehouseVO.class);
            // Newest first, and the attached list view, if any, is refreshed to show it.
            manager.insertOpToFirst(mReceiveWarehouseVO);
            if (manager.getListView() != null) {
                manager.getListView().notifyDataSetChanged();
            }

            // Only the waybill is cleared, so receiver and weight carry over to the next parcel.
            clearText();
            updateOpCount(manager);

        } finally {
            mCanScan = true;
        }
    }

    private void updateOpCount() {
        updateOpCount(BizFactory.createEntityOperateManager(ReceiveWarehouseVO.class));
    }

    /**
     * Counts stored records whose emp code equals the current receiver's key. With records for A,
     * B and A and current key A, the count is 2. An empty key or a null list gives 0.
     */
    private void updateOpCount(EntityOperateManager<ReceiveWarehouseVO> manager) {
        List<ReceiveWarehouseVO> list = manager.getOpList();
        int count = 0;
        String empCode = mEmpVO.getKey();
        if (list != null && !StringUtils.isEmpty(empCode))
            for (ReceiveWarehouseVO receive : list) {
                if (empCode.equals(receive.getEmpCode())) {
                    count++;
                }
            }
        mRefreshCountListener.setOperateCount(count);
    }

    private void configBarcodeView() {
        List<View> bindingViews = new ArrayList<>();

        bindingViews.add(mReceiveMan);
        addBarcodeViewItem("CODE0012", bindingViews);
    }

    /*
     * 清除界面文本
     */
    private void clearText() {
        mWaybillNo.setText("");
    }
}
