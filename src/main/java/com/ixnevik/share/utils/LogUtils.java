/*
 * Mirrors every log call to Logcat and queues a file write on a single background thread, so file
 * output happens in submission order and off the caller's thread. Plain messages go to a daily
 * file named by the date plus _log.txt, exceptions append their stack trace to the same file, and
 * crash reports go to Crash.txt in the same folder. After each file write, the file's name, size
 * in KB and time are recorded in t_datainfo through LogInfoToDB, keyed by file name. init must run
 * before the first write, because the writers depend on sContext and mLogInfoToDB, which only init
 * sets.
 */
package com.ixnevik.share.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.ixnevik.share.database.DBHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地写日志工具类
 *
 */
public class LogUtils {
    private static final String TAG = "MyLog";
    private static final String LOG_SUFFIX = "_log.txt";
    private static final String ERR_FILE = "Crash.txt";
    private static final String LOG_FILE_DATE_FORMAT = "yyyy-MM-dd";
    private static final String LOG_ITEM_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Opened by init. writeLogByOldIO only tests it for null to decide whether to re-init, while
     * writeLogByNewIO and flash write through it.
     */
    private static FileChannel sFileChannel;
    private static final int BUFFER_SIZE = 10240; //缓存区大小
    /**
     * A 10240-byte staging buffer used by writeLogByNewIO and flash; release drops it and init
     * allocates a new one.
     */
    private static ByteBuffer sByteBuffer;
    /**
     * Time of the last buffered write; a put more than 10000 ms after it forces a flush.
     */
    private static long sLastWriteTime;
    /**
     * The yyyy-MM-dd date of the last init; when the current date differs, the writers re-init so
     * the new day's file is used.
     */
    private static String sLastWriteDate = "";
    private static Context sContext;
    /**
     * sSaveDir holds the folder given to setLogDir, while sLogDir is the folder in effect, chosen
     * at init or on the first exception write.
     */
    private static String sLogDir;
    private static String sSaveDir;
    private static LogInfoToDB mLogInfoToDB;
    /**
     * A single worker runs queued writes one at a time in submission order, so queued writes never
     * interleave; init, release, flash and deleteRedundancy run on whichever thread calls them.
     */
    private static ExecutorService logExecutor = Executors.newSingleThreadExecutor();
    /**
     * 100 MiB (1024*1024*100 bytes); a file above this size is emptied rather than appended to on
     * its next open.
     */
    private static long FILE_SIZE = 1024 * 1024 * 100L;


    public static long getFILE_SIZE() {
        return FILE_SIZE;
    }

    /**
     * 设置日志文件大小
     *
     * @param FILE_SIZE
     */
    public static void setFILE_SIZE(long FILE_SIZE) {
        // Every write reads the limit again, so a new value applies to the next write without a
        // re-init.
        LogUtils.FILE_SIZE = FILE_SIZE;
    }


    /**
     * When false, every v/i/d/w/e call does nothing, neither Logcat output nor a file write.
     */
    private static boolean sLogEnable = true;

    /**
     * 设置日志开关
     *
     * @param value
     */
    public static void setLogEnable(boolean value) {
        sLogEnable = value;
    }

    /**
     * 输出V级别日志，并写入日志文件
     */
    public static void v(String tag, String msg) {
        if (sLogEnable) {
            writeLog("V", tag, msg);
            Log.v(tag, msg);
        }
    }

    /**
     * 输出V级别日志，并写入日志文件
     */
    public static void v(String tag, Exception ex) {
        if (sLogEnable) {
            // ex must not be null, since toString is called on it directly.
            writeLog("V", tag, ex.toString());
            Log.v(tag, "" + ex);
        }
    }

    /**
     * 输出V级别日志，并写入日志文件
     */
    public static void v(String tag, String msg, Exception ex) {
        if (sLogEnable) {
            writeLog("V", tag, msg + "  " + ex);
            Log.v(tag, msg + " " + ex);
        }
    }

    /**
     * 输出I级别日志，并写入日志文件
     */
    public static void i(String tag, String msg) {
        if (sLogEnable) {
            // This overload tags the file line with a lowercase i, while the other two i overloads
            // write I.
            writeLog("i", tag, msg);
            Log.i(tag, msg);
        }
    }

    /**
     * 输出I级别日志，并写入日志文件
     */
    public static void i(String tag, Exception ex) {
        if (sLogEnable) {
            writeLog("I", tag, ex.toString());
            Log.i(tag, "" + ex);
        }
    }

