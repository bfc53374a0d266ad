/*
 * Runs an offline scan screen where waybill and container barcodes are validated and saved
 * straight into the local table, with no server round trip. Each scan is classified by allowed
 * barcode types, then a subclass decides whether to save it. A waybill is stored only when a
 * container code is present and the waybill number is not already in the table. A container scan
 * becomes the current container through the shared EntityOperateManager, whose count changes
 * refresh the display through one listener instance.
 */
package cn.net.talnelin.infield.ui.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.ui.view.YtoListView;

import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.lang.reflect.ParameterizedType;

public abstract class ContainerOperationOfflineFragment<T extends BaseOpRecord> extends BaseInputFragment {

	private final String TAG = "ContainerOperationOfflineActivity";

	/** 条码输入编辑框 */
	protected EditText mBarcodeEdit;

	/** 标签箱号编辑框 */
	protected EditText mContainerCodeEdit;

	/** 业务管理类 */
	protected EntityOperateManager<T> mManager;

	/**
	 * Entity class resolved from the subclass's type argument; both the manager and the
	 * duplicate-check DAO are built from it.
	 */
	private Class<T> mEntityClass;

	private boolean mCanScan = true;

	private String mLastScanBarcde;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before createEntityOperateManager runs, since that method reads
		// mEntityClass. A subclass has to extend this class with a concrete type argument for the
		// lookup to succeed.
		Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		mEntityClass = entityClass;

		mManager = createEntityOperateManager();
	}

	@Override
	public void initViews(View parentView) {
		// mBarcodeEdit is not looked up here and super.initViews is not called, so the field must
		// already be set when this runs.
		mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					String code = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);
					onScanned(code);
					return true;
				}
				return false;
			};
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		addContainerOperateListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		mManager.removeContainerOperateListener(mContainerOperateListener);
	}

	@Override
	public void onScanned(String barcode) {
		super.onScanned(barcode);
		if (!mCanScan) {
			return;
		}
		// Processing is synchronous, so the flag only guards against a scan that re-enters while
		// this one is being handled.
		mCanScan = false;
		mLastScanBarcde = barcode;
		ViewUtils.initEditText(mBarcodeEdit, barcode);

		// Unlike the online screen, the code is used as scanned, without upper-casing.
		if (StringUtils.isEmpty(barcode)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
			mSoundUtils.warn();
		} else if (valideEntityCode(barcode)) {
			onEntityCodeScan(barcode);
		} else if (valideContainerCode(barcode)) {
			onContainerCodeScan(barcode);
		} else {
			PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
			mSoundUtils.warn();
			ViewUtils.initEditText(mBarcodeEdit, "");
		}

		mCanScan = true;
	}

	protected void onEntityCodeScan(String barcode) {
		// A waybill can only be saved against a container, so an empty container field rejects the
		// scan before any subclass hook runs.
		String currentCode = mContainerCodeEdit.getText().toString();
		if (StringUtils.isEmpty(currentCode)) {
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(R.string.plz_input_vehiclee_code);
		} else {
			if (onPreSaveEntity(barcode)) {
				T entity = createEntityOpRecord(barcode);
				// The save result, including a rejected duplicate, is passed on so the subclass
				// can react either way.
				boolean isSuccess = saveEntity(barcode, entity);

				onPostInsertEntity(isSuccess);
			}
		}
	}

	protected void onContainerCodeScan(String barcode) {
		if (onPreSaveContainer(barcode)) {
			// saveContainer returns true by default, so unless a subclass overrides it a container
			// that passes onPreSaveContainer always becomes current.
			boolean result = saveContainer(barcode, createCheckContainerOpRecord(barcode));
			if (result) {
				// mLastScanBarcde was set to this same barcode in onScanned.
				mManager.switchContainer(mLastScanBarcde);
				mSoundUtils.success();
				ViewUtils.initEditText(mContainerCodeEdit, barcode);
				ViewUtils.initEditText(mBarcodeEdit, "");
			} else {
				mSoundUtils.warn();
			}
		}
	}

	protected boolean saveContainer(String barcode, BaseOpRecord record) {
		return true;
	}

	protected boolean saveEntity(String barcode, T record) {
		boolean result = true;
		// A waybill whose number already exists in the entity's "waybillNo" column is rejected
		// with a warning and the input is left in place; a new one goes to the head of the list
		// and the input is cleared.
		if (BizFactory.createDaoHelper(mEntityClass).queryForFirst("waybillNo", barcode) != null) {// 重复扫描
			result = false;
			mSoundUtils.warn();
		} else {
			mManager.insertOpToFirst(record);
			ViewUtils.initEditText(mBarcodeEdit, "");
			mSoundUtils.success();
		}
		return result;
	}

	// ---------------------------------- 需要子类实现的方法
	// ---------------------------------------
	/** 获取该fragment的业务操作实体类封装 */
	private EntityOperateManager<T> createEntityOperateManager() {
		return BizFactory.createEntityOperateManager(mEntityClass);
	}

	protected abstract boolean onPreSaveContainer(String barcode);

	protected abstract boolean onPreSaveEntity(String barcode);

	/** 插入到本地数据库之后 */
	protected abstract void onPostInsertEntity(boolean result);

	/**
	 * 将扫描的运单条码构造成对应的数据库实体
	 * 
	 * @param 扫描的条码
	 */
	protected abstract T createEntityOpRecord(String entityCode);

	/**
	 * 将扫描的箱号条码构造成对应的数据库实体
	 * 
	 * @param 扫描的条码
	 */
	protected abstract BaseOpRecord createCheckContainerOpRecord(String containerCode);

	/**
	 * 获取运单条码所允许扫描的类型
	 * 
	 * @return 类型名称
	 */
	protected abstract String[] entityBarcodeType();

	/**
	 * 获取箱号条码所允许扫描的类型
	 * 
	 * @return 类型名称
	 */
	protected abstract String containerBarcodeType();

	private boolean valideEntityCode(String code) {
		BarcodeManager bm = BarcodeManager.getInstance();
		boolean result = false;
		String[] barcodeTypes = entityBarcodeType();
		for (String type : barcodeTypes) {
			result = bm.validate(code, type);
			if (result) {
				break;
			}
		}
		return result;
	}

	private boolean valideContainerCode(String code) {
		BarcodeManager bm = BarcodeManager.getInstance();
		String barcodeType = containerBarcodeType();
		// An empty container type disables container scans: no code validates as a container.
		if (StringUtils.isEmpty(barcodeType)) {
			return false;
		} else {
			return bm.validate(code, barcodeType);
		}
	}

	/**
	 * One listener instance is kept so onPause can remove exactly the one onResume added.
	 */
	private EntityOperateManager.ContainerOperateListener mContainerOperateListener = new EntityOperateManager.ContainerOperateListener() {
		@Override
		public void onOpCountInContainerChanged(int opCountInContainer, int opCountInTable) {
			mRefreshCountListener.setContainerOperateCount(opCountInContainer, opCountInTable);
			// The list is refreshed only when the manager has one attached.
			YtoListView<?> listView = mManager.getListView();
			if (listView != null) {
				listView.notifyDataSetChanged();
			}
		}

		@Override
		public void onContainerSwitched(String newContainer) {
		}
	};

	private void addContainerOperateListener() {
		mManager.addContainerOperateListener(mContainerOperateListener);
	}
}
