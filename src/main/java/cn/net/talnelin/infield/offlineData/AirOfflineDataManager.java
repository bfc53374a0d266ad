/*
 * Base class for managers that store air operations locally through ORMLite and send them to the
 * server in batches. queryNotUploaded caches up to 200 of the current organisation's rows that
 * have no resMessage, and uploadOpreations sends that cached batch. queryExceptionUploaded caches
 * rows that carry a resMessage, and uploadExceptionOperations resends those. Each upload sets
 * mUploadType, and the shared network listener later reads it to pick the list it updates and
 * deletes, so a query must come before its upload, and uploads must not overlap. The listener
 * parses the reply, fills mResult and then calls finish on the inherited mListener.
 */
package cn.net.talnelin.infield.offlineData;

import android.content.Context;
import android.util.Log;

import cn.net.talnelin.infield.biz.base.NetActionManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.helper.MessageHelper;
import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.model.opRecord.AirOfflinVO;
import cn.net.talnelin.infield.model.opRecord.AirReturnRecordVO;
import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;
import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.model.opRecord.AirportContainerVO;
import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.AirOfflineDataUploadResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class AirOfflineDataManager<T extends AirOfflinVO> extends
        OfflineDataManger<T> implements IAirUpload {

    private final String TAG = "AirOfflineDataManager";
    /**
     * Null until queryNotUploaded runs; each call replaces it with a new list, or with null when
     * the query fails.
     */
    private List<T> mNotUpload;
    /**
     * The same list object is always reused: it is cleared and refilled, and
     * queryExceptionUploaded returns it directly, so callers holding it see later changes.
     */
    private List<T> mUploadFailed = new ArrayList<T>();
    /**
     * Refilled from each reply that carries per-record messages, with each entry being the waybill
     * number followed directly by its message.
     */
    private List<String> mErrorList = new LinkedList<String>();
    /** 全量上传 */
    private final int UPLOAD_GENERAL = 0;
    /** 异常上传 */
    private final int UPLOAD_EXCEPTION = 1;
    /**
     * Written by the two upload methods and read while the reply is handled, to choose between
     * mNotUpload and mUploadFailed.
     */
    private int mUploadType = UPLOAD_GENERAL;
    /**
     * Stays null until a reply without a top-level message has been handled; each such reply
     * replaces it with a new result.
     */
    private UploadResult mResult;
    private Class<T> mEntityClass;
    private Dao<T, String> mDao;

    AirOfflineDataManager() {
        // Takes the first type argument of the direct superclass declaration, so
        // AirFetchDataManager extends AirOfflineDataManager<AirFetchVO> yields AirFetchVO; a
        // subclass must name the entity type directly there.
        mEntityClass = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];

        try {
            mDao = DaoManager.getDao(mEntityClass);
        } catch (SQLException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public UploadResult getUploadResult() {
        return mResult;
    }

    @Override
    public List<String> getErrorList() {
        // Runs a fresh database query, so it also refills mUploadFailed as a side effect; a key
        // "W1" with message "dup" becomes the entry "W1dup".
        List<T> mList = queryExceptionUploaded();
        List<String> listStrings = new LinkedList<String>();
        if (!mList.isEmpty()) {
            LogUtils.i(TAG, "mList = " + mList.size());
            for (T t : mList) {
                listStrings.add(getFailDataKey(t) + t.getResMessage());
                LogUtils.i(TAG, "getFailDataKey(t)+t.getResMessage() = "
                        + getFailDataKey(t) + t.getResMessage());
            }
            LogUtils.i(TAG, "listStrings = " + listStrings.size());
        }

        return listStrings;
    }

    @Override
    public List<T> queryNotUploaded() {
        List<T> result = null;
        // Both queries are limited to rows whose createOrgCode matches the logged-in user's
        // organisation code.
        String currentUserCode = UserManager.getInstance()
                .getOrganizationCode();
        try {
            QueryBuilder<T, String> queryBuilder = mDao.queryBuilder();
            // At most 200 rows go into one batch; any remaining rows need another query and upload
            // after this batch is removed.
            queryBuilder.limit(200L);
            Where<T, String> where = queryBuilder.where();
            where.eq("createOrgCode", currentUserCode).and()
                    .isNull("resMessage");
            result = mDao.query(where.prepare());
        } catch (SQLException e) {
            Log.e(TAG, e.toString(), e);
        }

        mNotUpload = result;
        return result;
    }

    @Override
    public List<T> queryExceptionUploaded() {
        List<T> result = null;
        String currentUserCode = UserManager.getInstance()
                .getOrganizationCode();
        try {
            Where<T, String> where = mDao.queryBuilder().where();
            where.eq("createOrgCode", currentUserCode).and()
                    .isNotNull("resMessage");
            result = mDao.query(where.prepare());
        } catch (SQLException e) {
            Log.e(TAG, e.toString(), e);
        }
        // The list is refilled in place rather than replaced, so references already given out stay
        // valid.
        mUploadFailed.clear();
        if (result != null) {
            mUploadFailed.addAll(result);
        }
        return mUploadFailed;
    }

    @Override
    public void uploadOpreations(Context context) {
        // The upload type is set before the empty check, so it changes even when nothing is sent.
        mUploadType = UPLOAD_GENERAL;
        if (mNotUpload == null || mNotUpload.size() == 0) {
            return;
        }

        NetActionManager manager = BizFactory.createNetActionManager();
        manager.setListener(mNetActioListener);
        BaseRequestMsgVO<T> baseRequestMsgVO = createRequest(mNotUpload);
        String baseRequestMsgVOJson = JsonUtils.toJson(baseRequestMsgVO,"resMessage");
        // The general batch is serialized with JsonUtils and then passed through
        // MessageHelper.addHeadToJson, whereas the exception path sends requestVO.toJson() without
        // that step.
        String baseRequestMsgVOJsonNew = MessageHelper.addHeadToJson(baseRequestMsgVOJson);
        manager.upload(context, baseRequestMsgVOJsonNew);
    }

    @Override
    public void uploadExceptionOperations(Context context) {
        mUploadType = UPLOAD_EXCEPTION;
        if (mUploadFailed == null || mUploadFailed.size() == 0) {
            return;
        }
        NetActionManager manager = BizFactory.createNetActionManager();
        manager.setListener(mNetActioListener);
        BaseRequestMsgVO<T> requestVO = createRequest(mUploadFailed);
        manager.upload(context, requestVO.toJson());
    }

    @Override
    public void deleteExceptionRecord(T record) {
        try {
            // The cached failed list is updated only after the database delete succeeds; the
            // removal uses the entity's equals.
            mDao.delete(record);
            if (mUploadFailed != null) {
                mUploadFailed.remove(record);
            }
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void clearExceptionRecords() {
        // Only the rejected rows of the current organization are deleted.
        DeleteBuilder<T, String> builder = mDao.deleteBuilder();
        try {
            builder.where().eq("createOrgCode", UserManager.getInstance().getOrganizationCode())
                    .and().isNotNull("resMessage");
            // The cached failed list is cleared only if the bulk delete does not throw.
            builder.delete();
            if (mUploadFailed != null) {
                mUploadFailed.clear();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an entity class to its singleton manager and returns null for any class other than
     * these five.
     */
    public static <K extends AirOfflinVO> AirOfflineDataManager createDataManager(
            Class<K> clz) {
        if (clz.equals(AirShipContainerVO.class)) {
            return AirShipContainerDataManager.getInstance();
        } else if (clz.equals(AirShipEntityVO.class)) {
            return AirShipEntityDataManager.getInstance();
        } else if (clz.equals(AirFetchVO.class)) {
            return AirFetchDataManager.getInstance();
        } else if (clz.equals(AirportContainerVO.class)) {
            return AirPortContainerDataManager.getInstance();
        } else if (clz.equals(ExcAirportVO.class)) {
            return ExcAirPortDataManager.getInstance();
        }
        return null;
    }

    /**
     * Supplies the aviType value that every request built by createRequest carries.
     */
    protected abstract String getAviType();

    /**
     * Supplies the identifying field that getErrorList puts in front of each stored server
     * message.
     */
    abstract String getFailDataKey(T t);

    private BaseRequestMsgVO<T> createRequest(List<T> data) {
        BaseRequestMsgVO<T> baseRequestMsgVO = new BaseRequestMsgVO<T>();
        baseRequestMsgVO.setOpRecords(data);
        baseRequestMsgVO.setAviType(getAviType());
        // Every air upload uses this same fixed message-type code, whichever subclass sends it.
        baseRequestMsgVO.setMty("0140");
        return baseRequestMsgVO;
    }

    private NetActionManager.NetActioListener mNetActioListener = new NetActionManager.NetActioListener() {
        @Override
        public void preUpload() {

        }

        @Override
        public void postUpload(String response, int errorCode) {
            // future.get blocks this callback until parsing ends, so the worker thread does not
            // make the callback return any sooner.
            ExecutorService pool = Executors.newCachedThreadPool();
            final String responseStr = response;
            Future<String> future = pool.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return analysisResponse(responseStr);
                }
            });
            // Stays null when parsing fails or when per-record handling ran; it is non-null only
            // when the reply carried a top-level message.
            String result = null;
            try {
                result = future.get();
            } catch (InterruptedException e) {
                Log.e(TAG, e.toString());
            } catch (ExecutionException e) {
                Log.e(TAG, e.toString());
            }
            if (mListener != null) {
                mListener.finish(AirOfflineDataManager.this, result, errorCode);
            }
        }
    };

    private String analysisResponse(String response) {
        String result = null;
        // An empty reply leaves mResult and the database untouched and yields null.
        if (!StringUtils.isEmpty(response)) {
            AirOfflineDataUploadResponse msg = BaseResponseMsgVO
                    .creatFromResponse(response,
                            AirOfflineDataUploadResponse.class);
            if (msg != null) {
                // A top-level message is returned as is, and no local rows are updated or deleted.
                if (!StringUtils.isEmpty(msg.getResMessage())) {
                    result = msg.getResMessage();
                } else {
                    handleUploadResult(msg);
                }

            }
        }
        return result;
    }

    private void handleUploadResult(AirOfflineDataUploadResponse p) {
        List<String> resMessages = p.getResMessages();
        try {
            mResult = new UploadResult();
            // With no per-record messages, the whole batch counts as successful and is deleted
            // from the database.
            if (resMessages == null || resMessages.size() == 0) {
                if (mUploadType == UPLOAD_GENERAL) {
                    mResult.successed = mNotUpload.size();
                    mDao.delete(mNotUpload);
                } else {
                    mResult.successed = mUploadFailed.size();
                    mDao.delete(mUploadFailed);
                }
            } else {
                List<AirReturnRecordVO> records = p.getOpRecords();
                String resMessage;
                AirReturnRecordVO vo;
                mErrorList.clear();
                // Messages and returned records are paired by index, so opRecords must hold at
                // least as many entries as resMessages.
                for (int i = 0; i < resMessages.size(); i++) {
                    resMessage = resMessages.get(i);
                    vo = records.get(i);
                    mErrorList.add(vo.getWaybillNo() + resMessage);
                    updateRecord(vo.getWaybillNo(), resMessage);
                }
                if (mUploadType == UPLOAD_GENERAL) {
                    mResult.successed = mNotUpload.size();
                    mDao.delete(mNotUpload);
                } else {
                    mResult.successed = mUploadFailed.size();
                    mDao.delete(mUploadFailed);
                }
                // successed is set to the size of the sent batch and failed to the number of
                // records the server returned.
                mResult.failed = records.size();
            }
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
    }

    private void updateRecord(String waybillNo, String msg) {
        List<T> target;
        // Searches the same list that the current upload sent, chosen by mUploadType.
        if (mUploadType == UPLOAD_GENERAL) {
            target = mNotUpload;
        } else {
            target = mUploadFailed;
        }
        Iterator<T> iterator = target.iterator();
        while (iterator.hasNext()) {
            T t = iterator.next();
            if (t.equals(waybillNo)) {
                try {
                    t.setResMessage(msg);
                    mDao.update(t);
                    // Once a record is updated it is dropped from the cached list and the search
                    // stops, so only the first match is changed.
                    iterator.remove();
                    break;
                } catch (SQLException e) {
                    Log.e(TAG, e.toString(), e);
                }

            }
        }
    }

}
