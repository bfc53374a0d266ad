package com.ixnevik.download;

/**
 * Base for downloaders. All times are in milliseconds. Subclasses report through mListener, which
 * may be null.
 */
public abstract class FileDownloader {

    /**
     * Defaults are 20 s to connect, 20 s per read and 180 s for a whole download.
     */
    private final int CONNECTION_TIMEOUT = 20000;
    private final int READ_TIMEOUT = 20000;
    private final int DOWNLOAD_TIMEOUT = 180000;
    protected DownloadListener mListener;
    protected int mConnectTimeout = CONNECTION_TIMEOUT;
    protected int mReadTimeout = READ_TIMEOUT;
    protected int mDownloadTimeout =  DOWNLOAD_TIMEOUT;

    /**
     * State codes, 0 to 10, passed to onStateChange. Sizes given to onSizeChange are in bytes.
     */
    public interface  DownloadListener{

            /**connect to the file URL error*/
            public static final int URL_ERROR = 0;

            /**connecting*/
            public static final int CONNECTING = 1;

            /**can not connect to the url*/
            public static final int CONNECT_ERROR = 2;

            /**file download complete*/
            public static final int DOWNLOAD_FINISH = 3;

            /**create file error*/
            public static final int CREATE_FILE_ERROR = 4;

            /**write file error*/
            public static final int WRITE_FILE_ERROR = 5;

            /**create inputstream error*/
            public static final int CREATE_INPUTSTREAME_ERROR = 6;

            /**read file buffer error*/
            public static final int READ_BUFFER_ERROR = 7;

            /**some IO error happened*/
            public static final int IO_ERROR = 8;

            /**unknow the file size,no content-length in head response*/
            public static final int UNKNOW_FILE_SIZE = 9;

            /**file download timeout*/
            public static final int DOWNLOAD_TIMEOUT_STATE = 10;

            void onStateChange(int state);

            void onSizeChange(int downloadSize,int totalSize);

            void onPreDownload();

            void onPostDownload();

        }

    public void setDownloadListener(DownloadListener listener){
        mListener = listener;
    }

    public abstract void startDownload();

    public abstract int getFileSize();

    public abstract int getDownloadedSize();

    /**
     * The download task reads these fields when it runs, so set them before startDownload.
     */
    public void setConnectTimeout(int timeout){
        mConnectTimeout = timeout;
    }

    public void setReadTimeout(int timeout){
        mReadTimeout = timeout;
    }

    public void setDownloadTimeout(int timeout){
        mDownloadTimeout = timeout;
    }

}
