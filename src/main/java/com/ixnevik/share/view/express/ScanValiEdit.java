/*
 * An edit field whose soft-keyboard use and accepted characters come from XML attributes. Every
 * constructor runs parseAttr, which reads hideKeyboard (default true) and inputType (default text)
 * from the ZltdEditView styleable. Integer mode accepts digits only. Decimal mode also accepts
 * '*', and a key handler turns the star key into a single trailing '.'. The key listeners read
 * mHideKeybord each time they report an input type.
 */
package com.ixnevik.share.view.express;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixnevik.share.R;
import com.ixnevik.share.view.ViewAttr;
import com.ixnevik.view.ZltdScanValiEdit;

public abstract class ScanValiEdit extends ZltdScanValiEdit {

	private boolean mHideKeybord;

	public ScanValiEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ScanValiEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScanValiEdit(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * True sets TYPE_NULL, so typing needs no soft keyboard. False restores plain text input.
	 */
	public void hideKeyBoard(boolean mode) {
		mHideKeybord = mode;
		if (mode) {
			setInputType(InputType.TYPE_NULL);
		} else {
			setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	private void init(Context context, AttributeSet attrs) {
		parseAttr(attrs);
	}

	private void parseAttr(AttributeSet attrs) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ZltdEditView);

		// This runs before setZltdInputType, so mHideKeybord is already set when the new key
		// listeners report their input type.
		hideKeyBoard(a.getBoolean(R.styleable.ZltdEditView_hideKeyboard, true));

		setZltdInputType(a.getInteger(R.styleable.ZltdEditView_inputType, ViewAttr.INPUT_TEXT));
	}

	// 0: digits only, 1: digits and '*', where the star key appends a single '.'
	private void setZltdInputType(int type) {
		switch (type) {
		case ViewAttr.INPUT_INTEGER:
			setKeyListener(new NumberKeyListener() {

				@Override
				public int getInputType() {
					return mHideKeybord ? InputType.TYPE_NULL : InputType.TYPE_CLASS_NUMBER;
				}

				@Override
				protected char[] getAcceptedChars() {
					return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

				}
			});
			break;
		case ViewAttr.INPUT_DECIMAL:

			setKeyListener(new NumberKeyListener() {

				@Override
				public int getInputType() {
					return mHideKeybord ? InputType.TYPE_NULL : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
				}

				@Override
				protected char[] getAcceptedChars() {
					return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*' };

				}
			});

			// The star key is consumed, returning true, so '*' itself is never inserted. Instead
			// "12" becomes "12.", an empty field becomes ".", and "12.5" stays unchanged. Other
			// keys return false and go through normal handling.
			setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_STAR) {
						try {
							String et = getText().toString();
							if (TextUtils.isEmpty(et)) {
								et = ".";
							} else {
								if (et.indexOf('.') == -1) {
									et = et + ".";
								}
							}
							setText(et);

							// setText moves the cursor back to the start, so it is placed at the
							// end again here.
							setSelection(et.length());
						} catch (Exception e) {
						}

						return true;
					}

					return false;
				}
			});
			break;
		default:
			break;
		}
	}
}
