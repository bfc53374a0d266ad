/*
 * Lazily creates the single shared manager for UnloadOfflineVO records. The warehouse base class
 * does all storage and upload work, sending these records with aviType "1" and mty "0140".
 */
package cn.net.talnelin.infield.offlineData;

import cn.net.talnelin.infield.model.opRecord.UnloadOfflineVO;

/**
 * 卸机离线数据管理
 */
public class UnloadOfflineDataManager extends WarehouseOfflineDataManager<UnloadOfflineVO>{
    private static UnloadOfflineDataManager mInstance;
    @SuppressWarnings("unused")
    private UnloadOfflineDataManager(){}
    public static synchronized UnloadOfflineDataManager getInstance(){
        if(mInstance == null)
            mInstance = new UnloadOfflineDataManager();
        return mInstance;
    }

    @Override
    protected String getAviType() {
        return "1";
    }
}
