/*
 * Base for grid menu screens. A subclass fills the item list in initMenuItem during onCreate, and
 * initViews binds that list to the grid with row heights scaled to the screen. Tapping a cell, or
 * pressing digit keys 1 to 9, runs the matching item's action, and Back moves the tab host to its
 * previous page. Items either start an Activity, run a given action, or move the tab host to the
 * next or previous page.
 */
package cn.net.talnelin.infield.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.online.MainMenuTabActivity;
import cn.net.talnelin.infield.ui.view.GridMenuItemAdapter;
import cn.net.talnelin.infield.ui.view.MenuAction;
import cn.net.talnelin.infield.ui.view.MenuItem;

import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.SoundUtils;

import java.util.ArrayList;

/**
 * 类说明：主菜单基类，此类中定义了主菜单的常用的各种方法。 此类根据配置好的MenuItem列表，显示不同的主菜单界面。 一般情况下，子类只要重写initMenuItem创建MenuItem列表即可。
 */
public abstract class MainMenuFragment extends BaseFragment implements IKeyEventListener {
    protected GridMenuItemAdapter mAdapter;
    protected GridView mGridView;
    /**
     * The order of additions is both the grid order and the digit-key order.
     */
    protected ArrayList<MenuItem> mMenuItemList = new ArrayList<MenuItem>();
    protected int mWindowHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContext runs before initMenuItem, so subclasses can prepare what their items need.
        initContext();
        initMenuItem();
    }

    /**
     * 初始化菜单网格，点击菜单项时执行对应的动作
     */
    @Override
    public void initViews(View parent) {
        mGridView = (GridView) parent.findViewById(R.id.gridview);

        // The list must already be filled here, because the adapter shows it and getItemHeight
        // counts it.
        mAdapter = new GridMenuItemAdapter(mContext, mMenuItemList);
        mAdapter.setItemHeight(getItemHeight());

        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
                // The position equals the list index because the adapter is built on this same
                // list.
                mMenuItemList.get(position).doAction();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MainMenuTabActivity.getInstance().prePage();
                break;
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // KEYCODE_1 through KEYCODE_9 are consecutive, so KEYCODE_5 gives index 4, the
                // fifth item. Digits beyond the list size are still consumed but do nothing.
                int index = keyCode - KeyEvent.KEYCODE_1;
                if (index >= 0 && index < mMenuItemList.size()) {
                    mMenuItemList.get(index).doAction();
                }
                break;
            default:
                // Returning false leaves unhandled keys to other handlers.
                return false;
        }
        return true;
    }

    protected void initContext() {

    }

    @Override
    public int initContentView() {
        return R.layout.activity_main_menu;
    }

    protected abstract void initMenuItem();

    /**
     * 添加主菜单项
     */
    protected void addMenuItem(int resId, int nameResId, int image, final Class<? extends Activity> cls) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                // A null class produces an item that does nothing when chosen.
                if (cls != null) {
                    Intent intent = new Intent(mContext, cls);
                    startActivity(intent);
                }
            }
        };
        MenuItem item = new MenuItem(resId, nameResId, action);
        // The image id is kept in mOtherMsg. The page-navigation items below leave it unset.
        item.mOtherMsg = image;
        mMenuItemList.add(item);
    }

    protected void addMenuItem(int resId, int nameResId, int image, MenuAction action) {
        MenuItem item = new MenuItem(resId, nameResId, action);
        item.mOtherMsg = image;
        mMenuItemList.add(item);
    }

    /**
     * 添加 下一页 菜单项
     */
    protected void addNextPageMenuItem(int resId, int nameResId) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                MainMenuTabActivity.getInstance().nextPage();
            }
        };

        MenuItem item = new MenuItem(resId, nameResId, action);
        mMenuItemList.add(item);
    }

    /**
     * 添加 返回页 菜单项
     */
    protected void addPrePageMenuItem(int resId, int nameResId) {
        MenuAction action = new MenuAction() {
            @Override
            public void action() {
                MainMenuTabActivity.getInstance().prePage();
            }
        };

        MenuItem item = new MenuItem(resId, nameResId, action);
        mMenuItemList.add(item);
    }

    private int getItemHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // gridView 的上下间隙要减去
        int gridView_space = 4;
        int min_item_height = 40;

        // rows is ceil(n/3) with a minimum of 3. For example, 10 items give (10+2)/3 = 4 rows, so
        // 387/4 - 4 = 92 at a 480 px height; on an 800 px screen this becomes 92*800/480 = 153. Up
        // to 6 items use 3 rows, and the result is never below 40.
        int rows = (this.mMenuItemList.size() + 2) / 3;
        rows = rows < 3 ? 3 : rows;

        int itemHeight = 387 / rows - gridView_space;
        if (dm.heightPixels != 480) {
            itemHeight = itemHeight * dm.heightPixels / 480;
        }

        if (itemHeight < min_item_height) {
            itemHeight = min_item_height;
        }
        return itemHeight;
    }

    protected void exitDialog() {
        PromptUtils.showAlertDialog(mContext, getString(R.string.app_exit_message), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PromptUtils.closeAlertDialog();
                // Confirming closes the dialog, calls the sound helper's query, then finishes the
                // host Activity. Cancelling only closes the dialog.
                SoundUtils.getInstance().query();
                mContext.finish();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PromptUtils.closeAlertDialog();
            }
        });
    }

}
