/*
 * Lazily creates the single shared manager for ReceiveOfflineVO records. The warehouse base class
 * does all storage and upload work, sending these records with aviType "1" and mty "0220".
 */
package cn.net.talnelin.infield.offlineData;

import cn.net.talnelin.infield.model.opRecord.ReceiveOfflineVO;

/**
 * 接单
 */
public class ReceiveOfflineDataManager extends WarehouseOfflineDataManager<ReceiveOfflineVO> {
    private static ReceiveOfflineDataManager mInstance;
    @SuppressWarnings("unused")
    private ReceiveOfflineDataManager(){}
    public static synchronized ReceiveOfflineDataManager getInstance(){
        if(mInstance == null)
            mInstance = new ReceiveOfflineDataManager();
        return mInstance;
    }

    @Override
    protected String getAviType() {
        return "1";
    }
}
