/*
 * Seeds the app with a prebuilt database by copying yto_infield.db from the APK assets into the
 * app's databases folder, under the same name DbHelper opens. createDatabase creates the folder if
 * needed and copies only when the file is absent, logging any failure rather than throwing it.
 */
package cn.net.talnelin.infield.db;

import android.content.res.Resources;
import android.util.Log;

import cn.net.talnelin.infield.application.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CreateDB {

	
	private static final String TAG = CreateDB.class.getSimpleName();
    private static final String DATABASE_PATH = "/data/data/cn.net.talnelin.infield/databases/";
    private static final String DATABASE_FILENAME = "yto_infield.db";

    public static void createDatabase() throws IOException {
        try {
            File dir = new File(DATABASE_PATH);
            if (!dir.exists()) {
                 Log.i(TAG, dir.mkdirs() + "");
            }
            File dbf = new File(DATABASE_PATH + DATABASE_FILENAME);
            // 数据库文件不存在时从assets中复制
            if (!dbf.exists()) {
				copyFile(dbf);
            }
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
    
    private static void copyFile(File dbf) throws Resources.NotFoundException, IOException {
        
        // createNewFile returns false when the file already exists or cannot be made; in either
        // case nothing is copied.
        if (dbf == null || !dbf.createNewFile()) {
        	return;
        }
        
        boolean copied = false;
        try {
            InputStream is = AppContext.getContext().getResources().getAssets().open(DATABASE_FILENAME);
            FileOutputStream fos = new FileOutputStream(dbf);
            byte[] buffer = new byte[7 * 1024];
        
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            
            fos.close();
            is.close();
            copied = true;
        } finally {
            // If reading or writing fails, the partial file is deleted so the next createDatabase
            // call sees no file and retries the copy.
            if (!copied) {
                dbf.delete();
            }
        }
    }
    
}
