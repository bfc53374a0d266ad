package cn.net.talnelin.infield.ui.common;

import cn.net.talnelin.infield.barcode.BarcodeAdapter;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * 扫描事件、网络上传结果监听器
 */
public interface IScanListener {

    /**
     * ContainerOperationOnlineFragment ignores scans while an upload is pending and upper-cases
     * the code before checking it.
     */
    void onScanned(String barcode);

    /**
     * 上传之前调用
     */
    void onPreUpload();

    /**
     * 上传结束后调用
     *
     * @param netCode 错误码
     */
    void onUploadFinished(int netCode, BaseResponseMsgVO vo, String response);

    /**
     * 根据子类的扫描类型返回对应的扫描结果
     *
     * @param barcode 条码
     * @return 扫描结果
     */
    BarcodeAdapter.ScanResult getScanResult(String barcode);
}
