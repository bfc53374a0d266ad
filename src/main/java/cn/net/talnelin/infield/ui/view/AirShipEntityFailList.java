/*
 * Failed-upload list for air ship entity records. It gives the shared failed-list view the entity
 * data manager singleton, whose error list that view displays.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.AirShipEntityDataManager;

public class AirShipEntityFailList extends AirUploadFailedList<AirShipEntityVO> {
    public AirShipEntityFailList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    AirOfflineDataManager<AirShipEntityVO> createDataManager() {
        return AirShipEntityDataManager.getInstance();
    }
}
