package cn.net.talnelin.infield.model.opRecord;

/**
 * 需要支持离线录单的操作标记接口
 */
public interface OfflineOpRecord {
}
