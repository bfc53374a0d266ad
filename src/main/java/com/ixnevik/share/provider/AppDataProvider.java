/*
 * Exposes the t_datainfo table of appdata.db through the ContentProvider query, insert, update and
 * delete calls, and serves read-only file descriptors for files under the cache Logs folder or the
 * app's databases folder. onCreate opens one writable database through DBHelper, and every table
 * operation reuses it, so none of them can run before onCreate. openFile splits the URI path into
 * a data type and a file name, picks a base folder from the data type, and opens the file only if
 * it exists and its canonical path stays inside that folder.
 */
package com.ixnevik.share.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.ixnevik.share.database.DBHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AppDataProvider extends ContentProvider {
	private static final String TAG = AppDataProvider.class.getSimpleName();
	/**
	 * Gates log(); while true, every provider call writes a debug line to Logcat.
	 */
	private boolean debug =true;
	
	/**
	 * Set once in onCreate and shared by query, insert, update and delete.
	 */
	private SQLiteDatabase sqdb;
	private DBHelper helper; 
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		
		String path = uri.getPath();
		log("openFile method path="+path);
		if(path != null){
			// A path like /1/a_log.txt splits to "", "1", "a_log.txt": the leading slash gives an
			// empty first element, so args[1] is the data type and args[2] the file name; any
			// further segments are ignored.
			String[] args = path.split("/");
			if(args != null && args.length >=3){
				return openFile(args[1], args[2]);
			}
		}
		// Reached for a null path or one with fewer than two segments.
		throw new FileNotFoundException(uri.getPath());
	}
	
	
	private ParcelFileDescriptor openFile(String datatype, String fileName) throws FileNotFoundException{
		log("openFile method datatype="+datatype+" fileName="+fileName);
		File file = null; 
		File dir = null;
		// Uses contains, not equals, so a type such as "13" also matches here; 1 and 2 are tested
		// before 3, so "13" maps to the Logs folder.
		if(datatype.contains("1") || datatype.contains("2")){
			String logsDir = getContext().getCacheDir().toString()+"/Logs/";
			dir = new File(logsDir);
			file = new File(logsDir, fileName);
		}else if(datatype.contains("3")){
			// The parent of the cache folder is the folder that holds it, so this resolves to its
			// databases subfolder.
			String path = getContext().getCacheDir().getParent();
			String dbPath = path+"/databases/";
			dir = new File(dbPath);
			file = new File(dbPath, fileName);
		}
		// Any other data type leaves file null and falls through to the exception; isInsideDir
		// rejects names such as ../x that resolve outside dir.
		if(file != null && file.exists() && isInsideDir(dir, file)){
			return ParcelFileDescriptor.open(file, 
		            ParcelFileDescriptor.MODE_READ_ONLY);
		}
		throw new FileNotFoundException(fileName);
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
	 * test; the added trailing separator stops /a/Logs2/x from matching a dir of /a/Logs. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			if (!dirPath.endsWith(File.separator)) {
				dirPath = dirPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean onCreate() {
		log("onCreate method");
		// Uses the same database name and version as LogUtils.LogInfoToDB, so the log writer's
		// rows land in the table this provider reads.
		helper = new DBHelper(getContext(), "appdata.db" , null, 1);
		sqdb =helper.getWritableDatabase(); 
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		log("query method");
		SQLiteQueryBuilder sqliteQueryBuilder = new SQLiteQueryBuilder();
		sqliteQueryBuilder.setTables("t_datainfo");
		// The URI is not consulted; every query reads t_datainfo with no grouping or having
		// clause.
		return sqliteQueryBuilder.query(sqdb, projection, selection, selectionArgs,null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		log("getType");
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		log("insert method");
		// SQLiteDatabase.insert returns -1 on failure; the given uri is returned unchanged either
		// way.
		long id = sqdb.insert("t_datainfo", null, values);
		Log.d(TAG, "insert id="+id);
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		log("delete method");
		int numRows = sqdb.delete("t_datainfo", selection, selectionArgs);
		log("delete numRows="+numRows);
		return numRows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		log("update");
		int numRows = sqdb.update("t_datainfo", values, selection, selectionArgs);
		log("update numRows="+numRows);
		return numRows;
	}

	private void log(String str){
		if(debug){
			Log.d(TAG, str);
		}
	}
}
