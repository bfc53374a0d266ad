/*
 * Lazily creates one shared manager for ExcAirportVO records and hands the generic air base class
 * two values: the record's waybill number from getFailDataKey and "5" from getAviType.
 */
package cn.net.talnelin.infield.offlineData;

import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;

/**
 * 拒收件管理
 */
public class ExcAirPortDataManager extends AirOfflineDataManager<ExcAirportVO> {
    private static ExcAirPortDataManager mInstance;
    @SuppressWarnings("unused")
    private ExcAirPortDataManager(){}

    /**
     * Synchronized, so concurrent first calls still yield one instance.
     */
    public static synchronized ExcAirPortDataManager getInstance(){
        if(mInstance==null)
            mInstance = new ExcAirPortDataManager();
        return mInstance;
    }

    @Override
    String getFailDataKey(ExcAirportVO excAirportVO) {
        return excAirportVO.getWaybillNo();
    }

    @Override
    protected String getAviType() {
        return "5";
    }
}
