/*
 * Base screen for menus. onCreate calls initContext, initMenuItems and initViews in that order.
 * mContext is therefore set before any item action runs, and the item list is filled before a
 * subclass's adapter wraps it. Subclasses add items through the addMenuItem helpers and build the
 * view in initViews. Digit keys 1 to 9 trigger items by position. Warning, prompt and progress
 * hooks go to PromptUtils and to SoundUtils sounds.
 */
package com.ixnevik.share.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixnevik.share.activity.express.CommonExActivity;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.share.utils.SoundUtils;

import java.util.ArrayList;

public abstract class BaseMenuActivity extends CommonExActivity {
    /**
     * Subclass adapters are given this same list, so the order of items added here is the
     * on-screen order and the digit-key order.
     */
    protected ArrayList<MenuItem> mMenuItemList = new ArrayList<>();
    protected Context mContext;
    /**
     * When true, the adapters prefix each label with its 1-based position, such as "1. ".
     */
    protected boolean mIndexEnable = true;
    private SoundUtils mSoundUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
        initMenuItems();
        initViews();
        mSoundUtils = SoundUtils.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Empties the shared list when the screen goes away.
        mMenuItemList.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                result = true;
                // Key codes KEYCODE_1 to KEYCODE_9 are consecutive, so key 1 maps to index 0 and
                // key 9 to index 8. A digit beyond the list size still counts as handled but does
                // nothing.
                int index = keyCode - KeyEvent.KEYCODE_1;
                if (index >= 0 && index < mMenuItemList.size()) {
                    mMenuItemList.get(index).doAction();
                }
                break;
        }
        // Keys other than 1 to 9 fall through to the parent's handling.
        return result || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void playSuccess() {
        mSoundUtils.success();
    }

    @Override
    protected void playPrompt() {
        mSoundUtils.query();
    }


    @Override
    protected void playWarn() {
        mSoundUtils.warn();
    }

    @Override
    protected void promptWarn(int msg) {
        // Shows the warning message, then plays the warn sound.
        PromptUtils.showWarn(msg, this);
        playWarn();
    }

    @Override
    protected void promptMsg(int msg) {
        PromptUtils.showPrompts(msg, this);
        playPrompt();
    }

    @Override
    protected void showProgressDialog(int msg) {
        PromptUtils.showProgressDialog(this, msg);
    }

    @Override
    protected void closeProgressDialog() {
        PromptUtils.closeProgressDialog();
    }

    protected void setIndexEnable(final boolean mIndexEnable) {
        this.mIndexEnable = mIndexEnable;

    }

    // add menuItem
    protected void addMenuItem(int textResId, int drawableResId, final int mUnhandleMsg, final Class<? extends Activity> cls) {
        // Launches cls from mContext on each click. A null class gives an item that does nothing.
        // mUnhandleMsg is only stored on the item here.
        MenuAction action = new MenuAction() {
            @Override
            public void action() {

                if (cls != null) {
                    Intent intent = new Intent(mContext, cls);
                    startActivity(intent);
                }
            }
        };
        MenuItem item = new MenuItem(textResId, drawableResId, action);
        item.mUnhandleMsg = mUnhandleMsg;
        mMenuItemList.add(item);
    }

    protected void addMenuItem(int textResId, int drawableResId, final int mUnhandleMsg, final Class<? extends Activity> cls,
                               final boolean enable) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                // The enable flag both marks the item and blocks the launch, so a disabled item
                // does nothing on a click or a digit key.
                if (cls != null && enable) {
                    Intent intent = new Intent(mContext, cls);
                    startActivity(intent);
                }
            }
        };
        MenuItem item = new MenuItem(textResId, drawableResId, action);
        item.mEnable = enable;
        item.mUnhandleMsg = mUnhandleMsg;
        mMenuItemList.add(item);
    }

    protected void addMenuItem(int textResId, int drawableResId, final Class<? extends Activity> cls) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                if (cls != null) {
                    Intent intent = new Intent(mContext, cls);
                    startActivity(intent);
                }
            }
        };
        MenuItem item = new MenuItem(textResId, drawableResId, action);
        mMenuItemList.add(item);
    }


    protected void addMenuItem(int textResId, int drawableResId, final int mUnhandleMsg, final Intent intent) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                // The same Intent instance is started on every click.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        };

        MenuItem item = new MenuItem(textResId, drawableResId, action);
        item.mUnhandleMsg = mUnhandleMsg;
        mMenuItemList.add(item);
    }

    protected void addMenuItem(int textResId, int drawableResId, final int mUnhandleMsg, MenuAction action) {
        MenuItem item = new MenuItem(textResId, drawableResId, action);
        item.mUnhandleMsg = mUnhandleMsg;
        mMenuItemList.add(item);
    }

    protected void addExitMenuItem(int textResId, int drawableResId) {
        // Calls exit(), which finishes this screen unless a subclass overrides it.
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                exit();
            }
        };
        MenuItem item = new MenuItem(textResId, drawableResId, action);
        mMenuItemList.add(item);
    }

    protected void initContext() {
        mContext = this;
    }


    protected void exit() {
        finish();
    }

    /**
     * Empty by default. Subclasses override it to add items, and it runs before initViews.
     */
    protected void initMenuItems() {

    }

    protected abstract void initViews();

}
