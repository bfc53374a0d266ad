/*
 * ORMLite open helper for yto_infield.db at schema version 39. A fresh database gets every table
 * from createInner; an upgrade drops a version-dependent set of tables and then calls createInner
 * to rebuild whatever is missing, so dropped tables come back empty while the others keep their
 * rows. After either path, every registered DBChangedListener is told through onCreated or
 * onUpgraded; the listener list is static and shared by all helper instances.
 */
package cn.net.talnelin.infield.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.net.talnelin.infield.model.basicdata.AirUser;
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
import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;
import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.model.opRecord.AirportContainerVO;
import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;
import cn.net.talnelin.infield.model.opRecord.LoginVO;
import cn.net.talnelin.infield.model.opRecord.ReceiveOfflineVO;
import cn.net.talnelin.infield.model.opRecord.UnloadOfflineVO;
import cn.net.talnelin.infield.model.opRecord.UnpackageOfflineVO;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ixnevik.share.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising DB_VERSION is what makes Android call onUpgrade on the next open, with the stored
     * version passed as oldVersion.
     */
    private static final int DB_VERSION = 39;
    private static final String DB_NAME = "yto_infield.db";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        new LogUtils.LogInfoToDB(context).insertToProvider(DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // createInner only adds missing tables, so it also works on a file that already holds some
        // of them, such as one copied from assets.
        createInner();
        if (mListeners != null) {
            for (DBChangedListener listener : mListeners) {
                listener.onCreated();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
        
        try {
            // These two tables are dropped on every upgrade whatever the old version, so their
            // rows never survive a version bump.
            TableUtils.dropTable(connectionSource, LineVO.class, true);
            TableUtils.dropTable(connectionSource, LineFreqVO.class, true);

            // Any upgrade from version 28 or older drops these two tables.
            if (oldVersion <= 28) {
                // Example: upgrading from 28 drops Line, LineFreq, Emp, Driver, ReceiveOffline,
                // UnloadOffline and HCConfig; upgrading from 35 drops only Line, LineFreq and
                // HCConfig.
                TableUtils.dropTable(connectionSource, EmpVO.class, true);
                TableUtils.dropTable(connectionSource, DriverVO.class, true);
            }
            
            if (oldVersion <= 29) {
                TableUtils.dropTable(connectionSource, ReceiveOfflineVO.class, true);
            }
            
            // This test is strict: a database at version 31 loses UnloadOfflineVO, while one at 32
            // keeps it.
            if (oldVersion < 32) {
                TableUtils.dropTable(connectionSource, UnloadOfflineVO.class, true);
            }
            
            // dropped when old version is less or equals than 39, after V39 it will not drop
            if (oldVersion <= 39) {
                // onUpgrade only runs when oldVersion is below DB_VERSION 39, so this condition
                // holds on every upgrade to the current version and HCConfigVO is always rebuilt
                // empty.
                TableUtils.dropTable(connectionSource, HCConfigVO.class, true);
            }
            
            // Recreates the dropped tables; the kept tables are not altered, since
            // createTableIfNotExists leaves an existing table's columns as they are.
            createInner();
            
            if (mListeners != null) {
                for (DBChangedListener listener : mListeners) {
                    listener.onUpgraded();
                }
            }
        } catch (Exception e) {
            // A failed drop skips the remaining drops, createInner and the listener calls; because
            // the exception is caught, onUpgrade returns normally and Android records the new
            // version anyway.
            e.printStackTrace();
        }   
    }

    /**
     * Registration is global: a listener added twice is called twice, and listeners stay
     * referenced until they are removed.
     */
    private static List<DBChangedListener> mListeners = new ArrayList<DbHelper.DBChangedListener>();

    public static void addDBChangedListener(DBChangedListener listener) {
        // Null listeners are ignored, so the notify loops never meet a null entry.
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public static void removeDBChangedListener(DBChangedListener listener) {
        // remove drops only the first matching entry, so a listener added twice must be removed
        // twice.
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    private void createInner() {
        // Each new entity class needs a line here to get its table; a SQLException stops the
        // tables after it from being created and is only printed.
        try {
            TableUtils.createTableIfNotExists(connectionSource, BusinessRuleVO.class);
            TableUtils.createTableIfNotExists(connectionSource, BusinessTypeVO.class);
            TableUtils.createTableIfNotExists(connectionSource, CusVO.class);
            TableUtils.createTableIfNotExists(connectionSource, DataDictVO.class);
            TableUtils.createTableIfNotExists(connectionSource, DriverVO.class);
            TableUtils.createTableIfNotExists(connectionSource, EffectiveTypeVO.class);
            TableUtils.createTableIfNotExists(connectionSource, EmpVO.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpressContentVO.class);
            TableUtils.createTableIfNotExists(connectionSource, LineFreqVO.class);
            TableUtils.createTableIfNotExists(connectionSource, LineSectionVO.class);
            TableUtils.createTableIfNotExists(connectionSource, LineVO.class);
            TableUtils.createTableIfNotExists(connectionSource, OpFrequencyVO.class);
            TableUtils.createTableIfNotExists(connectionSource, OrgVO.class);
            TableUtils.createTableIfNotExists(connectionSource, ScanRuleVO.class);
            TableUtils.createTableIfNotExists(connectionSource, StayVO.class);
            TableUtils.createTableIfNotExists(connectionSource, TransportTypeVO.class);
            TableUtils.createTableIfNotExists(connectionSource, VehicleVO.class);
            TableUtils.createTableIfNotExists(connectionSource, LoginVO.class);
            TableUtils.createTableIfNotExists(connectionSource, AirUser.class);
            TableUtils.createTableIfNotExists(connectionSource, AirShipEntityVO.class);
            TableUtils.createTableIfNotExists(connectionSource, AirShipContainerVO.class);
            TableUtils.createTableIfNotExists(connectionSource, AirFetchVO.class);
            TableUtils.createTableIfNotExists(connectionSource, AirportContainerVO.class);
            TableUtils.createTableIfNotExists(connectionSource, ExcAirportVO.class);
            TableUtils.createTableIfNotExists(connectionSource, ReceiveOfflineVO.class);
            TableUtils.createTableIfNotExists(connectionSource, UnpackageOfflineVO.class);
            TableUtils.createTableIfNotExists(connectionSource, UnloadOfflineVO.class);
            TableUtils.createTableIfNotExists(connectionSource, HCConfigVO.class);
            TableUtils.createTableIfNotExists(connectionSource, BillingAgingVO.class);
            TableUtils.createTableIfNotExists(connectionSource, EvnOrgVO.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks run synchronously inside onCreate or onUpgrade, during the database open, on the
     * thread that opened it.
     */
    public interface DBChangedListener {
        public void onCreated();

        public void onUpgraded();
    }

}
