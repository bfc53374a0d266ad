/*
 * Stand-in for pl.com.salsoft.sqlitestudioremote.SQLiteStudioService, the debug tool that lets a
 * desktop database browser reach the app's SQLite databases over the network. No such tool
 * runs here: the service only records in the log that it was started or stopped. Only the
 * members that AppContext calls (in debug builds).
 */
package pl.com.salsoft.sqlitestudioremote;

import android.content.Context;
import android.util.Log;

public class SQLiteStudioService {

	private static final String TAG = "SQLiteStudioService";
	private static final SQLiteStudioService sInstance = new SQLiteStudioService();

	public static SQLiteStudioService instance() {
		return sInstance;
	}

	public void start(Context context) {
		Log.i(TAG, "start");
	}

	public void stop() {
		Log.i(TAG, "stop");
	}
}
