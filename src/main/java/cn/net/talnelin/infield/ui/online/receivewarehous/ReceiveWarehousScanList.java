/*
 * Lists the module's stored records with their waybillNo and createTime columns. A scan narrows
 * the list to records whose waybill number contains the scanned text.
 */
package cn.net.talnelin.infield.ui.online.receivewarehous;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceiveWarehouseVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

import com.ixnevik.yto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveWarehousScanList extends CommonScanListFragment {

	ArrayList<ReceiveWarehouseVO> dataList;
	private String[] fields = new String[2];

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBarcodeEt.setVisibility(View.VISIBLE);
		// Same message type as the upload in ReceiveWarehousInput.
		setMty("0220");

		EntityOperateManager<ReceiveWarehouseVO> manager = BizFactory
				.createEntityOperateManager(ReceiveWarehouseVO.class);
		fields[0] = "waybillNo";
		fields[1] = "createTime";
		// With a null manager, no list data is set.
		if (manager != null) {
			setListDataByBizManger(manager, fields);
		}
	}

	@Override
	public void onScanned(String barcode) {
		// An empty scan leaves the current list unchanged.
		if (StringUtils.isEmpty(barcode))
			return;

		List opList = mManager.getOpList();
		// With no stored records, the shown list is not replaced.
		if (opList != null && opList.size() > 0) {
			// 遍历当前的操作项，将运单号匹配的保存到列表中。
			List<ReceiveWarehouseVO> list = new ArrayList<>();
			for (ReceiveWarehouseVO op : (List<ReceiveWarehouseVO>) opList) {
				// Substring match, so "1234" matches "9912345". The result replaces the shown
				// list, and no matches shows an empty list.
				if (op.getWaybillNo().contains(barcode)) {
					list.add(op);
				}
			}
			setListData(list, fields);
		}
	}
}
