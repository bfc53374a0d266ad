/*
 * Callback for key-up events that returns a boolean result to the caller.
 */
package cn.net.talnelin.infield.ui.common;

import android.view.KeyEvent;

public interface IKeyEventListener {
	public boolean onKeyUp(int keyCode, KeyEvent event);
}
