/*
 * Exception list for air ship entity records. It connects the entity data manager singleton to the
 * shared exception-list view and chooses the fields shown in each row.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.AirShipEntityDataManager;

public class AirShipEntityExceptionList extends AirUploadExceptionList<AirShipEntityVO> {
    public AirShipEntityExceptionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    AirOfflineDataManager<AirShipEntityVO> createDataManager() {
        return AirShipEntityDataManager.getInstance();
    }

    @Override
    String[] onSetListItemFields() {
        // Unlike the fetch and container lists, all four slots are filled here, so no position is
        // null.
        return new String[]{"waybillNo",//主单号
                "containerNo",//箱号
                "createUserName",//操作用户
                "createTime"//操作时间
        };
    }
}
