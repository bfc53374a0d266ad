/*
 * Builds the operations page of the main menu: seventeen scan and handling entries, then whatever
 * EltSclMenuFragment's initMenuItem adds, and last a next-page entry that calls
 * MainMenuTabZXActivity's nextPage. This page adds no previous-page entry; the back key is
 * redirected to the activity's prePage instead.
 */
package cn.net.talnelin.infield.ui.zx;

import android.view.KeyEvent;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.EltSclMenuFragment;
import cn.net.talnelin.infield.ui.online.ArrivalMain1;
import cn.net.talnelin.infield.ui.online.CageMain;
import cn.net.talnelin.infield.ui.online.CarAirSwitchMain;
import cn.net.talnelin.infield.ui.online.CenterSortMain;
import cn.net.talnelin.infield.ui.online.CloseCarMain;
import cn.net.talnelin.infield.ui.online.DepartureMain1;
import cn.net.talnelin.infield.ui.online.DetrainingMain;
import cn.net.talnelin.infield.ui.online.DisCloseMain;
import cn.net.talnelin.infield.ui.online.LeaveMain;
import cn.net.talnelin.infield.ui.online.LoadGoodsMain;
import cn.net.talnelin.infield.ui.online.PackageMain;
import cn.net.talnelin.infield.ui.online.ReturnExpressMain;
import cn.net.talnelin.infield.ui.online.UncageMain;
import cn.net.talnelin.infield.ui.online.UnpackageMain;
import cn.net.talnelin.infield.ui.online.childSegmentCode.MainChildSectionCodeActivity;
import cn.net.talnelin.infield.ui.online.mainPackageInterface.MainPackageInterfaceMenu;
import cn.net.talnelin.infield.ui.online.unLoad.UnloadGoodsMain;
import cn.net.talnelin.infield.ui.view.MenuAction;
import cn.net.talnelin.infield.ui.view.MenuItem;

public class MainMenuOperationZXFragment extends EltSclMenuFragment {
	
	@Override
	protected void initMenuItem() {
		addMenuItem(-1, R.string.package_scan, 0, PackageMain.class);
		addMenuItem(-1, R.string.unpackage_scan, 0, UnpackageMain.class);
		addMenuItem(-1, R.string.cage_scan, 0, CageMain.class);
		addMenuItem(-1, R.string.uncage_scan, 0, UncageMain.class);
		addMenuItem(-1, R.string.load_goods_module, 0, LoadGoodsMain.class);
		addMenuItem(-1,R.string.unload_goods_module, 0, UnloadGoodsMain.class);
		addMenuItem(-1, R.string.detraining_module, 0, DetrainingMain.class);
		addMenuItem(-1, R.string.center_sort_module, 0, CenterSortMain.class);
		addMenuItem(-1, R.string.closecar_module, 0, CloseCarMain.class);
		addMenuItem(-1, R.string.disclose_module, 0, DisCloseMain.class);
		addMenuItem(-1, R.string.departure_module, 0, DepartureMain1.class);
		addMenuItem(-1, R.string.arrival_module, 0, ArrivalMain1.class);
		addMenuItem(-1, R.string.keep_warehouse_scan, 0, LeaveMain.class);
		addMenuItem(-1, R.string.return_express_module, 0, ReturnExpressMain.class);
		addMenuItem(-1, R.string.car_air_switch_module, 0, CarAirSwitchMain.class);
		addMenuItem(-1, R.string.three_duan_code_module, 0, MainChildSectionCodeActivity.class);
		addMenuItem(-1, R.string.main_package_interface_module, 0, MainPackageInterfaceMenu.class);
		// Called after the local entries and before addNextPageMenuItem, so the parent's entries
		// sit between them and the next-page item is added last.
		super.initMenuItem();
		addNextPageMenuItem(-1, R.string.next_page);
	}

	@Override
	protected void addNextPageMenuItem(int id, int resId) {
		MenuAction action = new MenuAction() {

			@Override
			public void action() {
				// Reaches the activity through its static instance, which
				// MainMenuTabZXActivity.onCreate sets; it is null before then.
				MainMenuTabZXActivity.getInstance().nextPage();
			}
		};
		MenuItem item = new MenuItem(id, resId, action);
		// Appended after the entries already in mMenuItemList, so the next-page item's place
		// follows the order of calls in initMenuItem.
		mMenuItemList.add(item);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed here, so super.onKeyUp never sees it.
			MainMenuTabZXActivity.getInstance().prePage();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
