/*
 * Failed-upload list for ExcAirportVO records. It passes the ExcAirPort data manager singleton to
 * the shared failed-list view, which shows that manager's errors.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.ExcAirPortDataManager;

public class ExcEntityFailList extends AirUploadFailedList<ExcAirportVO> {
    public ExcEntityFailList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    AirOfflineDataManager<ExcAirportVO> createDataManager() {
        return ExcAirPortDataManager.getInstance();
    }
}
