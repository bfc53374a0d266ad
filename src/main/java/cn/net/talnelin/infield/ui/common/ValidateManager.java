/*
 * Static checks for Android form fields, run before an operation continues. Each method reads a
 * TextView, RadioGroup or Spinner and returns true if the input passes; otherwise it shows a
 * localized prompt through PromptUtils and returns false. Basic-data fields (employee, customer,
 * organization, driver) are checked in one of two ways: by looking the text up through
 * BasicDataFactory, or by comparing it with a caller's VO through reflective getKey/getValue
 * calls, which can also copy the view's tagged VO into that VO. Barcode-like fields go through
 * BarcodeManager.validate with a type string, and numeric fields are parsed and range-checked with
 * small tolerances. Server replies are checked by commonValidateNetCodeResult for the status code
 * and by commonValidateResponse for the JSON body, which uses parseErrorCode.
 */
package cn.net.talnelin.infield.ui.common;

import android.content.res.Resources;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.model.basicdata.BasicDataVO;
import cn.net.talnelin.infield.model.basicdata.CusVO;
import cn.net.talnelin.infield.model.basicdata.DriverVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.yto.netTask.NetworkTask;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 页面校验工具类
 */
public class ValidateManager {

	/**
	 * 装卸员 不允许为空
	 */
	public static boolean validateEmp(TextView etEmp) {
		// Passing the class makes validateBasicData look the text up in local basic data by value.
		// Because the empty-message id is positive, empty input is rejected.
		return validateBasicData(etEmp, EmpVO.class, R.string.emp_no_empty,
				R.string.plz_input_emp_code_and_enter); // 装卸员编号/姓名必须正确填写
	}

	/**
	 * 装卸员
	 */
	public static boolean validateEmp(TextView etEmp, EmpVO old) {
		// Compares the text with an already chosen EmpVO instead of a database lookup; the VO
		// overload of validateBasicData may update old from the view's tag.
		return validateBasicData(etEmp, old, R.string.emp_no_empty,
				R.string.plz_input_emp_code_and_enter); // 装卸员编号/姓名必须正确填写
	}

	/**
	 * 客户 不允许为空
	 */
	public static boolean validateCustomer(TextView etCustomer) {
		return validateBasicData(etCustomer, CusVO.class,
				R.string.customer_no_empty, R.string.plz_input_cus_code_and_enter); // 客户编号/姓名必须正确填写
	}

	/**
	 * 客户不允许为空
	 */
	public static boolean validateCustomer(TextView etCustomer, CusVO old) {
		return validateBasicData(etCustomer, old, R.string.customer_no_empty,
				R.string.plz_input_cus_code_and_enter); // 客户编号/姓名必须正确填写
	}

	/**
	 * 客户 允许为空
	 */
	public static boolean validateCustomerNotRrequired(TextView etCustomer,
			CusVO old) {
		// Passing 0 as the empty-message id makes the field optional, because validateBasicData
		// accepts empty text whenever that id is 0 or less.
		return validateBasicData(etCustomer, old, 0,
				R.string.plz_input_cus_code_and_enter); // 客户编号/姓名必须正确填写
	}

	/**
	 * 组织机构 不允许为空
	 */
	public static boolean validateOrg(TextView etOrg) {
		return validateBasicData(etOrg, OrgVO.class, R.string.org_no_empty,
				R.string.plz_input_org_code_and_enter); // 目的机构编号/代码/名称必须正确填写
	}

	/**
	 * 组织机构
	 */
	public static boolean validateOrg(TextView view, OrgVO vo) {
		return validateBasicData(view, vo, R.string.org_no_empty,
				R.string.plz_input_org_code_and_enter); // 目的机构编号/代码/名称必须正确填写
	}

	/**
	 * 组织机构
	 */
	public static boolean validateOrg(TextView view, OrgVO vo, int required,
			int errorMessage) {
		// required is both the optional/required switch and the prompt shown for empty input; 0 or
		// less makes the field optional.
		return validateBasicData(view, vo, required, errorMessage);
	}

	/**
	 * 组织机构 允许为空
	 */
	public static boolean validateOrgNotRequeired(TextView view, OrgVO vo,
			int errorMessage) {
		// The 0 makes empty input pass; non-empty input must still match vo or the view's tag.
		return validateBasicData(view, vo, 0, errorMessage);
	}

