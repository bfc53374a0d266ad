/*
 * Hosts the main menu as two tabs, operations first and then air, and publishes itself through a
 * static instance so those fragments can call nextPage and prePage. Resuming enables the scanner,
 * and exitAppDialog asks for confirmation before finishing the activity.
 */
package cn.net.talnelin.infield.ui.zx;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.SoundUtils;

public class MainMenuTabZXActivity extends BaseFragmentActivity {
	private static MainMenuTabZXActivity sInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.main_menu);
		createTabs();
		// Set after createTabs, so getInstance returns the most recently created activity; before
		// any onCreate it is null.
		sInstance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mScanManager.setEnable(true);
	}

	private void createTabs() {
		addTab(new MainMenuOperationZXFragment());
		addTab(new MainMenuAirZXFragment());
		// Called once, after both tabs have been added.
		onPagerAdapterChanged();
	}

	public static MainMenuTabZXActivity getInstance() {
		return sInstance;
	}

	protected void exitAppDialog() {
		PromptUtils.showAlertDialog(this,
				getString(R.string.app_exit_message),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PromptUtils.closeAlertDialog();
						// On confirm the dialog closes, a query sound plays and the activity
						// finishes; cancel only closes the dialog.
						SoundUtils.getInstance()
								.playSound(SoundUtils.SOUND_TYPE_QUERY);
						finish();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PromptUtils.closeAlertDialog();
					}
				});
	}

	public void nextPage() {
	}

	public void prePage() {
	}

}
