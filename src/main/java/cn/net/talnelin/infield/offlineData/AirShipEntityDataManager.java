/*
 * Lazily creates one shared manager for AirShipEntityVO records and hands the generic air base
 * class two values: the record's waybill number from getFailDataKey and "2" from getAviType.
 */
package cn.net.talnelin.infield.offlineData;

import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;

/**
 * 实物上传管理
 */
public class AirShipEntityDataManager extends AirOfflineDataManager<AirShipEntityVO> {
    private static AirShipEntityDataManager mInstance;
    @SuppressWarnings("unused")
    private AirShipEntityDataManager(){}

    /**
     * Synchronized, so two threads calling at once cannot build two instances.
     */
    public static synchronized AirShipEntityDataManager getInstance(){
        if(mInstance == null)
            mInstance = new AirShipEntityDataManager();
        return mInstance;
    }

    @Override
    String getFailDataKey(AirShipEntityVO airShipEntityVO) {
        return airShipEntityVO.getWaybillNo();
    }

    @Override
    protected String getAviType() {
        return "2";
    }
}
