/*
 * Failed-upload list for air fetch records. It only supplies the fetch data manager singleton to
 * the shared failed-list view, which renders that manager's error messages.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.offlineData.AirFetchDataManager;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;

public class AirFetchFailList extends AirUploadFailedList<AirFetchVO> {
    public AirFetchFailList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    AirOfflineDataManager<AirFetchVO> createDataManager() {
        return AirFetchDataManager.getInstance();
    }
}
