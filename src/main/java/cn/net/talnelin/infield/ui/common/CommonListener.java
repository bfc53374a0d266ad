/*
 * Shared static factories and listener classes for input screens. On Enter, the key listeners look
 * up basic data (employee, customer, organization or driver) by the typed code, show the value
 * found, and notify the shared BarcodeSettingInterface set through setOnBarSettingListener. The
 * gate-seal key listeners check the text through ValidateManager. The click listeners open a date
 * or time picker and write the choice back to a TextView. The line spinner listener fills the
 * frequency and section spinners and the organization view from the chosen line. Failed lookups
 * and checks play a warning sound and consume the key.
 */
package cn.net.talnelin.infield.ui.common;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.helper.BarcodeSettingInterface;
import cn.net.talnelin.infield.model.basicdata.BasicDataVO;
import cn.net.talnelin.infield.model.basicdata.CusVO;
import cn.net.talnelin.infield.model.basicdata.DriverVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.LineFreqVO;
import cn.net.talnelin.infield.model.basicdata.LineSectionVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;

import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.SoundUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 监听器类，封装公用的监听
 */
public class CommonListener {

	/**
	 * The listener is static, so it is shared by every basic-data key listener: the last one set
	 * wins, and null turns the callback off.
	 */
	public static void setOnBarSettingListener(BarcodeSettingInterface listener) {
		bsi = listener;
	}

	private static BarcodeSettingInterface bsi;

	/**
	 * 创建员工的KeyDown监听器
	 * 
	 * @param empVO
	 * @return
	 */
	public static View.OnKeyListener createEmpKeyLsn(EmpVO empVO) {
		// Employee lookups give both a not-found message and an empty-input message; the other
		// factories leave one or both at -1.
		return new BasicDataViewKeyDownLsn<EmpVO>(new String[] { "key" }, empVO, EmpVO.class, R.string.plz_input_error_emp_code, R.string.tips_input_emp_no);
	}

	/**
	 * 创建客户的KeyDown监听器
	 * 
	 * @param vo
	 * @return
	 */
	public static View.OnKeyListener createCusKeyLsn(CusVO vo) {
		// Without messages, a lookup that finds nothing shows the generic no_data prompt.
		return new BasicDataViewKeyDownLsn<CusVO>(new String[] { "key" }, vo, CusVO.class);
	}

	/**
	 * 创建机构的KeyDown监听器
	 * 
	 * @param vo
	 * @return
	 */
	public static View.OnKeyListener createOrgKeyLsn(OrgVO vo) {
		// The organization lookup sets only the not-found message, so the empty check gets -1.
		return new BasicDataViewKeyDownLsn<OrgVO>(new String[] { "key" }, vo, OrgVO.class , R.string.tips_orgcode_not_exist);
	}

	/**
	 * 创建驾驶员信息KeyDown监听器
	 * 
	 * @param vo
	 * @return
	 */
	public static View.OnKeyListener createDriverKeyLsn(DriverVO vo) {
		return new BasicDataViewKeyDownLsn<DriverVO>(new String[] { "key" }, vo, DriverVO.class);
	}

