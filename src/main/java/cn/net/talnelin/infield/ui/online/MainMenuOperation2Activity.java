/*
 * Second-level operations menu. It lists nine fixed modules and adds load bind when
 * Pub.isPubLoadBind is set. It then lets the parent class add its own items and ends with previous
 * and next page items.
 */
package cn.net.talnelin.infield.ui.online;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.publish.Pub;
import cn.net.talnelin.infield.ui.common.EltSclMenuFragment;
import cn.net.talnelin.infield.ui.online.loadbind.LoadBindMain;
import cn.net.talnelin.infield.ui.online.mainPackageInterface.MainPackageInterfaceMenu;

/**
 * 类说明：2级菜单
 */
public class MainMenuOperation2Activity extends EltSclMenuFragment {
	@Override
	protected void initMenuItem() {
		addMenuItem(-1, R.string.terminal_sorting, 0, TerminalSortMain.class);
		addMenuItem(-1, R.string.center_sort_module, 0, CenterSortMain.class);
		addMenuItem(-1, R.string.cage_scan, 0, CageMain.class);
		addMenuItem(-1, R.string.uncage_scan, 0, UncageMain.class);
		addMenuItem(-1, R.string.sign_bill_back, 0, ReceiptSignMain.class);
		addMenuItem(-1, R.string.detraining_module, 0, DetrainingMain.class);
		addMenuItem(-1, R.string.base_bill_scan, 0, StubBillMain.class);
		addMenuItem(-1, R.string.receipt_destory, 0, ReceiptCancelMain.class);
		addMenuItem(-1, R.string.main_package_interface_module, 0,MainPackageInterfaceMenu.class);
		
		// Load bind is added only when the publish flag is set, and always after the nine fixed
		// items.
		if (Pub.isPubLoadBind){
			addMenuItem(-1, R.string.module_loadbind_title, 0,LoadBindMain.class);
		}

		// The parent's items are added after this class's items and before the page items.
		super.initMenuItem();
		addPrePageMenuItem(-1, R.string.pre_page);
		addNextPageMenuItem(-1, R.string.next_page);
	}

}
