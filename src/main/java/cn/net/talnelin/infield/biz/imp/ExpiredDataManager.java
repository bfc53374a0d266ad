/*
 * Purges old rows from four ORMLite tables of air-transport records. deleteExpiredData runs one
 * delete per table. Each delete removes rows whose createTime string is at or below a cutoff that
 * CalendarUtil derives from the stored calendar and the given period. Each step throws its
 * SQLException straight out, so a failure leaves the remaining tables unpurged.
 */
package cn.net.talnelin.infield.biz.imp;

import android.content.Context;

import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;
import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.model.opRecord.AirportContainerVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.ixnevik.yto.utils.CalendarUtil;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Delete history data
 */
public class ExpiredDataManager {

	private Dao<AirFetchVO, String> mAirFetchDao;
	private Dao<AirportContainerVO, String> mAirportContainerDao;// Air port
																	// container
																	// management
	private Dao<AirShipContainerVO, String> mAirShipContainerDao;// Flight
																		// container
																		// management
	private Dao<AirShipEntityVO, String> mAirShipEntityDao;// Order
																			// management
	private Calendar currentCalendar;
	@SuppressWarnings("unused")
	private String empCode;//employee code
	/**
	 * maximum count
	 */
	private final int MAX_COUNT = 5000;

	public ExpiredDataManager(Context context) throws SQLException {
		// Set once here and never refreshed in this class, so cutoffs come from this calendar
		// rather than from the time deleteExpiredData is called.
		currentCalendar = Calendar.getInstance(Locale.CHINA);
		// All four DAOs are fetched up front; any SQLException from DaoManager aborts
		// construction.
		mAirFetchDao = DaoManager.getDao(AirFetchVO.class);
		mAirportContainerDao = DaoManager.getDao(AirportContainerVO.class);
		mAirShipContainerDao = DaoManager.getDao(AirShipContainerVO.class);
		mAirShipEntityDao = DaoManager.getDao(AirShipEntityVO.class);
		
	}

	/**
	 * Delete history data created at or before the date rolled by period
	 * 
	 * @param period
	 *            unit: day
	 * @throws SQLException
	 */
	public void deleteExpiredData(int period) throws SQLException {
		// air fetch records
		deleteReceive(period);
		// flight containers
		deleteSigned(period);
		// flight entities
		deleteOrder(period);
		// airport containers
		deleteReceiveClone(period);
	}

	/**
	 * delete Air fetch
	 * 
	 * @param period
	 * @throws SQLException
	 */
	private void deleteReceive(int period) throws SQLException {
		DeleteBuilder<AirFetchVO, String> deleteBuilder = mAirFetchDao
				.deleteBuilder();

		// Each table recomputes its own cutoff from currentCalendar and the same period.
		Calendar tempCalendar = CalendarUtil.rollSomeDays(currentCalendar,
				period);

		// le compares the createTime column with the formatted cutoff string, so a row matches by
		// comparing it against the text CalendarUtil.toString produces.
		deleteBuilder.where().le("createTime",
				CalendarUtil.toString(tempCalendar, null));

		// Runs a single DELETE with that where clause; the deleted-row count it returns is
		// discarded.
		deleteBuilder.delete();
	}

	/**
	 * delete Air Containers
	 * 
	 * @param period
	 * @throws SQLException
	 */
	private void deleteReceiveClone(int period) throws SQLException {
		DeleteBuilder<AirportContainerVO, String> deleteBuilder = mAirportContainerDao
				.deleteBuilder();

		Calendar tempCalendar = CalendarUtil.rollSomeDays(currentCalendar,
				period);

		deleteBuilder.where().le("createTime",
				CalendarUtil.toString(tempCalendar, null));

		deleteBuilder.delete();
	}

	/**
	 * delete flight containers
	 * 
	 * @param period
	 */
	private void deleteSigned(int period) throws SQLException {
		DeleteBuilder<AirShipContainerVO, String> deleteBuilder = mAirShipContainerDao
				.deleteBuilder();

		Calendar tempCalendar = CalendarUtil.rollSomeDays(currentCalendar,
				period);

		// Same createTime cutoff rule as the air fetch purge, applied to flight container rows.
		deleteBuilder.where().le("createTime", CalendarUtil.toString(tempCalendar, null));

		deleteBuilder.delete();
	}

	/**
	 * delete flight entities
	 * 
	 * @param period
	 */
	private void deleteOrder(int period) throws SQLException {
		DeleteBuilder<AirShipEntityVO, String> deleteBuilder = mAirShipEntityDao
				.deleteBuilder();

		Calendar tempCalendar = CalendarUtil.rollSomeDays(currentCalendar,
				period);

		// Same rule again for flight entity rows; this is the third of the four purges run by
		// deleteExpiredData.
		deleteBuilder.where()
				.le("createTime", CalendarUtil.toString(tempCalendar, null));

		deleteBuilder.delete();
	}
}
