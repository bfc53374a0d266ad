/*
 * Scan screen that turns each scanned barcode into a CenterSortVO record and uploads it. An Enter
 * key-up on the barcode field reaches onScanned. onScanned sorts the code into an entity or
 * container code, checks the next-station field, and builds a record from the frequency spinner,
 * the next station and the current user, then passes it to upload. mCanScan is cleared in
 * onPreUpload and set again in onUploadFinished; while it is false, onScanned returns early. A
 * "000" response inserts the record at the head of mManager's list. Other responses go to
 * handleErrMsg, which may resend the same record as a non-first transfer.
 */
package cn.net.talnelin.infield.ui.online;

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
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.CenterSortVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CenterSortInput extends BaseInputFragment {

    private EditText mBarcodeEdit;
    private Spinner mFreqSpinner;
    private CheckBox mFreqCheckBox;
    private EditText mNextStationEdit;
    private TextView mContainerCountTv;

    protected EntityOperateManager<CenterSortVO> mManager;

    /**
     * Holds the record of the most recent upload. onUploadFinished inserts it on success, and
     * handleErrMsg resends it after a confirmation. The mCanScan gate keeps a new scan from
     * replacing it before the response arrives.
     */
    private CenterSortVO mCommunicationVO;

    /**
     * The same object is handed to the next-station key listener and read by getNextOrgCode and
     * ValidateManager.validateOrg, so it is mutated rather than reassigned.
     */
    private OrgVO mNextOrgVO = new OrgVO();
    private List<OpFrequencyVO> mFreqList;
    
    /**
     * False between onPreUpload and onUploadFinished; onScanned drops scans while it is false.
     */
    private boolean mCanScan = true;
    /**
     * Records whether the pending upload is a first transfer; handleErrMsg acts on response
     * feedback only when this is true.
     */
    private boolean mIsFirst = true;
    /**
     * Set just before each upload so that onUploadFinished knows whether a success should increase
     * the container count.
     */
    private boolean mIsContainerCode;

    /**
     * Static, so the count survives recreation of this fragment. It grows by one per successful
     * container upload and returns to zero only through the clear button.
     */
    private static int mContainerCount;
    private static final String TAG = "CenterSortInput";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mManager = BizFactory.createEntityOperateManager(CenterSortVO.class);

        // loadBasicData, configureLock and configBarcodeView all use the view fields, so they need
        // initViews to have set them first.
        loadBasicData();
        configureLock();
        configBarcodeView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the lock registrations made in configureLock for CenterSortVO.
        LockManager.getInstance(CenterSortVO.class).release();
    }

    @Override
    public void initViews(View rootView) {
        mBarcodeEdit = (EditText) rootView.findViewById(R.id.barcode_edit);
        mFreqSpinner = (Spinner) rootView.findViewById(R.id.freq_spinner);
        mFreqCheckBox = (CheckBox) rootView.findViewById(R.id.freq_checkbox);

        mFreqSpinner.setNextFocusDownId(R.id.next_station_edit);
        mNextStationEdit = (EditText) rootView.findViewById(R.id.next_station_edit);
        mContainerCountTv = (TextView) rootView.findViewById(R.id.tv_container_count);

        setLietener();
    }
    
    protected void setLietener() {
        mFreqCheckBox.setOnCheckedChangeListener(mLockListener);
        mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
        mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one Enter press gives one scan. Other keys return
                // false and the field still processes them.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            String text = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);
                            // A leading "R02T" is removed, so "R02TABC" becomes "ABC". The check
                            // runs before onScanned upper-cases the text, so a lower-case "r02t"
                            // prefix stays in place.
                            if (text != null && text.startsWith("R02T")) {
                                text = text.substring(4);
                            }
                            onScanned(text);
                            return true;
                    }
                }
                return false;
            }
        });
    }

    private void loadBasicData() {
        new HashMap<String, List<OpFrequencyVO>>();

        BasicDataOperator basicDataOperator = BasicDataFactory.createrBasicDataOperator(mContext);

        // getFrequencyNo maps the spinner position straight into mFreqList, so it relies on the
        // spinner listing these items in the same order.
        HashMap<String, String> conditionmap = new HashMap<String, String>();
        conditionmap.put("parentKey", "40");
        mFreqList = basicDataOperator.getBasicDataList(OpFrequencyVO.class, conditionmap);

        YTOViewUtils.initSpinner(mContext, mFreqSpinner, mFreqList, "FC99999909", null);

    }

    @Override
    public int initContentView() {
        return R.layout.activity_center_sort_input;
    }

    /**
     * Each tick or untick reports the box's id to LockManager; the pairing of this box with the
     * spinner is set up in configureLock.
     */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LockManager.getInstance(CenterSortVO.class).updateState(buttonView.getId());
        }
    };

    private void configureLock() {
        // lockReset after each accepted record and release in onDestroy act on these same
        // registrations.
        LockManager.getInstance(CenterSortVO.class).addLockItem(mFreqCheckBox, mFreqSpinner);
        LockManager.getInstance(CenterSortVO.class).addLockItem(mNextStationEdit);
    }

    private void configBarcodeView() {
        List<View> list = new ArrayList<View>();
        list.add(mFreqSpinner);
        // Registers mFreqSpinner under barcode type "CODE0026" and mNextStationEdit under
        // "CODE0010" with the base fragment; a fresh list is built for each type.
        addBarcodeViewItem("CODE0026", list);

        list = new ArrayList<View>();
        list.add(mNextStationEdit);
        addBarcodeViewItem("CODE0010", list);
    }

    @Override
    public void onScanned(String text) {
        super.onScanned(text);
        TraceHelper.start(TAG, "onScanned");
        text = text.toUpperCase(Locale.ENGLISH);

        // While an upload is pending, the scan is dropped before the field is updated, so the
        // scanned text is not kept.
        if (!mCanScan) {
            return;
        }
        ViewUtils.initEditText(mBarcodeEdit, text);

        // Empty text only warns. Entity codes are tested before container codes, so a code that
        // passes both "CODE0001" and "CODE0002" uploads as an entity. A code that passes neither
        // is rejected and the field is cleared.
        if (StringUtils.isEmpty(text)) {
            PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
            mSoundUtils.warn();
        } else if (valideEntityCode(text)) {
            onEntityCodeScan(text);
        } else if (valideContainerCode(text)) {
            onContainerCodeScan(text);
        } else {
            PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
            mSoundUtils.warn();
            ViewUtils.initEditText(mBarcodeEdit, "");
        }
        TraceHelper.end(TAG, "onScanned");
    }

    private boolean valideEntityCode(String code) {
        return BarcodeManager.getInstance().validate(code, "CODE0001");
    }

    private boolean valideContainerCode(String code) {
        return BarcodeManager.getInstance().validate(code, "CODE0002");
    }

    /**
     * Nothing is uploaded when the next-station check fails. For a return-back waybill, the first
     * four characters are dropped before the record is built, so the stored waybillNo lacks them.
     */
    protected void onEntityCodeScan(String code) {

        if (!onPreUploadEntity()) {
            return;
        }
        // it is a return back waybill
        if (BarcodeManager.getInstance().isReturnBackWaybill(code)) {
            code = code.substring(4);
        }
        mSoundUtils.success();
        mCommunicationVO = createAddEntityOpRecord(code);

        mIsContainerCode = false;
        upload(mCommunicationVO, true);

    }

    /**
     * Follows the same flow as onEntityCodeScan without the return-back handling, and marks the
     * upload as a container code.
     */
    protected void onContainerCodeScan(String code) {

        if (!onPreUploadEntity()) {
            return;
        }
        mSoundUtils.success();
        mCommunicationVO = createCheckContainerOpRecord(code);

        mIsContainerCode = true;
        upload(mCommunicationVO, true);
    }

    /**
     * Differs from createAddEntityOpRecord only in expType "20" and remark "10020001". Both read
     * frequency and next station at the moment of the scan, so later edits to those inputs do not
     * change a record that is already built.
     */
    protected CenterSortVO createCheckContainerOpRecord(String code) {
        CenterSortVO record = new CenterSortVO();
        record.setExpType("20");
        record.setRemark("10020001");
        record.setWaybillNo(code);
        record.setOrgCode(UserManager.getInstance().getOrganizationCode());
        record.setFrequencyNo(getFrequencyNo());
        record.setNextOrgCode(getNextOrgCode());
        record.setAuxOpCode("NEW");

        record.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        record.setCreateUserCode(UserManager.getInstance().getUserCode());
        record.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        record.setCreateUserName(UserManager.getInstance().getUserName());
        record.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        record.setDeviceType("PDA");
        return record;
    }

    protected CenterSortVO createAddEntityOpRecord(String code) {

        CenterSortVO record = new CenterSortVO();
        record.setExpType("10");
        record.setRemark("10010001");
        record.setWaybillNo(code);
        record.setOrgCode(UserManager.getInstance().getOrganizationCode());
        record.setFrequencyNo(getFrequencyNo());
        record.setNextOrgCode(getNextOrgCode());
        record.setAuxOpCode("NEW");

        record.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        record.setCreateUserCode(UserManager.getInstance().getUserCode());
        record.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        record.setCreateUserName(UserManager.getInstance().getUserName());
        record.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        record.setDeviceType("PDA");
        return record;
    }

    /**
     * Returns the key of the selected frequency. With no selection the spinner reports -1, which
     * fails the range check and gives "". With three frequencies and position 2, the third entry's
     * key is returned.
     */
    private String getFrequencyNo() {
        int selectedPosition = mFreqSpinner.getSelectedItemPosition();
        if (selectedPosition >= 0 && selectedPosition < mFreqList.size()) {
            return mFreqList.get(selectedPosition).getKey();
        } else {
            return "";
        }
    }

    /**
     * The resolved org key is used only while the field still shows that org's value. If a lookup
     * set key K with value "A" and the user then edits the field to "B", the text no longer
     * matches and "" is returned.
     */
    private String getNextOrgCode() {
        if (!StringUtils.isEmpty(mNextOrgVO.getKey())
                && StringUtils.equals(mNextOrgVO.getValue(),
                        ViewUtils.getTextFromEditText(mNextStationEdit))) {
            return mNextOrgVO.getKey();
        } else {
            return "";
        }
    }

    /**
     * isFirst is kept in mIsFirst for handleErrMsg. It is sent as "1" for a first transfer and "2"
     * for a resend. The message type comes from getMtyType, which subclasses can override.
     */
    protected void upload(CenterSortVO record, boolean isFirst) {
        mIsFirst = isFirst;
        BaseRequestMsgVO request = new BaseRequestMsgVO();
        request.setOpRecord(record);
        request.setMty(getMtyType());
        request.setIsFirstTransfer(isFirst ? "1" : "2");
        uploadData(request);
    }

    protected String getMtyType() {
        return "0140";
    }

    @Override
    public void onPreUpload() {
        mCanScan = false;
    }

    /**
     * Warns and returns false when ValidateManager.validateOrg rejects the next-station field
     * against mNextOrgVO; both scan handlers then drop the code.
     */
    protected boolean onPreUploadEntity() {
        if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO)) {
            mSoundUtils.warn();
            return false;
        }
        return true;
    }

    /**
     * Clears the barcode field and resets the locks after a record is accepted, whether by a "000"
     * response or by "LABEL" feedback.
     */
    protected void onPostInsertEntity() {
        viewReset();
        lockReset();
    }

    private void lockReset() {
        LockManager.getInstance(CenterSortVO.class).reset();
    }

    private void viewReset() {
        ViewUtils.initEditText(mBarcodeEdit, "");
    }

    @Override
    public void onUploadFinished(int resultCode, BaseResponseMsgVO responseMsg, String errMsg) {

        // mCanScan is restored before any check, so scanning resumes on every outcome, including a
        // network failure and a null response.
        mCanScan = true;
        if (!ValidateManager.commonValidateNetCodeResult(resultCode)) {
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
        LogUtils.d(TAG, "baseResponseMsg=" + responseMsg);

        // On "000" the record goes to the head of mManager's list and the list view is refreshed
        // if one is attached. The activity's count is then set from mManager's total.
        if ("000".equals(responseMsg.getRespcode())) {

            if (mIsContainerCode) {
                mContainerCount++;
                setContainerCount();
            }

            mManager.insertOpToFirst(mCommunicationVO);
            if (mManager.getListView() != null) {
                mManager.getListView().notifyDataSetChanged();
            }
           
            mRefreshCountListener.setOperateCount(mManager.getTotalOpCount());
            onPostInsertEntity();

        } else {
            handleErrMsg(responseMsg);
        }
    }

    private void setContainerCount() {
        mContainerCountTv.setText(String.valueOf(mContainerCount));
    }

    /**
     * For a resend, the error is only shown. For a first transfer, empty or "ALERT" feedback shows
     * the message. "LABEL" stores the record and resets the inputs without refreshing the list
     * view or counts. "COMFIRM" asks whether to upload again; the first dialog listener resends
     * mCommunicationVO with isFirst false, so a second rejection lands in the else branch. Any
     * other feedback value does nothing.
     */
    protected void handleErrMsg(BaseResponseMsgVO responseMsg) {
        if (mIsFirst) {
            String feedBack = responseMsg.getFeedback();
            if (StringUtils.isEmpty(feedBack) || "ALERT".equals(feedBack)) {
                PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
                mSoundUtils.warn();
            } else if ("LABEL".equals(feedBack)) {
                mManager.insertOpToFirst(mCommunicationVO);
                onPostInsertEntity();
            } else if ("COMFIRM".equals(feedBack)) {
                mSoundUtils.warn();
                String commonStr = getString(R.string.whether_upload_again);
                String message = responseMsg.getResMessage() + "," + commonStr;
                PromptUtils.showAlertDialog(
                    mContext, message, new DialogInterface.OnClickListener() {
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
        } else {
            PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
            mSoundUtils.warn();
        }
    }

    /**
     * Clear sets the activity's displayed operate count and the container count to zero without
     * removing records from mManager; Back finishes the activity.
     */
    public void buttonOnClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                mContext.finish();
                break;

            case R.id.clear:
                mRefreshCountListener.setOperateCount(0);
                mContainerCount = 0;
                setContainerCount();
                break;
        }
    }
}
