/*
 * Singleton manager for AirFetchVO offline records, created lazily through a synchronized
 * initializer. Its failed records are labelled by waybill number, and its upload requests are
 * tagged with air type "3".
 */
package cn.net.talnelin.infield.offlineData;

import cn.net.talnelin.infield.model.opRecord.AirFetchVO;

public class AirFetchDataManager extends AirOfflineDataManager<AirFetchVO> {

    private static AirFetchDataManager mInstance;

    private AirFetchDataManager() {
    }

    /**
     * The unsynchronized null check skips locking once the instance exists, and initSync checks
     * again under the lock so only one instance is ever built.
     */
    public static AirFetchDataManager getInstance() {
        if (mInstance == null) {
            initSync();
        }
        return mInstance;
    }

    private static synchronized void initSync() {
        if (mInstance == null) {
            mInstance = new AirFetchDataManager();
        }
    }

    @Override
    String getFailDataKey(AirFetchVO t) {
        return t.getWaybillNo();
    }

    @Override
    protected String getAviType() {
        return "3";
    }

}
