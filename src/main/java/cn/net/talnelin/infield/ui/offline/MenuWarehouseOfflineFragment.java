/*
 * Warehouse offline menu fragment listing the receive, unload and offline upload screens plus a
 * back item that finishes the host activity.
 */
package cn.net.talnelin.infield.ui.offline;

import android.view.KeyEvent;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.MainMenuFragment;
import cn.net.talnelin.infield.ui.view.MenuAction;

public class MenuWarehouseOfflineFragment extends MainMenuFragment {

	@Override
	protected void initMenuItem() {
		addMenuItem(-1, R.string.lanshou_module, -1, ReceiveOfflineMain.class);
		addMenuItem(-1, R.string.unload_goods_module, -1, UnloadOfflineMain.class);
		addMenuItem(-1, R.string.offline_upload_module, -1, OfflineUploadMain.class);

		// The back item is added last with a direct action instead of a target class.
		addMenuItem(-1, R.string.back, 0,
				new MenuAction() {
					@Override
					public void action() {
						mContext.finish();
					}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is consumed and opens the exit dialog; every other key returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitDialog();
			
			return true;
	}

		return false;
}
}
