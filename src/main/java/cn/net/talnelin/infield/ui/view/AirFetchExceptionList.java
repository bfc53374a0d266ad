/*
 * Exception list for air fetch records. It plugs the fetch data manager singleton into the shared
 * exception-list view and picks which record fields each row shows.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.offlineData.AirFetchDataManager;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;

public class AirFetchExceptionList extends AirUploadExceptionList<AirFetchVO> {
    public AirFetchExceptionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    AirOfflineDataManager<AirFetchVO> createDataManager() {
        return AirFetchDataManager.getInstance();
    }

    @Override
    String[] onSetListItemFields() {
        // Four field names in display order, with the third slot left null.
        return new String[]{
                "waybillNo",
                "createUserName",
                null,
                "createTime"
        };
    }
}
