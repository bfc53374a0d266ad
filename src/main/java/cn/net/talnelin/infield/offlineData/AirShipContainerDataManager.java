/*
 * Singleton manager for AirShipContainerVO offline records, created inside a synchronized
 * getInstance. Its failed records are labelled by waybill number, and its upload requests are
 * tagged with air type "1".
 */
package cn.net.talnelin.infield.offlineData;

import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;

public class AirShipContainerDataManager extends AirOfflineDataManager<AirShipContainerVO> {

    private static AirShipContainerDataManager mInstance;

    private AirShipContainerDataManager() {
    }

    public static synchronized AirShipContainerDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new AirShipContainerDataManager();
        }
        return mInstance;
    }

    @Override
    String getFailDataKey(AirShipContainerVO t) {
        return t.getWaybillNo();
    }

    @Override
    protected String getAviType() {
        return "1";
    }

}
