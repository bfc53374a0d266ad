/*
 * Reads, counts and deletes locally stored basic-data records through ORMLite DAOs from
 * DaoManager, for whichever VO class the caller passes. Every read method keeps only rows whose
 * status is VALID, and most sort by the key column ascending. The count methods and
 * deleteBasicData ignore status. A SQLException is logged and turned into null or 0 rather than
 * thrown. deleteAll is the one method that works by name: it reads data type names from resources,
 * resolves each one to a VO class through a lazily built name-to-class map, and empties that
 * table.
 */
package cn.net.talnelin.infield.basicdata;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.model.basicdata.BasicDataVO;
import cn.net.talnelin.infield.model.basicdata.BillingAgingVO;
import cn.net.talnelin.infield.model.basicdata.BusinessRuleVO;
import cn.net.talnelin.infield.model.basicdata.BusinessTypeVO;
import cn.net.talnelin.infield.model.basicdata.CusVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.DriverVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.EvnOrgVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.HCConfigVO;
import cn.net.talnelin.infield.model.basicdata.LineFreqVO;
import cn.net.talnelin.infield.model.basicdata.LineSectionVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.ScanRuleVO;
import cn.net.talnelin.infield.model.basicdata.StayVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.model.basicdata.VehicleVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.SharedPreferenceUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BasicDataOperatorImp implements BasicDataOperator {

    /**
     * Maps a data type's display name, read from string resources, to its VO class. It stays null
     * until getOrmClass first needs it, then holds the 20 entries put in by initial.
     */
    private Map<String, Class<? extends BasicDataVO>> mNameOrmKeyValue;

    /**
     * Supplies resources when the name map is built and shared preferences in deleteAll.
     */
    private Context mContext;

    private final String TAG = BasicDataOperatorImp.class.getSimpleName();

    public BasicDataOperatorImp(Context context) {
        mContext = context;
    }

    /**
     * 获取一组基础数据
     *
     * @param cNewCls
     *            ORMLITE的相应的VO类
     * @return 基础数据实体类
     */
    @Override
    public <T> List<T> getBasicDataList(Class<T> cNewCls) {
        // Returns only VALID rows, sorted by key ascending. A SQLException yields null rather than
        // an empty list, so callers must check for null.
        List<T> resultList = null;
        Dao<T, ?> dao;
        try {
            dao = DaoManager.getDao(cNewCls);
            QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("key", true);
            queryBuilder.where().eq("status", "VALID");
            PreparedQuery<T> prepare = queryBuilder.prepare();
            resultList = dao.query(prepare);
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            resultList = null;
        }
        return resultList;
    }

    /**
     * Counts every row in the table whatever its status, so the result can exceed the size of
     * getBasicDataList. Returns 0 on a SQLException.
     */
    @Override
    public <T> long getAllDataCount(Class<T> cNewCls) {
        try {
            Dao<T, ?> dao = DaoManager.getDao(cNewCls);
            QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
            return queryBuilder.countOf();
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            return 0;
        }
    }

    /**
     * 获取一组基础数据
     *
     * @param params
     *            查询字段
     * @param cNewCls
     *            ORMLITE的相应的VO类
     * @return 基础数据实体类
     */
    @Override

    public <T> List<T> getBasicDataList(Class<T> cNewCls, Map<String, String> params) {
        List<T> resultList = null;
        Dao<T, ?> dao;
        try {
            dao = DaoManager.getDao(cNewCls);

            QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("key", true);
            Where<T, ?> where = queryBuilder.where().eq("status", "VALID");
            // Each map entry adds an AND equality test. For example, {key=A01} gives status =
            // 'VALID' AND key = 'A01'. Null params leaves only the status test.
            if (params != null) {
                for (String key : params.keySet()) {
                    where.and().eq(key, params.get(key));
                }
            }
            PreparedQuery<T> prepare = queryBuilder.prepare();
            resultList = dao.query(prepare);
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            resultList = null;
        }
        return resultList;
    }

    @Override
    public <T> List<T> getBasicDataListByLike(Class<T> cNewCls, Map<String, ?> params) {
        List<T> resultList = null;
        Dao<T, ?> dao;
        try {
            dao = DaoManager.getDao(cNewCls);

            QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("key", true);
            Where where = queryBuilder.where();
            boolean fist = true;
            // A null map returns null before any query runs.
            if (params == null) {
                return null;
            }
            // Each LIKE clause is pushed without a joiner. The statement after the loop folds all
            // of them into one OR group with where.or(count), then ANDs that group with the status
            // test. Example: {value=' ab', key='x'} becomes (value LIKE '%AB%' OR key LIKE '%X%')
            // AND status = 'VALID'.
            for (String key : params.keySet()) {
                // Each value must be non-null, since toString is called on it. It is trimmed,
                // uppercased with the English locale, and wrapped as %value% for a substring
                // match.
                String value = params.get(key).toString();
                value = value.trim().toUpperCase(Locale.ENGLISH);
                if (fist == true) {
                    where.like(key, "%" + value + "%");
                    fist = false;
                } else
                    where.like(key, "%" + value + "%");
            }
            where.and(where.or(params.keySet().size()), where.eq("status", "VALID"));
            PreparedQuery<T> prepare = queryBuilder.prepare();
            resultList = dao.query(prepare);
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            resultList = null;
        }
        return resultList;
    }

    @Override
    public <T> T getBasicDataByLike(Class<T> cNewCls, Map<String, ?> params) {
        List<T> resultList = null;
        Dao<T, ?> dao;
        try {
            dao = DaoManager.getDao(cNewCls);

            QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("key", true);
            // Only the first row in key order is fetched. The search clauses are built the same
            // way as in getBasicDataListByLike.
            queryBuilder.limit(1l);
            Where where = queryBuilder.where();
            boolean fist = true;
            if (params == null) {
                return null;
            }
            for (String key : params.keySet()) {
                String value = params.get(key).toString();
                value = value.trim().toUpperCase(Locale.ENGLISH);
                if (fist == true) {
                    where.like(key, "%" + value + "%");
                    fist = false;
                } else
                    where.like(key, "%" + value + "%");
            }
            where.and(where.or(params.keySet().size()), where.eq("status", "VALID"));
            // Logs the generated SQL at debug level before running it.
            Log.d(TAG,"getBasicDataByLike:"+queryBuilder.prepareStatementString());
            PreparedQuery<T> prepare = queryBuilder.prepare();
            resultList = dao.query(prepare);
            // No match, a null map or a SQLException all end in a null return.
            if(resultList.size()>0){
                return resultList.get(0);
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            resultList = null;
        }
        return null;
    }

    @Override
    public <T> List<T> getBasicDataListByOr(Class<T> cNewCls, String field, Object... params) {
        List<T> resultList = null;
        Dao<T, ?> dao;
        try {
            dao = DaoManager.getDao(cNewCls);

            QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("key", true);
            // The values are grouped with OR, and that group is ANDed with the status test.
            // A null or empty array leaves only the status filter.
            Where<T, ?> where = queryBuilder.where().eq("status", "VALID");

            // where.and(2) then joins the two pending clauses: the status test and the value
            // clause or group. For example, field type with values A and B gives status = 'VALID'
            // AND (type = 'A' OR type = 'B').
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    where.eq(field, params[i]);
                }
                // With a single value, its eq is already one clause, so no OR group is built.
                if (params.length > 1) {
                    where.or(params.length);
                }
                where.and(2);
            }

            PreparedQuery<T> prepare = queryBuilder.prepare();
            resultList = dao.query(prepare);
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            resultList = null;
        }
        return resultList;
    }

    @Override
    public <T> T queryVOByValue(String value, Class<T> argClass) {

        try {
            Dao<T, ?> dao = DaoManager.getDao(argClass);
            QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
            // Matches on the value column. If several VALID rows share that value, the one with
            // the smallest key is returned.
            queryBuilder.where().eq("value", value).and().eq("status", "VALID");
            queryBuilder.orderBy("key",true);
            List<T> resultList = dao.query(queryBuilder.prepare());
            if (resultList != null && resultList.size() > 0) {
                return resultList.get(0);
            }
            return null;
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    @Override
    public <T> T queryVOByField(String field, String value, Class<T> argClass) {

        try {
            Dao<T, ?> dao = DaoManager.getDao(argClass);
            QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("key", true);

            // Works like queryVOByValue, but on whatever column name is given in field. That name
            // is placed into the query as is.
            queryBuilder.where().eq(field, value).and().eq("status", "VALID");
            List<T> resultList = dao.query(queryBuilder.prepare());
            if (resultList != null && resultList.size() > 0) {
                return resultList.get(0);
            }
            return null;
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    @Override
    public <T> List<T> queryVOListByField(String field, String value, Class<T> argClass) {

        try {
            Dao<T, ?> dao = DaoManager.getDao(argClass);
            QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("key", true);
            queryBuilder.where().eq(field, value).and().eq("status", "VALID");
            List<T> resultList = dao.query(queryBuilder.prepare());
            // An empty result is returned as null, so callers see null both for no match and for a
            // query error.
            if (resultList != null && resultList.size() > 0) {
                return resultList;
            }
            return null;
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /**
     * 获取基数据的条数
     *
     * @return 基数据的条数
     */
    @Override
    public <T> long countBasicData(Class<T> cNewCls) {
        try {
            Dao<T, ?> dao = DaoManager.getDao(cNewCls);
            // Counts all rows regardless of status, the same as getAllDataCount.
            return dao.countOf();
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            return 0;
        }
    }

    /**
     * 删除基数据表
     *
     * @return 删除的条数
     */
    @Override
    public <T> int deleteBasicData(Class<T> cNewCls) {
        try {
            Dao<T, ?> dao = DaoManager.getDao(cNewCls);
            // With no where clause the builder deletes every row, VALID or not. The result is 0
            // both for an empty table and for a SQLException.
            DeleteBuilder<T, ?> deleteBuilder = dao.deleteBuilder();
            return deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
            return 0;
        }
    }

    @Override
    public <T> int deleteInvalid(Class<T> cNewCls) {
        int result = 0;
        try {
            Dao<T, ?> dao = DaoManager.getDao(cNewCls);
            DeleteBuilder<T, ?> deleteBuilder = dao.deleteBuilder();
            // Removes only rows marked INVALID and leaves VALID rows in place.
            deleteBuilder.where().eq("status", "INVALID");
            result = dao.delete(deleteBuilder.prepare());

        } catch (SQLException e) {
            // Failures go to the printed stack trace rather than LogUtils, and the method returns
            // 0.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public <T> void deleteAll() {
        // Resources come from the application context. If none are available, nothing is deleted.
        Resources resources = AppContext.getAppContext().getResources();
        if (resources == null)
            return;
        String[] downloadType = resources.getStringArray(R.array.download_type_array);
        boolean cameraProp = SharedPreferenceUtils.getInstance(mContext).getBoolean(
                "CAMERA_MONITORING", false);
        // When the CAMERA_MONITORING preference is on, the names are copied into an array one
        // element longer and the camera configuration name is appended. For example, 20 names
        // become 21.
        if(cameraProp){
            String[] strings = new String[downloadType.length +1];
            for(int i=0;i<downloadType.length;i++){
                strings[i] = downloadType[i];
            }
            strings[downloadType.length] = "海康配置";
            downloadType = strings;
        }
        // Each name is resolved through getOrmClass, so a table is emptied only when its name
        // equals a key built in initial.
        for (String argKey : downloadType) {
        	deleteBasicData(getOrmClass(argKey));
        }
    }

    /**
     * Fills the map from string resources, so the keys follow the current resource values. If two
     * resource strings had the same text, only the later class would remain.
     */
    private void initial() {
        Resources resources = mContext.getResources();
        mNameOrmKeyValue = new HashMap<String, Class<? extends BasicDataVO>>();
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_business_type), BusinessTypeVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_express_content), ExpressContentVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_effective_type), EffectiveTypeVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_transport_type), TransportTypeVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_stay), StayVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_cus), CusVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_emp), EmpVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_org), OrgVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_line), LineVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_op_freq), OpFrequencyVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_data_dict), DataDictVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_business_rule), BusinessRuleVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_line_freq), LineFreqVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_line_section), LineSectionVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_scan_rule), ScanRuleVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_driver), DriverVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_vehicle_plate), VehicleVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.data_type_hc_config), HCConfigVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.calculate_given_time), BillingAgingVO.class);
        mNameOrmKeyValue.put(resources.getString(R.string.env_org),EvnOrgVO.class);
    }

    private Class<? extends BasicDataVO> getOrmClass(String argName) {
        // Builds the map on first use. A name that is not in the map returns null.
        if (mNameOrmKeyValue == null) {
            initial();
        }
        return mNameOrmKeyValue.get(argName);
    }
}
