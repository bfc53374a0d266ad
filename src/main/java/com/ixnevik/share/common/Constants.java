package com.ixnevik.share.common;

/**
 * 
 * A class used to store some constants
 * 
 */
public final class Constants {
	
	/**
	 * Both folder names carry leading and trailing slashes, so they sit between a base path and a
	 * file name.
	 */
	public static final String LOG_FOLDER_NAME="/Logs/";
	public static final String DB_FOLDER_NAME="/databases/";

	/**
	 * 24-hour time of day only, with no date part.
	 */
	public static final String LOG_HOUR_DATE_FORMAT = "HH:mm:ss";
	
}
