/*
 * Runs the offline parcel-receipt entry screen: two pager pages (main and additional info) collect
 * the form, five spinners are filled from basic data, and each scanned waybill becomes one saved
 * ReceiveOfflineVO. A waybill scan goes through onEntityCodeScan, which calls onPreSaveEntity
 * (form checks plus a duplicate waybillNo lookup), then createEntityOpRecord to read every field
 * into the record, then the inherited saveEntity, then onPostInsertEntity to reset locks and clear
 * the form. Scans of other code types are routed into fields only for the page being shown, and
 * the routes are rebuilt on each page change. LockManager, keyed by record class, keeps the locked
 * fields between records. When weighing is required, an electronic-scale listener is attached
 * while the fragment is resumed.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.BusinessTypeVO;
import cn.net.talnelin.infield.model.basicdata.CusVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.ReceiveOfflineVO;
import cn.net.talnelin.infield.model.opRecord.ReceiveVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;
import cn.net.talnelin.infield.ui.common.ContainerOperationOfflineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.view.YtoPagerAdapter;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Works only with waybill (entity) barcodes; every container hook returns null or true.
 */
public class ReceiveOfflineInput extends ContainerOperationOfflineFragment<ReceiveOfflineVO> {

	/**
	 * The two pager pages, inflated in createViewPager; most widgets and the parent-child checkbox
	 * are looked up inside them.
	 */
	private View mInputMainView;
	private View mInputAdditionalView;
	// 主要信息
	private final int ITEM_MAIN = 0;
	// 附加信息
	private final int ITEM_ADDITIONAL = 1;

	/**
	 * Each spinner's selected position is used as an index into the matching list below, so the
	 * spinner's items must be in the same order as that list.
	 */
	private Spinner mEffectiveTypes;
	private Spinner mPaymentWays;
	private Spinner mBusinessTypes;
	private Spinner mOpFreqs;
	private Spinner mExpressContent;

	/**
	 * Lock checkboxes; the first four report changes through mLockListener, and mCustomerLock is
	 * only read when the form is cleared.
	 */
	private CheckBox mFreqLock;
	private CheckBox mEffectiveTypesLock;
	private CheckBox mPaymentWaysLock;
	private CheckBox mBusinessTypesLock;
	private CheckBox mCustomerLock;

	private ViewPager mViewPager;
	/**
	 * The two tab labels; a tab's index in this list is the pager page it selects.
	 */
	private List<View> mTabViews;

	/**
	 * Lookup fields whose key listeners fill mEmpVO, mCustomerVO and mDesOrgVO.
	 */
	private EditText mEmpName;
	private EditText mCustomerName;
	private EditText mDesOrg;
	// 重量 长 宽 高 件数 订单号 退货运单号 父运单号
	private EditText mWeightInput;
	private EditText mWeighWeight;
	private EditText mLength;
	private EditText mWidth;
	private EditText mHeight;
	private EditText mQuantity;
	private EditText mOrderNo;
	private EditText mReturnWaybillNo;
	private EditText mParentWaybillNo;
	private CheckBox mAirForbidden;
	private CheckBox mIE;
	private CheckBox mParentCheck;

	/**
	 * The same instance is handed to its key listener in setLietener and to validateEmp, so
	 * assigning a new object here would leave the listener writing to the old one.
	 */
	private EmpVO mEmpVO = new EmpVO();

	private CusVO mCustomerVO = new CusVO();

	private OrgVO mDesOrgVO = new OrgVO();

	private List<EffectiveTypeVO> mEffList;
	private List<BusinessTypeVO> mBusinessList;
	private List<ExpressContentVO> mExpressContentList;
	private List<OpFrequencyVO> mFreList;
	private List<DataDictVO> mPayList;

