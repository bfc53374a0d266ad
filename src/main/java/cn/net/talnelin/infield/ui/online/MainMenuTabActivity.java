/*
 * Hosts the three-page main menu of operation screens, paging through them with wrap-around
 * forward and an exit prompt when going back from the first page. onCreate sets the module name,
 * fills the header titles, adds the pages, publishes the running instance through getInstance and
 * starts a background thread that asks ExpiredDataManager to delete expired data. Back presses go
 * through prePage, so leaving the first page always requires confirming the exit dialog.
 */
package cn.net.talnelin.infield.ui.online;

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

/**
 * 主页操作界面
 */

public class MainMenuTabActivity extends BaseFragmentActivity{
	
	/**
	 * Set to the most recently created instance in onCreate and returned by getInstance.
	 */
	private static MainMenuTabActivity sInstance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.main_menu);
		initTitle();
		// The tabs are added before the instance is published and before the cleanup thread
		// starts.
		createTabs();
		//保存实例
		sInstance = this;
		//执行删除过期数据的线程
		mDeleteExpiredDataThread.start();
	}


	//初始化标题
	private void initTitle(){
		mHeaderView.setTextTitle1(R.string.oprater_tab_one);
		mHeaderView.setTextTitle2(R.string.oprater_tab_two);
		mHeaderView.setTextTitle3(R.string.oprater_tab_three);
	}
	
	@Override
	protected void setHeaderTitleVisible(){
		// Only the first three header titles are shown, matching the three titles set in
		// initTitle.
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
	}
	
	//创建Fragment图
	private void createTabs() {
		addTab(new MainMenuOperation1Activity());
		addTab(new MainMenuOperation2Activity());
		addTab(new MainMenuAirActivity());
		// Added in this order, the pages sit at indexes 0, 1 and 2, which nextPage and prePage
		// rely on.
		onPagerAdapterChanged();
	}
	
	/**
	 * 向下翻页
	 */
	public void nextPage(){
		int count = mViewPager.getCurrentItem();
		count ++;
		// The modulus wraps forward paging, for example from page 2 to 2 + 1 = 3, then 3 % 3 = 0,
		// back to the first page.
		int num = count % 3;
		mViewPager.setCurrentItem(num);
	}
	

	/**
	 * 向上翻页
	 */
	public void prePage(){
		int item = mViewPager.getCurrentItem();
		// On the first page there is no earlier page, so backing up becomes a request to exit.
		if(item == 0){
			exitAppDialog();
		}else{
			int count = mViewPager.getCurrentItem();
			count --;
			// Here count is 0 or 1, so the modulus leaves it unchanged, for example page 2 goes to
			// page 1.
			int num = count % 3;
			mViewPager.setCurrentItem(num);
		}
	}
	
	@Override
	public void onBackPressed() {
		prePage();
	}
	
	/**
	 * 返回当前实例
	 */
	public static MainMenuTabActivity getInstance(){
		return sInstance;
	}
	
	protected void exitAppDialog() {
		PromptUtils.showAlertDialog(this, getString(R.string.app_exit_message), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PromptUtils.closeAlertDialog();
				SoundUtils.getInstance().playSound(SoundUtils.SOUND_TYPE_QUERY);
				// Finishing this activity is the only exit path; the negative button just closes
				// the dialog.
				finish();
			}

		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PromptUtils.closeAlertDialog();
			}
		});

	}
	
	/**
	 * 删除过期数据线程
	 */
	private Thread mDeleteExpiredDataThread = new Thread(){
		public void run(){
			ExpiredDataManager mgr;
			try {
				mgr = new ExpiredDataManager(mContext);
				// Runs once per activity instance, off the UI thread; a SQLException is only
				// logged, so the menu stays usable if cleanup fails.
				mgr.deleteExpiredData(-10);
			} catch (SQLException e) {
				LogUtils.e("MainMenuOperation1Activity", e);
			}
		}
	};
}
