/*
 * Deletes records by waybill number through the shared manager and shows a success or not-found
 * prompt. While the screen is resumed, it listens for changes in the operation count, passes the
 * new count to the refresh counter and redraws the list.
 */
package cn.net.talnelin.infield.ui.common;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.ui.view.YtoListView;

import com.ixnevik.yto.utils.PromptUtils;

public abstract class OfflineDeleteFragment extends CommonDeleteFragment {
    private EntityOperateManager.ContainerOperateListener mOpChangedListener = new EntityOperateManager.ContainerOperateListener() {
        @Override
        public void onOpCountInContainerChanged(int containerCount, int operateCount) {
            mRefreshCountListener.setOperateCount(operateCount);
            YtoListView listView = mManager.getListView();
            if (listView != null) {
                listView.notifyDataSetChanged();
            }
        }

        @Override
        public void onContainerSwitched(String newContainerCode) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mManager != null) {
            // Registered in onResume and removed in onPause, so updates arrive only while the
            // screen is in the foreground.
            mManager.addContainerOperateListener(mOpChangedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mManager != null) {
            mManager.removeContainerOperateListener(mOpChangedListener);
        }
    }

    @Override
    protected void onDelete(String waybillNo) {
        // A null return means no record matched the number.
        if (mManager.removeByWaybllNo(waybillNo) != null) {
            PromptUtils.getInstance().showPrompts(R.string.operate_success);
        } else {
            PromptUtils.getInstance().showPrompts(R.string.tips_data_not_exist);
        }
    }
}