    /**
     * 输出I级别日志，并写入日志文件
     */
    public static void i(String tag, String msg, Exception ex) {
        if (sLogEnable) {
            writeLog("I", tag, msg + "  " + ex);
            Log.i(tag, msg + " " + ex);
        }
    }

    /**
     * 输出D级别日志，并写入日志文件
     */
    public static void d(String tag, String msg) {
        if (sLogEnable) {
            writeLog("D", tag, msg);
            Log.d(tag, msg);
        }
    }

    /**
     * 输出D级别日志，并写入日志文件
     */
    public static void d(String tag, Exception ex) {

        if (sLogEnable) {
            writeLog("D", tag, ex.toString());
            Log.d(tag, "" + ex);
        }
    }

    /**
     * 输出D级别日志，并写入日志文件
     */
    public static void d(String tag, String msg, Exception ex) {
        if (sLogEnable) {
            writeLog("D", tag, msg + "  " + ex);
            Log.d(tag, msg + " " + ex);
        }
    }

    /**
     * 输出W级别日志，并写入日志文件
     */
    public static void w(String tag, String msg) {
        if (sLogEnable) {
            writeLog("W", tag, msg);
            Log.w(tag, msg);
        }
    }

    /**
     * 输出W级别日志，并写入日志文件
     */
    public static void w(String tag, Exception ex) {
        if (sLogEnable) {
            writeLog("W", tag, ex.toString());
            Log.w(tag, "" + ex);
        }
    }

    /**
     * 输出W级别日志，并写入日志文件
     */
    public static void w(String tag, String msg, Exception ex) {
        if (sLogEnable) {
            writeLog("W", tag, msg + "  " + ex);
            Log.w(tag, msg + " " + ex);
        }
    }

    /**
     * 输出E级别日志，并写入日志文件
     */
    public static void e(String tag, String msg) {
        if (sLogEnable) {
            writeLog("E", tag, msg);
            Log.e(tag, msg);
        }
    }

    /**
     * 输出E级别日志，并将异常堆栈写入日志文件
     */
    public static void e(String tag, Exception ex) {
        if (sLogEnable) {
            // Unlike the other levels, e with an exception queues the full stack trace for the
            // daily file rather than only ex.toString().
            writeExceptionInLog(tag, ex);
            Log.e(tag, "" + ex);
        }
    }


    /**
     * 输出E级别日志，并将异常堆栈写入日志文件
     */
    public static void e(String tag, String errTitle, Exception ex) {
        if (sLogEnable) {
            writeExceptionInLog(tag + "    " + errTitle, ex);
            Log.e(tag, errTitle + " " + ex);
        }
    }

    /**
     * 初始化日志目录和日志文件
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Each init opens a new database handle through a fresh LogInfoToDB, which replaces the
        // previous one.
        mLogInfoToDB = new LogInfoToDB(context);
        sContext = context;
        // Closes any open channel first, so a re-init after a date change does not leave the old
        // file open.
        release();
        sLastWriteDate = getFormatedDateTime(LOG_FILE_DATE_FORMAT);
        // A folder from setLogDir takes effect only here; the default is the cache Logs folder,
        // which AppDataProvider serves for data types 1 and 2.
        if (sSaveDir != null && !sSaveDir.equals(""))
            sLogDir = sSaveDir;
        else
            sLogDir = sContext.getCacheDir().toString() + "/Logs/";
        File logDir = new File(sLogDir);
        if ((!logDir.isDirectory()) && (!logDir.mkdirs())) {
            Log.e(TAG, "Unable to create cache directory " + sLogDir);
        }
        // A remembered file name survives init only while it lies in the current folder and is not
        // larger than FILE_SIZE; otherwise today's date in yyyy-MM-dd followed by _log.txt becomes
        // the name.
        if (sLogFileName != null && sLogFileName.startsWith(sLogDir) && (new File(sLogFileName)).length() > FILE_SIZE) {
            sLogFileName = null;
        }

        if (sLogFileName == null) {
            sLogFileName = sLogDir + getFormatedDateTime(LOG_FILE_DATE_FORMAT) + LOG_SUFFIX;
        }

        File logFile =  new File(sLogFileName);
        try {
            FileOutputStream outputStream;

            // An oversize file is opened without append, which truncates it to zero; otherwise new
            // output goes to its end.
            if (logFile.length() > FILE_SIZE) {
                outputStream = new FileOutputStream(sLogFileName);

            } else {
                outputStream = new FileOutputStream(sLogFileName, true);

            }
            sFileChannel = outputStream.getChannel();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the open failed, so every init records the file in t_datainfo as data
            // type 1.
            mLogInfoToDB.insert(logFile, 1);

        }
        // Allocated after the try, so a failed open still leaves a buffer while sFileChannel stays
        // null; the writers then re-init on each call.
        sByteBuffer = ByteBuffer.allocate(BUFFER_SIZE);
    }

    /**
     * 关闭文件流
     */
    public static synchronized void release() {
        if (sFileChannel != null) {
            try {
                sFileChannel.close();
            } catch (IOException e) {
                e(TAG, e);
            }

            sFileChannel = null;
        }
        if (sByteBuffer != null)
            sByteBuffer = null;
    }

