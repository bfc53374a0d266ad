/*
 * Ensures a copy of a bundled asset exists under the external storage path, copying it from the
 * app's assets only when no file of that name is there yet. createUpdateFile creates the directory
 * if needed and hands the target file to copyFile, which streams the asset into it.
 */
package com.ixnevik.yto.utils;

import android.content.res.Resources;
import android.util.Log;

import cn.net.talnelin.infield.application.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScanUpdateUtil {

    private static final String TAG = ScanUpdateUtil.class.getSimpleName();
    public static final String DATABASE_FILENAME = "CA000049BBC.mocf";
    /**
     * 更新包路径
     */
    public static final String DATABASE_PATH = "/mnt/sdcard/";

    /**
     * 创建更新包
     *
     * @throws IOException
     */
    public static void createUpdateFile() throws IOException {
        Log.i(TAG, "createUpdateFile start");
        // Any exception, including the declared IOException, is logged and swallowed here, so
        // callers get no signal of failure.
        try {
            File f = new File(DATABASE_PATH);
            if (!f.exists()) {
                boolean b = f.mkdirs();
                Log.i(TAG, b + "");
            }
            File updateFile = new File(DATABASE_PATH + DATABASE_FILENAME);
            if (!updateFile.exists()) {
                copyFile(updateFile);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        Log.i(TAG, "createUpdateFile end");
    }

    /**
     * 拷贝升级安装包到sdcard
     *
     * @param file
     * @throws IOException
     * @throws Resources.NotFoundException
     */
    private static void copyFile(File file) throws Resources.NotFoundException, IOException {
        // createNewFile returns false when the file already exists, in which case nothing is
        // copied.
        if (file != null && file.createNewFile()) {
            boolean done = false;
            try {
                InputStream is = AppContext.getContext().getResources().getAssets().open(DATABASE_FILENAME);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[7168];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
                done = true;
            } finally {
                // A copy that threw midway is deleted, so the next createUpdateFile call finds no
                // file and retries instead of keeping a truncated one.
                if (!done) {
                    file.delete();
                }
            }
        }
    }
}