	/**
	 * 司机编号 不允许为空
	 */
	public static boolean validateDriver(TextView view, DriverVO vo) {
		// The same string resource is shown both for empty input and for input that does not match
		// vo.
		return validateBasicData(view, vo, R.string.tips_pls_input_driver_no,
				R.string.tips_pls_input_driver_no);
	}

	/**
	 * 不能为空
	 * @param view
	 * @return
	 */
	public static boolean validateEmpty(TextView view) {
		// Trimming makes whitespace-only input count as empty.
		String text = view.getText().toString().trim();
		if (StringUtils.isEmpty(text)) {
			PromptUtils.getInstance().showPrompts(R.string.plz_input_data);
			return false;
		}
		return true;
	}

	/**
	 * 不能为空
	 * 
	 * @param view
	 * @param nameId
	 *            为空时的提示语，小于0时使用默认提示
	 */
	public static boolean validateEmpty(TextView view, int nameId) {
		String text = view.getText().toString().trim();
		if (StringUtils.isEmpty(text)) {
			// Only negative ids fall back to the default prompt; 0 is passed to showPrompts
			// unchanged.
			if (nameId < 0) {
				nameId = R.string.plz_input_data;
			}
			PromptUtils.getInstance().showPrompts(nameId);
			return false;
		}
		return true;
	}

