/*
 * Gives BaseDaoOperator the vehicle table details: the vehiclevo insert and update SQL, the
 * binding of one VehicleVO, and the reading and checking of stored ids. getVehicleInstance creates
 * one shared instance on its first call and keeps it in a static field.
 */
package cn.net.talnelin.infield.basicdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.net.talnelin.infield.db.BaseDaoOperator;
import cn.net.talnelin.infield.model.basicdata.BasicDataVO;
import cn.net.talnelin.infield.model.basicdata.VehicleVO;

import java.util.ArrayList;
import java.util.List;

public class VehicleDbOperator extends BaseDaoOperator {

    private static VehicleDbOperator orgOperator;

    public static VehicleDbOperator getVehicleInstance(){
        if(orgOperator == null){
            orgOperator = new VehicleDbOperator();
        }
        return orgOperator;
    }

    @Override
    protected boolean isLocalBean(BasicDataVO t) {
        if(t instanceof VehicleVO){
            return true;
        }
        return false;
    }

    @Override
    protected void construtInsertValues(BasicDataVO t, SQLiteStatement stat) {
        // Positions 1 to 7 match both SQL strings: six columns, then id, which the update uses in
        // its where clause.
        VehicleVO basic = (VehicleVO) t;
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
        // Reads all ids in vehiclevo whatever their status. db is inherited.
        Cursor cs = db.rawQuery("select id from vehiclevo",null);
        while(cs.moveToNext()){
            list.add(cs.getString(0));
        }
        return list;
    }

    @Override
    protected boolean isExist(BasicDataVO t) {
        VehicleVO agency = (VehicleVO) t;
        // A record counts as existing when its id is already in the inherited idList.
        if(idList.contains(agency.getId())){
            return true;
        }
        return false;
    }
    @Override
    protected String constructInsertSQL() {
        return "insert into vehiclevo(extType,value,type,key,status,version,id) values ( ?,?,?,?,?,?,?)";
    }
    @Override
    protected String constructUpdateSQL() {
        return "update  vehiclevo set extType = ?,value = ?,type = ?,key = ? ,status = ?,version = ? where id = ?";
    }

}
