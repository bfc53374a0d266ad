/*
 * Adds one menu item that connects or disconnects a Bluetooth electronic scale, and closes the
 * scale when the fragment is destroyed. The item's action opens the scale only when Bluetooth is
 * on and a valid address is configured. The listener's callbacks, posted to the main thread, keep
 * mScaleOpend and the item's label in step with the connection.
 */
package cn.net.talnelin.infield.ui.common;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.ui.view.MenuAction;
import cn.net.talnelin.infield.ui.view.MenuItem;

import com.ixnevik.yto.utils.PromptUtils;

/**
 * 带电子秤开关的菜单，销毁时关闭电子秤
 *
 */
public class EltSclMenuFragment extends MainMenuFragment {

    @Override
    protected void initMenuItem() {
        // The item starts with the "open" label and switches to "close" only after a connection
        // succeeds.
        mEScaleMenuItem = new MenuItem(-1, R.string.open_e_scale, mBlueToothSwitch);
        mEScaleMenuItem.mOtherMsg = 0;
        mMenuItemList.add(mEScaleMenuItem);
    }

    private MenuItem mEScaleMenuItem;
    private MenuAction mBlueToothSwitch = new MenuAction() {
        @Override
        public void action() {
            // mScaleOpend is set only by the listener callbacks, so a tap during a pending
            // connection still takes the open branch.
            if (mScaleOpend) {
                if (mElectronicScaleManager != null)
                    mElectronicScaleManager.close();
            } else {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    PromptUtils.getInstance().showPrompts(R.string.not_support_blue_tooth);
                } else if (!mBluetoothAdapter.isEnabled()) {
                    PromptUtils.getInstance().showPrompts(R.string.e_scale_not_set);
                    // When Bluetooth is off, only the listener is registered and no connection is
                    // attempted.
                    ElectronicScaleManager.getInstance().addListener(mEScaleListener);
                } else {
                    String address = ParamterSetManager.getInstance().getElectronicScaleAddress();
                    Log.d(TAG, "address : " + address);
                    // An invalid or unset address stops the attempt before the progress dialog is
                    // shown.
                    if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                        PromptUtils.getInstance().showPrompts(R.string.e_scale_not_set);
                    } else {
                        mElectronicScaleManager = ElectronicScaleManager.getInstance();
                        // The listener is added before open, so it receives the onConnected result
                        // that closes the progress dialog.
                        mElectronicScaleManager.addListener(mEScaleListener);
                        PromptUtils.showProgressDialog(mContext, R.string.plz_wait);
                        mElectronicScaleManager.open(address);
                    }
                }
            }
        }
    };

    private ElectronicScaleManager mElectronicScaleManager;
    private boolean mScaleOpend;

    private final String TAG = "EltSclMenu";
    private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {
        @Override
        public void onConnected(final boolean isSuccess) {
            // The result is posted to the main thread because the label change and
            // notifyDataSetChanged touch views.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PromptUtils.closeProgressDialog();
                    // A failed connection leaves the scale marked as closed, so the next tap tries
                    // to open it again.
                    mScaleOpend = isSuccess;

                    if (isSuccess) {
                        mEScaleMenuItem.mTextResId = R.string.close_e_scale;
                    } else {
                        mEScaleMenuItem.mTextResId = R.string.open_e_scale;
                        PromptUtils.getInstance().showPrompts(R.string.e_scale_open_failed);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onWeightChanged(String weight) {
        }

        @Override
        public void onStopped() {
            // A stop resets the state and label whether the close came from the menu or from
            // onDestroy.
            BaseFragment.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PromptUtils.closeProgressDialog();
                    mScaleOpend = false;
                    mEScaleMenuItem.mTextResId = R.string.open_e_scale;
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before close, so no callback reaches this fragment's adapter
        // after destruction.
        ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
        ElectronicScaleManager.getInstance().close();
    }
}