	/**
	 * 条码/运单/返单格式验证
	 */
	public static boolean validateBarcodeText(TextView view, String type) {
		String text = view.getText().toString().trim();

		if (StringUtils.isEmpty(text)) {
			PromptUtils.getInstance().showPrompts(R.string.plz_input_data);
			return false;
		}
		// The type string selects the format rule inside BarcodeManager; empty text is rejected
		// first, so validate is not called with an empty string.
		if (!BarcodeManager.getInstance().validate(text, type)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_barcode_error);
			return false;
		}
		return true;
	}

	/**
	 * 条码/运单/返单格式验证
	 * 
	 * @param view
	 * @param type
	 *            类型
	 * @param name
	 *            名称
	 */
	public static boolean validateBarcodeText(TextView view, String type,
			int name) {
		String text = view.getText().toString().trim();
		// Prompts are built by joining the field-name resource with a suffix resource, so name +
		// no_empty for empty input and name + tips_barcode_error for a bad format.
		Resources resources = AppContext.getAppContext().getResources();

		if (StringUtils.isEmpty(text)) {
			String message = resources.getString(name)
					+ resources.getString(R.string.no_empty);
			PromptUtils.getInstance().showPrompts(message);
			return false;
		}
		if (!BarcodeManager.getInstance().validate(text, type)) {
			String message = resources.getString(name)
					+ resources.getString(R.string.tips_barcode_error);
			PromptUtils.getInstance().showPrompts(message);
			return false;
		}
		return true;
	}

	/**
	 * 车号格式验证
	 * 
	 * @param view
	 * @param type
	 *            类型
	 * @param errorEmpty
	 *            为空时的提示
	 * @param errorStr
	 *            格式错误时的提示
	 */
	public static boolean validateVehicleeNoText(TextView view, String type,
			int errorEmpty, int errorStr) {
		String text = view.getText().toString().trim();

		if (StringUtils.isEmpty(text)) {
			PromptUtils.getInstance().showPrompts(errorEmpty);
			return false;
		}
		// Same flow as validateBarcodeText, but the caller supplies both prompt ids.
		if (!BarcodeManager.getInstance().validate(text, type)) {
			PromptUtils.getInstance().showPrompts(errorStr);
			return false;
		}
		return true;
	}

	/**
	 * 中转封签格式验证，允许为空
	 * 
	 * @param view
	 * @param type
	 * @param errorSting
	 * @return
	 */
	public static boolean validatemMidGateSealText(TextView view, String type,
			int errorSting) {
		String text = view.getText().toString().trim();
		// Empty input passes; only non-empty text must satisfy the format rule.
		if (StringUtils.isEmpty(text)) {
			return true;
		}
		if (!BarcodeManager.getInstance().validate(text, type)) {
			PromptUtils.getInstance().showPrompts(errorSting);
			return false;
		}
		return true;
	}

	/**
	 * 重量验证不能为负数，允许为空
	 * 
	 * @param view
	 * @return true，重量为空或不小于0.
	 */
	public static boolean validateWeight(TextView view) {
		String text = view.getText().toString().trim();
		if (StringUtils.isEmpty(text))
			return true;

		// This emptiness check is what makes the field optional, because validateNotNegativeFloat
		// would reject "" as a NumberFormatException.
		return validateNotNegativeFloat(view, R.string.tips_weight_format_error);
	}

	/**
	 * 手工录入重量，允许为空，否则校验 0~200
	 * 
	 * @param view
	 * @return
	 */
	public static boolean validateInputWeight(TextView view) {

		String text = view.getText().toString().trim();

		if (StringUtils.isEmpty(text))
			return true;

		// Non-empty text must parse to a float between 0 and 200 inclusive.
		return validateNotNegativeAndLessThan200Float(view,
				R.string.tips_weight_0_200_error);
	}

	/**
	 * 验证0<=weight<=200
	 * 
	 * @param view
	 * @param error
	 * @return
	 */
	public static boolean validateNotNegativeAndLessThan200Float(
			TextView view, int error) {
		String text = view.getText().toString().trim();
		float weight = -1;
		boolean flag = true;

		try {
			weight = Float.parseFloat(text);
			// The -0.000001 tolerance accepts tiny negative rounding results. "200" passes,
			// "200.1" fails and "-0.0000001" passes.
			if (weight < -0.000001 || weight > 200) {
				PromptUtils.getInstance().showPrompts(error);
				flag = false;
			}
		} catch (NumberFormatException e) {
			// Non-numeric text gets the same prompt as an out-of-range value.
			PromptUtils.getInstance().showPrompts(error);
			flag = false;
		}
		return flag;
	}

	/**
	 * 长度 验证可空
	 * 
	 * @param view
	 * @return
	 */
	public static boolean validateLength(TextView view) {
		String text = view.getText().toString().trim();
		if (StringUtils.isEmpty(text))
			return true;

		// Optional field: non-empty text must parse to at least 0.000001, so "0" is rejected.
		return validatePositiveFloat(view, R.string.tips_length_format_error);
	}

	/**
	 * 宽度 验证可空
	 * 
	 * @param view
	 * @return
	 */
	public static boolean validateWidth(TextView view) {
		String text = view.getText().toString().trim();
		if (StringUtils.isEmpty(text))
			return true;

		// Same rule as length: empty passes, and otherwise the value must be at least 0.000001.
		return validatePositiveFloat(view, R.string.tips_length_format_error);
	}

	/**
	 * 高度 验证可空
	 * 
	 * @param view
	 * @return
	 */
	public static boolean validateHeight(TextView view) {
		String text = view.getText().toString().trim();
		if (StringUtils.isEmpty(text))
			return true;

		// Empty passes; otherwise the value must be positive, checked by validatePositiveFloat
		// with the height prompt.
		return validatePositiveFloat(view, R.string.tips_height_format_error);
	}

	/**
	 * 验证运输方式
	 * 
	 * @param view
	 * @return
	 */
	public static boolean validateTransportType(RadioGroup view) {
		// getCheckedRadioButtonId returns -1 when no button is checked, which the negative test
		// catches.
		int id = view.getCheckedRadioButtonId();
		boolean flag = true;
		if (id < 0) {
			flag = false;
			PromptUtils.getInstance().showPrompts(R.string.plz_select_io_type);
		}
		return flag;
	}

	/**
	 * 物品类型校验
	 */
	public static boolean validatePackageCode(TextView editText) {
		// Only emptiness is tested, so any non-blank text passes.
		String code = editText.getText().toString().trim()
				.toUpperCase(Locale.ENGLISH);
		if (StringUtils.isEmpty(code)) {
			PromptUtils.getInstance().showPrompts(R.string.plz_input_package_code);
			return false;
		}
		return true;
	}

	/**
	 * 环保物品类型校验
	 * 
	 * @param editText
	 * @return
	 */
	public static boolean validateEnvPackageCode(TextView editText) {

		String code = editText.getText().toString().trim()
				.toUpperCase(Locale.ENGLISH);
		if (StringUtils.isEmpty(code)) {
			PromptUtils.getInstance().showPrompts(R.string.plz_input_env_package_code);
			return false;
		}

		return true;
	}

	/**
	 * 笼车号校验
	 * 
	 * @param editText
	 * @return
	 */
	public static boolean validateCageCode(TextView editText) {

		String code = editText.getText().toString().trim()
				.toUpperCase(Locale.ENGLISH);
		if (StringUtils.isEmpty(code)) {
			PromptUtils.getInstance().showPrompts(R.string.plz_input_cage_code);
			return false;
		}
		return true;
	}

	/**
	 * 车辆/车次校验
	 * 
	 * @param editText
	 * @return
	 */
	public static boolean validateVehicleeCode(TextView editText) {

		String code = editText.getText().toString().trim()
				.toUpperCase(Locale.ENGLISH);
		if (StringUtils.isEmpty(code)) {
			PromptUtils.getInstance().showPrompts(R.string.plz_input_vehiclee_code);
			return false;
		}
		return true;
	}

	/**
	 * 验证网络请求返回结果
	 * @param netCode 网络返回状态
	 * @return
	 */
	public static boolean commonValidateNetCodeResult(int netCode) 
	{
		boolean result = false;
		// parseNetworkResult turns the raw code into a category. Only 5 counts as success, 0 and 1
		// both mean a network error, and categories not listed (for example 2) return false
		// without a prompt.
		switch (NetworkTask.parseNetworkResult(netCode)) 
		{
			case 0 : {
				PromptUtils.getInstance().showPrompts(R.string.tips_network_error);
			}
			break;
			case 1 : {
				PromptUtils.getInstance().showPrompts(R.string.tips_network_error);
			}
			break;
			case 3 : {
				PromptUtils.getInstance().showPrompts(R.string.tips_server_error);
			}
			break;
			case 4 : {
				PromptUtils.getInstance().showPrompts(R.string.tips_net_exception);
			}
			break;
			case 5: 
			{
				result = true;
			}
			break;
		}
		return result;
	}
	
	/**
	 * Returns the parsed response only when its respcode is exactly "000"; in every other case a
	 * prompt is shown and null is returned, so callers must check for null.
	 */
	public static BaseResponseMsgVO commonValidateResponse(String json){
        try {
            BaseResponseMsgVO respMsgVO = JsonUtils.fromJson(json, BaseResponseMsgVO.class);
            if (respMsgVO == null) {
                PromptUtils.getInstance().showPrompts(R.string.tips_exception);
                return null;
            }
            
            // Calling equals on the literal means a null respcode is treated as a failure instead
            // of throwing.
            if (!"000".equals(respMsgVO.getRespcode())) {
                String msg = respMsgVO.getResMessage();
                // The server's own message is preferred. For example, respcode "101" with an empty
                // message shows small_system_tips followed by the op_error_101 text.
                if(StringUtils.isEmpty(msg)){
                	msg = parseErrorCode(respMsgVO.getRespcode());
                }
                PromptUtils.getInstance().showPrompts(
                		AppContext.getAppContext().getResources().getString(R.string.small_system_tips)+msg);
                return null;
            } else {
            	return respMsgVO;
            }
        } catch (Exception e) {
        	 // A JSON parse failure or any other exception in this block gives the generic
        	 // tips_exception prompt and a null result.
        	 PromptUtils.getInstance().showPrompts(R.string.tips_exception);
            e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * 3到16位数字和字母组成的密码
	 * @param password
	 * @return
	 */
	public static boolean validatePassword(String password){
		// matches tests the whole string: "abc" and "A1b2" pass, "ab" is too short, and "abc_1"
		// fails because of the underscore.
		return  password.matches("^[0-9A-Za-z]{3,16}$");
	}
	
	/**
	 * 3到16位由字母、数字、下划线组成的用户名
	 * @param username
	 * @return
	 */
	public static boolean validateUsername(String username){
		// Like validatePassword but an underscore is allowed, so "user_01" passes and "user-01"
		// fails.
		return  username.matches("^[a-zA-Z0-9_]{3,16}$");
	}

	/**
	 * 基础数据验证
	 * 
	 * @param view
	 *            需要验证的编辑框
	 * @param vo
	 *            VO
	 * @param isRequired
	 *            是否是必填项
	 * @param errorMessage
	 *            验证未通过的提示语句
	 * @return true，验证通过。
	 */
	public static boolean validateBasicData(TextView view, BasicDataVO vo,
			int isRequired, int errorMessage) {

		// The view's tag may hold a VO; the outcome depends on whether that tag has vo's class and
		// on how keys and values compare. The isRequired value doubles as the prompt id shown for
		// empty input.
		String text = view.getText().toString().trim();

		// 如果允许为空，且当前没有输入内容，返回
		if (isRequired <= 0 && StringUtils.isEmpty(text))
			return true;

		// 验证不允许为空
		if (StringUtils.isEmpty(text)) {
			PromptUtils.getInstance().showPrompts(isRequired);
			return false;
		}

		// 验证数据的正确性
		Object temp = view.getTag();
		try {
			// With no tag, or a tag of another class, only vo's display value can be compared.
			if (temp == null || !vo.getClass().isInstance(temp)) {
				// 编辑框未绑定同类型的VO，仅校验其名称
				String bValue = (String) vo.getClass().getMethod("getValue")
						.invoke(vo);

				// This is an exact, case-sensitive comparison; a null value from vo never equals
				// the text, so the result is a prompt and false.
				if (text.equals(bValue)) {
					return true;
				} else {
					PromptUtils.getInstance().showPrompts(errorMessage);
					return false;
				}
			} else {
				// These reflective lookups need public getKey and getValue methods on the VO class
				// that return String; otherwise the exception is caught below and the input is
				// rejected.
				Method getKey = vo.getClass().getMethod("getKey");
				Method getValue = vo.getClass().getMethod("getValue");

				String bKey = (String) getKey.invoke(vo);
				String tKey = (String) getKey.invoke(temp);

				String bValue = (String) getValue.invoke(vo);
				String tValue = (String) getValue.invoke(temp);

				// vo的key为空时，以编辑框绑定的VO为准
				if (bKey == null) {
					// When vo has no key, the tag decides. If the text equals the tag's value, the
					// tag and vo are handed to BasicDataVO.copyData, tag first, and the input
					// passes.
					if (text.equals(tValue)) {
						BasicDataVO.copyData((BasicDataVO) vo.getClass().cast(
								temp), vo);
						return true;
					} else {
						PromptUtils.getInstance().showPrompts(errorMessage);
						return false;
					}
				}

				// Branches in order. Same key and the text equals vo's value: pass. Same key but
				// different text: fail. Different key and the text equals the tag's value: copy
				// and pass. Anything else: fail. For example, vo (A, "Shanghai"), tag (B,
				// "Hangzhou") and text "Hangzhou" take the copy branch.
				if (bKey.equals(tKey) && text.equals(bValue)) {
					return true;
				} else if (bKey.equals(tKey)) {
					PromptUtils.getInstance().showPrompts(errorMessage);
					return false;
				} else if (text.equals(tValue)) {
					BasicDataVO.copyData((BasicDataVO) vo.getClass().cast(temp),
							vo);
					return true;
				} else {
					PromptUtils.getInstance().showPrompts(errorMessage);
					return false;
				}
			}
		} catch (Exception e) {
			// Reflection errors and ClassCastException from the String casts are reported with the
			// mismatch prompt.
			PromptUtils.getInstance().showPrompts(errorMessage);
			e.printStackTrace();
		}
		// Reached only after an exception.
		return false;
	}

	/**
	 * 基础数据验证
	 * 
	 * @param view
	 * @param t
	 * @param nameId
	 * @param basicNameId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BasicDataVO> boolean validateBasicData(
			TextView view, Class<T> t, int nameId, int basicNameId) {
		// A positive nameId makes the field required and is also its empty-input prompt; 0 or less
		// makes empty input pass. Non-empty text must match a record found by queryVOByValue; the
		// record itself is discarded.
		String text = view.getText().toString().trim();

		if (nameId > 0) {
			// 不能为空
			if (StringUtils.isEmpty(text)) {
				PromptUtils.getInstance().showPrompts(nameId);
				return false;
			}
			// 不合法
			T vo = BasicDataFactory.createrBasicDataOperator(
					AppContext.getAppContext()).queryVOByValue(text, t);
			// A null lookup result means no basic-data record has this text as its value.
			if (vo == null) {
				PromptUtils.getInstance().showPrompts(basicNameId);
				return false;
			}
			return true;
		} else {
			// 允许为空
			if (StringUtils.isEmpty(text))
				return true;

			// 输入不合法
			T vo = BasicDataFactory.createrBasicDataOperator(
					AppContext.getAppContext()).queryVOByValue(text, t);
			// Same unknown-value check as in the required branch.
			if (vo == null) {
				PromptUtils.getInstance().showPrompts(basicNameId);
				return false;
			}

			return true;
		}

	}

	/**
	 * 验证文本框内容是否为正数
	 * 
	 * @param view
	 * @param error
	 * @return
	 */
	public static boolean validatePositiveFloat(TextView view, int error) {
		String text = view.getText().toString().trim();
		float weight = -1;
		boolean flag = true;

		try {
			weight = Float.parseFloat(text);
			// Rejects anything below 0.000001, so "0" and "-1" fail and "0.5" passes.
			if (weight - 0.000001 < 0) {
				PromptUtils.getInstance().showPrompts(error);
				flag = false;
			}
		} catch (NumberFormatException e) {
			PromptUtils.getInstance().showPrompts(error);
			flag = false;
		}
		return flag;
	}

	/**
	 * 件数校验，范围1~100
	 * 
	 * @param view
	 * @return
	 */
	public static boolean validateQuantity(TextView view) {
		String text = view.getText().toString().trim();

		try {
			// parseInt rejects empty text and decimals such as "2.0"; both fall through to the
			// prompt. The accepted range is 1 to 100 inclusive.
			int value = Integer.parseInt(text);
			if (value > 0 && value <= 100) {
				return true;
			}
		} catch (Exception e) {

		}
		// Reached both for out-of-range values and for text that is not an integer.
		PromptUtils.getInstance().showPrompts(R.string.tips_quantity_0_100_error);
		return false;
	}

	/**
	 * 验证大于等于0
	 * 
	 * @param view
	 * @param error
	 * @return
	 */
	public static boolean validateNotNegativeFloat(TextView view, int error) {
		String text = view.getText().toString().trim();
		float weight = -1;
		boolean flag = true;

		try {
			weight = Float.parseFloat(text);
			// 0 is accepted, and so are negatives down to -0.000001 to allow for rounding.
			if (weight < -0.000001) {
				PromptUtils.getInstance().showPrompts(error);
				flag = false;
			}
		} catch (NumberFormatException e) {
			PromptUtils.getInstance().showPrompts(error);
			flag = false;
		}
		return flag;
	}

	/**
	 * 多次称重其中之一必须有值
	 * 
	 * @param text
	 * @return
	 */
	public static boolean validate3Weight(TextView... text) {
		// Passes as soon as any view holds a number of at least 0.00001. For the inputs "", "0"
		// and "3.2", the third view passes. With no views at all, the prompt is shown.
		for (int i = 0; i < text.length; i++) {
			if (hasNumber(text[i])) {
				return true;
			}
		}
		PromptUtils.getInstance().showPrompts(R.string.op_error_911);
		return false;
	}

	/**
	 * 下拉框必须有选中项
	 * 
	 * @param view
	 * @param checkId
	 * @return
	 */
	public static boolean validateSpinnerNoSelected(Spinner view, int checkId) {
		// A null spinner fails silently, with no prompt.
		if (view == null)
			return false;

		// Fails for an empty adapter as well as for a spinner that has items but no selected item.
		if (view.getCount() < 1 || view.getSelectedItem() == null) {
			PromptUtils.getInstance().showPrompts(checkId);
			return false;
		}
		return true;
	}

	/**
	 * 将服务端返回的错误码转换成提示信息
	 * 
	 * @param errorCode
	 * @return
	 */
	private static String parseErrorCode(String errorCode) {

		// The string is parsed as an integer, so "009" becomes 9 and selects op_error_011. Codes
		// that are not numbers give general_error, and so do numbers with no case.
		Resources resources = AppContext.getAppContext().getResources();

		try {
			int code = Integer.parseInt(errorCode);
			switch (code) {
			case 1: {
				errorCode = resources.getString(R.string.op_error_001);
				return errorCode;
			}
			case 2: {
				errorCode = resources.getString(R.string.op_error_002);
				return errorCode;
			}
			
			case 9: {
				errorCode = resources.getString(R.string.op_error_011);
				return errorCode;
			}
			case 10: {
				errorCode = resources.getString(R.string.op_error_012);
				return errorCode;
			}
			case 11: {
				errorCode = resources.getString(R.string.op_error_013);
				return errorCode;
			}
			case 12: {
				errorCode = resources.getString(R.string.op_error_014);
				return errorCode;
			}
			case 13: {
				errorCode = resources.getString(R.string.op_error_015);
				return errorCode;
			}
			case 14: {
				errorCode = resources.getString(R.string.op_error_016);
				return errorCode;
			}
			
			case 24: {
				errorCode = resources.getString(R.string.op_error_030);
				return errorCode;
			}
			
			case 100: {
				errorCode = resources.getString(R.string.op_error_100);
				return errorCode;
			}
			case 101: {
				errorCode = resources.getString(R.string.op_error_101);
				return errorCode;
			}
			case 102: {
				errorCode = resources.getString(R.string.op_error_102);
				return errorCode;
			}
			case 103: {
				errorCode = resources.getString(R.string.op_error_103);
				return errorCode;
			}
			case 104: {
				errorCode = resources.getString(R.string.op_error_104);
				return errorCode;
			}
			case 105: {
				errorCode = resources.getString(R.string.op_error_105);
				return errorCode;
			}
			case 106: {
				errorCode = resources.getString(R.string.op_error_106);
				return errorCode;
			}
			case 107: {
				errorCode = resources.getString(R.string.op_error_107);
				return errorCode;
			}
			case 150: {
				errorCode = resources.getString(R.string.op_error_150);
				return errorCode;
			}
			case 151: {
				errorCode = resources.getString(R.string.op_error_151);
				return errorCode;
			}
			case 200: {
				errorCode = resources.getString(R.string.op_error_200);
				return errorCode;
			}
			case 201: {
				errorCode = resources.getString(R.string.op_error_201);
				return errorCode;
			}
			case 210: {
				errorCode = resources.getString(R.string.op_error_210);
				return errorCode;
			}
			case 220: {
				errorCode = resources.getString(R.string.op_error_220);
				return errorCode;
			}
			case 221: {
				errorCode = resources.getString(R.string.op_error_221);
				return errorCode;
			}
			}
		} catch (NumberFormatException e) {
			// Non-numeric codes end here, and so does a null code, because parseInt throws
			// NumberFormatException for null.
			errorCode = resources.getString(R.string.general_error);
			return errorCode;
		}
		// Numeric codes with no matching case, for example 3, end here.
		errorCode = resources.getString(R.string.general_error);
		return errorCode;
	}

	public static boolean validateEmpCode(TextView view) {
		// Only emptiness is checked: whitespace-only input shows the emp-code format prompt, and
		// any other text passes.
		String code = view.getText().toString().trim();
		if (StringUtils.isEmpty(code)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_empcode_format_error);
			return false;
		}
		return true;
	}

	/**
	 * 判断文本框是否有数据
	 * 
	 * @param v
	 * @return
	 */
	private static boolean hasNumber(TextView v) {
		String text = v.getText().toString().trim();
		float result = -1;
		boolean flag = false;

		// Blank views count as having no weight without attempting a parse.
		if (StringUtils.isEmpty(text)) {
			return false;
		}

		try {
			result = Float.parseFloat(text);
			// Counts as a value only when the result is at least 0.00001, so "0" and negatives do
			// not satisfy validate3Weight.
			if (!(0.00001 > result)) {
				flag = true;
			}
		} catch (NumberFormatException e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 验证输入框内容是否在范围内
	 * 
	 * @param view
	 * @param id
	 * @param start
	 *            小值
	 * @param end
	 *            大值
	 * @return
	 */
	public static boolean validatePositiveInt(TextView view, int id,
			int start, int end) {
		String text = view.getText().toString().trim();
		float weight = -1;
		boolean flag = true;

		try {
			// The text must be a plain integer, which is then widened to float; both bounds are
			// inclusive. With start 1 and end 10, "10" passes, "11" fails and "1.5" fails to
			// parse.
			weight = Integer.parseInt(text);
			if (weight < start || weight > end) {
				PromptUtils.getInstance().showPrompts(id);
				flag = false;
			}
		} catch (NumberFormatException e) {
			PromptUtils.getInstance().showPrompts(id);
			flag = false;
		}
		return flag;
	}

	/**
	 * 验证文本框内容是否在范围内，允许为空
	 * @param view
	 * @param error
	 * @param start 小值
	 * @param end 大值
	 * @return
	 */
	public static boolean validatePositiveIntNotRequired(TextView view,
			int error, int start, int end) {
		String text = view.getText().toString().trim();
		// Empty input passes; otherwise the same inclusive range check as validatePositiveInt
		// applies.
		if (StringUtils.isEmpty(text))
			return true;

		return validatePositiveInt(view, error, start, end);
	}

}
