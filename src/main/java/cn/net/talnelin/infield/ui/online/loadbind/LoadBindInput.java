/*
 * Collects the inputs of a load-bind record (a YueTai number, a line, a line frequency and a
 * next-station org) and uploads one LoadBindVO with message type "0140" once a barcode passes the
 * "CODE0004" check. That barcode can come from the main barcode field, the CQ field or onScanned.
 * onScanned routes each scan: a YueTai code fills the YueTai field, a combined YueTai*line code
 * also selects the matching line, and a CODE0004 code goes to onScanCQ. sendData sets the static
 * mCanScan flag to false and locks tab switching. onUploadFinished stores the record at the top of
 * the local list, clears the form and re-enables scanning in its finally block. LoadBindScanList
 * also resets the shared flag.
 */
package cn.net.talnelin.infield.ui.online.loadbind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.LineFreqVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.LoadBindVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 装车绑定
 */
public class LoadBindInput extends BaseInputFragment {

    /** 是否可以扫描条码 */
    public static boolean mCanScan = true;

    private EditText mBarcodeEdit;

    private Spinner mLineNoSpinner;
    private Spinner mLineFreqSpinner;

    private EditText mNextStationEdit;

    private EditText mYueTaiEdit;
    private EditText mCQEdit;

    /**
     * The same instance is handed to the key listener from CommonListener.createOrgKeyLsn, and
     * getNextOrgCode and createEntity read its key and value, so this field must not be
     * reassigned.
     */
    private OrgVO mNextOrgVO = new OrgVO();

    /**
     * Backs the frequency spinner; positions in each spinner map directly to indexes in its list.
     */
    private List<LineFreqVO> mLineFrqList;
    /**
     * Index 0 holds the "00000" placeholder row added in initViews, so spinner position and list
     * index stay aligned.
     */
    private List<LineVO> mLineNoList;

