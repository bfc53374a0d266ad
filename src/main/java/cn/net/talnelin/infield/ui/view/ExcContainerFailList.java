/*
 * Failed-upload list for airport container records. It supplies only the airport container data
 * manager singleton, whose error list the shared base view displays.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.AirportContainerVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.AirPortContainerDataManager;

public class ExcContainerFailList extends AirUploadFailedList<AirportContainerVO> {
    public ExcContainerFailList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    AirOfflineDataManager<AirportContainerVO> createDataManager() {
        return AirPortContainerDataManager.getInstance();
    }
}
