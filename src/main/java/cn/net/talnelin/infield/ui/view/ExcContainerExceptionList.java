/*
 * Exception list for abnormal container scan records. It gives the shared exception-list view the
 * airport container data manager singleton and picks the row fields.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.AirportContainerVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.AirPortContainerDataManager;

/**
 * 异常集装箱扫描异常数据列表
 */
public class ExcContainerExceptionList extends AirUploadExceptionList<AirportContainerVO> {
    public ExcContainerExceptionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    AirOfflineDataManager<AirportContainerVO> createDataManager() {
        return AirPortContainerDataManager.getInstance();
    }

    @Override
    String[] onSetListItemFields() {
        // Container number, user, a null third slot, then time.
        return new String[]{
                "containerNo",
                "createUserName",
                null,
                "createTime"
        };
    }
}
