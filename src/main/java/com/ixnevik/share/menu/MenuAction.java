package com.ixnevik.share.menu;

/**
 * Run through MenuItem.doAction, both from item clicks and from number keys 1 to 9.
 */
public interface MenuAction {
    /**
     * this action will be called when user click the menu item
     */
    void action();
}
