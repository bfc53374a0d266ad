/*
 * Keeps a bounded in-memory list of operation records plus running counts, with no database
 * writes. Each insert adds the record, trims the list back to LIST_SIZE from the opposite side,
 * then raises both the total and the in-container count. Removals shrink the list and lower both
 * counts, never below zero. Every count change and each container switch is pushed to the listener
 * set held by the base class, so once trimming starts the totals shown can exceed the list length.
 */
package cn.net.talnelin.infield.biz.imp;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;

import com.ixnevik.yto.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CacheEntityOpManagerImp<T extends BaseOpRecord> extends EntityOperateManager<T> 
{
	/**
	 * Counts every record added since the last clear. Trimming the list does not lower it, so
	 * after 250 inserts it reads 250 while the list holds 200.
	 */
	private int mTotalOpCount;
	/**
	 * Count for the current container only; switchContainer sets it back to 0 while the total
	 * keeps running.
	 */
	private int mInContainerNo;
	
	private List<T> mScanList = new LinkedList<T>();
	
	/**
	 * Length of mOperateList , will cut off an item when too long  
	 * 当前列表的长度，用于防止列表过长
	 */
	private final int LIST_SIZE = 200;
	
	/**
	 * Tell deleteRedundancy which end to trim: HEAD drops the front item and END drops the last
	 * item.
	 */
	private final int HEAD = 0,END = 1;

	CacheEntityOpManagerImp()
	{
		
	}

	@Override
	public void insertOpToFirst(T record)
	{
		if(record!=null)
		{
			mScanList.add(0, record);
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
			deleteRedundancy(HEAD);
					
			increaseOpCount();
		}
		
	}

	@Override
	public void insertOp(int index, T record) {
		if(record!=null)
		{
			mScanList.add(index, record);
			// Trims the end away from the new record. Index 0 trims the tail, and an append (index
			// now equals the last slot) trims the head. Any middle insert trims the tail.
			deleteRedundancy(index == 0?END:index == (mScanList.size() - 1)?HEAD:END );
					
			increaseOpCount();
		}
	}

	@Override
	public void clearOpList()
	{
		mScanList.clear();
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
		
		decreaseOpCount();
	}

	@Override
	public T removeOpAt(int index)
	{
		// LinkedList.remove throws IndexOutOfBoundsException for an index outside the list, before
		// the counts change.
		T t = mScanList.remove(index);
		
		decreaseOpCount();
		return t;
	}
	@Override
	public T removeByWaybllNo(String scanCode) {
		BaseOpRecord ResultT = null;
		if(mScanList != null && mScanList.size() != 0&&!StringUtils.isEmpty(scanCode)){
			Iterator<T>it= mScanList.iterator();
			while(it.hasNext()){
				// Any exception while reading the field ends the search and the method returns
				// null. Examples are the record's own class not declaring waybillNo, or the value
				// being null.
				try {
					T t = it.next();
					Field field = t.getClass().getDeclaredField("waybillNo");
					field.setAccessible(true);
					if(scanCode.equals(field.get(t).toString())){
						it.remove();
						decreaseOpCount();
						ResultT =t;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
		}
		}
		return (T) ResultT;
	}
	@Override
	public boolean contained(T code)
	{
		return mScanList.contains(code);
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
		// Only the in-container count resets; listeners hear onContainerSwitched but get no
		// count-changed notice here.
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
}
