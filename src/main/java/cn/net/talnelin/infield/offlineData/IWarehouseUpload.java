package cn.net.talnelin.infield.offlineData;

/**
 * 仓操作
 */
public interface IWarehouseUpload {
    /**
     * 删除没有上传过的记录
     */
    void deleteUnUpLoad();
}
