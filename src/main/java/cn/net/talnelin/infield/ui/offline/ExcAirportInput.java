/*
 * Offline scanning screen for the airport exception module, built on
 * ContainerOperationOfflineFragment: the user fills a container (vehicle) code field and scans
 * entity barcodes into a second field. It accepts CODE0004 as the container barcode type and
 * CODE0001 to CODE0003 as entity types. It builds AirportContainerVO and ExcAirportVO records
 * stamped with the current user, organization and device IMEI. Both kinds of record are checked
 * for duplicates by waybill number before they are saved. The LockManager instance keyed on
 * ExcAirportVO.class is shared by the check listener, the reset after a successful entity insert,
 * and the release in onDestroy.
 */
package cn.net.talnelin.infield.ui.offline;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;
import cn.net.talnelin.infield.model.opRecord.AirportContainerVO;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;
import cn.net.talnelin.infield.ui.common.ContainerOperationOfflineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.sql.SQLException;
import java.util.UUID;

public class ExcAirportInput extends
		ContainerOperationOfflineFragment<ExcAirportVO> {

	/**
	 * Log tag for the SQLException caught in saveContainer.
	 */
	private static String TAG = "ExcAirportInput";

	
	/**
	 * On every check change, the LockManager shared for ExcAirportVO updates its state for the
	 * toggled button's view id.
	 */
	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 修改当前状态显示和当前状态值
			LockManager.getInstance(ExcAirportVO.class).updateState(
					buttonView.getId());
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the same LockManager instance that lockReset and mLockListener use, once the
		// base teardown has run.
		LockManager.getInstance(ExcAirportVO.class).release();

	}

	@Override
	public int initContentView() {
		return R.layout.activity_airport_input;
	}

	@Override
	public void initViews(View root) {
		// Both inherited edit fields are bound before super.initViews(root), so they are already
		// set while the base setup runs.
		mContainerCodeEdit = (EditText) root.findViewById(R.id.cq_barcode);
		mBarcodeEdit = (EditText) root.findViewById(R.id.entity_barcode);
		super.initViews(root);

	}

	/**
	 * 实体条码类型
	 */
	@Override
	protected String[] entityBarcodeType() {

		return new String[] { "CODE0001",
				"CODE0002", "CODE0003" };

	}

	/**
	 * 容器条码类型
	 */
	@Override
	protected String containerBarcodeType() {
		return "CODE0004";
	}

	@Override
	protected void onPostInsertEntity(boolean success) {
		//新增成功，锁清零
		if (success) {
			lockReset();
		}
	}

	@Override
	protected AirportContainerVO createCheckContainerOpRecord(String barcode) {
		// 新增容器操作记录
		AirportContainerVO obj = new AirportContainerVO();

		// The scanned barcode becomes both waybillNo and containerNo, so the waybillNo duplicate
		// check in saveContainer finds an existing container record.
		obj.setOpCode(137);
		
		obj.setWaybillNo(barcode);
		

		obj.setContainerNo(barcode);

		obj.setExpType("10");

		obj.setPkgQty(1);

		obj.setAuxOpCode("NEW");
		// Creation time is a formatted string down to milliseconds.
		obj.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		obj.setCreateUserCode(UserManager.getInstance().getUserCode());
		obj.setCreateUserName(UserManager.getInstance().getUserName());
		obj.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		obj.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		obj.setDeviceType("PDA");

		obj.setOrgCode(UserManager.getInstance().getOrganizationCode());
		
		// Only the container record gets a random UUID id here; createEntityOpRecord sets none.
		obj.setId(UUID.randomUUID());
		
		return obj;
	}

	@Override
	protected ExcAirportVO createEntityOpRecord(String barcode) {
		ExcAirportVO obj = new ExcAirportVO();

		// Unlike the container record, the entity record has no pkgQty or id set here. Its
		// containerNo comes from the container field, which links the entity to the container
		// typed or scanned there.
		obj.setOpCode(ExcAirportVO.OP_CODE_ADD);

		obj.setWaybillNo(barcode);

		obj.setExpType("10");

		// 塞入车牌工单号
		obj.setContainerNo(YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit)
				.toString());

		obj.setAuxOpCode("NEW");

		obj.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		obj.setCreateUserCode(UserManager.getInstance().getUserCode());
		obj.setCreateUserName(UserManager.getInstance().getUserName());
		obj.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		obj.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		obj.setDeviceType("PDA");

		obj.setOrgCode(UserManager.getInstance().getOrganizationCode());

		return obj;
	}

	/**
	 * 保存前的校验处理
	 */
	@Override
	protected boolean onPreSaveEntity(String barcode) {
		// With an empty container field the save is refused with the vehicle code prompt.
		// Otherwise any existing ExcAirportVO with this waybillNo refuses it as already shipped,
		// with a warning sound. Only a new barcode returns true.
		if (!StringUtils.isEmpty(mContainerCodeEdit.getText().toString())) {
			if (BizFactory.createDaoHelper(ExcAirportVO.class)
					.queryForFirst("waybillNo", barcode) != null) {
				
				PromptUtils.getInstance().showPrompts(R.string.air_already_shiped_entity);
				mSoundUtils.warn();
				return false;
			}
			return true;
		} else {
			PromptUtils.getInstance().showPrompts(R.string.plz_input_vehiclee_code);
			mSoundUtils.warn();
			return false;
		}
	}

	
	/**
	 * 校验容器是否入过仓
	 */

	@Override
	protected boolean onPreSaveContainer(String barcode) {

		// A container is refused if an AirShipContainerVO with this waybillNo exists. On refusal
		// the entity barcode field is cleared and a warning sound plays.
		if (BizFactory.createDaoHelper(AirShipContainerVO.class)
				.queryForFirst("waybillNo", barcode) != null) {
			PromptUtils.getInstance().showPrompts(R.string.airport_already_container);
			mSoundUtils.warn();
			ViewUtils.initEditText(mBarcodeEdit, "");
			
			return false;
		} else {
			
			return true;
		}
	}
	
	/**
	 * 保存容器操作记录，已存在则不保存
	 */
	@Override
	protected boolean saveContainer(String barcode, BaseOpRecord opRecord) {
		// The duplicate lookup uses opRecord's runtime class, so an AirportContainerVO is checked
		// against its own table. An existing row returns false without an insert.
		if (BizFactory.createDaoHelper(opRecord.getClass())
				.queryForFirst("waybillNo", barcode) != null) {
			return false;
		}
		
		try {
			// An unchecked cast gives a DAO typed for BaseOpRecord. A SQLException is logged and
			// reported as false.
			DaoManager.getDao((Class<BaseOpRecord>) opRecord.getClass()).create(opRecord);
		} catch (SQLException e) {
			Log.e(TAG, "saveContainer", e);
			return false;
		}

		return true;
	}
	
	/**
	 * 锁清零
	 */
	private void lockReset() {
		LockManager.getInstance(ExcAirportVO.class).reset();
	}
	
}
