/*
 * Shows a chosen set of option checkboxes on a shared layout and mirrors each box's checked state
 * into a static flag that other code reads through static getters. A subclass calls initModuleName
 * and whichever init…CheckBox methods it needs, after initViews has stored the root view. Each of
 * those reveals its box, gives it a default enabled and checked state, and attaches a listener
 * that writes the matching flag. Some boxes look up business rules and are locked checked when a
 * rule's value is "true", ignoring case. On every onResume, refreshFlag resets all flags and
 * copies back the state of each box that was set up.
 */
package cn.net.talnelin.infield.ui.common;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.model.basicdata.BusinessRuleVO;

public class CommonOptionsFragment extends BaseFragment {

	/**
	 * Root view saved by initViews; every init method looks its views up here, so none of them may
	 * run before initViews.
	 */
	private View mLayoutView;
	protected CheckBox mInOutDifCheckBox;
	protected CheckBox mPaymentCheckBox;
	protected CheckBox mWeighCheckBox;
	protected CheckBox mArrivalCarCheckBox;
	protected CheckBox mAddCarCheckBox;
	protected CheckBox mCalculateOrgCheckBox;
	protected CheckBox mCheckPdaTakingCheckBox;
	private TextView mModuleName;

	/**
	 * These are static, so one set of flags is shared by all instances; they are written only by
	 * the checkbox listeners and refreshFlag.
	 */
	private static boolean sIsNeedWeight;
	private static boolean sIsInOutDiff;
	private static boolean sIsNeedPayment;
	private static boolean sIsArrivalCar;
	private static boolean sIsAddCar;
	private static boolean sIsCheckPdaTaking;
	private static boolean sIsCalculateOrg;
	
	@Override
	public int initContentView() {
		return R.layout.activity_common_options;
	}

	@Override
	public void initViews(View mContentView) {
		mLayoutView = mContentView;
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so the flags already match the checkboxes when the base
		// class resumes.
		refreshFlag();
		super.onResume();
	}

	protected void initModuleName(int resId) {
		mModuleName = (TextView) mLayoutView.findViewById(R.id.module_name);
		mModuleName.setText(resId);
	}