	/**
	 * 封装了后关封监听器
	 * 
	 * @param textView
	 */
	public static void createBackGateSealKeyLsn(final TextView textView) {

		// This replaces any key listener already set on textView.
		textView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					// Invalid text consumes the Enter key so focus stays. Valid text returns
					// false, so normal Enter handling goes on.
					if (!ValidateManager.validateVehicleeNoText(textView, "CODE0020", R.string.tips_plz_input_back_gate_seal, R.string.tips_back_gate_seal_illegal)) {
						SoundUtils.getInstance().warn();
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 封装了中关封监听器
	 * 
	 * @param textView
	 */
	public static void createMiddleGateSealKeyLsn(final TextView textView) {

		textView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					// Same pattern as the back seal, but with only an illegal-text message.
					if (!ValidateManager.validatemMidGateSealText(textView, "CODE0020", R.string.tips_mid_gate_seal_illegal)) {
						SoundUtils.getInstance().warn();
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 创建日期选择器
	 * 
	 * @param context
	 * @param dateTV
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static View.OnClickListener createDateClickLsn(Context context, TextView dateTV, int year, int month, int day) {
		return new DateViewClickListener(context, dateTV, year, month, day);
	}

	/**
	 * 创建时间选择器
	 * 
	 * @param context
	 * @param timeTV
	 * @param hour
	 * @param minute
	 * @param is24HourView
	 * @return
	 */
	public static View.OnClickListener createTimeClickLsn(Context context, TextView timeTV, int hour, int minute, boolean is24HourView) {
		return new TimeViewClickListener(context, timeTV, hour, minute, is24HourView);
	}

	/**
	 * 线路选中后,查询到LineFreqVO和LineSectionVO并初始化到对应的Spinner,同时设置机构
	 * 
	 * @param context
	 * @param orgCodeView
	 * @param lineFrqSpinner
	 * @param lineSctSpinner
	 * @return
	 */
	public static AdapterView.OnItemSelectedListener createLineNoSelectedLsn(Context context, TextView orgCodeView, Spinner lineFrqSpinner, Spinner lineSctSpinner) {
		return new LineNoSelectedListener(context, orgCodeView, lineFrqSpinner, lineSctSpinner);
	}

	/**
	 * When a line is picked, fills the optional frequency and section spinners and the
	 * organization view. Any of these may be null and is then skipped.
	 */
	public static class LineNoSelectedListener implements AdapterView.OnItemSelectedListener {
		private Context mContext;
		private TextView mOrgView;
		private Spinner mLineFrq;
		private Spinner mLineSct;

		public LineNoSelectedListener(Context context, TextView orgView, Spinner lineFrq, Spinner lineSct) {
			this.mOrgView = orgView;
			this.mLineFrq = lineFrq;
			this.mLineSct = lineSct;
			this.mContext = context;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			// An empty selection stops here before any spinner is touched.
			String lineCode = parent.getSelectedItem().toString();
			if (StringUtils.isEmpty(lineCode)) {
				return;
			}
			LineVO lineVO = (LineVO) parent.getItemAtPosition(position);

			// Frequencies and sections are the basic data whose parentKey is the line's key.
			if (mLineFrq != null && lineVO != null) {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("parentKey", lineVO.getKey());
				List frqVOs = BasicDataFactory.createrBasicDataOperator(AppContext.getAppContext())
						.getBasicDataList(LineFreqVO.class, condition);
				if (frqVOs == null)
					frqVOs = new ArrayList<LineFreqVO>();
				// A failed query gives an empty list, so the spinner is cleared rather than
				// keeping the previous line's items.
				YTOViewUtils.initSpinner(mContext, mLineFrq, frqVOs, 0, null);
			}

			if (mLineSct != null && lineVO != null) {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("parentKey", lineVO.getKey());
				List sectionVOs = BasicDataFactory.createrBasicDataOperator(AppContext.getAppContext())
						.getBasicDataList(LineSectionVO.class, condition);
				if (sectionVOs == null)
					sectionVOs = new ArrayList<LineSectionVO>();
				YTOViewUtils.initSpinner(mContext, mLineSct, sectionVOs, 0, null);
			}

			if (mOrgView != null) {
				try {
					// parserLineNo must yield exactly two parts, and the second is used as the
					// organization key. Any other result leaves the organization view as it was.
					String[] arr = BasicDataHelper.parserLineNo(lineVO);
					if (arr == null || arr.length != 2)
						return;
					Map<String, String> condition = new HashMap<String, String>();
					condition.put("value", arr[1]);
					OrgVO orgVO = BasicDataFactory.createrBasicDataOperator(AppContext.getAppContext())
							.queryVOByField("key", arr[1], OrgVO.class);
					if (orgVO != null) {
						// The tag holds the full OrgVO, while the view shows only its value.
						mOrgView.setTag(orgVO);
						if (mOrgView instanceof EditText) {
							ViewUtils.initEditText((EditText) mOrgView, orgVO.getValue());
						} else {
							mOrgView.setText(orgVO.getValue());
						}
					} else {
						// An unknown organization clears the view so it does not keep the previous
						// line's organization.
						mOrgView.setText("");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 时间选择器
	 */
	public static class TimeViewClickListener implements View.OnClickListener {
		private Context mContext;
		private TextView mView;

		public TimeViewClickListener(Context context, TextView view, int hourOfDay, int minute, boolean is24HourView) {
			this.mContext = context;
			this.mView = view;
			this.hourOfDay = hourOfDay;
			this.minute = minute;
			this.is24HourView = is24HourView;
		}

		/**
		 * The fields are public and updated on each choice, so the next dialog opens at the last
		 * chosen time.
		 */
		public int hourOfDay;
		public int minute;
		private boolean is24HourView;

		private TimePickerDialog.OnTimeSetListener timepicker = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
				TimeViewClickListener.this.hourOfDay = hourOfDay;
				minute = minuteOfHour;
				StringBuilder sb = new StringBuilder();
				// The hour is not padded but the minute is: hour 9 and minute 5 give "9:05".
				sb.append(hourOfDay).append(":");

				if (minute < 10) {
					sb.append("0");
				}
				sb.append(minute);

				mView.setText(sb.toString());
			}
		};

		@Override
		public void onClick(View v) {
			new TimePickerDialog(mContext, timepicker, hourOfDay, minute, is24HourView).show();
		}
	}

	/**
	 * 日期选择器
	 */
	public static class DateViewClickListener implements View.OnClickListener {
		private Context mContext;
		private TextView mView;
		public int year;
		public int month;
		public int day;

		/**
		 * With this constructor year, month and day stay 0 until the user picks a date.
		 */
		public DateViewClickListener(Context context, TextView view) {
			this.mContext = context;
			this.mView = view;
		}

		public DateViewClickListener(Context context, TextView view, int year, int month, int day) {
			this.mContext = context;
			this.mView = view;
			this.year = year;
			this.month = month;
			this.day = day;
		}

		private DatePickerDialog.OnDateSetListener mDatePickerListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				DateViewClickListener.this.year = year;
				DateViewClickListener.this.month = monthOfYear;
				DateViewClickListener.this.day = dayOfMonth;

				StringBuilder sb = new StringBuilder();
				// Months from DatePicker start at 0, so 1 is added: a monthOfYear of 0 is shown as
				// 1. The day is not padded.
				sb.append(year).append("-").append((month + 1)).append("-").append(day);
				mView.setText(sb.toString());
			}
		};

		@Override
		public void onClick(View v) {
			new DatePickerDialog(mContext, mDatePickerListener, year, month, day).show();
		}
	}

	/**
	 * 基础数据KeyDown监听器
	 * 
	 * @param <T>
	 */
	private static class BasicDataViewKeyDownLsn<T extends BasicDataVO> implements View.OnKeyListener {
		private String[] mFields;
		private T mQueryData;
		private Class<T> mClz;
		/**
		 * -1 means no custom message; the not-found branch then shows no_data.
		 */
		private int message = -1;
		private int emptyMsgId = -1;
		private SoundUtils sm = SoundUtils.getInstance();

		BasicDataViewKeyDownLsn(String[] fields, T queryData, Class<T> clz) {
			this.mFields = fields;
			this.mQueryData = queryData;
			this.mClz = clz;
		}

		BasicDataViewKeyDownLsn(String[] fields, T queryData, Class<T> clz, int message) {
			this.mFields = fields;
			this.mQueryData = queryData;
			this.mClz = clz;
			this.message = message;
		}

		public BasicDataViewKeyDownLsn(String[] mFields, T mQueryData, Class<T> mClz, int message, int emptyMsgId) {
			this.mFields = mFields;
			this.mQueryData = mQueryData;
			this.mClz = mClz;
			this.message = message;
			this.emptyMsgId = emptyMsgId;
		}

		@Override
		public boolean onKey(View editableView, int keyCode, KeyEvent event) {
			// Only key-up Enter triggers a lookup; other keys pass through with false.
			if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {

				if (!(editableView instanceof EditText)) {
					return false;
				}
				EditText view = (EditText) editableView;
				// validateEmpty receives emptyMsgId, which may be -1 when no empty-input message
				// was given.
				if (ValidateManager.validateEmpty(view, emptyMsgId)) {
					Map<String, String> condition = new HashMap<String, String>();
					// Every field gets the same normalized text. With the single field "key", the
					// condition is key set to that text.
					for (String field : mFields) {
						String fieldValue = view.getText().toString().trim().toUpperCase(Locale.ENGLISH);
						ViewUtils.initEditText(view, fieldValue);
						condition.put(field, fieldValue);
					}

					BasicDataVO v = null;
					List vs = BasicDataFactory.createrBasicDataOperator(AppContext.getAppContext())
							.getBasicDataList(mClz, condition);
					// Only the first match is used when several rows share the code.
					if (vs != null && vs.size() > 0) {
						v = (BasicDataVO) vs.get(0);
					}

					if (v != null) {
						try {
							// copyData is handed the caller's VO, and the tag keeps the found VO
							// for later reads.
							if (mQueryData != null) {
								// 复制查询到的数据
								v.copyData(mQueryData);
								view.setTag(v);
							}

							// getDeclaredField finds "value" only when mClz itself declares it. A
							// field declared only in a superclass throws here, the error is
							// printed, and the key is consumed.
							Field field = mClz.getDeclaredField("value");
							field.setAccessible(true);
							Object objetValue = field.get(v);
							// The edit box now shows the record's value in place of the typed
							// code.
							ViewUtils.initEditText(view, objetValue.toString());
							if (null != bsi) {

								// Only organization and employee records are reported, each with
								// its key; other types skip the callback.
								if (v instanceof OrgVO) {// 机构编码
									OrgVO orgvo = (OrgVO) v;
									bsi.onSettingComplete(view, orgvo.getKey());
								} else if (v instanceof EmpVO) {// 员工编码
									EmpVO empvo = (EmpVO) v;
									bsi.onSettingComplete(view, empvo.getKey());
								}

							}
							// A successful lookup returns false, so normal Enter handling (such as
							// moving focus) still runs.
							return false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						sm.warn();
						// A not-found lookup warns with a sound and shows either the custom
						// message or no_data.
						if (-1 == message) {
							PromptUtils.getInstance().showPrompts(R.string.no_data);
						} else {
							PromptUtils.getInstance().showPrompts(message);
						}
					}

				} else {
					sm.warn();
				}
				// Every path that reaches here consumes the Enter key.
				Log.d("EMP listener", "return true");
				Log.d("EMP listener", "Action:" + event.getAction());
				Log.d("EMP listener", "keyCode:" + keyCode);
				return true;
			}
			return false;
		}

	}

}
