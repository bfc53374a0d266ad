/*
 * Holds the logged-in user's codes, a wrapping trace counter and a basic-data-loaded flag in the
 * shareLoginVo preference file, and stores LoginVO records through an ORMLite DAO keyed by
 * username. A single instance is created on first use. Its constructor opens the preferences
 * first, then the DAO, then registers a database listener that clears the loaded flag when the
 * schema is upgraded. The organization code is read from ParamterSetManager's node number.
 */
package cn.net.talnelin.infield.biz.imp;

import android.content.SharedPreferences;

import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.db.DbHelper;
import cn.net.talnelin.infield.model.opRecord.LoginVO;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class UserManager {

    private static final String USERCODE = "userCode";

    private static final String USERNAME = "userName";

    private static final String ORGCODE = "orgCode";

    private static final String TRACE = "traceNumber";

    private static final String SHARE_NAME = "shareLoginVo";

    private static final String LOGINLOGO = "loginLogo";

    private static final int TRACE_BROUND = 99999999;

    public static final int MODE_HTTP = 0;

    public static final int MODE_SOCKET = 1;

    private static UserManager userManager;

    private SharedPreferences sharedPreferences;

    private Dao<LoginVO, String> userDao;

    private String orgCode;

    public static UserManager getInstance() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    private UserManager() {
        // Preferences are opened before the DAO call, so they work even when getDao throws. In
        // that case userDao stays null and the upgrade listener is never registered.
        try {
            initSharedPreferences();
            userDao = DaoManager.getDao(LoginVO.class);
            setDBListener();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setOrganizationCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public int getTrace() {
        return sharedPreferences.getInt(TRACE, 0);
    }


    public String getUserCode() {
        return sharedPreferences.getString(USERCODE, "");
    }


    public String getTraceNumber() {
        // Reads the same TRACE entry as getTrace and returns it as decimal text.
        return sharedPreferences.getInt(TRACE, 0) + "";
    }

    public String getUserName() {
        return sharedPreferences.getString(USERNAME, "");
    }


    public String getOrganizationCode() {
        // Reads the node number from ParamterSetManager rather than the ORGCODE entry that
        // saveLoginVoToShare writes.
        return ParamterSetManager.getInstance().getNodeNumber();
    }


    public boolean isLoadBasicDataSuccess() {
        return sharedPreferences.getBoolean(LOGINLOGO, false);
    }

    public void updateTrace(int traceNumber) {
        // Stores the successor of the given number and wraps after TRACE_BROUND. For example, 5
        // stores 6, 99999998 stores 99999999 and 99999999 stores 0. Any number above the bound
        // stores nothing.
        if (traceNumber < TRACE_BROUND) {
            commit(TRACE, traceNumber + 1);
        }
        if (traceNumber == TRACE_BROUND) {
            commit(TRACE, 0);
        }

    }

    public void updateLoadBasicDataSuccessLogo(boolean loadSucceful) {
        commit(LOGINLOGO, loadSucceful);
    }

    public void saveLoginVoToShare(String orgCode, String userName, String useCode) {
        // All three strings go into one editor, so a single commit writes them together.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ORGCODE, orgCode);
        editor.putString(USERNAME, userName);
        editor.putString(USERCODE, useCode);
        editor.commit();

    }

    /**
     * 插入一个用户信息
     */

    public Dao.CreateOrUpdateStatus insert(LoginVO loginVO) {
        // Null input and SQL errors both return null. createOrUpdate updates the row when its id
        // already exists and inserts it otherwise.
        if (loginVO == null) {
            return null;
        }
        try {
            return userDao.createOrUpdate(loginVO);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询所有用户信息
     */
    public List<LoginVO> queryAll() {
        try {
            return userDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据用户名删除用户信息
     */

    public int deleteByusername(String username) {
        try {
            // The username is the record's id, so this deletes at most that one row and returns
            // the count, or 0 on error.
            return userDao.deleteById(username);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;

    }

    public int update(LoginVO loginVO) {
        try {
            return userDao.update(loginVO);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;

    }

    public LoginVO findByusername(String username) {
        try {
            return userDao.queryForId(username);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }


    private void initSharedPreferences() {
        sharedPreferences = AppContext.getAppContext().getSharedPreferences(SHARE_NAME, AppContext.getAppContext().MODE_PRIVATE);
    }

    private void commit(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();

    }

    private void commit(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void commit(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void setDBListener() {
        DbHelper.addDBChangedListener(new DbHelper.DBChangedListener() {
            @Override
            public void onCreated() {}

            @Override
            public void onUpgraded() {
                // After a schema upgrade the flag is cleared, so isLoadBasicDataSuccess reports
                // false until updateLoadBasicDataSuccessLogo sets it again.
                UserManager.this.updateLoadBasicDataSuccessLogo(false);
            }
        });
    }


}
