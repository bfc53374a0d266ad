/*
 * Options page for dispatch that sets the module title and the state of the in-out difference
 * checkbox; DispatchInput.createVO reads the flag through DispatchOptions.isInOutDiff.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.model.basicdata.BusinessRuleVO;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class DispatchOptions extends CommonOptionsFragment {

	/**
	 * 活动创建后执行的方法
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//设置模块名称
		initModuleName(R.string.dispatch_module);

		//初始化checkbox
		initInOutDifCheckBox();
	}

	/**
	 * 初始化进出港差异状态
	 */
	@Override
	protected void initInOutDiffState() {
		// The checkbox starts with these states and switches to the opposite pair only when the
		// EXP_DELIVERY_CHECK_FLG rule's value is "true", in any letter case. A missing rule keeps
		// the default.
		initCheckBoxState(mInOutDifCheckBox, true, false);
		
		/*根据type查找业务规则
		 * EXP_DELIVERY_CHECK_FLG为true时重新设置进出港差异复选框状态
		 * */
		BusinessRuleVO businessRuleConfg = BasicDataFactory
				.createrBasicDataOperator(mContext)
				.queryVOByField("type", "EXP_DELIVERY_CHECK_FLG", BusinessRuleVO.class);
		
		if (businessRuleConfg != null) {
			if("true".equalsIgnoreCase(businessRuleConfg.getValue())){
				initCheckBoxState(mInOutDifCheckBox, false, true);
			}
		}
	}
}