    /**
     * 刷新缓存区，把缓冲区的内容写入文件流
     */
    public static void flash() {
        try {
            // flip sets the limit to the filled length so only the written bytes go out, and clear
            // resets the buffer for reuse. Nothing happens when the buffer is empty or has been
            // released.
            if (sByteBuffer != null && sByteBuffer.position() > 0) {
                sByteBuffer.flip();
                sFileChannel.write(sByteBuffer);
                sByteBuffer.clear();
            }
        } catch (Exception e) {
            e(TAG, e);
        }
    }

    /**
     * 删除超过保存数量的Logs文件
     *
     * @param maxNum
     */
    public static void deleteRedundancy(int maxNum) {
        File[] files = getLogs();
        if (files == null) return;
        if (files.length > maxNum) {
            List<File> list = Arrays.asList(files);
            // Sorting File objects compares path names, and daily names begin with yyyy-MM-dd, so
            // the oldest daily logs come first and are deleted; Crash.txt sorts after names that
            // begin with digits. With 7 files and maxNum 5, the first 2 are deleted.
            Collections.sort(list);
            for (int i = 0; i < (files.length - maxNum); ++i) {
                File file = list.get(i);
                file.delete();
            }
        }
    }

    /**
     * 设置日志输出文件夹
     *
     * @param saveDir 保存路径 以“/”结尾
     */
    public static void setLogDir(String saveDir) {
        sSaveDir = saveDir;

    }

