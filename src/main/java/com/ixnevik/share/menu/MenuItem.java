/*
 * A plain holder whose fields, except the action, are public and changeable at any time.
 * mTextLabel, mUnhandleMsg and mEnable are not set by the constructor.
 */
package com.ixnevik.share.menu;

/**
 * 菜单项：文字、图标与点击时执行的动作。mTextResId 为 -1 时显示 mTextLabel。
 */
public class MenuItem {
    public int mTextResId;
    public int mDrawableResId;
    public String mTextLabel;
    public int mUnhandleMsg;
    public boolean mEnable = true;
    private MenuAction mAction;

    public MenuItem(int textResId, int drawableResId, MenuAction action) {
        mTextResId = textResId;
        mDrawableResId = drawableResId;
        mAction = action;
    }

    /**
     * A null action throws NullPointerException here, and mEnable is not checked, so callers must
     * test it before calling.
     */
    public void doAction() {
        mAction.action();
    }
}
