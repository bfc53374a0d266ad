/*
 * Gives BaseDaoOperator the driver table details: the drivervo insert and update SQL, the binding
 * of one DriverVO, and the reading and checking of stored ids. getDriverInstance creates one
 * shared instance on its first call.
 */
package cn.net.talnelin.infield.basicdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.net.talnelin.infield.db.BaseDaoOperator;
import cn.net.talnelin.infield.model.basicdata.BasicDataVO;
import cn.net.talnelin.infield.model.basicdata.DriverVO;

import java.util.ArrayList;
import java.util.List;

public class DriverDbOperator extends BaseDaoOperator{

	private static DriverDbOperator driverOperator;
	public static DriverDbOperator getDriverInstance(){
		if(driverOperator == null){
			driverOperator = new DriverDbOperator();
		}
		return driverOperator;
	}
	@Override
	protected boolean isLocalBean(BasicDataVO t) {
		if(t instanceof DriverVO){
			return true;
		}
		return false;
	}

	@Override
	protected void construtInsertValues(BasicDataVO t, SQLiteStatement stat) {
		// Binding positions 1 to 7 follow the column order of both SQL strings. In the update,
		// position 7 is the id in the where clause, so a row is changed by its id.
		DriverVO basic = (DriverVO) t;
	    stat.bindString(1, basic.getExtType());
		stat.bindString(2, basic.getValue());
		stat.bindString(3, basic.getType());
		stat.bindString(4, basic.getKey());
		stat.bindString(5, basic.getStatus());
		stat.bindLong(6, basic.getVersion());
		stat.bindString(7, basic.getId());
	
	}

	@Override
	protected List queryAllId() {
		List<String> list = new ArrayList<String>();
		// Collects every id in drivervo. db is inherited.
		Cursor cs = db.rawQuery("select id from drivervo",null);
		while(cs.moveToNext()){
			list.add(cs.getString(0));
		}
		return list;
	}

	@Override
	protected boolean isExist(BasicDataVO t) {
		DriverVO agency = (DriverVO) t;
		// Whether a record exists is judged by id only, against the inherited idList.
		if(idList.contains(agency.getId())){
			return true;
		}
		return false;
	}
	@Override
	protected String constructInsertSQL() {
		return "insert into drivervo(extType,value,type,key,status,version,id) values ( ?,?,?,?,?,?,?)";
	}
	@Override
	protected String constructUpdateSQL() {
		return "update  drivervo set extType = ?,value = ?,type = ?,key = ? ,status = ?,version = ? where id = ?";
	}

}