    /**
     * 使用旧IO写日志
     *
     * @param level
     * @param tag
     * @param msg
     */
    private static void writeLogByOldIO(String level, String tag, String msg) {
        // Re-inits when no channel is open or the date has changed since the last init; clearing
        // sLogFileName first makes init build today's name. If init still opens no channel, the
        // message is dropped.
        if (sFileChannel == null || !sLastWriteDate.equals(getFormatedDateTime(LOG_FILE_DATE_FORMAT))) {
            sLogFileName = null;
            init(sContext);
            if (sFileChannel == null) return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(level + "  ");
        stringBuilder.append(getFormatedDateTime("HH:mm:ss") + "  " + tag + ":  ");
        stringBuilder.append(msg);
        stringBuilder.append("\n");

        // Rebuilt from the current date on every call, so the file written always carries today's
        // date.
        String filePath = sLogDir + getFormatedDateTime(LOG_FILE_DATE_FORMAT) + LOG_SUFFIX;
        if (sLogFileName == null || !filePath.equals(sLogFileName)) {
            sLogFileName = filePath;
        }

        File file = new File(sLogFileName);

        try {
            FileOutputStream outputStream;
            // A missing file is created and an oversize one is deleted and recreated empty; each
            // message opens, appends and closes the file, so nothing is held in a buffer.
            if (!file.exists() || file.length() > FILE_SIZE) {
                file.delete();
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file, true);
            outputStream.write(stringBuilder.toString().getBytes());
            outputStream.close();
        } catch (Exception exception) {

            Log.e(tag, "" + exception);
        } finally {
            // Records the size after the append as data type 1, even if the write failed.
            mLogInfoToDB.insert(file, 1);
        }
    }

    /**
     * Buffered writer: a line longer than half the buffer (5120 bytes) goes straight to the
     * channel, and a shorter one is staged and flushed once the buffer holds more than 5120 bytes
     * or 10 s have passed since the previous write. Lines still staged reach the file only through
     * a later flush or flash.
     */
    private static void writeLogByNewIO(String level, String tag, String msg) {
        if (sFileChannel == null || !sLastWriteDate.equals(getFormatedDateTime(LOG_FILE_DATE_FORMAT))) {
            sLogFileName = null;
            init(sContext);
            if (sFileChannel == null) return;
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(level + "  ");
            stringBuilder.append(getFormatedDateTime("HH:mm:ss") + "  " + tag + ":  ");
            stringBuilder.append(msg);
            stringBuilder.append("\n");
            // A 6000-byte line exceeds 5120 and bypasses the buffer. Since staged content is
            // flushed once it passes 5120 and each put adds at most 5120 bytes, the buffer never
            // holds more than 10240.
            if (stringBuilder.toString().getBytes().length > BUFFER_SIZE / 2) {
                sFileChannel.write(ByteBuffer.wrap(stringBuilder.toString().getBytes()));
            } else {
                sByteBuffer.put(stringBuilder.toString().getBytes());
                if (sByteBuffer.position() > BUFFER_SIZE / 2 || System.currentTimeMillis() - sLastWriteTime > 10000L) {
                    sByteBuffer.flip();
                    sFileChannel.write(sByteBuffer);
                    sByteBuffer.clear();
                }
            }
            // Updated after every write, so the 10 s rule measures the gap since the previous
            // message, not since the last flush.
            sLastWriteTime = System.currentTimeMillis();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException discards everything staged so far.
            sByteBuffer.clear();
            Log.e(TAG, "" + e);
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
    }

    /**
     * 将log信息写入文件
     */
    private static void writeLog(String level, String tag, String msg) {
        WriteLogRun runWriteLog = new WriteLogRun();
        runWriteLog.setTag(tag);
        runWriteLog.setLevel(level);
        runWriteLog.setMsg(msg);
        // Always selects writeLogByOldIO, so each plain message opens and closes the file.
        runWriteLog.setOldIO(true);
        logExecutor.submit(runWriteLog);
    }

    /**
     * Writes a tag line, a timestamp line and the stack trace into the daily log. Unlike
     * writeLogByOldIO, it neither re-inits nor checks the date: it appends to whatever
     * sLogFileName holds and builds a name from today's date only when none is set.
     */
    private static void runWriteExceptiopn(String tag, Throwable ex) {
        Log.e(tag, "", ex);
        StringBuffer sb = new StringBuffer();
        if (null != tag)
            sb.append(tag).append("\n");
        sb.append(getFormatedDateTime("yyyy-MM-dd HH:mm:ss")).append("\n");
        // Without braces, the else pairs with the inner if and the outer if governs both, so a
        // folder is chosen only when sLogDir is unset.
        if (sLogDir == null || sLogDir.equals(""))
            if (sSaveDir != null && !sSaveDir.equals(""))
                sLogDir = sSaveDir;
            else
                sLogDir = sContext.getCacheDir().toString() + "/Logs/";
        if (sLogFileName == null) {
            sLogFileName = sLogDir + getFormatedDateTime("yyyy-MM-dd") + LOG_SUFFIX;
        }

        File file = new File(sLogFileName);


        try {
            FileOutputStream outputStream;
            if (!file.exists() || file.length() > FILE_SIZE) {
                file.delete();
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file, true);
            outputStream.write(sb.toString().getBytes());
            ex.printStackTrace(new PrintStream(outputStream));
            outputStream.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            mLogInfoToDB.insert(file, 1);
        }
    }

    /**
     * 直接向文件写入错误信息
     */
    private static void writeExceptionInLog(String tag, Throwable ex) {
        WriteLogRun runWriteLog = new WriteLogRun();
        runWriteLog.setEx(ex);
        runWriteLog.setTag(tag);
        runWriteLog.setToCrash(false);
        logExecutor.submit(runWriteLog);
    }

    private static void runWriteCrash(String tag, Throwable ex) {

        Log.e(tag, "", ex);
        StringBuffer sb = new StringBuffer();
        if (null != tag)
            sb.append(tag).append("\n");
        sb.append(getFormatedDateTime(LOG_ITEM_DATE_FORMAT)).append("\n");

        // Crash.txt lives in sLogDir, which init sets, and is recorded as data type 2; two blank
        // lines separate entries.
        File crashFile = new File(sLogDir + ERR_FILE);
        try {
            FileOutputStream outputStream;
            if (!crashFile.exists() || crashFile.length() > FILE_SIZE) {
                crashFile.delete();
                crashFile.createNewFile();
            }
            outputStream = new FileOutputStream(crashFile, true);
            outputStream.write(sb.toString().getBytes());
            PrintStream pss = new PrintStream(outputStream);
            ex.printStackTrace(pss);
            pss.println();
            pss.println();
            outputStream.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            mLogInfoToDB.insert(crashFile, 2);
        }
    }

    public static void writeCrashException(String tag, Throwable ex) {

        // Queues a Crash.txt entry on the log thread and returns before the entry is written.
        WriteLogRun runWriteLog = new WriteLogRun();
        runWriteLog.setEx(ex);
        runWriteLog.setTag(tag);
        runWriteLog.setToCrash(true);
        logExecutor.submit(runWriteLog);

    }

    /**
     * 获取log文件
     *
     * @return 文件列表
     */
    public static File[] getLogs() {

        File logDir = new File(sLogDir);
        if (logDir.isDirectory()) {
            return logDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Matches daily logs and Crash.txt; a sLogDir that is not a folder makes the
                    // method return null.
                    return (file.getName().endsWith(LOG_SUFFIX)) || (file.getName().endsWith(ERR_FILE));
                }
            });
        }
        return null;
    }

    /**
     * 日志文件名称
     */
    private static String sLogFileName;

    public static String getFormatedDateTime(String pattern) {
        // A new SimpleDateFormat per call avoids sharing one instance, which is not thread-safe,
        // between the worker thread and caller threads.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return sDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Keeps one row per file name in t_datainfo of appdata.db, the table AppDataProvider exposes;
     * every insert or update sets uploadStatus back to 0.
     */
    public static class LogInfoToDB {

        private SQLiteDatabase sqdb;

        public LogInfoToDB(Context context) {
            sqdb = new DBHelper(context, "appdata.db", null, 1).getWritableDatabase();
        }

        public  void insert(File mlogFile, int dataType) {
            ContentValues values = new ContentValues();
            // The size is in KB, rounded half-up to two places: 1536 bytes gives 1.5, and 1000
            // bytes gives 0.9765625, which rounds to 0.98. A missing file gives 0.
            double length = mlogFile.length() / 1024.0;
            double lengthKB = new BigDecimal(length).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            values.put("filename", mlogFile.getName());
            values.put("length", lengthKB);
            // Only the time of day is stored, without the date.
            values.put("updatetime", LogUtils.getFormatedDateTime("HH:mm:ss"));
            values.put("datatype", dataType);
            values.put("uploadStatus", 0);
            insert(values);
        }
       public void insert(ContentValues values){
            //根据文件名，去数据库查询是否已存在
            SQLiteQueryBuilder sqliteQueryBuilder = new SQLiteQueryBuilder();
            sqliteQueryBuilder.setTables("t_datainfo");

            // Looks the file name up first: an existing row is updated, otherwise a new row is
            // inserted. A null cursor skips both steps.
            Cursor cursor = sqliteQueryBuilder.query(sqdb, null, "filename=?", new String[]{values.getAsString("filename")}, null, null, null);

            if (cursor != null) {
                try{
                    if(cursor.getCount() >0){
                        sqdb.update("t_datainfo", values, "filename=?", new String[]{values.getAsString("filename")});
                    }else{
                        sqdb.insert("t_datainfo", null, values);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    cursor.close();
                }

            }

        }

        /**
         * Records a database file as data type 3, which AppDataProvider resolves against the
         * databases folder; no length is stored.
         */
        public void insertToProvider(String dbName){
            ContentValues values = new ContentValues();
            values.put("filename", dbName);
            values.put("updatetime", LogUtils.getFormatedDateTime("HH:mm:ss"));
            values.put("datatype", 3);
            values.put("uploadStatus", 0);
            insert(values);
        }
    }

    /**
     * Carries one queued write. A non-null ex routes to a stack-trace writer (Crash.txt when
     * toCrash is set, otherwise the daily log), and a null ex sends the message to the old or new
     * IO writer. The fields are set before submit, which makes them visible to the worker thread.
     */
    private static class WriteLogRun implements Runnable {

        private String level;
        private String tag;
        private String msg;
        private Throwable ex;
        private boolean isOldIO;
        private boolean toCrash;

        @Override
        public void run() {
            if (ex == null) {
                if (isOldIO)
                    writeLogByOldIO(level, tag, msg);
                else
                    writeLogByNewIO(level, tag, msg);
            } else {
                if (toCrash)
                    runWriteCrash(tag, ex);
                else
                    runWriteExceptiopn(tag, ex);
            }
        }

        public void setOldIO(boolean oldIO) {
            isOldIO = oldIO;
        }

        public void setToCrash(boolean toCrash) {
            this.toCrash = toCrash;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setEx(Throwable ex) {
            this.ex = ex;
        }
    }

}
