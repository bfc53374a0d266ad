/*
 * Singleton manager for AirportContainerVO offline records, created inside a synchronized
 * getInstance. Its failed records are labelled by container number, and its upload requests are
 * tagged with air type "4".
 */
package cn.net.talnelin.infield.offlineData;

import cn.net.talnelin.infield.model.opRecord.AirportContainerVO;

public class AirPortContainerDataManager extends AirOfflineDataManager<AirportContainerVO> {

    private static AirPortContainerDataManager mInstance;

    private AirPortContainerDataManager() {
    }

    public static synchronized AirPortContainerDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new AirPortContainerDataManager();
        }
        return mInstance;
    }

    @Override
    String getFailDataKey(AirportContainerVO t) {
        return t.getContainerNo();
    }

    @Override
    protected String getAviType() {
        return "4";
    }
}
