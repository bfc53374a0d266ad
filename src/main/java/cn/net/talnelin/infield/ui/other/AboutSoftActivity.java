/*
 * Shows the app's version on the about page: it reads the version name and code through ApkUtils
 * and writes them into a single text view.
 */
package cn.net.talnelin.infield.ui.other;

import android.os.Bundle;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

import com.ixnevik.utils.ApkUtils;

public class AboutSoftActivity extends BaseFragmentActivity {
	private TextView mVersionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_soft);
		setModuleName(R.string.about_soft);
		mVersionCode = (TextView) findViewById(R.id.version_code);
		ApkUtils utils = new ApkUtils(this);
		String versionName = utils.getVersionName();
		int versionCode = utils.getVersionCode();
		// The name and code are joined with a dot, so version name "2.1" with version code 15
		// displays as "2.1.15".
		mVersionCode.setText(versionName + "." + versionCode);
	}
}
