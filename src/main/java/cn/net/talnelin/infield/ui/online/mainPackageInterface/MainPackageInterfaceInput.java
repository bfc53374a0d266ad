/*
 * Collects a lattice code, a route line, a chip number, a waybill or attachment number and, when
 * area checking is on, an operation-area code, then uploads one record for each accepted waybill.
 * Scans and Enter presses in the two barcode fields go through onScanned, which checks the
 * operation area and then hands the content to validate, which decides whether it is a lattice
 * code, a chip code or a waybill. A valid waybill leads to upload, which builds a MainPackageVO
 * and keeps it in mMainPackageEntity so that onUploadFinished can save that same object locally on
 * success. onPreUpload clears mCanScan and onUploadFinished restores it, so scans are ignored
 * while an upload is pending.
 */
package cn.net.talnelin.infield.ui.online.mainPackageInterface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.OrgDbOperator;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.MainPackageVO;
import cn.net.talnelin.infield.publish.Pub;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.ViewUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.util.regex.Pattern;

/**
 * 干线邮袋关联接口-录入子界面类
 * 
 */
public class MainPackageInterfaceInput extends BaseInputFragment {

	/** 运单号/附加单号 */
	private EditText mWaybillNo;

	/** 批次号 */
	private EditText mChipNo;

	/** 格口 */
	private EditText mLattice;

	/** 到达部门 */
	private EditText mStationEdit;

	/** 线路 */
	private EditText mLine;

	/** 线路-锁定 */
	private CheckBox mLineCb;

	/**
	 * Record sent by the latest upload; onUploadFinished saves this object, so it must not be
	 * replaced before the response arrives.
	 */
	private MainPackageVO mMainPackageEntity;

	/** 操作区编码 */
	private EditText mOpAreaEdit;

	private View mOpAreaLay;

	/**
	 * False from onPreUpload until onUploadFinished ends; while false, onScanned does nothing.
	 */
	private boolean mCanScan = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shows the count of records already stored locally when the fragment starts.
		mRefreshCountListener.setOperateCount(BizFactory
				.createEntityOperateManager(MainPackageVO.class)
				.getTotalOpCount());

		mMainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				configureLock();
			}
		}, 300L);
	}

	/**
	 * Holds the arrival organisation; the key listener on the station field and setStationOrg fill
	 * it, and "HB" bags are checked against its key.
	 */
	private OrgVO mOrgVO = new OrgVO();

	@Override
	public void initViews(View view) {
		mWaybillNo = (EditText) view.findViewById(R.id.entity_barcode);
		mChipNo = (EditText) view.findViewById(R.id.chip_number_edit);
		mLattice = (EditText) view.findViewById(R.id.et_lattice);
		mStationEdit = (EditText) view.findViewById(R.id.et_station);
		mLine = (EditText) view.findViewById(R.id.et_line);
		mLineCb = (CheckBox) view.findViewById(R.id.checkbox_line_lock);
		mLineCb.setOnCheckedChangeListener(mLockListener);
		mLine.requestFocus();
		mStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mOrgVO));
		mWaybillNo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					// A leading "R02T" is stripped, so "R02TABC" is processed as "ABC".
					String content = YTOViewUtils
							.getBarcodeFromEditText(mWaybillNo);
					if (content != null && content.startsWith("R02T")) {
						content = content.substring(4);
					}
					onScanned(content);
					return true;
				}
				return false;
			}
		});
		// Enter in the chip field goes through the same onScanned path, so validate, not the
		// field, decides what the content is.
		mChipNo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					String content = YTOViewUtils
							.getBarcodeFromEditText(mChipNo);
					if (content != null && content.startsWith("R02T")) {
						content = content.substring(4);
					}
					onScanned(content);
					return true;
				}
				return false;
			}
		});

		mOpAreaLay = view.findViewById(R.id.op_area_lay);
		mOpAreaEdit = (EditText) view.findViewById(R.id.op_area_et);

		// The operation-area row is shown only when isCenter() is true.
		mOpAreaLay.setVisibility(isCenter() ? View.VISIBLE : View.GONE);

	}

	@Override
	public void onPreUpload() {
		mCanScan = false;
	};

	@Override
	public void onScanned(String content) {
		super.onScanned(content);

		if (!mCanScan) {
			return;
		}
		// 如果开启操作区验证
		if (Pub.isPubArea) {

			// A scan that is itself a valid area code only fills the area field, clears the
			// waybill field and stops here.
			if (validOpAreaCode(content)) {
				mSoundUtils.success();
				mOpAreaEdit.setText(content);
				mWaybillNo.setText("");
				return;
			}
			// Otherwise the typed area code is upper-cased in place, and it must be non-empty and
			// valid before the scan is checked further.
			String input = getString(mOpAreaEdit).toUpperCase();
			mOpAreaEdit.setText(input);
			if (StringUtils.isEmpty(input)) {
				PromptUtils.getInstance().showPrompts(R.string.oparea_code_empty);
				mSoundUtils.warn();
				return;
			}
			if (!validOpAreaCode(input)) {
				PromptUtils.getInstance().showPrompts(R.string.oparea_code_error);
				mSoundUtils.warn();
				return;
			}
		}
		validate(content);
	}

	/**
	 * 验证
	 */
	private void validate(String content) {
		// A lattice scan is either three digits such as "012", which fills the lattice field, or
		// ten characters such as "012*123456", which gives lattice "012" and organisation code
		// "123456" taken from index 4.
		if (validateLattice(content)) {

			mSoundUtils.success();
			if (content.length() == 3) {
				ViewUtils.initEditText(mLattice, content);
			} else if (content.length() == 10 && content.contains("*")) {
				ViewUtils.initEditText(mLattice, content.substring(0, 3));
				setStationOrg(content.substring(4));
			}
		} else {
			//如果为空，直接返回
			if(TextUtils.isEmpty(content)){
				// Empty content stops with no sound and no prompt.
				return;
			}
			// 是否验证格口
			if (!validateLattice(mLattice.getText().toString())) {
				mSoundUtils.warn();
				PromptUtils.getInstance()
						.showPrompts(R.string.lattice_input_error);
				return;
			}

			// 线路验证
			if (!validateLine()) {
				return;
			}

			// A chip code is only stored in its field and nothing is uploaded; the waybill field
			// is cleared for the next scan.
			if (BarcodeManager.ischipCode(content)) {
				ViewUtils.initEditText(mChipNo, content);
				mSoundUtils.success();
				mWaybillNo.setText(null);

			} else if (BarcodeManager.getInstance().validate(content, "CODE0002", "CODE0001", "CODE0004") != null
					|| is15Huanbaodai(content)){
				// A waybill uploads only when the chip field is empty or holds a valid chip code;
				// otherwise the chip field is cleared and a rescan is asked for.
				String chipCode = mChipNo.getText().toString();
				ViewUtils.initEditText(mWaybillNo, content);
				if ((StringUtils.isEmpty(chipCode) || BarcodeManager.ischipCode(chipCode))) {
					// For a 15-character "HB" bag, characters 4 to 9 must equal the organisation
					// key; "HB01123456ABCDE" gives "123456".
					if(is15Huanbaodai(content) && !content.substring(4, 10).equals(mOrgVO.getKey())){
	        			
	        			mSoundUtils.warn();
	        			PromptUtils.getInstance().showPrompts(R.string.tips_env_package_org_not_match);
	        			return;
	        		}	
					upload();
				} else {
					PromptUtils.getInstance().showPrompts(
							R.string.tips_env_package_code_again);
					mChipNo.setText(null);
				}
				
			} else {
				// An illegal number is still shown in the waybill field, along with the warning.
				ViewUtils.initEditText(mWaybillNo, content);
				mSoundUtils.warn();
				PromptUtils.getInstance().showPrompts(
						R.string.tips_waybill_no_illegal);
			}

				
		}
	}


	/**
	 * 验证格口是否合法
	 */
	private boolean validateLattice(String content) {
		// Accepts "123" or "123*456789"; only the exact value "000" is refused, so "000*123456"
		// passes.
		return !TextUtils.isEmpty(content)
				&& Pattern.matches("^[0-9]{3}([*][0-9]{6})?$", content)
				&& !"000".equals(content);
	};

	
	/**
	 * 判断是否是15位环保袋
	 */
	private boolean is15Huanbaodai(String content) {
		// The "HB" prefix is matched without regard to case, and the length must be exactly 15.
		if (!TextUtils.isEmpty(content)&&content.toUpperCase().startsWith("HB")&&content.length()==15) {
			return true;
		}
		return false;
	}
	
	/**
	 * 设置接收部门
	 */
	private void setStationOrg(String orgCode) {
		// The raw code is shown first and is replaced by the organisation's value if the lookup
		// finds it; otherwise the code stays and a warning is given.
		com.ixnevik.yto.utils.ViewUtils.initEditText(mStationEdit, orgCode);
		OrgVO org = OrgDbOperator.getOrgInstance().getByKey(orgCode);
		if (org != null) {
			try {
				com.ixnevik.yto.utils.ViewUtils.initEditText(mStationEdit, org.getValue());
				if (mOrgVO != null) {
					org.copyData(mOrgVO);
					mStationEdit.setTag(org);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
		}

	}

	/**
	 * 验证线路
	 */
	private boolean validateLine() {

		// The line must be a positive integer from 1 to 100; the prompt resource is passed to
		// ValidateManager, and only the warning sound is played here.
		if (ValidateManager.validatePositiveInt(mLine,
				R.string.line_input_error, 1, 100)) {
			return true;
		}
		mSoundUtils.warn();
		return false;
	}

	/**
	 * 录入完成，开始提交
	 */
	private void upload() {
		// Each upload builds a new record; the request carries command word "0140".
		mMainPackageEntity = null;
		mMainPackageEntity = createMainPackageEntity();
		// 新建一个BaseRequestMsgVO对象，set操作记录，set命令字
		BaseRequestMsgVO<MainPackageVO> baseRequestMsgVO = new BaseRequestMsgVO<MainPackageVO>();
		baseRequestMsgVO.setOpRecord(mMainPackageEntity);
		baseRequestMsgVO.setMty("0140");

		mSoundUtils.success();
		// 上传数据
		uploadData(baseRequestMsgVO);
	}

	/**
	 * 创建MainPackageVO对象
	 */
	private MainPackageVO createMainPackageEntity() {

		MainPackageVO mainPackageVO = new MainPackageVO();
		// Every field is read at upload time; auxOpCode is always "NEW", and the creation time is
		// given to the millisecond.
		mainPackageVO.setLattice(ViewUtils.getTextFromEditText(mLattice));
		mainPackageVO.setLine(ViewUtils.getTextFromEditText(mLine));
		mainPackageVO.setWaybillNo(ViewUtils.getTextFromEditText(mWaybillNo));
		mainPackageVO.setAuxOpCode("NEW");
		mainPackageVO.setCreateTime(DateUtils
				.getCurrentDate("yyyy-MM-dd HH:mm:ss.SSS"));
		mainPackageVO.setCreateUserCode(UserManager.getInstance().getUserCode());
		mainPackageVO.setChipNo(mChipNo.getText().toString());
		mainPackageVO.setOptArea(getString(mOpAreaEdit));
		mainPackageVO.setCreateUserName(UserManager.getInstance()
				.getUserName());
		return mainPackageVO;
	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO baseResponseMsgVO, String responseData) {
		// The finally block restores mCanScan on every path, including the early return and any
		// exception.
		super.onUploadFinished(netCode, baseResponseMsgVO, responseData);
		try 
		{
            // 如果无错误
            if(ValidateManager.commonValidateNetCodeResult(netCode)) 
            {
                // 校验服务返回提示码
                if (ValidateManager.commonValidateResponse(responseData) == null) 
                {
                    // play warning sound
                    mSoundUtils.warn();
                    return;
                }
                // 否则，保存本条数据到本地数据库，屏幕清除上一包裹操作记录
                EntityOperateManager optMgr = BizFactory.createEntityOperateManager(MainPackageVO.class);

                // The record is put at the head of the local list, and the list view is refreshed
                // when one is attached.
                optMgr.insertOpToFirst(mMainPackageEntity);

                if (optMgr.getListView() != null) {
                    // 更新界面上的列表
                    optMgr.getListView().notifyDataSetChanged();

                }
                // After saving, the waybill and lattice are cleared, the locks are reset, the
                // count is refreshed and the chip number is emptied.
                clearText();
                lockReset();
                mRefreshCountListener.setOperateCount(optMgr.getTotalOpCount());
				mChipNo.setText(null);
            }
            else
            {
                mSoundUtils.warn();
            }
        }
        finally 
		{
        	mCanScan = true;
        }
	}

	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Each toggle of the lock checkbox updates LockManager by the checkbox's view id.
			LockManager.getInstance(MainPackageVO.class).updateState(
					buttonView.getId());
		}
	};

	private void configureLock() {
		// Ties the line field to its lock checkbox; it is called after a 300 ms delay from
		// onActivityCreated.
		LockManager.getInstance(MainPackageVO.class).addLockItem(mLineCb, mLine);
	}

	private void lockReset() {
		LockManager.getInstance(MainPackageVO.class).reset();
	}

	private void clearText() {
		mWaybillNo.setText("");
		mLattice.setText("");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases this module's LockManager instance when the fragment is destroyed.
		LockManager.getInstance(MainPackageVO.class).release();
	}

	@Override
	public int initContentView() {
		return R.layout.activity_main_package_interface;
	}
}
