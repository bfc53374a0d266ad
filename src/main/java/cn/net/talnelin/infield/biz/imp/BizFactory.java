package cn.net.talnelin.infield.biz.imp;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.base.NetActionManager;
import cn.net.talnelin.infield.biz.base.ZltdDao;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.model.opRecord.OfflineOpRecord;

import java.util.HashMap;
import java.util.Map;

public class BizFactory {
	/**
	 * Created on first call and then shared by every caller for the life of the process.
	 */
	private  static NetActionManager mNetBiz;
	private static Map<Class<? extends BaseOpRecord>, EntityOperateManager> sManagerMap = new HashMap<Class<? extends BaseOpRecord>, EntityOperateManager>();
	
	/**
	 * Create network objects
	 * @return return Objects that responsible for network require
	 */
	public static NetActionManager createNetActionManager()
	{
		if(mNetBiz == null)
		{
			mNetBiz =  new JsonTcpActionImp();
			System.out.println("mNetBiz = null");
		}
		System.out.println("mNetBiz != null");
		return mNetBiz;
	}
	
	/**
	 * Create table management，
	 * @return .<p> one List Item match with one record</p>
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BaseOpRecord> EntityOperateManager<T> createEntityOperateManager(Class<T> clazz)
	{
		// One manager per record class, cached. Later calls with the same class return the same
		// instance and its state.
		if(!sManagerMap.containsKey(clazz))
		{
			// Offline classes get a table-backed manager. All others keep records only in memory.
			if(isOffline(clazz))
			{
				DBEntityOpManagerImp manager = new DBEntityOpManagerImp<T>(clazz);
				sManagerMap.put(clazz, manager);
			}
			else
			{
				sManagerMap.put(clazz, new CacheEntityOpManagerImp<T>());
			}
		}
		
		return sManagerMap.get(clazz);
	}
	
	/**
	 * get Custom database object
	 * @param clazz
	 * @return
	 */
	public static <T> ZltdDao<T> createDaoHelper(Class<T> clazz)
	{
		// A new wrapper on every call. Nothing is cached here.
		return new OrmliteDao<T>(clazz);
	}
	
	/**
	 * Judge whether offline support,. Rules:<p>
	 * <i> the T can be saved into a table</i>
	 * @param clz Model class
	 * @return whether support
	 */
	private static <T> boolean isOffline(Class<T> clz) 
	{
		// getInterfaces lists only interfaces declared directly on clz. An OfflineOpRecord
		// inherited through a superclass or sub-interface does not count.
		Class<?>[] clzArr = clz.getInterfaces();
		if(clzArr == null || clzArr.length == 0)
		{
			return false;
		}
		
		//judge
		for(Class<?> clzTmp : clzArr)
		{
			if(clzTmp.equals(OfflineOpRecord.class))
			{
				return true;
			}
		}
		
		return false;
	}
}
