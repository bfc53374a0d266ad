/*
 * Pairs a menu entry's icon and label with a MenuAction that doAction runs.
 */
package cn.net.talnelin.infield.ui.view;

/**
 * 菜单项：图标、文字与点击时执行的动作。mTextResId 为 -1 时显示 mTextLabel。
 */
public class MenuItem {
    public int mDrawableResId;
    public int mTextResId;
    public String mTextLabel;
    public int mOtherMsg;
    private MenuAction mAction;

    public MenuItem(int drawableResId, int textResId, MenuAction action) {
        mDrawableResId = drawableResId;
        mTextResId = textResId;
        mAction = action;
    }

    /**
     * Calls the action given to the constructor; a null action throws NullPointerException here.
     */
    public void doAction() {
        mAction.action();
    }
}
