/*
 * Menu activity for aviation offline scanning. It shows a single MenuAirOfflineFragment tab and
 * publishes itself through the static getInstance. It also starts a background thread that deletes
 * expired data. nextPage and prePage move the pager modulo 3, and paging back from the first page
 * offers to exit the app.
 */
package cn.net.talnelin.infield.ui.offline;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ExpiredDataManager;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.SoundUtils;

import java.sql.SQLException;

public class MenuAirOfflineTabActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setModuleName(R.string.main_menu);
		initTitle();

		createTabs();

		// sInstance is overwritten on each onCreate and nothing here clears it. The thread is a
		// field created with this activity, so it is started once per instance; a second start on
		// the same Thread would throw IllegalThreadStateException.
		sInstance = this;
		//删除过期的异常数据
		mDeleteExpiredDataThread.start();
	}
	
	private void initTitle() {
		mHeaderView.setTextTitle1(R.string.aviation_offline_scan);
	}

	@Override
	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.VISIBLE, View.GONE, View.GONE, View.GONE);
	}
	
	private void createTabs() {
		addTab(new MenuAirOfflineFragment());
		onPagerAdapterChanged();
	}
	
	/**
	 * 下一项
	 */
	public void nextPage() {
			// Wraps forward modulo 3, for example item 2 gives (2 + 1) % 3 = 0.
			int currentPosition = (mViewPager.getCurrentItem() + 1) % 3;
			mViewPager.setCurrentItem(currentPosition);
	}

	/**
	 * 上一项
	 */
	public void prePage() {
		// This branch runs only when the current item is at least 1, so (current - 1) % 3 is never
		// negative; item 2 gives 1.
		if (mViewPager.getCurrentItem() == 0) {
			exitAppDialog();
		} else {
			int currentPosition = (mViewPager.getCurrentItem() - 1) % 3;
			mViewPager.setCurrentItem(currentPosition);
		}
	}

	/**
	 * 删除过期的异常数据
	 */
	private Thread mDeleteExpiredDataThread = new Thread() {
		
		@Override
		public void run() {
			try {
				// Runs off the UI thread and passes -10 to deleteExpiredData as is; a SQLException
				// is only logged.
				new ExpiredDataManager(mContext).deleteExpiredData(-10);
			} catch (SQLException e) {
				LogUtils.e("MainMenuOperation1Activity", e);
			}
		}
	};

	private static MenuAirOfflineTabActivity sInstance = null;

	/**
	 * 取得当前页面的实例
	 * 
	 * @return
	 */
	public static MenuAirOfflineTabActivity getInstance() {
		return sInstance;
	}
	
	/**
	 * 退出应用程序提示对话框
	 */
	protected void exitAppDialog() {
		// Confirm closes the dialog, plays the query sound and finishes the activity; cancel only
		// closes the dialog.
		PromptUtils.showAlertDialog(this, getString(R.string.app_exit_message), 
				new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PromptUtils.closeAlertDialog();
						SoundUtils.getInstance().playSound(SoundUtils.SOUND_TYPE_QUERY);
						finish();
					}
				}, 
				new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PromptUtils.closeAlertDialog();
					}
				});
	}
}
