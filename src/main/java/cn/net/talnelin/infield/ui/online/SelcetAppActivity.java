/*
 * Runs first at launch. It disables the home key and status bar, then reads the installed version
 * of package "cn.net.talnelin". It then either jumps straight to infield login or shows a
 * two-button chooser between infield and outfield login. Each path starts the target screen by
 * intent action and finishes this activity, and back presses are swallowed.
 */
package cn.net.talnelin.infield.ui.online;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.net.talnelin.infield.R;

import com.ixnevik.android.system.SystemManager;

public class SelcetAppActivity extends Activity {
	private Button mInBtn;
	private Button mOutBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 锁住home键 锁住状态栏
		SystemManager.setHomeKeyEnable(this, false);
		SystemManager.setStutusbarEnable(this, false);
		PackageManager pManager = this.getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flags 0 is enough to get versionCode; a missing package throws, and the empty catch
			// leaves packInfo null.
			packInfo = pManager.getPackageInfo("cn.net.talnelin", 0);
		} catch (NameNotFoundException e) {
		}
		// If "cn.net.talnelin" is not installed, packInfo stays null. Then, as for versionCode 1388 or
		// lower, the chooser is skipped and infield login opens at once.
		if(packInfo==null||packInfo.versionCode<=1388){
			enterInfield();
		}else{
			initView();
		} 
	}

	/**
	 * Reached only when the installed version is above 1388, so only then is a layout inflated.
	 */
	private void initView() {
		setContentView(R.layout.activity_select_app);
		mInBtn = (Button) findViewById(R.id.infield_btn);
		mInBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterInfield();
			}
		});
		mOutBtn = (Button) findViewById(R.id.outfield_btn);
		mOutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterOutfield();
			}
		});
	}

	/**
	 * 进入外场扫描
	 */
	protected void enterOutfield() {
		try {
			Intent intent = new Intent();
			intent.setAction("cn.net.talnelin.action.LOGIN");
			// Only the outfield intent carries FLAG_ACTIVITY_NEW_TASK, so that login starts in a
			// new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// finish runs only if startActivity returned; if it throws, the catch logs it and this
			// activity stays open.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进入内场扫描
	 */
	protected void enterInfield() {
		try {
			Intent intent = new Intent();
			intent.setAction("cn.net.talnelin.action.infield.LOGIN");
			startActivity(intent);
			// Same order as the outfield path: a failed start skips finish and leaves the current
			// screen showing.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 重写该方法，不进入到平台主界面 */
	@Override
	public void onBackPressed() {

	}

}
