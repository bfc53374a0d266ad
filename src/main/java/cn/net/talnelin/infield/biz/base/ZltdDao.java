package cn.net.talnelin.infield.biz.base;

/**
 * self-define Access database interface
 */
public interface ZltdDao<T>
{
	/**
	 * Get the first data item of tableMirror by <fieldName, fieldValue>
	 * @return  the T tabel-Entity/table-Vo 
	 * @param fieldName  field name
	 * @param fieldValue  field value
	 */
	public T queryForFirst(String fieldName, Object fieldValue);
}
