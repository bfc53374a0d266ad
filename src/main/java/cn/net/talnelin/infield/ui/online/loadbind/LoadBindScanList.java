/*
 * Tab listing the stored load-bind records, with "0140", the same message type LoadBindInput
 * sends. Upload completion here resets the static LoadBindInput.mCanScan, and the header counts
 * are updated after the list is cleared or an item deleted.
 */
package cn.net.talnelin.infield.ui.online.loadbind;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.LoadBindVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

public class LoadBindScanList extends CommonScanListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMty("0140");
        EntityOperateManager manager = BizFactory
                .createEntityOperateManager(LoadBindVO.class);
        if (manager != null) {
            // These names correspond to the properties createEntity fills on each LoadBindVO.
            setListDataByBizManger(manager, "latticeNo",
                    "createTime",
                    "vehicleNo", "lineValue",
                    "nextOrgName",
                    "frequencyName");
        }
    }

    @Override
    public void onUploadFinished(int responseCode,
            BaseResponseMsgVO responseMsgVO, String errorMsgSend) {
        super.onUploadFinished(responseCode, responseMsgVO, errorMsgSend);
        // Only the shared scan flag is reset here; the input tab's pager lock is left as it is.
        LoadBindInput.mCanScan = true;
    }

    @Override
    protected void onSetRightTopTextAfterCleared() {
        // After a clear, both the current and total counts drop to zero.
        mRefreshCountListener.setContainerOperateCount(0, 0);
    }

    @Override
    protected void onSetRightTopTextAfterDeleted() {
        // After a delete, both counts are read afresh from the manager.
        mRefreshCountListener.setContainerOperateCount(BizFactory
                .createEntityOperateManager(LoadBindVO.class)
                .getCurrentOpCount(), BizFactory.createEntityOperateManager(
                LoadBindVO.class).getTotalOpCount());
    }

}
