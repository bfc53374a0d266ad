/*
 * Receives updated scan counts; the container variant takes two counts together.
 */
package cn.net.talnelin.infield.ui.common;

/**
 * 每页Fragment里的扫描量跟系统里的操作量刷新接口
 */
public interface IRefreshCountListener {
	public void setOperateCount(int operateCount);
	public void setContainerOperateCount(int operateCount, int containerCount);
}
