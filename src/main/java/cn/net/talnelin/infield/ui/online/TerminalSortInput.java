/*
 * Scan tab that queries a terminal sort result for each scanned waybill. A valid scan fills the
 * waybill field, and sendData uploads a TerminalSortVO with message type 0280. A "000" reply to
 * that query copies the returned snNo, orgCode and remark into the pending record and the org
 * fields. When the snNo is not empty, it also shows an alert and stores the record at the top of
 * the local list. mCanScan blocks scans and deletes while a request is out, and unlike
 * StubBillInput there is no employee check.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.opRecord.TerminalSortVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.view.YtoListView;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.TerminalSortResponse;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;

public class TerminalSortInput extends CommonScanListFragment {

    private EditText mWayBillNum;
    private Button mBtnDelete;
    private Button mBtnClear;
    private EditText orgCodeEdit;
    private EditText orgNmaeEdit;
    private YtoListView mListView;
    private TextView mTvBackBillNum;
    private TextView mTvScanMan;
    private TextView mTvScanTime;

    /**
     * Pending query record; set by sendData and nulled by onDelete. onUploadFinished uses it being
     * null to tell a delete reply from a query reply.
     */
    private TerminalSortVO mTerminalSortVO = null;
    /**
     * False from sendData until onUploadFinished; while false, scans and deletes only warn.
     */
    private boolean mCanScan = true;
    private static final String TAG = "TerminalSortInput";

    @Override
    public int initContentView() {
        return R.layout.activity_terminalsort_input;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base fragment gets 0180, while sendData sets 0280 on its own query request.
        setMty("0180");
        initViewsByChild(mListView, mBtnDelete, mBtnClear);
        EntityOperateManager bizManager = BizFactory.createEntityOperateManager(TerminalSortVO.class);
        if (bizManager != null) {
            // Columns show waybillNo, snNo and orgCode under the headers set in initViews.
            setListDataByBizManger(bizManager, "waybillNo", "snNo", "orgCode");
            mRefreshCountListener.setOperateCount(bizManager.getTotalOpCount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(TerminalSortVO.class).getTotalOpCount());
    }

    @Override
    public void onScanned(String barcode) {
        if (!mCanScan) {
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
                // Return-back waybills drop their first four characters before the query, e.g. 14
                // characters become 10.
                barcode = barcode.substring(4);
            }
            // Set before sendData because createVO reads and trims this field.
            mWayBillNum.setText(barcode);
            sendData();
        } else {
            PromptUtils.getInstance().showPrompts(R.string.tips_waybill_no_illegal);
            mWayBillNum.setText("");
            mSoundUtils.warn();
        }
    }

    @Override 
    public void initViews(View view) {
        mWayBillNum = (EditText) view.findViewById(R.id.back_bill_number_et);
        orgCodeEdit = (EditText) view.findViewById(R.id.org_code_et);
        orgNmaeEdit = (EditText) view.findViewById(R.id.org_name_et);
        mBtnDelete = (Button) view.findViewById(R.id.delete);
        mBtnClear = (Button) view.findViewById(R.id.clear);
        mTvBackBillNum = (TextView) view.findViewById(R.id.text_1);
        mTvScanMan = (TextView) view.findViewById(R.id.text_2);
        mTvScanTime = (TextView) view.findViewById(R.id.text_3);
        mListView = (YtoListView) view.findViewById(R.id.list);

        mTvBackBillNum.setText(R.string.entity_barcode);
        mTvScanMan.setText(R.string.dest_station_no);
        mTvScanTime.setText(R.string.dest_station_code);

        mWayBillNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled on release only and consumed; other keys pass through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    onScanned(YTOViewUtils.getBarcodeFromEditText(mWayBillNum));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onUploadFinished(int netCode, BaseResponseMsgVO responseMsg, String resultStr) {

        System.out.println("terminal sortinput responseStr = " + resultStr);
        // The progress dialog is closed here on every reply, since super is called on only one
        // branch below.
        PromptUtils.closeProgressDialog();
        // Re-enabled first so every return path, including failures, unblocks scanning.
        mCanScan = true;
        if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
            // 判断网络返回状态码
            mSoundUtils.warn();
            return;
        }
        if (resultStr == null) {
            // A null body shows this fixed message and returns without a warning sound and without
            // calling super.
            PromptUtils.getInstance().showPrompts("末端分拣查询接口返回空信息，请联系总部TI!");
            return;
        }
        // Non-"000" replies and the reply to a list delete go to the base handler. A "000" reply to
        // a query is handled entirely below.
        if (!("000").equals(responseMsg.getRespcode()) || mTerminalSortVO == null) {
            super.onUploadFinished(netCode, responseMsg, resultStr);
        } else {
            try {
                // A parse failure, or a reply with no opRecord, throws inside this try and is
                // dropped by the empty catch: nothing is stored.
                TerminalSortResponse sortVO = JsonUtils.fromJson(resultStr, TerminalSortResponse.class);
                if (sortVO != null) {
                    LogUtils.i(TAG, "sortVO = " + JsonUtils.toJson(sortVO));
                    
                    // Each field is copied only when non-null; otherwise the record keeps what
                    // createVO set, e.g. orgCode stays the user's organisation and remark stays
                    // "".
                    if(sortVO.getOpRecord().getSnNo() != null) {
                        mTerminalSortVO.setSnNo(sortVO.getOpRecord().getSnNo());
                        LogUtils.i(TAG, "getSnNo = " + sortVO.getOpRecord().getSnNo());
                    }
                    
                    if(sortVO.getOpRecord().getOrgCode() != null) {
                        mTerminalSortVO.setOrgCode(sortVO.getOpRecord().getOrgCode());
                        // The org edit fields are updated only with non-null values and otherwise
                        // keep their earlier text.
                        orgCodeEdit.setText(sortVO.getOpRecord().getOrgCode());
                        LogUtils.i(TAG, "getOrgCode = " + sortVO.getOpRecord().getOrgCode());
                    }
                    
                    if(sortVO.getOpRecord().getRemark() != null) {
                        mTerminalSortVO.setRemark(sortVO.getOpRecord().getRemark());
                        orgNmaeEdit.setText(sortVO.getOpRecord().getRemark());
                        LogUtils.i(TAG, "sortVO.getRemark() = " + sortVO.getOpRecord().getRemark());
                    }

                    // 显示POI给操作员
                    String returnMsg = sortVO.getOpRecord().getSnNo();
                    LogUtils.i(TAG, "returnMsg = " + returnMsg);
                    // Stored only when snNo is non-empty; e.g. a "000" reply with snNo "" still
                    // fills the org fields but adds nothing to the list or count.
                    if (returnMsg != null && !returnMsg.equals("")) {
                        showUIAlert(returnMsg);
                        EntityOperateManager bizManager = BizFactory.createEntityOperateManager(TerminalSortVO.class);
                        bizManager.insertOpToFirst(mTerminalSortVO);
                        mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(TerminalSortVO.class).getTotalOpCount());
                        // The waybill field is not cleared after a stored result, unlike in
                        // StubBillInput.
                        mListView.notifyDataSetChanged();
                    }
                } else {
                    LogUtils.i(TAG, "TerminalsortVO = " + "null");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDelete() {
        // A delete sent now would take the pending upload's reply; like a scan, it waits.
        if (!mCanScan) {
            mSoundUtils.warn();
            return;
        }
        // Nulling the pending record makes the delete's reply take the super branch in
        // onUploadFinished instead of being read as a sort result.
        mTerminalSortVO = null;
        super.onDelete();
    }

    // 发送数据
    private void sendData() {
        // Cleared before the upload so scans and deletes wait for the reply.
        mCanScan = false;
        mTerminalSortVO = null;
        mTerminalSortVO = createVO();
        BaseRequestMsgVO<TerminalSortVO> requestVO = new BaseRequestMsgVO<TerminalSortVO>();
        requestVO.setOpRecord(mTerminalSortVO);
        // 0280 is set on this request only; the fragment keeps 0180 from setMty.
        requestVO.setMty("0280");
        uploadData(requestVO);
    }

    private TerminalSortVO createVO() {
        TerminalSortVO vo = new TerminalSortVO();
        UserManager manager = UserManager.getInstance();
        vo.setCreateOrgCode(manager.getOrganizationCode());
        vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        vo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        vo.setCreateUserCode(manager.getUserCode());
        vo.setCreateUserName(manager.getUserName());
        vo.setDeviceType("PDA");
        vo.setExpType("10");
        // Op code 280; snNo is left unset here and comes only from the reply.
        vo.setOpCode(280);
        vo.setOrgCode(manager.getOrganizationCode());
        // Starts empty and is overwritten by the reply's remark when present.
        vo.setRemark("");
        vo.setWaybillNo(mWayBillNum.getText().toString().trim());
        return vo;
    }
}
