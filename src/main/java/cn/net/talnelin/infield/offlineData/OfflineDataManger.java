/*
 * Abstract base for managers of locally stored operation records. Subclasses query records not yet
 * uploaded and records whose upload failed, upload either set with a Context, and delete failed
 * records one at a time or all together. One optional UploadListener is kept in a protected field.
 * Subclasses report through its finish method, passing the manager, a record string and a network
 * code.
 */
package cn.net.talnelin.infield.offlineData;

import android.content.Context;

import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;

import java.util.List;

/**
 * 离线记录管理的基类
 */
public abstract class OfflineDataManger<T extends BaseOpRecord> {
    /**
     * 查询未上传的记录
     */
    public abstract List<T> queryNotUploaded();

    /**
     * 查询上传失败的记录
     */
    public abstract List<T> queryExceptionUploaded();

    /**
     * 上传操作记录
     */
    public abstract void uploadOpreations(Context context);

    /**
     * 上传异常记录
     */
    public abstract void uploadExceptionOperations(Context context);
    /**
     * 删除上传失败的缓存数据
     */
    public abstract void deleteExceptionRecord(T vo);

    public abstract void clearExceptionRecords();

    protected UploadListener mListener;

    public void setUploadListener(UploadListener listener){
        this.mListener = listener;
    }

    public void clearUploadListener(){
        mListener = null;
    }

    public interface UploadListener{
        void finish(OfflineDataManger dataManger, String failRecord, int netCode);
    }
}
