/*
 * Exception list for air ship container records. It hands the container data manager singleton to
 * the shared exception-list view and names the fields each row shows.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.AirShipContainerDataManager;

public class AirShipContainerExceptionList extends AirUploadExceptionList<AirShipContainerVO> {

    public AirShipContainerExceptionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    AirOfflineDataManager<AirShipContainerVO> createDataManager() {
        return AirShipContainerDataManager.getInstance();
    }

    @Override
    String[] onSetListItemFields() {
        // Same layout as the fetch list: waybill number, user, a null third slot, then time.
        return new String[]{"waybillNo",
                "createUserName",
                null,
                "createTime"};
    }
}
