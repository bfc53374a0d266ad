/*
 * Failed-upload list for air ship container records. It supplies only the container data manager
 * singleton, and the shared base view reads and shows that manager's error messages.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.AirShipContainerDataManager;

public class AirShipContainerFailList extends AirUploadFailedList<AirShipContainerVO> {
    public AirShipContainerFailList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    AirOfflineDataManager<AirShipContainerVO> createDataManager() {
        return AirShipContainerDataManager.getInstance();
    }
}
