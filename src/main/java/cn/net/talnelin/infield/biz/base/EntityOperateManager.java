package cn.net.talnelin.infield.biz.base;

import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.ui.view.YtoListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * should be
 * 1、Share code for bill operation, such as Sign, Receive, Load
 * 2、Show operation history
 */
public abstract class EntityOperateManager<T extends BaseOpRecord>
{
	/**
	 * Created on the first add. Being a HashSet, it notifies in no fixed order, and adding an
	 * equal listener twice keeps one entry.
	 */
	protected Set<ContainerOperateListener> mContainerOperateListener;
	/**
	 * Only held here for callers. Nothing in this class draws on it.
	 */
	protected YtoListView<?> mListView;
	
	/**
	 * Get the object represent listView
	 * @return  the list view
	 */
	public YtoListView<?> getListView() 
	{
		return mListView;
	}

	/**
	 * Set a listView
	 * @param listView  listview
	 */
	public void setListView(YtoListView<?> listView)
	{
		this.mListView = listView;
	}
	
	/**
	 * Add a container listener
	 * @param listener
	 */
	public void addContainerOperateListener(ContainerOperateListener listener)
	{
		// Lazy creation, so the set stays null until the first listener arrives.
		if(mContainerOperateListener == null)
		{
			mContainerOperateListener = new HashSet<EntityOperateManager.ContainerOperateListener>();
		}
		
		mContainerOperateListener.add(listener);
	}
	
	/**
	 * remove all listener
	 */
	public void clearContainerOperateListener()
	{
		// Before any listener was added there is nothing to clear.
		if(mContainerOperateListener == null)
		{
			return;
		}
		
		mContainerOperateListener.clear();
	}
	
	/**
     * remove listener
     * @param listener
     */
    public void removeContainerOperateListener(ContainerOperateListener listener)
    {
        // Same null guard as clear: removing before any add is a no-op.
        if(mContainerOperateListener == null)
        {
            return;
        }
        
        mContainerOperateListener.remove(listener);
    }
    
	/**
	 * Implementations shown here ignore a null record and bump both counters on insert.
	 */
	public abstract void insertOpToFirst(T record);
	
	public abstract void insertOpToEnd(T record);
	
	public abstract void insertOp(int index, T record);
	
	public abstract void clearOpList();
	
	/**
	 * Remove
	 * @param record  a operation record
	 */
	public abstract void removeOp(T record);
	
	/**
	 * Remove
	 * @param index  position of operation record want to remove
	 */
	public abstract T removeOpAt(int index);

	/**
	 * Remove
	 * @param scanCode   bill code or order code of operation record want to remove 
	 */
    public abstract T removeByWaybllNo(String scanCode);

    /**
	 * judge  whether code is in the operation record list
	 * @param code  bill code or order code
	 * @return  whether it exist or not
	 */
	public abstract boolean contained(T code);
	
	/**
	 * Get operation record list
	 * @return
	 */
	public abstract List<T> getOpList();
	
	/**
	 * Get scanned count
	 * @return  the count
	 */
	public abstract int getTotalOpCount();
	
	/**
	 * Set scanned count
	 * @param totalOpCount   the count
	 */
	public abstract void setTotalOpCount(int totalOpCount);
	
	/**<p>Get the scanned number in former container</p>
	 * @return  the count
	 */
	public abstract int getCurrentOpCount();
	
	/**
	 * Set the count
	 * @param currentOpCount  the count in current container
	 */
	public abstract void setCurrentOpCount(int currentOpCount);
	
	/**
	 * Switch container
	 * @param containerCode
	 */
	public abstract void switchContainer(String containerCode);
	
	/**
	 * In the shown subclasses, currentCount is the count since the last switchContainer and
	 * totalCount is the running total. Both are reported after every change.
	 */
	public interface ContainerOperateListener
	{
		/**
		 * switch container
		 * @param newContainerCode
		 */
		public void onContainerSwitched(String newContainerCode); 
		
		/**
		 * current operation count of former container is changed
		 * @param currentCount
		 */
		public void onOpCountInContainerChanged(int currentCount, int totalCount);
	}
}
