/*
 * Air operations menu. Its first item downloads basic data for the air user data type and shows
 * progress in a dialog. The other items open the air handover, air upload and clearance modules,
 * followed by previous and next page items.
 */
package cn.net.talnelin.infield.ui.online;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataDownloader;
import cn.net.talnelin.infield.ui.common.MainMenuFragment;
import cn.net.talnelin.infield.ui.view.MenuAction;

import com.ixnevik.yto.utils.PromptUtils;

/**
 * 类说明：航空菜单
 */
public class MainMenuAirActivity extends MainMenuFragment {

	/**
	 * Sets the download listener on the downloader from BasicDataFactory, then starts the download
	 * for the air user data type.
	 */
	private MenuAction mDownloadAction = new MenuAction() {

		@Override
		public void action() {
			BasicDataFactory.createrBasicDataownloader(mContext).setDownloadListener(
					mBasicDataListener);
			BasicDataFactory.createrBasicDataownloader(mContext).downloadBasicData(
					getString(R.string.data_type_air_user));
		}
	};

	private BasicDataDownloader.DownloadDataListener mBasicDataListener = new BasicDataDownloader.DownloadDataListener() {

		@Override
		public void onProgressUpdate(String info) {
			// Each progress message is shown after the "downloading" text in the open progress
			// dialog.
			PromptUtils.setProgressMsg(getString(R.string.downloading) + info);
		}

		@Override
		public void onPreDownload() {
			PromptUtils.showProgressDialog(mContext, R.string.downloading);
		}

		@Override
		public void onFinish(boolean success, int errCode) {
			// The dialog is closed whatever the outcome, before any prompt is shown.
			PromptUtils.closeProgressDialog();
			if (success) {
				PromptUtils.getInstance().showPrompts(R.string.download_success);
			} else {
				switch (errCode) {
					// REASON_NONE falls through to the network error prompt; an error code not
					// listed here closes the dialog without any prompt.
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
				}
			}
		}
	};

	@Override
	protected void initMenuItem() {
		// Only this first item runs a MenuAction; the remaining items each open the activity class
		// given.
		addMenuItem(-1, R.string.air_download, 0, mDownloadAction);
		addMenuItem(-1, R.string.air_receive_handover, -1, AirReceiveHandoverMain.class);
		addMenuItem(-1, R.string.air_send_handover, -1, AirSendHandoverMain.class);
		addMenuItem(-1, R.string.air_data_upload, -1, AirDataUploadMain.class);
		addMenuItem(-1, R.string.exception_clearance_module, 0, ExcClearanceMain.class);
		addMenuItem(-1, R.string.clearance_upload, 0, ClearanceUploadMain.class);
		addMenuItem(-1, R.string.clearance_unload, 0, ClearanceUnloadMain.class);
		// The page items are added after the module items.
		addPrePageMenuItem(-1, R.string.pre_page);
		addNextPageMenuItem(-1, R.string.next_page);
	}

}
