/*
 * Reports an air upload's outcome as succeeded and failed counts plus a list of error strings.
 */
package cn.net.talnelin.infield.offlineData;

import java.util.List;

/**
 * 航空操作数据上传接口
 */
public interface IAirUpload {
    class UploadResult{
        public int successed;
        public int failed;
    }

    UploadResult getUploadResult();
    List<String> getErrorList();
}
