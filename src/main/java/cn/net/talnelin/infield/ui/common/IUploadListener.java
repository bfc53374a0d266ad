package cn.net.talnelin.infield.ui.common;

/**
 * uploadData receives the t parameter, and colseUploadData closes the upload prompt.
 */
public interface IUploadListener {

    /**
     * 发送t参数
     *
     * @param t 发送参数
     */
    public void uploadData(String t);

    /**
     * 关闭上传提示
     */
    public void colseUploadData();
}
