/*
 * Declares a single callback with no arguments and no result.
 */
package cn.net.talnelin.infield.ui.view;

public interface MenuAction {

	public void action();
}
