/*
 * Exception list for abnormal-transport waybill records. It hands the shared exception-list view
 * the ExcAirPort data manager singleton and the row fields.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.ExcAirPortDataManager;

/**
 * 异常运输运单异常数据列表
 */
public class ExcAirShipExceptionList extends AirUploadExceptionList<ExcAirportVO> {
    public ExcAirShipExceptionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    AirOfflineDataManager<ExcAirportVO> createDataManager() {
        return ExcAirPortDataManager.getInstance();
    }

    @Override
    String[] onSetListItemFields() {
        // Here the container number comes first, ahead of the waybill number.
        return new String[]{"containerNo",//运输集装箱号
                "waybillNo",//运单号
                "createUserName",//操作用户
                "createTime"//操作时间
        };
    }
}
