/*
 * Supplies the data-dictionary specifics to the shared BaseDaoOperator: the datadictvo insert and
 * update SQL, how one DataDictVO is bound to a statement, and how stored ids are read and checked.
 * getDataDictInstance creates one shared instance on its first call. The bind order in
 * construtInsertValues fits both SQL strings. Each lists extType, value, type, key, status and
 * version first and puts id seventh; in the update, id is the where argument.
 */
package cn.net.talnelin.infield.basicdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.net.talnelin.infield.db.BaseDaoOperator;
import cn.net.talnelin.infield.model.basicdata.BasicDataVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;

import java.util.ArrayList;
import java.util.List;

public class DataDictDbOperator extends BaseDaoOperator {

    private static DataDictDbOperator datadictOperator;

    public static DataDictDbOperator getDataDictInstance() {
        if (datadictOperator == null) {
            datadictOperator = new DataDictDbOperator();
        }
        return datadictOperator;
    }

    @Override
    protected boolean isLocalBean(BasicDataVO t) {
        if (t instanceof DataDictVO) {
            return true;
        }
        return false;
    }

    @Override
    protected void construtInsertValues(BasicDataVO t, SQLiteStatement stat) {
        DataDictVO basic = (DataDictVO) t;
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
        // Reads every id in the table whatever its status. db is inherited from BaseDaoOperator.
        Cursor cs = db.rawQuery("select id from datadictvo", null);
        while (cs.moveToNext()) {
            list.add(cs.getString(0));
        }
        return list;
    }

    @Override
    protected boolean isExist(BasicDataVO t) {
        DataDictVO agency = (DataDictVO) t;
        // Checks the inherited idList, a plain list, so each lookup scans it in order.
        if (idList.contains(agency.getId())) {
            return true;
        }
        return false;
    }

    @Override
    protected String constructInsertSQL() {
        return "insert into datadictvo(extType,value,type,key,status,version,id) values ( ?,?,?,?,?,?,?)";
    }

    @Override
    protected String constructUpdateSQL() {
        return "update  datadictvo set extType = ?,value = ?,type = ?,key = ? ,status = ?,version = ? where id = ?";
    }

}
