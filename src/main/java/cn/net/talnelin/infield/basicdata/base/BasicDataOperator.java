package cn.net.talnelin.infield.basicdata.base;

import java.util.List;
import java.util.Map;

/**
 * Database operation interface for basic data
 */
public interface BasicDataOperator
{
    /**
     * Generic over the row class, so the returned list is already typed to clz and needs no cast.
     */
    public <T> List<T> queryVOListByField(String field, String value, Class<T> clz);
    
    /**
     * Single-row form of queryVOListByField, typed to clz.
     */
    public <T> T queryVOByField(String field, String value, Class<T> clz);
    
    /**
     * Takes only a value and no field name, so the column it matches is up to the implementation.
     */
    public <T> T queryVOByValue(String value, Class<T> clz);
    
    /**
     * Has no conditions. Use the Map overload below to filter.
     */
    public <T> List<T> getBasicDataList(Class<T> clz);
    
    /**
     * Query basic data list matching the given conditions
     * @param clazz
     * @param conditionsMap
     * @return
     */
    public <T> List<T> getBasicDataList(Class<T> clazz, Map<String, String> conditionsMap);
    
    /**
     * get all data count of specific table
     * @param clz
     */
    public <T> long getAllDataCount(Class<T> clz);
    
    /**
     * Delete all data
     */
    public <T> void deleteAll();
    
    /**
     * or精确查询数据库
     * Description:
     * @param clazz
     * @param where
     * @param params
     * @return
     */
    public <T> List<T> getBasicDataListByOr(Class<T> clazz, String where, Object... params);
    
    /**
     * 通过HashMap组合的or模糊查询数据库
     * @param clazz
     * @param conditionsMap
     * @return
     */
    public <T> List<T> getBasicDataListByLike(Class<T> clazz, Map<String, ?> conditionsMap);
    
    /**
     * 模糊查询数据库单条记录
     * @param clazz
     * @param conditionsMap
     * @return
     */
    public <T> T getBasicDataByLike(Class<T> clazz, Map<String, ?> conditionsMap);
    
    /**
     * Has the same signature shape as getAllDataCount. Both take the row class and return a long
     * count.
     */
    public <T> long countBasicData(Class<T> clz);
    
    /**
     * delete invalid data.
     * @param clz
     */
    public <T> int deleteInvalid(Class<T> clz);
    
    /**
     * delete all data from specific table
     * @param clz
     */
    public <T> int deleteBasicData(Class<T> clz);
}
