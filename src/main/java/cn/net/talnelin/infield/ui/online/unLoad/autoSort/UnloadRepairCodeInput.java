/*
 * Lets the user type or scan a repair code and returns it to the calling screen as a result. A
 * scan overwrites whatever was typed. Confirm checks the field with
 * ValidateManager.validatePositiveInt, bounded by 1 and 100. Only when that check passes does it
 * put the text on the launching intent under INTENT_KEY_REPAIR_CODE, set RESULT_OK and finish.
 * Cancel goes back through onBackPressed with no result set here.
 */
package cn.net.talnelin.infield.ui.online.unLoad.autoSort;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.common.ValidateManager;

/**
 * 在线卸车-补录码录入
 */
public class UnloadRepairCodeInput extends BaseFragmentActivity {

	/** 补录码键值 */
	public final static String INTENT_KEY_REPAIR_CODE = "repairCode";

	private EditText mRepairCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unload_repair_code_input);
		setModuleName(R.string.repair_code_moudle_name, getWindow());

		mRepairCode = (EditText) findViewById(R.id.repair_code);
	}

	@Override
	protected void onScanned(String scanResult) {
		super.onScanned(scanResult);
		mRepairCode.setText(scanResult);
	}

	/**
	 * 控件点击事件
	 * @param view
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_cancel:
				onBackPressed();
				break;
			case R.id.btn_comfirm:
				comfirmClick();
				break;
		}
	}

	/**
	 * 确认按钮点击事件
	 */
	private void comfirmClick() {
		// The raw text is sent back as typed: an entry of "12" is returned as the string "12", not
		// as a parsed number.
		String repairCode = mRepairCode.getText().toString();
		if(ValidateManager.validatePositiveInt(mRepairCode,
				R.string.repair_code_input_error, 1, 100)){
			// 校验通过，返回补录码
			Intent intent = getIntent();
			// It reuses the intent that started this activity and adds the code to it.
			intent.putExtra(INTENT_KEY_REPAIR_CODE, repairCode);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
