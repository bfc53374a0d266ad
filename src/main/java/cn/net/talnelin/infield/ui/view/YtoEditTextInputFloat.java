/*
 * An EditText for decimal entry from a numeric keypad. init picks the input type from whether a
 * hardware keyboard is present, limits typed keys to digits and the star key, and hides the soft
 * keyboard whenever focus changes. onKeyDown turns the star key into the decimal point, so a
 * keypad without a '.' key can still enter fractions.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnevik.share.utils.DeviceUtils;

public class YtoEditTextInputFloat extends EditText {
	private InputMethodManager mInputMethodManager;

	public YtoEditTextInputFloat(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public YtoEditTextInputFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public YtoEditTextInputFloat(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mInputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With a hardware keyboard, TYPE_NULL stops the soft keyboard from opening; otherwise a
		// numeric soft keypad is requested, and the key listener's getInputType repeats the same
		// test.
		if (DeviceUtils.hasKeyBoard())
			setInputType(InputType.TYPE_NULL);
		else
			setInputType(InputType.TYPE_CLASS_NUMBER);
		setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				if (DeviceUtils.hasKeyBoard())
					return InputType.TYPE_NULL;
				return InputType.TYPE_CLASS_NUMBER;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9', '*' };
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// hasFocus is ignored, so this runs both when the field gains focus and when it
				// loses it.
				mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The star key appends a single decimal point
		if (keyCode == KeyEvent.KEYCODE_STAR) {
			try {
				String text = getText().toString();
				// Empty text becomes "." and "12" becomes "12."; "1.5" already has a point and is
				// written back unchanged, so a second star never adds another.
				if (TextUtils.isEmpty(text)) {
					text = ".";
				} else if (text.indexOf('.') == -1) {
					text += ".";
				}
				setText(text);
				// Moves the cursor to the end so the next digit lands after the point.
				setSelection(text.length());
			} catch (Exception e) {
			}
			// The star is consumed here, so it never reaches super.onKeyDown or the key listener.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
