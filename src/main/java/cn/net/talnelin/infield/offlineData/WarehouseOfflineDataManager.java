/*
 * Keeps one entity type of warehouse operation records in a local ORMLite table and uploads them
 * on a background thread, one record at a time per run. Every query and delete is limited to the
 * current user's organization code. A row whose respMessage is null counts as not uploaded. When
 * the server answers with respcode "000" the row is deleted; any other code with a message stores
 * that message, which moves the row into the failed set. Call a query method before its matching
 * upload method, because each upload sends the list that the last query cached.
 */
package cn.net.talnelin.infield.offlineData;

import android.content.Context;
import android.util.Log;

import cn.net.talnelin.infield.biz.base.NetActionManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.helper.MessageHelper;
import cn.net.talnelin.infield.model.opRecord.ReceiveOfflineVO;
import cn.net.talnelin.infield.model.opRecord.UnloadOfflineVO;
import cn.net.talnelin.infield.model.opRecord.UnpackageOfflineVO;
import cn.net.talnelin.infield.model.opRecord.WarehouseOfflinVO;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ixnevik.yto.net.NetClient;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 仓离线数据
 */
public abstract class WarehouseOfflineDataManager<T extends WarehouseOfflinVO> extends OfflineDataManger<T> implements IWarehouseUpload {
    private final String TAG = "AirOfflineDataManager";

    /**
     * Cached by queryNotUploaded and read by uploadOpreations. It stays null until that query
     * runs, and in that case the upload thread returns at once without calling the listener.
     */
    private List<T> mNotUpload;
    /**
     * Never reassigned, so a caller holding the list returned by queryExceptionUploaded sees later
     * deletes and clears.
     */
    private List<T> mUploadFailed = new ArrayList<>();
    private Dao<T, String> mDao;
    private Class<T> mEntityClass;
    /**
     * Shared by every upload thread of this manager and set by each postUpload. The run loop stops
     * at the first record whose request did not return NetClient.NET_SUCCESS.
     */
    private boolean isSuccess = true;

