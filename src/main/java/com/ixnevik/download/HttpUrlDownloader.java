/*
 * Downloads one URL to a local file on a single background thread. startDownload calls
 * onPreDownload on the caller's thread and then starts a DownloadTask. The task streams the
 * response into the file in 50 KB reads, updating mTotalLen and mDownLen and calling onSizeChange
 * after each written chunk. URL and IO exceptions become onStateChange codes, and onPostDownload
 * follows either the finished copy or the reported exception. getFileSize and getDownloadedSize
 * read fields that the worker thread writes, so polling callers see in-progress values.
 */
package com.ixnevik.download;

import android.util.Log;

import com.ixnevik.share.utils.LogUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUrlDownloader extends FileDownloader {

    private final int CONNECTION_TIMEOUT = 20000;
    private final int READ_TIMEOUT = 20000;
    private final int DOWNLOAD_TIMEOUT = 180000;
    private final String TAG = FileDownloader.class.getName();
    private final boolean LOGD = true;
    /**
     * Total length in bytes. It starts as the server's Content-Length and is raised while reading
     * if more bytes arrive than that.
     */
    private int mTotalLen;
    private int mDownLen;
    private boolean mHasError;
    private String urlStr;
    private String fileName;

    public HttpUrlDownloader(String file, String output) {
        this.urlStr = file;
        this.fileName = output;
    }

    @Override
    public void startDownload() {
        mHasError =  false;
        if(mListener != null)
                mListener.onPreDownload();
        // Returns at once. All network and file work, and every later listener callback, happens
        // on the new thread.
        new DownloadTask().start();
    }

    @Override
    public int getFileSize() {
        return mTotalLen;
    }

    @Override
    public int getDownloadedSize() {
        return mDownLen;
    }

    private void notiyStateChange(int state){
        if(mListener != null)
            mListener.onStateChange(state);
    }

    private class DownloadTask extends Thread{
        public void run(){
            // Reset on every run, so a repeated startDownload reports progress from zero again.
            mTotalLen = 0;
            mDownLen = 0;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                URL url = new URL(HttpUrlDownloader.this.urlStr);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(HttpUrlDownloader.this.mConnectTimeout);
                connection.setReadTimeout(HttpUrlDownloader.this.mReadTimeout);
                in = connection.getInputStream();
                // getContentLength is -1 when the server sends no length. The check in the loop
                // then lifts mTotalLen to mDownLen: if the first read returns 51200 bytes, the
                // total becomes 51200, so onSizeChange never reports more downloaded than total.
                mTotalLen = connection.getContentLength();
                out = new FileOutputStream(HttpUrlDownloader.this.fileName);
                byte[] buf = new byte[1024 * 50];
                int len = in.read(buf);
                while(len != -1){
                    if(LOGD){
                        LogUtils.d("TAG",buf.length+"");
                    }
                    if(len > 0){
                        out.write(buf, 0, len);
                        mDownLen += len;
                        if(mDownLen > mTotalLen){
                            mTotalLen = mDownLen;
                        }
                        if(LOGD) {
                            Log.d(TAG, mDownLen + "/" + mTotalLen + " " + len);
                        }
                        // The next read happens before the progress callback, so the listener's
                        // numbers cover only bytes already written to the file.
                        len = in.read(buf);
                        if(mListener != null) {
                            mListener.onSizeChange(mDownLen,mTotalLen);
                        }
                    }else{
                        try {Thread.sleep(20);} catch (Exception e) {}
                    }
                }
                out.flush();
            } catch (MalformedURLException e) {
                notiyStateChange(HttpUrlDownloader.DownloadListener.URL_ERROR);
                if(LOGD)
                    LogUtils.d(TAG,e.toString());
            } catch (FileNotFoundException e) {
                // This must come before the IOException catch because it is a subclass.
                // getInputStream also throws it for an HTTP 404. It is reported as CONNECT_ERROR.
                notiyStateChange(HttpUrlDownloader.DownloadListener.CONNECT_ERROR);
                if(LOGD){
                    LogUtils.d(TAG, e.toString());
                }
            } catch (IOException e) {
                // Other IO failures during connecting, reading or writing the file are also
                // reported as CONNECT_ERROR, so listeners cannot tell a network failure from a
                // disk failure.
                notiyStateChange(HttpUrlDownloader.DownloadListener.CONNECT_ERROR);
                if(LOGD){
                    LogUtils.d(TAG, e.toString());
                }
            }
            // Runs after success and after any caught exception. A close that throws is only
            // logged, and onPostDownload below still runs.
            try {
                in.close();
                out.close();
            } catch (Exception e) {
                if(LOGD){
                    LogUtils.e(TAG, e.getMessage(), e);
                }
            }
            if(mListener != null)
                mListener.onPostDownload();
        }
    }
}
