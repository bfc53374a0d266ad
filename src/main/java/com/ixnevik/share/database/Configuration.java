/*
 * Holds the database file name and version, the name of its single table, that table's column
 * names, and the integer codes stored in its upload-status and data-type columns. The create
 * statement below assembles the schema from these names.
 */
package com.ixnevik.share.database;

public final class Configuration {

	public static final String DBNAME = "appdata.db";
	public static final int DB_VER = 1;
	public static final String TABLENAME_DATA = "t_datainfo";

	// 数据字段
	public final static String FIELD_UPDATE_TIME = "updatetime";// 更新时间
	public final static String FIELD_LENGTH = "length";// 数据长度
	public final static String FIELD_DATA_TYPE = "datatype";// 数据类型
	public final static String FIELD_UPLOAD_STATUS = "uploadStatus";// 上传状态
	public final static String FILED_FILE_NAME = "filename";// 文件名字

	public final static int UPLOAD_STATUS_FAILED = 0;// 上传失败
	public final static int UPLOAD_STATUS_SUCCESS = 1;// 上传成功

	// 数据类型
	public final static int DATA_TYPE_OP = 1;
	public final static int DATA_TYPE_CRASH = 2;
	public final static int DATA_TYPE_DB = 3;

	/**
	 * Yields "create table t_datainfo ( filename varchar(20) primary key ,length
	 * varchar(20),updatetime varchar(20),datatype integer,uploadStatus integer )". File name is
	 * the key, so it must be unique per row.
	 */
	public final static String SQL_CREAT_APPDATA_TABLE = "create table "
			+ Configuration.TABLENAME_DATA + " ( " + Configuration.FILED_FILE_NAME + " " + "varchar(20) primary key" + " ," + Configuration.FIELD_LENGTH
			+ " " + "varchar(20)" + "," + Configuration.FIELD_UPDATE_TIME + " "
			+ "varchar(20)" + "," + Configuration.FIELD_DATA_TYPE + " "
			+ "integer" + "," + Configuration.FIELD_UPLOAD_STATUS + " "
			+ "integer" + " )";

}
