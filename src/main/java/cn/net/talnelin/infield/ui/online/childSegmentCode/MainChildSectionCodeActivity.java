/*
 * Inflates a menu layout whose three text views all report to the one onClick. That handler starts
 * the A or B screen, or hands over to the base class's back.
 */
package cn.net.talnelin.infield.ui.online.childSegmentCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 三段码菜单：选择三段码A、三段码B，或返回
 */
public class MainChildSectionCodeActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_child_section_code);
		// Passes the module's string resource and the window to the base class.
		setModuleName(R.string.three_duan_code_module, getWindow());
		findViewById(R.id.tv_three_section_a).setOnClickListener(this);
		findViewById(R.id.tv_three_section_b).setOnClickListener(this);
		findViewById(R.id.tv_three_section_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through the switch and does nothing.
		switch (v.getId()) {
		case R.id.tv_three_section_a:
			startActivity(new Intent(this, AChildSegmentCodeMain.class));
			break;
		case R.id.tv_three_section_b:
			startActivity(new Intent(this, BChildSegmentCodeMain.class));
			break;
		case R.id.tv_three_section_back:
			back(v);
			break;
		}
	}
}