	@Override
	public int initContentView() {
		// Outer layout holding the view pager and the two tab labels.
		return R.layout.activity_receive_input;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// loadBasicData and configureLock use widgets found in initViews, so initViews must
		// already have run; the main page's scan routes are set here because onPageSelected does
		// not fire for the first page shown.
		super.onActivityCreated(savedInstanceState);
		// 加载基础数据
		loadBasicData();
		// 配置锁定管理器
		configureLock();
		// 配置主界面条码事件
		configMainBarcodeView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The weighed weight starts at "0" on every resume, and scale readings are taken only when
		// the offline option asks for weighing.
		mWeighWeight.setText("0");
		if (ReceiveOfflineOption.isNeedWeight()) {
			ElectronicScaleManager.getInstance().addListener(mEScaleListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mEScaleListener != null) {
			ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the lock state kept for ReceiveOfflineVO; the customer lock is registered under
		// ReceiveVO and is not touched here.
		LockManager.getInstance(ReceiveOfflineVO.class).release();
	}

	@Override
	public void initViews(View root) {
		// createViewPager has to run before setLietener, because it assigns every widget that the
		// listeners are attached to.
		mViewPager = (ViewPager) root.findViewById(R.id.viewpager);
		createViewPager(root);
		setLietener();
	}

	@Override
	protected String containerBarcodeType() {
		return null;
	}

	@Override
	protected String[] entityBarcodeType() {
		// Only barcodes of type "CODE0001" are treated as waybills on this screen.
		return new String[] { "CODE0001" };
	}

	@Override
	protected void onPostInsertEntity(boolean isSuccess) {
		// On a failed save the form is left as it is, so the user can correct it and scan again.
		if (isSuccess) {
			// 清除锁定
			lockReset();
			// 清空输入内容
			clearInputContent();
		}
	}

	@Override
	protected ReceiveOfflineVO createCheckContainerOpRecord(String containerNo) {
		return null;
	}

	@Override
	protected ReceiveOfflineVO createEntityOpRecord(String waybillNo) {
		// Runs first so the express-content code written below matches the weights, e.g. an input
		// weight of 0.2 selects item 1 before getExpressContent reads it.
		changeContentSpinner();
		ReceiveOfflineVO vo = new ReceiveOfflineVO();
		// 操作代码
		vo.setOpCode(310);
		// 不可空运标志
		vo.setAirForbidden(mAirForbidden.isChecked() ? "1" : "0");
		// 子操作代码
		vo.setAuxOpCode("NEW");
		// 业务类型代码（快递、快运等等）
		vo.setBusinessTypeCode(getBusinessType());
		// 操作员信息
		vo.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		// The record carries the device IMEI and a creation time formatted to the millisecond.
		vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		vo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		vo.setCreateUserCode(UserManager.getInstance().getUserCode());
		vo.setCreateUserName(UserManager.getInstance().getUserName());
		// 客户代码
		vo.setCustomerCode(mCustomerVO.getKey());
		// 客户名称
		vo.setCustomerName(mCustomerName.getText().toString());
		// 目的网点代码
		vo.setDesOrgCode(mDesOrgVO.getKey());
		// 时效类型
		vo.setEffectiveTypeCode(getEffType());
		// 员工代码
		vo.setEmpCode(mEmpVO.getKey());
		// 员工姓名
		vo.setEmpName(mEmpName.getText().toString().trim());
		// 派件方式
		vo.setExpType("10");
		// 快递内容代码
		vo.setExpressContentCode(getExpressContent());
		// 是否付款
		vo.setFeeFlag(ReceiveOfflineOption.isNeedPayment() ? "1" : "0");
		// 操作频率
		vo.setFrequencyNo(gerFrequent());
		// 是否出境件
		vo.setIeFlag(mIE.isChecked() ? "1" : "0");
		// 订单号
		vo.setOrderNo(mOrderNo.getText().toString().trim());
		// 网点代码
		vo.setOrgCode(UserManager.getInstance().getOrganizationCode());
		// 子母件标志
		vo.setParentchildFlag(mParentCheck.isChecked() ? "1" : "0");
		// 子母件父运单号
		if (mParentCheck.isChecked())
			vo.setParentWaybillNo(mParentWaybillNo.getText().toString().trim());
		// Pay type taken by spinner position; it is overwritten below when the dictionary lookup
		// by the displayed text finds an entry.
		vo.setPayType(getPayType());

		// 退货运单号
		vo.setReturnWaybillNo(mReturnWaybillNo.getText().toString().trim());
		// 网点信息-来源地代码
		vo.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
		vo.setWaybillNo(mBarcodeEdit.getText().toString());
		// 录入重量
		vo.setInputWeight(getFloat(mWeightInput));
		// 称重重量
		vo.setWeighWeight(getFloat(mWeighWeight));
		// 包裹长
		vo.setPkgLength(getFloat(mLength));
		// 包裹宽
		vo.setPkgWidth(getFloat(mWidth));
		// 包裹高
		vo.setPkgHeight(getFloat(mHeight));

		try {
			// An unparsable quantity such as "2.5" throws here and leaves pkgQty unset, while the
			// other fields are still filled.
			vo.setPkgQty(Integer.parseInt(mQuantity.getText().toString().trim()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Looks up the dictionary entry whose value equals the spinner's displayed text and, when
		// one is found, uses its key as the pay type.
		BasicDataOperator operator = BasicDataFactory.createrBasicDataOperator(mContext);
		DataDictVO dictVo = operator.queryVOByValue(mPaymentWays.getSelectedItem().toString(),
				DataDictVO.class);
		if (dictVo != null) {
			vo.setPayType(dictVo.getKey());
		}
		// Both flags are copied from the shared common options at the moment the record is built.
		vo.setCheckPdaTaking(CommonOptionsFragment.IsCheckPdaTaking());// 是否校验揽件区域
		vo.setAutoDesOrg(CommonOptionsFragment.isCalculateOrg());// 是否计算到达站
		return vo;
	}

	protected void setLietener() {
		// Each lookup listener receives the VO instance that validate later checks, which ties the
		// text field to its resolved key.
		mEmpName.setOnKeyListener(CommonListener.createEmpKeyLsn(mEmpVO));
		mCustomerName.setOnKeyListener(CommonListener.createCusKeyLsn(mCustomerVO));
		mDesOrg.setOnKeyListener(CommonListener.createOrgKeyLsn(mDesOrgVO));
		mReturnWaybillNo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On Enter key-up a valid "CODE0019" text is written back and the event consumed;
				// an invalid one shows a prompt and returns false, so the key continues to other
				// handlers.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					String text = mReturnWaybillNo.getText().toString();
					if (BarcodeManager.getInstance().validate(text, "CODE0019")) {
						ViewUtils.initEditText(mReturnWaybillNo, text);
						return true;
					}
					PromptUtils.getInstance().showPrompts(R.string.tips_return_barcode_error);
				}

				return false;
			}
		});
		mParentWaybillNo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					String text = mParentWaybillNo.getText().toString();
					// The parent waybill must pass the same "CODE0001" check as the main waybill.
					if (BarcodeManager.getInstance().validate(text, "CODE0001")) {
						ViewUtils.initEditText(mParentWaybillNo, text);
						return true;
					}
					PromptUtils.getInstance().showPrompts(R.string.tips_parent_barcode_error);
				}
				return false;
			}
		});

		// The lock checkboxes that are paired with spinners report changes to LockManager by view
		// id.
		mBusinessTypesLock.setOnCheckedChangeListener(mLockListener);
		mPaymentWaysLock.setOnCheckedChangeListener(mLockListener);
		mEffectiveTypesLock.setOnCheckedChangeListener(mLockListener);
		mFreqLock.setOnCheckedChangeListener(mLockListener);

		// This is the same checkbox as mParentCheck; toggling it enables the parent waybill field
		// and adds or removes the "CODE000X" scan route for it.
		CheckBox parent = (CheckBox) mInputAdditionalView.findViewById(R.id.parent_child);
		parent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton b, boolean isChecked) {
				mParentWaybillNo.setEnabled(isChecked);
				mParentWaybillNo.setFocusable(isChecked);
				mParentWaybillNo.setFocusableInTouchMode(isChecked);
				// Reads the enabled state that was just set from isChecked.
				if (mParentWaybillNo.isEnabled()) {
					// 配置子母件父运单条码事件
					configParentBarcodeView();
				} else {
					// 移除子母件父运单条码事件
					removeBarcodeViewItem("CODE000X");
				}
			}
		});

		// Enter in the waybill field triggers the same scan handling as the barcode reader.
		mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					String barcode = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);
					//过滤掉R02T
					if (barcode != null && barcode.startsWith("R02T")) {
						barcode = barcode.substring(4);
					}
					onScanned(barcode);
					return true;
				}
				return false;
			}
		});
	}

	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton b, boolean u) {
			// Only the checkbox's id is passed; LockManager matches it to the pair registered in
			// configureLock.
			LockManager.getInstance(ReceiveOfflineVO.class).updateState(b.getId());
		}
	};

	@Override
	protected void onEntityCodeScan(String barcode) {
		// The record is built only after the pre-save checks pass, and the form is reset only when
		// saveEntity reports success.
		if (onPreSaveEntity(barcode)) {
			boolean isSuccess = saveEntity(barcode, createEntityOpRecord(barcode));
			onPostInsertEntity(isSuccess);
		}
	}

	@Override
	protected boolean onPreSaveContainer(String containerNo) {
		return true;
	}

	@Override
	protected boolean onPreSaveEntity(String entityNo) {
		// Form checks run before the database query, so an invalid form is rejected without a
		// lookup; both failures sound a warning.
		if (validate()) {
			ReceiveOfflineVO dao = BizFactory.createDaoHelper(ReceiveOfflineVO.class).queryForFirst("waybillNo",
					entityNo);
			if (dao == null) {
				return true;
			}
			// 运单已收件
			PromptUtils.getInstance().showPrompts(R.string.air_already_receive);
			mSoundUtils.warn();
			// Empties the waybill field so the next scan starts clean after a duplicate.
			ViewUtils.initEditText(mBarcodeEdit, "");
			return false;
		}
		mSoundUtils.warn();
		return false;
	}

	private void createViewPager(View root) {
		// Pages are inflated without a parent and handed to YtoPagerAdapter in the order main,
		// additional, which matches ITEM_MAIN and ITEM_ADDITIONAL.
		List<View> pageViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mInputMainView = inflater.inflate(R.layout.activity_receive_input_main, null);
		mInputAdditionalView = inflater.inflate(R.layout.activity_receive_input_additional, null);
		pageViews.add(mInputMainView);
		pageViews.add(mInputAdditionalView);
		mTabViews = new ArrayList<View>();
		TextView tab_main = (TextView) root.findViewById(R.id.tab_main);
		TextView tab_additional = (TextView) root.findViewById(R.id.tab_additional);
		// The main tab is highlighted from the start because page 0 is shown first.
		tab_main.setBackgroundResource(R.drawable.tab_selected);
		View.OnClickListener tabClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matches the clicked tab's tag against each tab in mTabViews and moves the pager
				// to the matching index.
				String tab = v.getTag().toString();
				for (int i = 0; i < mTabViews.size(); i++) {
					if (mTabViews.get(i).getTag().equals(tab)) {
						mViewPager.setCurrentItem(i);
					}
				}
			}
		};
		tab_main.setOnClickListener(tabClickListener);
		tab_additional.setOnClickListener(tabClickListener);
		mTabViews.add(tab_main);
		mTabViews.add(tab_additional);
		// The titles array is indexed by the page constants, so it must have exactly as many slots
		// as pages.
		String titles[] = new String[pageViews.size()];
		titles[ITEM_MAIN] = getResources().getString(R.string.receive_tab_input_main);
		titles[ITEM_ADDITIONAL] = getResources().getString(R.string.receive_tab_input_additional);
		YtoPagerAdapter myPager = new YtoPagerAdapter(pageViews, titles);
		mViewPager.setAdapter(myPager);

		// Widgets are found in the page that holds them; business types and the dimension, order
		// and flag fields live on the additional page.
		mEffectiveTypes = (Spinner) mInputMainView.findViewById(R.id.effective_types);
		// 在设置内容的时候需要用到改spinner 所有声明
		mExpressContent = (Spinner) mInputMainView.findViewById(R.id.express_content);
		mPaymentWays = (Spinner) mInputMainView.findViewById(R.id.payment_ways);
		mBusinessTypes = (Spinner) mInputAdditionalView.findViewById(R.id.business_types);
		mOpFreqs = (Spinner) mInputMainView.findViewById(R.id.op_freq);
		mFreqLock = (CheckBox) mInputMainView.findViewById(R.id.lock_freq);
		mEffectiveTypesLock = (CheckBox) mInputMainView.findViewById(R.id.checkbox_effective_lock);
		mPaymentWaysLock = (CheckBox) mInputMainView.findViewById(R.id.checkbox_payment_ways_lock);
		mBusinessTypesLock = (CheckBox) mInputAdditionalView.findViewById(R.id.checkbox_business_types_lock);

		mBarcodeEdit = (EditText) mInputMainView.findViewById(R.id.waybillNo);
		mWeighWeight = (EditText) mInputMainView.findViewById(R.id.weighWeight);
		mWeightInput = (EditText) mInputMainView.findViewById(R.id.weight_input);
		mQuantity = (EditText) mInputMainView.findViewById(R.id.quantity);
		mEmpName = (EditText) mInputMainView.findViewById(R.id.empName);
		mCustomerName = (EditText) mInputMainView.findViewById(R.id.customerName);
		mCustomerLock = (CheckBox) mInputMainView.findViewById(R.id.lock_customer);
		mDesOrg = (EditText) mInputMainView.findViewById(R.id.desOrg);
		mLength = (EditText) mInputAdditionalView.findViewById(R.id.lenght);
		mWidth = (EditText) mInputAdditionalView.findViewById(R.id.width);
		mHeight = (EditText) mInputAdditionalView.findViewById(R.id.height);
		mOrderNo = (EditText) mInputAdditionalView.findViewById(R.id.order_no);
		mReturnWaybillNo = (EditText) mInputAdditionalView.findViewById(R.id.return_bill_no);
		mParentWaybillNo = (EditText) mInputAdditionalView.findViewById(R.id.parent_waybill_no);
		mAirForbidden = (CheckBox) mInputAdditionalView.findViewById(R.id.air_forbidden);
		mIE = (CheckBox) mInputAdditionalView.findViewById(R.id.international);
		mParentCheck = (CheckBox) mInputAdditionalView.findViewById(R.id.parent_child);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int item) {

				// Removes all scan routes before adding those for the new page, so a scan can only
				// fill fields that are visible.
				clearBarcodeViewItem();
				switch (item) {
				case ITEM_MAIN:
					// 配置主要信息条码事件分发器
					configMainBarcodeView();
					break;
				case ITEM_ADDITIONAL:
					// 配置附加信息条码事件分发器
					configAdditionBarcodeView();
					// The parent waybill route is added only while the parent-child box has the
					// field enabled.
					if (mParentWaybillNo.isEnabled()) {
						// 配置子母件父运单条码事件
						configParentBarcodeView();
					} else {
						// 移除子母件父运单条码事件
						removeBarcodeViewItem("CODE000X");
					}
					break;
				}

				// Highlights only the tab whose index equals the selected page.
				for (int i = 0; i < mTabViews.size(); i++) {
					View view = mTabViews.get(i);
					if (item != i) {
						view.setBackgroundDrawable(null);
					} else {
						view.setBackgroundResource(R.drawable.tab_selected);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Scale readings are shown in mWeighWeight, which validate and changeContentSpinner then read.
	 */
	private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {

		@Override
		public void onWeightChanged(final String weight) {
			System.out.println("weight :" + weight);
			// Posts through mMainHandler so the text field is updated on that handler's thread,
			// not on the thread that delivered the callback.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mWeighWeight.setText(weight);
				}
			});
		}

		@Override
		public void onConnected(boolean status) {

		}

		@Override
		public void onStopped() {
		}
	};

	private void loadBasicData() {
		// 加载基础数据
		BasicDataOperator bdo = BasicDataFactory.createrBasicDataOperator(mContext);
		mEffList = BasicDataHelper.getEffectiveList(mContext, "OUTTER");
		if (mEffList != null && mEffList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mEffectiveTypes, mEffList, "C002", null);
		}

		mExpressContentList = bdo.getBasicDataList(ExpressContentVO.class);
		if (mExpressContentList != null && mExpressContentList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mExpressContent, mExpressContentList, "DOC", null);
		}

		mBusinessList = bdo.getBasicDataList(BusinessTypeVO.class);
		if (mBusinessList != null && mBusinessList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mBusinessTypes, mBusinessList, "EXP", null);
		}

		// Frequencies are the entries whose parentKey is "10".
		mFreList = bdo.queryVOListByField("parentKey", "10", OpFrequencyVO.class);
		if (mFreList != null && mFreList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mOpFreqs, mFreList, "FC99999907", null);
		}
		// Payment ways come from the "SETTLEMENT_TYPE" dictionary.
		mPayList = BasicDataHelper.getDataDictList("SETTLEMENT_TYPE");
		if (mPayList != null && mPayList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mPaymentWays, mPayList, "O110", null);
		}
	}

	private void configureLock() {
		// Spinners are registered together with their lock checkbox; the later calls register
		// plain fields, which reset on their own terms.
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mFreqLock, mOpFreqs);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mEffectiveTypesLock, mEffectiveTypes);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mPaymentWaysLock, mPaymentWays);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mBusinessTypesLock, mBusinessTypes);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mExpressContent);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mWeightInput);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mQuantity);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mEmpName);

		// The customer pair is registered under ReceiveVO, so lockReset and onDestroy, which act
		// on ReceiveOfflineVO, do not affect it; clearInputContent clears the customer by checking
		// mCustomerLock.
		LockManager.getInstance(ReceiveVO.class).addLockItem(mCustomerLock, mCustomerName);

		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mDesOrg);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mLength);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mWidth);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mHeight);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mReturnWaybillNo);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mParentWaybillNo);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mOrderNo);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mAirForbidden);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mIE);
		LockManager.getInstance(ReceiveOfflineVO.class).addLockItem(mParentCheck);
	}

	private void lockReset() {
		// Returns fields under the ReceiveOfflineVO locks to their reset state after a successful
		// save.
		LockManager.getInstance(ReceiveOfflineVO.class).reset();
	}

	private void changeContentSpinner() {
		// Needs at least two items, since it selects index 0 or 1.
		if (mExpressContent.getCount() < 2) {
			return;
		}
		// Either weight strictly above 0.15 picks index 1, e.g. input 0.1 and weighed 0.2 gives 1,
		// while both at 0.15 gives 0; unparsable text counts as 0.
		if (getFloat(mWeightInput) > 0.15 || getFloat(mWeighWeight) > 0.15) {
			mExpressContent.setSelection(1);
		} else {
			mExpressContent.setSelection(0);
		}
	}

	/**
	 * 配置主要信息条码事件分发器
	 */
	private void configMainBarcodeView() {
		// Each call routes one barcode type into one field; a fresh list is built for every type.
		List<View> viewList = new ArrayList<View>();
		viewList.add(mDesOrg);
		addBarcodeViewItem("CODE0010", viewList);

		viewList = new ArrayList<View>();
		viewList.add(mEmpName);
		addBarcodeViewItem("CODE0012", viewList);

		viewList = new ArrayList<View>();
		viewList.add(mCustomerName);
		addBarcodeViewItem("CODE0011", viewList);

		viewList = new ArrayList<View>();
		viewList.add(mEffectiveTypes);
		addBarcodeViewItem("CODE0007", viewList);

		viewList = new ArrayList<View>();
		viewList.add(mPaymentWays);
		addBarcodeViewItem("CODE0015", viewList);
	}

	/**
	 * 配置附加信息条码事件分发器
	 */
	private void configAdditionBarcodeView() {
		// On the additional page only the return waybill takes scans here, and the parent waybill
		// is added separately.
		List<View> viewList = new ArrayList<View>();
		viewList.add(mReturnWaybillNo);
		addBarcodeViewItem("CODE0019", viewList);
	}

	/**
	 * 配置子母件父运单条码事件
	 */
	private void configParentBarcodeView() {
		// Registered under "CODE000X", the same key that is removed when the parent-child box is
		// cleared.
		List<View> viewList = new ArrayList<View>();
		viewList.add(mParentWaybillNo);
		addBarcodeViewItem("CODE000X", viewList);
	}

	protected boolean validate() {
		// With weighing on, both weight fields are checked together; with it off, each is checked
		// separately. The checks stop at the first failure.
		if (ReceiveOfflineOption.isNeedWeight()) {
			if (!ValidateManager.validate3Weight(mWeightInput, mWeighWeight)) {
				return false;
			}
		} else {
			if (!ValidateManager.validateInputWeight(mWeightInput)
					|| !ValidateManager.validateWeight(mWeighWeight)) {
				return false;
			}
		}
		// 验证包裹数量
		if (!ValidateManager.validatePositiveFloat(mQuantity,
				R.string.express_quantity_not_empty))
			return false;
		// 验证员工
		if (!ValidateManager.validateEmp(mEmpName, mEmpVO))
			return false;

		// 验证客户
		if (!ValidateManager.validateCustomerNotRrequired(mCustomerName,
				mCustomerVO)) {
			return false;
		}
		// 验证目的网点
		if (!ValidateManager.validateOrg(mDesOrg, mDesOrgVO)) {
			return false;
		}
		if (!ValidateManager.validateLength(mLength)) {
			return false;
		}

		if (!ValidateManager.validateWidth(mWidth)) {
			return false;
		}

		if (!ValidateManager.validateHeight(mHeight)) {
			return false;
		}

		// Finds the same views as mParentCheck and mParentWaybillNo; the parent waybill is checked
		// only when the box is ticked.
		CheckBox box = (CheckBox) mInputAdditionalView.findViewById(R.id.parent_child);
		if (box.isChecked()) {
			EditText view = (EditText) mInputAdditionalView.findViewById(R.id.parent_waybill_no);
			// 验证父运单
			if (!ValidateManager.validateBarcodeText(view,
					"CODE0001", R.string.parent_goods_number))
				return false;
		}
		return true;
	}

	private String getPayType() {
		// An empty spinner reports position -1, which gives an empty code rather than a list
		// lookup.
		int position = mPaymentWays.getSelectedItemPosition();
		if (position >= 0) {
			return mPayList.get(position).getKey();
		} else {
			return "";
		}
	}

	private String getBusinessType() {
		int position = mBusinessTypes.getSelectedItemPosition();
		if (position >= 0) {
			return mBusinessList.get(position).getKey();
		} else {
			return "";
		}
	}

	private String getEffType() {
		int position = mEffectiveTypes.getSelectedItemPosition();
		if (position >= 0) {
			// Unlike the other getters, the effective type uses the entry's id, not its key.
			return mEffList.get(position).getId();
		} else {
			return "";
		}
	}

	private String getExpressContent() {
		int position = mExpressContent.getSelectedItemPosition();
		if (position >= 0) {
			// Position indexes the list used to fill the spinner, so both must be in the same
			// order.
			return mExpressContentList.get(position).getKey();
		}
		return "";
	}

	private String gerFrequent() {
		int position = mOpFreqs.getSelectedItemPosition();
		if (position >= 0) {
			// Returns the selected frequency's key, or "" when nothing is selected.
			return mFreList.get(position).getKey();
		}
		return "";
	}

	private float getFloat(TextView view) {
		// Any parse failure returns 0, e.g. "" or "abc" gives 0 and " 1.5 " gives 1.5 after
		// trimming.
		try {
			return Float.parseFloat(view.getText().toString().trim());
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * 清空输入内容
	 */
	private void clearInputContent() {
		// Clears only the per-parcel fields; the weighed weight is left for the scale or onResume
		// to update, and the customer is kept while its lock is ticked.
		mWeightInput.setText("0");
		mBarcodeEdit.setText("");
		mWeightInput.setText("0");
		mReturnWaybillNo.setText("");
		if (!mCustomerLock.isChecked()) {
			mCustomerVO.setKey("");
			mCustomerVO.setValue("");
			mCustomerName.setText("");
		}
	}

}
