/*
 * Lazily creates the single shared manager for UnpackageOfflineVO records. The warehouse base
 * class does all storage and upload work, sending these records with aviType "1" and mty "0140".
 */
package cn.net.talnelin.infield.offlineData;

import cn.net.talnelin.infield.model.opRecord.UnpackageOfflineVO;

/**
 * 拆包离线数据管理
 */
public class UnpackageOfflineDataManager extends WarehouseOfflineDataManager<UnpackageOfflineVO> {
    private static UnpackageOfflineDataManager mInstance;
    @SuppressWarnings("unused")
    private UnpackageOfflineDataManager(){}

    public static synchronized UnpackageOfflineDataManager getInstance(){
        if(mInstance == null)
            mInstance = new UnpackageOfflineDataManager();
        return mInstance;
    }

    @Override
    protected String getAviType() {
        return "1";
    }
}