    /**
     * Record of the upload in flight; onUploadFinished stores it locally on success.
     */
    private LoadBindVO mCurrentVO;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configBarcodeView();
        // mCanScan is static, so a false value left by an earlier instance is cleared each time
        // the activity is created.
        mCanScan = true;
    }

    @Override
    public void initViews(View view) {
        mLineNoSpinner = (Spinner)view.findViewById(R.id.line_code);
        mLineFreqSpinner = (Spinner)view.findViewById(R.id.line_freq);
        mNextStationEdit = (EditText)view.findViewById(R.id.next_org);
        mYueTaiEdit = (EditText)view.findViewById(R.id.yuetai_et);
        mCQEdit = (EditText)view.findViewById(R.id.cq_et);
        mBarcodeEdit = (EditText)view.findViewById(R.id.barcode_edit);
        mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is handled and consumed; every other key event returns
                // false and keeps its default handling.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String text = YTOViewUtils
                            .getBarcodeFromEditText(mBarcodeEdit);
                    // 去除自定义前缀R02T
                    if (text.startsWith("R02T")) {
                        text = text.substring(4);
                    }
                    // Goes through onScanned, so this field accepts YueTai, YueTai*line and
                    // CODE0004 codes alike.
                    onScanned(text);
                    return true;
                }
                return false;
            }

        });
        // Unlike the barcode field, this handler accepts only CODE0004 codes and skips the YueTai
        // routing in onScanned.
        mCQEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String text = YTOViewUtils
                            .getBarcodeFromEditText(mCQEdit);
                    // Empty text returns false so Enter keeps its default handling; while an
                    // upload is pending, Enter is consumed and ignored.
                    if (!StringUtils.isEmpty(text)) {
                        if (!mCanScan) {
                            return true;
                        }
                        if (BarcodeManager.getInstance().validate(text,
                                "CODE0004")) {
                            onScanCQ(text);
                        } else {
                            PromptUtils.getInstance().showPrompts(
                                    R.string.tips_barcode_error);
                            mSoundUtils.warn();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        BasicDataOperator operator = BasicDataFactory
                .createrBasicDataOperator(mContext);
        mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
        mLineNoList = operator.getBasicDataList(LineVO.class);
        // The placeholder row gets key "00000" and sits at index 0, so the spinner starts on it;
        // onScanCQ rejects that key, forcing a real line to be chosen.
        LineVO lineVO = new LineVO();
        lineVO.setId("00000");
        lineVO.setKey("00000");
        lineVO.setValue("-- 请选择 --");
        mLineNoList.add(0, lineVO);

        if (mLineNoList != null && mLineNoList.size()>0) {
            // Later line selections go through the listener built here, which receives the
            // next-station field and the frequency spinner.
            YTOViewUtils.initSpinner(mContext, mLineNoSpinner, mLineNoList, 0,
                    CommonListener.createLineNoSelectedLsn(mContext,
                            mNextStationEdit, mLineFreqSpinner, null));
            HashMap<String, String> conditionMap = new HashMap<String, String>();
            // Item 0 is the placeholder, so the initial frequency list is loaded for parentKey
            // "00000".
            conditionMap.put("parentKey", mLineNoList.get(0)
                    .getKey());
            mLineFrqList = operator.getBasicDataList(LineFreqVO.class,
                    conditionMap);
            if (mLineFrqList != null && mLineFrqList.size() > 0) {
                YTOViewUtils.initSpinner(mContext,
                        mLineFreqSpinner, mLineFrqList, 0, null);
            }
        }
    }

    private String getYueTaiNo() {
        return mYueTaiEdit.getText().toString().trim();
    }

    /**
     * 返回下一站机构部门代码
     * 
     * @return String
     */
    private String getNextOrgCode() {
        String barcode = "";
        // The stored key counts only while the field text still equals the stored org name; for
        // example, after a lookup the user edits the text, and this returns "", which onScanCQ
        // rejects.
        if (!StringUtils.isEmpty(mNextOrgVO.getKey())
                && StringUtils.equals(mNextOrgVO.getValue(),
                        ViewUtils.getTextFromEditText(mNextStationEdit))) {
            barcode = mNextOrgVO.getKey();
        }
        return barcode;
    }

    /**
     * 获取选中的线路
     */
    private LineVO getLineNo() {
        LineVO vo = null;
        int pos = mLineNoSpinner.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected, so this yields null in that
        // case.
        if (pos >= 0 && pos < mLineNoList.size()) {
            vo = mLineNoList.get(pos);
        }
        return vo;
    }

    private LineFreqVO getLineFrequencyNo() {
        // Returns null when nothing is selected; onScanCQ checks for that before createEntity
        // relies on it.
        return (LineFreqVO)mLineFreqSpinner.getSelectedItem();
    }

    /**
     * 配置此页面支持的扫描类型
     */
    private void configBarcodeView() {
        // Each addBarcodeViewItem call pairs one barcode-type code with its own fresh list of
        // views.
        List<View> viewList = new ArrayList<View>();
        viewList.add(mNextStationEdit);
        addBarcodeViewItem("CODE0010", viewList);

        viewList = new ArrayList<View>();
        viewList.add(mLineNoSpinner);
        addBarcodeViewItem("CODE0021", viewList);

        viewList = new ArrayList<View>();
        viewList.add(mLineFreqSpinner);
        addBarcodeViewItem("CODE0022", viewList);
    }

    @Override
    public void onScanned(String barcodeValue) {
        // While an upload is pending, every scan is dropped without a prompt.
        if (!mCanScan) {
            return;
        }
        if (StringUtils.isEmpty(barcodeValue)) {
            PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
            mSoundUtils.warn();
            return;
        }
        // The CODE0004 check runs first, so a value passing it goes to onScanCQ even if it would
        // also match a YueTai pattern.
        if (BarcodeManager.getInstance().validate(barcodeValue,
                "CODE0004")) {
            onScanCQ(barcodeValue);
        } else if (BarcodeManager.isYueTai(barcodeValue)) {
            mSoundUtils.success();
            mYueTaiEdit.setText(barcodeValue);
        } else if (BarcodeManager.isYueTaiAndLineNo(barcodeValue)) {
            // Part 0 is the YueTai number and part 1 a line key; for "A*B", the YueTai field gets
            // "A" and the line whose key is "B" is selected. If no key matches, the selection
            // stays unchanged and the success sound still plays.
            String[] barcodes = barcodeValue.split("\\*");
            mYueTaiEdit.setText(barcodes[0]);
            String barcode = barcodes[1];
            LineVO vo;
            for (int i = 0; i < mLineNoList.size(); i++) {
                vo = mLineNoList.get(i);
                if (vo.getKey().equals(barcode)) {
                    mLineNoSpinner.setSelection(i);
                    break;
                }
            }
            mSoundUtils.success();
        } else {
            PromptUtils.getInstance().showPrompts(R.string.tips_barcode_error);
            mSoundUtils.warn();
        }
    }

    /**
     * Checks run in a fixed order: YueTai present and valid, a real line chosen, next org valid
     * and unchanged, frequency chosen. The first failure prompts, warns and returns without
     * touching the CQ field.
     */
    void onScanCQ(String barcodeValue) {
        String yueTaiNo = getYueTaiNo();
        if (StringUtils.isEmpty(yueTaiNo)) {
            PromptUtils.getInstance().showPrompts(R.string.tips_input_yuetai);
            mSoundUtils.warn();
            return;
        }
        if (!BarcodeManager.isYueTai(yueTaiNo)) {
            PromptUtils.getInstance().showPrompts(
                    R.string.tips_input_yuetai_error);
            mSoundUtils.warn();
            return;
        }
        LineVO lineVO = getLineNo();
        if (lineVO == null || StringUtils.isEmpty(lineVO.getKey()) || "00000".equals(lineVO.getKey())) {
            PromptUtils.getInstance().showPrompts(R.string.tips_input_lineno);
            mSoundUtils.warn();
            return;
        }

        if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO)) {
            PromptUtils.getInstance().showPrompts(
                    R.string.plz_input_next_org_code_and_enter);
            mSoundUtils.warn();
            return;
        }

        // Beyond validateOrg, this requires the field text to still match the stored org name.
        String nextOrgCode = getNextOrgCode();
        if (StringUtils.isEmpty(nextOrgCode)) {
            PromptUtils.getInstance().showPrompts(
                    R.string.plz_input_next_org_code_and_enter);
            mSoundUtils.warn();
            return;
        }
        LineFreqVO frequencyNo = getLineFrequencyNo();
        if (frequencyNo == null || StringUtils.isEmpty(frequencyNo.getKey())) {
            PromptUtils.getInstance().showPrompts(R.string.tips_input_linefreq);
            mSoundUtils.warn();
            return;
        }
        mSoundUtils.success();
        // The CQ field is filled only after every check has passed.
        mCQEdit.setText(barcodeValue);
        LoadBindVO loadBindVO = createEntity(barcodeValue);
        EntityOperateManager manager = BizFactory
                .createEntityOperateManager(LoadBindVO.class);
        // createEntity always sets "NEW"; a record the manager already holds is switched to
        // "UPDATE" before sending.
        if (manager.contained(loadBindVO)) {
        	loadBindVO.setAuxOpCode("UPDATE");
        }
        sendData(loadBindVO);

    }

    /** 创建业务实体 */
    private LoadBindVO createEntity(String barcodeValue) {
        // The scanned barcode becomes the vehicle number and the YueTai number becomes latticeNo.
        LoadBindVO vo = new LoadBindVO();
        vo.setVehicleNo(barcodeValue);
        UserManager userManager = UserManager.getInstance();
        vo.setAuxOpCode("NEW");
        // The timestamp includes milliseconds.
        vo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        vo.setCreateUserCode(userManager.getUserCode());
        // The frequency and line are read again without null checks, so this may only be called
        // after onScanCQ has validated them.
        LineFreqVO frequencyNo = getLineFrequencyNo();
        vo.setFrequencyNo(frequencyNo.getKey());
        vo.setFrequencyName(frequencyNo.getValue());
        LineVO lineVO = getLineNo();
        vo.setLineNo(lineVO.getKey());
        vo.setLineValue(lineVO.getValue());
        vo.setLatticeNo(getYueTaiNo());
        vo.setNextOrgCode(mNextOrgVO.getKey());
        vo.setNextOrgName(mNextOrgVO.getValue());
        vo.setOpCode(278);
        return vo;
    }

    private void sendData(LoadBindVO vo) {
        // Scanning and tab switching stay off until onUploadFinished's finally block turns them
        // back on.
        mCanScan = false;
        enableViewPager(mCanScan);
        mCurrentVO = vo;
        BaseRequestMsgVO<LoadBindVO> requestVO = new BaseRequestMsgVO<LoadBindVO>();
        requestVO.setOpRecord(mCurrentVO);
        requestVO.setMty("0140");
        mSoundUtils.success();
        uploadData(requestVO);
    }

    /**
     * The frequency spinner and mNextOrgVO are left as they are; because the org text is cleared,
     * getNextOrgCode returns "" until an org is entered again.
     */
    private void clearText() {
        mBarcodeEdit.setText("");
        mYueTaiEdit.setText("");
        mLineNoSpinner.setSelection(0);
        mNextStationEdit.setText("");
        mCQEdit.setText("");
    }

    @Override
    public void onUploadFinished(int responseCode,
            BaseResponseMsgVO responseMsgVO, String errorMsgSend) {
        super.onUploadFinished(responseCode, responseMsgVO, errorMsgSend);
        try {
            // Both failure paths warn and return with the form still filled, so the same inputs
            // can be sent again.
            if (!ValidateManager.commonValidateNetCodeResult(responseCode)) {
                mSoundUtils.warn();
                return;
            }
            // 验证是否成功
            if (ValidateManager.commonValidateResponse(errorMsgSend) == null) {
                mSoundUtils.warn();
                return;
            }
            EntityOperateManager manager = BizFactory
                    .createEntityOperateManager(LoadBindVO.class);
            manager.removeOp(mCurrentVO); // an UPDATE replaces the row of the same vehicle
            // The newest record goes to the top; the list adapter is refreshed only if the list
            // tab has registered one.
            manager.insertOpToFirst(mCurrentVO);
            if (manager.getListView() != null) {
                manager.getListView().notifyDataSetChanged();
            }
            clearText();
            // The header count shows the manager's total after the insert.
            mRefreshCountListener.setOperateCount(manager.getTotalOpCount());
        } finally {
            // Runs on every path, including failures and exceptions, so scanning is never left
            // locked after a reply.
            mCanScan = true;
            enableViewPager(mCanScan);
        }
    }

    /**
     * 禁用viewpager（当扫描中时禁用）
     * 
     */
    void enableViewPager(final boolean enable) {
        // The cast means this fragment expects LoadBindMain as its host; when detached,
        // getActivity returns null and nothing changes.
        LoadBindMain activity = (LoadBindMain)getActivity();
        // 在activity中设置是否允许切换tab（处于分页主页面中时）
        if (activity != null) {
            activity.mHeaderView.mTitleTv2.setEnabled(enable);
            activity.mHeaderView.mTitleTv3.setEnabled(enable);
            activity.mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, which blocks swiping between tabs while
                    // enable is false.
                    return !enable;
                }
            });
        }
    }

    @Override
    public int initContentView() {
        return R.layout.loadbind_input;
    }

}
