/*
 * Builds the air-freight page of the main menu: seven feature entries, then previous-page and
 * next-page entries that call into the MainMenuTabZXActivity instance. The first entry runs a
 * basic-data download through mDownloadAction. The download reports through mBasicDataListener,
 * which opens a progress dialog, updates its message, and on finish closes it and shows a success
 * or failure prompt. The back key is taken over to call the activity's prePage.
 */
package cn.net.talnelin.infield.ui.zx;

import android.view.KeyEvent;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataDownloader;
import cn.net.talnelin.infield.ui.common.MainMenuFragment;
import cn.net.talnelin.infield.ui.online.AirDataUploadMain;
import cn.net.talnelin.infield.ui.online.AirReceiveHandoverMain;
import cn.net.talnelin.infield.ui.online.AirSendHandoverMain;
import cn.net.talnelin.infield.ui.online.ClearanceUnloadMain;
import cn.net.talnelin.infield.ui.online.ClearanceUploadMain;
import cn.net.talnelin.infield.ui.online.ExcClearanceMain;
import cn.net.talnelin.infield.ui.view.MenuAction;
import cn.net.talnelin.infield.ui.view.MenuItem;

import com.ixnevik.yto.utils.PromptUtils;

public class MainMenuAirZXFragment extends MainMenuFragment {
	@Override
	protected void initMenuItem() {
		// Only this entry is given a MenuAction; the others are given activity classes.
		addMenuItem(-1, R.string.air_download, 0, mDownloadAction);
		addMenuItem(-1, R.string.air_receive_handover, -1, AirReceiveHandoverMain.class);
		addMenuItem(-1, R.string.air_send_handover, -1, AirSendHandoverMain.class);
		addMenuItem(-1, R.string.air_data_upload, -1, AirDataUploadMain.class);
        addMenuItem(-1,R.string.exception_clearance_module, 0, ExcClearanceMain.class);
        addMenuItem(-1, R.string.clearance_upload, 0, ClearanceUploadMain.class);
        addMenuItem(-1, R.string.clearance_unload, 0, ClearanceUnloadMain.class);


		addPrePageMenuItem(-1, R.string.pre_page);
		addNextPageMenuItem(-1, R.string.next_page);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true keeps super.onKeyUp from also handling the back key.
			MainMenuTabZXActivity.getInstance().prePage();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void addNextPageMenuItem(int id, int resId) {
		MenuAction action = new MenuAction() {

			@Override
			public void action() {
				MainMenuTabZXActivity.getInstance().nextPage();
			}
		};
		MenuItem item = new MenuItem(id, resId, action);
		mMenuItemList.add(item);
	}

	@Override
	protected void addPrePageMenuItem(int id, int resId) {
		MenuAction action = new MenuAction() {

			@Override
			public void action() {
				MainMenuTabZXActivity.getInstance().prePage();
			}
		};
		MenuItem item = new MenuItem(id, resId, action);
		// Appended to mMenuItemList after the entries already there, so its place follows the
		// order of calls in initMenuItem.
		mMenuItemList.add(item);
	}

	private MenuAction mDownloadAction = new MenuAction() {
		@Override
		public void action() {
			// The listener is set on the downloader the factory returns, and then
			// downloadBasicData is called with the air user data type.
			BasicDataFactory.createrBasicDataownloader(mContext).setDownloadListener(mBasicDataListener);
			BasicDataFactory.createrBasicDataownloader(mContext).downloadBasicData(getString(R.string.data_type_air_user));
		}
	};

	private BasicDataDownloader.DownloadDataListener mBasicDataListener = new BasicDataDownloader.DownloadDataListener() {

		@Override
		public void onProgressUpdate(String msg) {
			// The progress text is the downloading string followed by the downloader's message.
			PromptUtils.setProgressMsg(getString(R.string.downloading) + msg);
		}

		@Override
		public void onPreDownload() {
			PromptUtils.showProgressDialog(mContext, R.string.downloading);
		}

		@Override
		public void onFinish(boolean isSuccess, int resultCode) {
			PromptUtils.closeProgressDialog();
			if (isSuccess) {
				PromptUtils.getInstance().showPrompts(R.string.download_success);
			} else {
				switch (resultCode) {
				// REASON_NONE falls through to the network error prompt. Any code not listed here
				// shows no prompt, and only the dialog is closed.
				case REASON_NONE:
				case REASON_NETWORK_ERROR:
					PromptUtils.getInstance().showPrompts(R.string.tips_network_error);
					break;
				case REASON_SERVER_ERROR:
					PromptUtils.getInstance().showPrompts(R.string.tips_server_error);
					break;
				case REASON_HAS_EXCETION:
					PromptUtils.getInstance().showPrompts(R.string.tips_exception);
					break;
				default:
					break;
				}
			}
		}
	};
}