    @SuppressWarnings("unchecked")
    WarehouseOfflineDataManager() {
        // 由子类声明的泛型参数确定实体类型
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        // For UnloadOfflineDataManager this gives UnloadOfflineVO.class. The cast needs the
        // concrete class to name its type argument directly in its extends clause, as all three
        // subclasses do.
        mEntityClass = (Class<T>) type.getActualTypeArguments()[0];
        try {
            mDao = DaoManager.getDao(mEntityClass);
        } catch (SQLException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public List<T> queryNotUploaded() {
        String orgCode = UserManager.getInstance().getOrganizationCode();
        List<T> list = null;
        try {
            QueryBuilder<T, String> queryBuilder = mDao.queryBuilder();
            Where<T, String> where = queryBuilder.where();
            where.eq("createOrgCode", orgCode).and().isNull("respMessage");
            PreparedQuery<T> preparedQuery = where.prepare();
            list = mDao.query(preparedQuery);
        } catch (SQLException e) {
            Log.e(TAG, e.toString(), e);
        }
        // On a query error the result and the cache become an empty list rather than null.
        if (list == null)
            list = new LinkedList<>();
        mNotUpload = list;
        return list;
    }

    @Override
    public List<T> queryExceptionUploaded() {
        String orgCode = UserManager.getInstance().getOrganizationCode();
        List<T> list = null;
        try {
            QueryBuilder<T, String> queryBuilder = mDao.queryBuilder();
            Where<T, String> where = queryBuilder.where();
            where.eq("createOrgCode", orgCode).and().isNotNull("respMessage");
            PreparedQuery<T> preparedQuery = where.prepare();
            list = mDao.query(preparedQuery);
        } catch (SQLException e) {
            Log.e(TAG, e.toString(), e);
        }
        // Refill in place so the returned list is the same object that the delete methods change;
        // an upload works on a copy of it.
        mUploadFailed.clear();
        if (list != null)
            mUploadFailed.addAll(list);
        return mUploadFailed;
    }

    @Override
    public void uploadOpreations(Context context) {
        UploadThread thread = new UploadThread(mNotUpload, context);
        thread.start();
    }

    @Override
    public void uploadExceptionOperations(Context context) {
        // A retried record that succeeds is deleted from the table but stays in this in-memory
        // list until the next query.
        UploadThread thread = new UploadThread(mUploadFailed, context);
        thread.start();
    }
    @Override
    public void deleteExceptionRecord(T vo) {
        // Removes the row first, then the list entry matched by equals. If the delete throws, the
        // list is left unchanged.
        try {
            mDao.delete(vo);
            if (mUploadFailed != null)
                mUploadFailed.remove(vo);
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void deleteUnUpLoad() {
        String orgCode = UserManager.getInstance().getOrganizationCode();
        DeleteBuilder<T, String> deleteBuilder = mDao.deleteBuilder();
        Where<T, String> where = deleteBuilder.where();
        try {
            where.eq("createOrgCode", orgCode).and().isNull("respMessage");
            deleteBuilder.delete();
            if (mNotUpload != null)
                mNotUpload.clear();
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
    }
    @Override
    public void clearExceptionRecords(){
        String orgCode = UserManager.getInstance().getOrganizationCode();
        DeleteBuilder<T, String> deleteBuilder = mDao.deleteBuilder();
        Where<T, String> where = deleteBuilder.where();
        try {
            where.eq("createOrgCode", orgCode).and().isNotNull("respMessage");
            deleteBuilder.delete();
            if (mUploadFailed != null)
                mUploadFailed.clear();
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Matches exact classes only. Any other class, including a subclass of these VOs, gives null.
     */
    public static <K extends WarehouseOfflinVO> WarehouseOfflineDataManager createDataManager(Class<K> classz) {
        if (classz.equals(UnpackageOfflineVO.class))
            return UnpackageOfflineDataManager.getInstance();
        if (classz.equals(UnloadOfflineVO.class))
            return UnloadOfflineDataManager.getInstance();
        if (classz.equals(ReceiveOfflineVO.class))
            return ReceiveOfflineDataManager.getInstance();
        return null;
    }



    private class UploadThread extends Thread {
        private List<T> vos;
        private Context context;

        UploadThread(List<T> vos, Context context) {
            // Copies the list so the loop keeps a fixed size while other calls change the cached
            // lists.
            this.vos = vos == null ? null : new ArrayList<>(vos);
            this.context = context;
        }

        @Override
        public void run() {
            if (vos == null || vos.size() == 0)
                return;
            int size = vos.size();
            // Ends as the last awaited record's code. It stays 1 if every await was interrupted.
            int netCode = 1;
            for (int i = 0; i < size; i++) {
                // A fresh manager and latch per record keep the requests sequential: the next
                // record is sent only after postUpload counts this latch down.
                NetActionManager manager = BizFactory.createNetActionManager();
                CountDownLatch latch = new CountDownLatch(1);
                WarehouseUploadListener listener = new WarehouseUploadListener(vos.get(i), latch);
                manager.setListener(listener);
                BaseRequestMsgVO<T> requestMsgVO = createRequest(vos.get(i));
                String content = JsonUtils.toJson(requestMsgVO, "respMessage");
                manager.upload(context, MessageHelper.addHeadToJson(content));
                try {
                    latch.await();
                    netCode = listener.netCode;
                } catch (InterruptedException e) {
                    Log.e(TAG, e.toString(), e);
                }
                // After a failed request the listener was already called from postUpload, so it
                // hears finish a second time below with the same code.
                if(!isSuccess)
                    break;
            }
            if (mListener != null) {
                mListener.finish(WarehouseOfflineDataManager.this, "",netCode);
            }
        }
    }

    private class WarehouseUploadListener implements NetActionManager.NetActioListener {
        int netCode;
        private T uploadData;
        private CountDownLatch latch;

        WarehouseUploadListener(T uploadData, CountDownLatch latch) {
            this.uploadData = uploadData;
            this.latch = latch;
        }

        @Override
        public void preUpload() {

        }

        /**
         * Parses the response on both branches, so a server message is stored even when the
         * network code is not NetClient.NET_SUCCESS. Exceptions are printed and swallowed, and the
         * finally block always releases the waiting upload thread.
         */
        @Override
        public void postUpload(String result, int code) {
            netCode = code;
            try {
                if (code == NetClient.NET_SUCCESS) {
                    analysisResponse(result, uploadData);
                    isSuccess = true;
                } else {
                    analysisResponse(result, uploadData);
                    isSuccess = false;
                    if (mListener != null) {
                        mListener.finish(WarehouseOfflineDataManager.this, "",code);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                latch.countDown();
            }
        }


    }

    private BaseRequestMsgVO<T> createRequest(T data) {
        BaseRequestMsgVO<T> requestMsgVO = new BaseRequestMsgVO<>();
        requestMsgVO.setOpRecord(data);
        requestMsgVO.setAviType(getAviType());
        requestMsgVO.setMty("0140");

        // ReceiveOfflineVO records replace the default mty "0140" with "0220".
        if(data instanceof ReceiveOfflineVO) {
            requestMsgVO.setMty("0220");
        }
        return requestMsgVO;
    }


    protected abstract String getAviType();

    private void analysisResponse(String content, T uploadData) {
        BaseResponseMsgVO msgVO = BaseResponseMsgVO.creatFromResponse(content, BaseResponseMsgVO.class);
        // Returns when the body is empty, cannot be parsed or carries no message. The record is
        // then neither deleted nor stamped, so it stays unsent and is picked up by the next
        // queryNotUploaded.
        if (StringUtils.isEmpty(content) || msgVO == null || StringUtils.isEmpty(msgVO.getResMessage()))
            return;
        handleUploadResult(msgVO, uploadData);
    }

    private void handleUploadResult(BaseResponseMsgVO response, T uploadData) {

        String respcode = response.getRespcode();
        String resMessage = response.getResMessage();
        // For example, respcode "000" deletes the row. Respcode "101" with message "duplicate"
        // writes "duplicate" into respMessage and updates the row, moving it into
        // queryExceptionUploaded's results.
        if (respcode.equals("000")) {
            try {
                mDao.delete(uploadData);
            } catch (SQLException e) {
                Log.e(TAG, e.toString());
            }
        } else {
            uploadData.setRespMessage(resMessage);
            try {
                mDao.update(uploadData);
            } catch (SQLException e) {
                Log.e(TAG, e.toString());
            }
        }
    }
}