	protected void initInOutDifCheckBox() {
		mInOutDifCheckBox = (CheckBox) mLayoutView
				.findViewById(R.id.inoutdiff_checkbox);
		mInOutDifCheckBox.setVisibility(View.VISIBLE);
		// The state is set before the listener exists, so sIsInOutDiff does not pick up this
		// initial state until refreshFlag runs.
		initInOutDiffState();
		mInOutDifCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sIsInOutDiff = isChecked;
					}
				});
	}

	/**
	 * 任一出入库比对相关规则为 true 时，强制勾选且不可修改.
	 */
	protected void initInOutDiffState() {
		// Starts editable and unchecked, which is the state kept when no rule below reads "true".
		initCheckBoxState(mInOutDifCheckBox, true, false);
		BasicDataOperator operator = BasicDataFactory
				.createrBasicDataOperator(mContext);

		// Three rules are tried in order, and the first that reads "true" locks the box checked
		// and grey. For example, if only IS_IO_COMPARISON is "true", the first two lookups fail
		// and the third locks it.
		BusinessRuleVO ruleVO = operator.queryVOByField("type",
				"EXP_OUTBOUND_TAKING_FLG", BusinessRuleVO.class);
		if (ruleVO != null
				&& "true".equalsIgnoreCase(ruleVO.getValue())) {
			initCheckBoxState(mInOutDifCheckBox, false, true);
		} else {
			ruleVO = operator.queryVOByField("type", "EXP_OUTBOUND_IN_FLG",
					BusinessRuleVO.class);
			if (ruleVO != null
					&& "true".equalsIgnoreCase(ruleVO.getValue())) {
				initCheckBoxState(mInOutDifCheckBox, false, true);
			} else {
				ruleVO = operator.queryVOByField("type", "IS_IO_COMPARISON",
						BusinessRuleVO.class);
				if (ruleVO != null
						&& "true".equalsIgnoreCase(ruleVO.getValue())) {
					initCheckBoxState(mInOutDifCheckBox, false, true);
				}
			}
		}
	}

	protected void initPaymentCheckBox() {
		mPaymentCheckBox = (CheckBox) mLayoutView
				.findViewById(R.id.payment_checkbox);
		mPaymentCheckBox.setVisibility(View.VISIBLE);
		initCheckBoxState(mPaymentCheckBox, true, false);
		mPaymentCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sIsNeedPayment = isChecked;
					}
				});
	}

	protected void initWeighCheckBox() {
		mWeighCheckBox = (CheckBox) mLayoutView
				.findViewById(R.id.weigh_checkbox);
		mWeighCheckBox.setVisibility(View.VISIBLE);
		initCheckBoxState(mWeighCheckBox, true, false);
		mWeighCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sIsNeedWeight = isChecked;
					}
				});
	}

	protected void initArrivalCarCheckBox() {
		mArrivalCarCheckBox = (CheckBox) mLayoutView
				.findViewById(R.id.need_arrival_car_checkbox);
		mArrivalCarCheckBox.setVisibility(View.VISIBLE);
		// As with the in/out box, the rule is applied before the listener is attached, so the flag
		// catches up in refreshFlag.
		initCheckBoxState(mArrivalCarCheckBox, true, false);
		BasicDataOperator operator = BasicDataFactory
				.createrBasicDataOperator(mContext);
		BusinessRuleVO ruleVO = operator.queryVOByField("type",
				"KEY_EXP_CHECK_UNTRUCKOP_FLAG", BusinessRuleVO.class);
		if (ruleVO != null
				&& "true".equalsIgnoreCase(ruleVO.getValue())) {
			initCheckBoxState(mArrivalCarCheckBox, false, true);
		}
		mArrivalCarCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sIsArrivalCar = isChecked;
					}
				});
	}

	protected void initAddCarCheckBox() {
		mAddCarCheckBox = (CheckBox) mLayoutView
				.findViewById(R.id.add_car_checkbox);
		mAddCarCheckBox.setVisibility(View.VISIBLE);
		initCheckBoxState(mAddCarCheckBox, true, false);
		mAddCarCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sIsAddCar = isChecked;
					}
				});
	}

	protected void initCalculateOgrCheckBox() {
		mCalculateOrgCheckBox = (CheckBox) mLayoutView
				.findViewById(R.id.auto_calculate_org_checkbox);
		mCalculateOrgCheckBox.setVisibility(View.VISIBLE);
		initCheckBoxState(mCalculateOrgCheckBox, true, false);
		mCalculateOrgCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sIsCalculateOrg = isChecked;
					}
				});
	}

	protected void initCheckPdaTakingCheckBox() {
		mCheckPdaTakingCheckBox = (CheckBox) mLayoutView
				.findViewById(R.id.check_pda_taking_checkbox);
		mCheckPdaTakingCheckBox.setVisibility(View.VISIBLE);
		// The listener is attached before the rule is applied here, so locking the box checked
		// changes its state and writes sIsCheckPdaTaking at once.
		mCheckPdaTakingCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sIsCheckPdaTaking = isChecked;
					}
				});
		BasicDataOperator operator = BasicDataFactory
				.createrBasicDataOperator(mContext);
		// Unlike the other rule lookups, this one matches on the "id" field.
		BusinessRuleVO ruleVO = operator.queryVOByField("id",
				"KEY_EXP_CHECK_PDATAING_FLG", BusinessRuleVO.class);
		if (ruleVO != null
				&& "true".equalsIgnoreCase(ruleVO.getValue())) {
			initCheckBoxState(mCheckPdaTakingCheckBox, false, true);
		} else {
			initCheckBoxState(mCheckPdaTakingCheckBox, true, false);
		}
	}

	/**
	 * enableState drives enabled, focusable and text colour together, and sateFlag sets the
	 * checked state. For example, (false, true) gives a checked, grey box the user cannot change.
	 */
	protected void initCheckBoxState(CheckBox button, boolean enableState,
			boolean sateFlag) {
		button.setEnabled(enableState);
		button.setFocusable(enableState);
		button.setChecked(sateFlag);
		if (enableState) {
			button.setTextColor(Color.BLACK);
		} else {
			button.setTextColor(Color.GRAY);
		}
	}

	public static boolean isNeedWeight() {
		return sIsNeedWeight;
	}

	public static boolean isInOutDiff() {
		return sIsInOutDiff;
	}

	public static boolean isNeedPayment() {
		return sIsNeedPayment;
	}

	public static boolean isArrivalCar() {
		return sIsArrivalCar;
	}

	public static boolean isAddCar() {
		return sIsAddCar;
	}

	public static boolean isCalculateOrg() {
		return sIsCalculateOrg;
	}

	public static boolean IsCheckPdaTaking() {
		return sIsCheckPdaTaking;
	}

	private void refreshFlag() {
		// Everything is cleared first, so flags for boxes this screen never set up read false
		// rather than a value left by another screen.
		sIsNeedWeight = false;
		sIsInOutDiff = false;
		sIsNeedPayment = false;
		sIsArrivalCar = false;
		sIsAddCar = false;
		sIsCheckPdaTaking = false;
		sIsCalculateOrg = false;
		if (mAddCarCheckBox != null) {
			sIsAddCar = mAddCarCheckBox.isChecked();
		}
		if (mInOutDifCheckBox != null) {
			sIsInOutDiff = mInOutDifCheckBox.isChecked();
		}
		if (mPaymentCheckBox != null) {
			sIsNeedPayment = mPaymentCheckBox.isChecked();
		}
		if (mWeighCheckBox != null) {
			sIsNeedWeight = mWeighCheckBox.isChecked();
		}
		if (mArrivalCarCheckBox != null) {
			sIsArrivalCar = mArrivalCarCheckBox.isChecked();
		}
		if (mCalculateOrgCheckBox != null) {
			sIsCalculateOrg = mCalculateOrgCheckBox.isChecked();
		}
		if (mCheckPdaTakingCheckBox != null) {
			sIsCheckPdaTaking = mCheckPdaTakingCheckBox.isChecked();
		}
	}

}
