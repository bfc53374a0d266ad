/*
 * Mirrors the operation records of one class both in a bounded in-memory list and in its ORMLite
 * table, with the same counting and listener notices as the in-memory variant. Inserts write the
 * record with createIfNotExists before trimming the list, and the trim touches only memory. As a
 * result the table keeps every record while the list holds at most LIST_SIZE. Removals delete from
 * both the list and the table. contained and the waybill lookup consult the table, so records
 * trimmed from the list are still found there.
 */
package cn.net.talnelin.infield.biz.imp;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DBEntityOpManagerImp<T extends BaseOpRecord> extends EntityOperateManager<T> 
{
	private static final String TAG = DBEntityOpManagerImp.class.getName();
	
	private Dao<T, String> mDao;
	private Class<T> mClz;
	private int mTotalOpCount;
	private int mInContainerNo;
	
	/**
	 * 本地保存的集合
	 */
	private List<T> mScanList = new LinkedList<T>();
	
	/**
	 * 当前列表的长度，用于防止列表过长
	 */
	private final int LIST_SIZE = 200;		//列表的容量
	
	private final int HEAD = 0,END = 1;

	DBEntityOpManagerImp(Class<T> clz)
	{
		try 
		{
			mClz = clz;
			// A SQLException from DaoManager is logged and swallowed, so construction itself never
			// fails.
			mDao = DaoManager.getDao(clz);
		} 
		catch (SQLException e) 
		{
			LogUtils.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void insertOpToFirst(T record)
	{
		if(record!=null)
		{
			mScanList.add(0, record);
			insertToDB(record);
			deleteRedundancy(END);
			
			increaseOpCount();
		}
		
	}
	
	@Override
	public void insertOpToEnd(T record)
	{
		if(record!=null)
		{
			mScanList.add(record);
			insertToDB(record);
			deleteRedundancy(HEAD);
					
			increaseOpCount();
		}
		
	}

	@Override
	public void insertOp(int index, T record) {
		if(record!=null)
		{
			mScanList.add(index, record);
			insertToDB(record);
			// An append trims the head and other positions trim the tail. Only the list is
			// trimmed; the row just written stays in the table.
			deleteRedundancy(index == 0?END:index == (mScanList.size() - 1)?HEAD:END );
					
			increaseOpCount();
		}
	}

	@Override
	public void clearOpList()
	{
		mScanList.clear();
		//先删掉历史
		DeleteBuilder<T, String> builder = getDao().deleteBuilder();
		try
        {
            builder.delete();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
		
		mTotalOpCount = 0;
		mInContainerNo = 0;
		notifyOpCountChanged(mInContainerNo, mTotalOpCount);
	}

	@Override
	public void removeOp(T record)
	{
		if(!mScanList.remove(record))
		{
			return;
		}
		// Only records found in the list reach the table delete; one already trimmed from memory
		// keeps its row.
		removeFromDB(record);
		
		decreaseOpCount();
	}

	@Override
	public T removeOpAt(int index)
	{
		// The table delete uses the same object taken from the list. An index outside the list
		// throws before the table or the counts change.
		T t = mScanList.remove(index);
		removeFromDB(t);
		
		decreaseOpCount();
		return t;
	}

	@Override
	public T removeByWaybllNo(String scanCode) 
	{
		T ResultT = null;
		int nCount = 0;
		
		if (mScanList != null && mScanList.size() != 0
				|| StringUtils.isEmpty(scanCode)) 
		{
			Iterator<T>it= mScanList.iterator();
			while(it.hasNext())
			{
				try 
				{
					T t = it.next();
					Field field = t.getClass().getDeclaredField("waybillNo");
					field.setAccessible(true);
					if(scanCode.equals(field.get(t).toString())){
						ResultT = t;
						it.remove();
						decreaseOpCount();
						break;
					}
				} 
				catch (Exception e) 
				{
					LogUtils.e(TAG, e.toString());
					e.printStackTrace();
					break;
				}
			}
		}
		
		//delete on mirror table
		try {
			// The table is searched independently of the list, so a record trimmed from memory can
			// still be found and deleted here. The counts were lowered only if the list held it.
			ResultT = BizFactory.createDaoHelper(mClz).queryForFirst("waybillNo", scanCode);
			if (ResultT != null) {
				nCount = getDao().delete(ResultT);
			} 
		} catch (SQLException e) {
			LogUtils.e(TAG, e.toString());
			e.printStackTrace();
		}
		
		// The result reflects the table delete only: a record removed from the list but absent
		// from the table yields null.
		if (nCount > 0) 
		{
			return ResultT;
		}
		return null;
	}
	
	
	@Override
	public boolean contained(T code)
	{
		try 
		{
			// queryForSameId looks the row up by the record's id, so a different object with the
			// same id counts as contained. A SQL error is logged and reported as not contained.
			T t = getDao().queryForSameId(code);
			return t == null ? false : true;
			
		} 
		catch (SQLException e)
		{
			LogUtils.e(TAG, e.toString());
			e.printStackTrace();
		}
		
		return false;
	}
	
	@Override
	public List<T> getOpList()
	{
		return mScanList;
	}

	@Override
	public int getTotalOpCount()
	{
		return mTotalOpCount;
	}
	
	
	@Override
	public void setTotalOpCount(int totalOpCount)
	{
	    this.mTotalOpCount = totalOpCount;
		
	}

	@Override
	public int getCurrentOpCount()
	{
		return mInContainerNo;
	}
	
	
	@Override
	public void setCurrentOpCount(int currentOpCount)
	{
	    this.mInContainerNo = currentOpCount;
	}
	
	@Override
	public void switchContainer(String containerCode)
	{
		mInContainerNo = 0;
		
		if(mContainerOperateListener != null && mContainerOperateListener.size() > 0)
		{
			for(ContainerOperateListener listener : mContainerOperateListener)
			{
				listener.onContainerSwitched(containerCode); 
			}
		}
	}
	
	private void increaseOpCount()
	{
		mTotalOpCount++;
		mInContainerNo++;
		
		notifyOpCountChanged(mInContainerNo, mTotalOpCount);
	}
	
	private void decreaseOpCount()
	{
		if(mTotalOpCount > 0)
		{
			mTotalOpCount--;
		}
		
		if(mInContainerNo > 0)
		{
			mInContainerNo--;
		}
		
		notifyOpCountChanged(mInContainerNo, mTotalOpCount);
	}
	
	private void deleteRedundancy(int position)
	{
		//trim one element when more than LIST_SIZE to avoid memory overflow
		if(mScanList.size() > LIST_SIZE)
	    {
	        switch(position)
	        {
	            case HEAD:mScanList.remove(0);
	                
	                    break;
	                
	            case END:mScanList.remove(mScanList.size() - 1);
	                
	                    break;
	                    
	            default:mScanList.remove(position);
	            
	                    break;
	        }
	    }
	}
	
	private void notifyOpCountChanged(int currentOpCount, int totalOpCount)
	{
		if(mContainerOperateListener != null && mContainerOperateListener.size() > 0)
		{
			for(ContainerOperateListener listener : mContainerOperateListener)
			{
				listener.onOpCountInContainerChanged(currentOpCount, totalOpCount); 
			}
		}
	}
	
	/**放入数据库
	 * @param code
	 */
	private void insertToDB(T code)
	{
		try 
		{
			// createIfNotExists skips the insert when a row with the same id already exists, while
			// the caller still grows the list and the counts.
			getDao().createIfNotExists(code);
		} 
		catch (SQLException e)
		{
			LogUtils.e(TAG, e.toString());
			e.printStackTrace();
		}
	}
	
	private void removeFromDB(T code)
	{
		try 
		{
			getDao().delete(code);
		} 
		catch (SQLException e)
		{
			LogUtils.e(TAG, e.toString());
			e.printStackTrace();
		}
	}
	
	
	
	
	private Dao<T, String> getDao() 
	{
		return mDao;
	}
	
	
	
}
