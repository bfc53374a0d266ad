/*
 * An EditText that accepts only digits. Like the decimal field, it sets TYPE_NULL when a hardware
 * keyboard is present and a numeric soft keypad otherwise, but it accepts no star key and has no
 * decimal-point handling.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnevik.share.utils.DeviceUtils;

public class YtoEditTextInputNumber extends EditText {
	private InputMethodManager mInputMethodManager;

	public YtoEditTextInputNumber(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public YtoEditTextInputNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public YtoEditTextInputNumber(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mInputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (DeviceUtils.hasKeyBoard())
			setInputType(InputType.TYPE_NULL);
		else
			setInputType(InputType.TYPE_CLASS_NUMBER);
		setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				// The keyboard test is repeated here so the listener reports the same type that
				// init set on the view.
				if (DeviceUtils.hasKeyBoard())
					return InputType.TYPE_NULL;
				return InputType.TYPE_CLASS_NUMBER;
			}

			@Override
			protected char[] getAcceptedChars() {
				// NumberKeyListener rejects typed characters outside this array, so only the ten
				// digits can be entered.
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
			}
		});
	}

}
