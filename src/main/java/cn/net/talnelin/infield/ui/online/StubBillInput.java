/*
 * Scan tab that uploads one stub-bill record per scanned waybill. The operator sets an employee
 * and an operation frequency, both of which can be locked. A scan or Enter goes through onScanned,
 * and sendData then builds a StubBillVO and uploads it. mCanScan blocks further scans and deletes
 * until onUploadFinished runs. On an accepted reply the pending record is stored at the top of the
 * local list, the count is refreshed, the locks are reset and only the waybill field is cleared.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.opRecord.StubBillVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.view.YtoEditText;
import cn.net.talnelin.infield.ui.view.YtoListView;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

public class StubBillInput extends CommonScanListFragment {

    private EditText etExpressMan;
    private YtoEditText etShipBillNumber;
    private Button btnDelete;
    private Button btnClear;
    private Spinner spinner;
    private CheckBox checkBox;
    private YtoListView listView;
    private TextView tvShipBillNum;
    private TextView tvScanMan;
    private TextView tvScanTime;

    /**
     * Shared with the employee key listener and with validateEmp; createVO copies its key and
     * value into each record.
     */
    private EmpVO mEmpVO = new EmpVO();

    /**
     * Record of the request in flight: built in sendData, stored locally only after an accepted
     * reply, and nulled by onDelete.
     */
    private StubBillVO mBaseBillVO = null;
    /**
     * False from sendData until onUploadFinished; while false, scans and deletes only play a
     * warning.
     */
    private boolean mCanScan = true;

    @Override
    public int initContentView() {
        return R.layout.activity_receipt_destory_input;
    }

    @Override
    public void initViews(View view) {
        etExpressMan = (EditText) view.findViewById(R.id.express_man_et);
        etShipBillNumber = (YtoEditText) view.findViewById(R.id.ship_bill_number_et);
        btnDelete = (Button) view.findViewById(R.id.delete);
        btnClear = (Button) view.findViewById(R.id.clear);
        spinner = (Spinner) view.findViewById(R.id.data_type_op_freq_spinner);
        checkBox = (CheckBox) view.findViewById(R.id.data_type_op_freq_check);
        listView = (YtoListView) view.findViewById(R.id.list);
        tvShipBillNum = (TextView) view.findViewById(R.id.text_1);
        tvScanMan = (TextView) view.findViewById(R.id.text_2);
        tvScanTime = (TextView) view.findViewById(R.id.text_3);

        tvShipBillNum.setText(getString(R.string.ship_bill_number));
        tvScanMan.setText(getString(R.string.scan_person));
        tvScanTime.setText(getString(R.string.scan_time));

        loadBasicData();
        checkBox.setOnCheckedChangeListener(mLockListener);
        etExpressMan.setOnKeyListener(CommonListener.createEmpKeyLsn(mEmpVO));

        etShipBillNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on the Enter key's release only, so one press gives one scan; other keys
                // return false and reach the field as usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    onScanned(YTOViewUtils.getBarcodeFromEditText(etShipBillNumber));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setMty("0180");
        initViewsByChild(listView, btnDelete, btnClear);

        EntityOperateManager bizManager = BizFactory.createEntityOperateManager(StubBillVO.class);
        if (bizManager != null) {
            // The three field names feed the list columns under the headers set in initViews:
            // waybill, scan person, scan time.
            setListDataByBizManger(bizManager, "waybillNo", "empName", "createTime");
            mRefreshCountListener.setOperateCount(bizManager.getTotalOpCount());
        }

        configMainBarcodeView();
        configureLock();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored count on every resume, so the header reflects changes made while the
        // fragment was paused.
        mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(StubBillVO.class).getTotalOpCount());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LockManager keeps its state per VO class, so the StubBillVO entry is released when this
        // fragment goes away.
        LockManager.getInstance(StubBillVO.class).release();
    }

    @Override
    public void onScanned(String barcode) {
        // Checks run in order: request in flight, then employee, then empty barcode; each failure
        // warns and uploads nothing.
        if (!mCanScan) {
            mSoundUtils.warn();
            return;
        }
        if (!validate()) {
            mSoundUtils.warn();
            return;
        }
        if (TextUtils.isEmpty(barcode)) {
            PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_waybill_no);
            mSoundUtils.warn();
            return;
        }

        if (BarcodeManager.getInstance().validate(barcode, "CODE0001")) {
            if (BarcodeManager.getInstance().isReturnBackWaybill(barcode)) {
                // Return-back waybills lose their first four characters, e.g. a 14-character code
                // is kept as its last 10.
                barcode = barcode.substring(4);
            }
            // The field is set before sendData because createVO reads the waybill from it.
            etShipBillNumber.setText(barcode);
            sendData();
        } else {
            PromptUtils.getInstance().showPrompts(R.string.tips_waybill_no_illegal);
            // An invalid code clears the field but leaves mCanScan true, so the next scan is
            // accepted.
            etShipBillNumber.setText("");
            mSoundUtils.warn();
        }
    }

    @Override
    public void onUploadFinished(int netCode, BaseResponseMsgVO responseMsg, String resultStr) {
        super.onUploadFinished(netCode, responseMsg, resultStr);
        // Re-enabled before any check, so a network or response failure still unblocks scanning.
        mCanScan = true;
        if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
            mSoundUtils.warn();
            return;
        }
        // A null from commonValidateResponse rejects the reply; nothing is stored and the waybill
        // stays in the field for a rescan.
        if (ValidateManager.commonValidateResponse(resultStr) == null) {
            mSoundUtils.warn();
            return;
        }
        EntityOperateManager bizManager = BizFactory.createEntityOperateManager(StubBillVO.class);
        // The only place an upload is kept locally; it stores the record built in sendData, not a
        // copy of the reply.
        bizManager.insertOpToFirst(mBaseBillVO);
        mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(StubBillVO.class).getTotalOpCount());
        listView.notifyDataSetChanged();
        // Locks are reset and then only the waybill is cleared, so employee and frequency carry
        // over to the next scan.
        lockReset();
        resetView();
    }

    private void loadBasicData() {
        List opFrequencyList = BasicDataFactory.createrBasicDataOperator(mContext).queryVOListByField
                ("parentKey", "10", OpFrequencyVO.class);
        if (opFrequencyList != null && opFrequencyList.size() > 0) {
            // With parentKey "10" the query selects the frequency list; if it returns nothing the
            // spinner stays empty and getOpFre yields null.
            YTOViewUtils.initSpinner(mContext, spinner, opFrequencyList, "FC99999907", null);
        }
    }

    /**
     * 切换 Linstener
     */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Passes only the checkbox id; LockManager decides which registered views change.
            LockManager.getInstance(StubBillVO.class).updateState(buttonView.getId());
        }
    };

    /**
     * The employee is the only check; the result of validateEmp is returned as is.
     */
    protected boolean validate() {
        if (!ValidateManager.validateEmp(etExpressMan, mEmpVO)) {
            return false;
        }
        return true;
    }

    @Override
    public void onPreUpload() {
    }

    @Override
    protected void onDelete() {
        // A delete sent now would take the pending upload's reply; like a scan, it waits.
        if (!mCanScan) {
            mSoundUtils.warn();
            return;
        }
        mBaseBillVO = null;
        super.onDelete();
    }

    private void sendData() {
        // Cleared before the request so a second scan during the upload is refused.
        mCanScan = false;
        mBaseBillVO = null;
        mBaseBillVO = createVO();
        BaseRequestMsgVO<StubBillVO> requestVO = new BaseRequestMsgVO<StubBillVO>();
        requestVO.setOpRecord(mBaseBillVO);
        requestVO.setMty("0180");
        // The success sound plays when the request is sent, before any reply.
        mSoundUtils.success();
        uploadData(requestVO);
    }

    private String getOpFre() {
        Object obj = spinner.getSelectedItem();
        // Returns the selected frequency's key, or null when nothing is selected or the item is
        // not an OpFrequencyVO.
        if (obj != null && obj instanceof OpFrequencyVO) {
            OpFrequencyVO opFenquencyVO = (OpFrequencyVO) obj;
            return opFenquencyVO.getKey();
        }
        return null;
    }

    private StubBillVO createVO() {
        StubBillVO vo = new StubBillVO();
        UserManager manager = UserManager.getInstance();
        vo.setAuxOpCode("NEW");
        vo.setCreateOrgCode(manager.getOrganizationCode());
        vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        vo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        vo.setCreateUserCode(manager.getUserCode());
        vo.setCreateUserName(manager.getUserName());
        vo.setEmpCode(mEmpVO.getKey());
        vo.setEmpName(mEmpVO.getValue());
        vo.setExpType("10");
        vo.setFrequencyNo(getOpFre());
        // Op code 320 matches the one StubBillDelete is given.
        vo.setOpCode(320);
        vo.setOrgCode(manager.getOrganizationCode());
        vo.setPkgQty(1);
        vo.setRemark("10010001");
        vo.setRouteCode(0);
        // Taken from the field untrimmed, after onScanned has stripped any return-back prefix.
        vo.setWaybillNo(etShipBillNumber.getText().toString());
        return vo;
    }

    private void configMainBarcodeView() {
        List<View> items = new ArrayList<View>();
        items.add(etExpressMan);
        // Associates barcode type CODE0012 with the employee field and, below, CODE0026 with the
        // frequency spinner through the base class.
        addBarcodeViewItem("CODE0012", items);

        items = new ArrayList<View>();
        items.add(spinner);
        addBarcodeViewItem("CODE0026", items);
    }

    /**
     * 配置锁定视图
     */
    private void configureLock() {
        // 锁定相关信息
        LockManager.getInstance(StubBillVO.class).addLockItem(checkBox, spinner);
        // The checkbox is registered together with the spinner, and the employee field on its own.
        LockManager.getInstance(StubBillVO.class).addLockItem(etExpressMan);
    }

    private void lockReset() {
        LockManager.getInstance(StubBillVO.class).reset();
    }


    private void resetView() {
        etShipBillNumber.setText("");
    }

}
