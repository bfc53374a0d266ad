/*
 * Extends EditText with only the three standard constructors, each passed straight to the
 * superclass, so it adds no behavior and can be built from code or XML.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class YtoEditText extends EditText {

	public YtoEditText(Context context) {
		super(context);
	}

	public YtoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YtoEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
