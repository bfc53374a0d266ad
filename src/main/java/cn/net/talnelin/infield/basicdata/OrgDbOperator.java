/*
 * Gives BaseDaoOperator the organisation table details: the orgvo insert and update SQL, the
 * binding of one OrgVO, and the reading and checking of stored ids. getOrgInstance creates one
 * shared instance on its first call. It also offers getByKey, which reads through the
 * ORMLite-based BasicDataOperator rather than raw SQL.
 */
package cn.net.talnelin.infield.basicdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.db.BaseDaoOperator;
import cn.net.talnelin.infield.model.basicdata.BasicDataVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgDbOperator extends BaseDaoOperator {

    private static OrgDbOperator orgOperator;

    public static OrgDbOperator getOrgInstance(){
        if(orgOperator == null){
            orgOperator = new OrgDbOperator();
        }
        return orgOperator;
    }

    @Override
    protected boolean isLocalBean(BasicDataVO t) {
        if(t instanceof OrgVO){
            return true;
        }
        return false;
    }

    @Override
    protected void construtInsertValues(BasicDataVO t, SQLiteStatement stat) {
        // Positions 1 to 7 follow the column order of both SQL strings. id comes last, so the
        // update's where clause receives it.
        OrgVO basic = (OrgVO) t;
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
        // Collects every id in orgvo regardless of status. db is inherited.
        Cursor cs = db.rawQuery("select id from orgvo",null);
        while(cs.moveToNext()){
            list.add(cs.getString(0));
        }
        return list;
    }

    @Override
    protected boolean isExist(BasicDataVO t) {
        OrgVO agency = (OrgVO) t;
        // Whether a record exists is judged by id only, against the inherited idList.
        if(idList.contains(agency.getId())){
            return true;
        }
        return false;
    }

    public OrgVO getByKey(String key){
        // Looks the record up through BasicDataOperator.getBasicDataList, so only VALID rows can
        // match. If several rows share the key, the first in key order is returned. Both no match
        // and a query error give null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        BasicDataOperator operator = BasicDataFactory.createrBasicDataOperator(AppContext.getAppContext());
        List<OrgVO> list = operator.getBasicDataList(OrgVO.class, map);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }
    @Override
    protected String constructInsertSQL() {
        return "insert into orgvo(extType,value,type,key,status,version,id) values ( ?,?,?,?,?,?,?)";
    }
    @Override
    protected String constructUpdateSQL() {
        return "update  orgvo set extType = ?,value = ?,type = ?,key = ? ,status = ?,version = ? where id = ?";
    }

}
