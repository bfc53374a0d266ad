/*
 * Static helpers that read particular kinds of basic data. Three of them build a field-to-value
 * map and pass it to the factory's shared operator, and one passes a type code and values to the
 * operator's OR query. getDataDictList instead queries the dictionary table directly through an
 * ORMLite DAO. parserLineNo splits a line key into source and destination parts by position.
 */
package cn.net.talnelin.infield.basicdata;

import android.content.Context;

import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.model.basicdata.BillingAgingVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ixnevik.yto.utils.StringUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 基础数据辅助类，跟具体数据相关的操作处理类
 *
 */
public class BasicDataHelper {
    /**
     * 解析线路编号
     * ps：暂时先解析有向线路
     * @param lineVO 线路编号实体
     * @return 解析结果组成的字符串数组
     */
    public static String[] parserLineNo(LineVO lineVO) {
        // A null entity or an empty value gives null, even though it is the key, not the value,
        // that is parsed.
        if (lineVO == null || StringUtils.isEmpty(lineVO.getValue())) {
            return null;
        }
        String key = lineVO.getKey();
        // Returns null when the key contains neither "MOT" nor "TO", or has no "TO". The parsing assumes a
        // 3-character lead, then the source, "TO", and a 6-character destination. Example:
        // "MOTA1BTO123456" gives i = 6, source "A1B" and destination "123456". A key shorter than
        // i + 8 makes substring throw.
        if (!key.contains("MOT") && !key.contains("TO"))
        	return null;
        String[] parserLineNo = new String[2];
        int i = key.indexOf("TO");
        if (i < 0)
        	return null;
        String sourceVEC = key.substring(3, i);
        parserLineNo[0] = sourceVEC;
        String destinationVEC = key.substring(i+2, i+8);
        parserLineNo[1] = destinationVEC;
        return parserLineNo;
    }
    
    
    /**
     * 根据有效性类型编码获取有效性数据字典列表
     */
    public static List<EffectiveTypeVO> getEffectiveList(Context context, String typeCode) {
    	BasicDataOperator basicDataOperator = BasicDataFactory.createrBasicDataOperator(context);
    	HashMap<String, String> map = new HashMap<String, String>();
    	// The type code is passed as the extType filter entry.
    	map.put("extType", typeCode);
    	return basicDataOperator.getBasicDataList(EffectiveTypeVO.class, map);
    }
    
    /**
     * 根据分类编码获取对应分类编码值列表
     */
    public static List<BillingAgingVO> getBillingAgingList(Context context, String classification) {
    	BasicDataOperator basicDataOperator = BasicDataFactory.createrBasicDataOperator(context);
    	HashMap<String, String> map = new HashMap<String, String>();
    	// With an empty classification no classification entry is added, so the filter holds only
    	// centerYOrN.
    	if(!StringUtils.isEmpty(classification)) {
    		map.put("classiFication", classification);
    	}
    	map.put("centerYOrN", "Y");//仅查询centerYOrN为Y的数据
    	return basicDataOperator.getBasicDataList(BillingAgingVO.class, map);
    }
    
    /**
     * 根据有效性类型编码和值C获取有效性数据字典列表
     */
    public static List<EffectiveTypeVO> getEffectiveList(Context context, String typeCode, Object ...strings) {
    	BasicDataOperator basicDataOperator = BasicDataFactory.createrBasicDataOperator(context);
    	// The type code and the values are passed unchanged to the operator's OR query.
    	return basicDataOperator.getBasicDataListByOr(EffectiveTypeVO.class, typeCode, strings);
    }
    
    /**
     * 根据类型获取数据字典集合；
     */
	public static List<DataDictVO> getDataDictList(String type) {

        List<DataDictVO> list = null;

        try {
        	Dao<DataDictVO, ?> dao = DaoManager.getDao(DataDictVO.class);

        	QueryBuilder<DataDictVO, ?> qb;
        	qb = dao.queryBuilder();
        	// Results are sorted by key ascending and limited to status VALID and the trimmed
        	// type.
        	qb.orderBy("key", true);
        	qb.where().eq("status", "VALID").and().eq("type", type.trim());
        	list = dao.query(qb.prepare());
        	
        	if (type.equals("IO_TYPE") && list!=null&&list.size() > 0) {
				//去掉编码为09（删除）的值
				for (int i = list.size()-1;i>=0;i--) {
					if (list.get(i).getKey().equals("09")) {
						list.remove(i);
					}
				}
			}
        	
        } catch (SQLException e) {
        	// 查询失败时返回已取得的结果
        }
        
        // If an SQLException is thrown before the query result is assigned, list stays null and
        // null is returned.
        return list;
        
    }
	
	/**
	 * 获取发送操作下的频次数据
	 * @param context 上下文
	 * @return 操作频次列表
	 */
	public static List<OpFrequencyVO> getSendOpFre(Context context){
		BasicDataOperator mOperator = BasicDataFactory.createrBasicDataOperator(context);
		//操作频次
		HashMap<String, String> map = new HashMap<String, String>();
		// A fixed parentKey of "40" is the only filter passed to the shared operator.
		map.put("parentKey", "40");
		return mOperator.getBasicDataList(OpFrequencyVO.class, map);
	}
}
