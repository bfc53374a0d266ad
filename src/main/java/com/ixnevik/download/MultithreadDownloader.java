/*
 * Downloads one URL into a local file by splitting it into byte ranges that are fetched in
 * parallel. startDownload fires onPreDownload and starts a coordinator thread. The coordinator
 * reads the content length, sizes one block per worker with allcateBlock, submits a
 * FileDownloadThread per block to the executor, and polls them every 400 ms to report combined
 * progress. Workers write straight into their own region of the shared file through
 * RandomAccessFile and share the volatile mHasError flag: the first failing worker reports its own
 * state, and the others stop at their next loop check. Each return path of the coordinator ends
 * with onPostDownload.
 */
package com.ixnevik.download;

import android.util.Log;

import com.ixnevik.share.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultithreadDownloader extends FileDownloader {
    private final String Tag = MultithreadDownloader.class.getName();
    private final boolean LOGD = true;
    private final int MAX_THREAD = 10;
    private int threadNum = 5;
    private String urlStr;
    private String fileName;
    /**
     * Written by the coordinator thread and read through getFileSize. It stays at the previous
     * value until the next run reads the new Content-Length.
     */
    private int fileSize;
    /**
     * Recomputed from zero on every poll, as the sum of each worker's in-block byte count.
     */
    private int downloadedSize;
    private ExecutorService mExecutor;
    /**
     * Volatile because pool threads set it and both the other workers and the coordinator read it.
     */
    private volatile boolean mHasError;


    /**
     *
     * @param urlStr
     *            the download file URL
     * @param num
     *            the thread num is specified
     * @param fileName
     *            the file local place
     */
    public MultithreadDownloader(String urlStr, int num, String fileName) {
        this.urlStr = urlStr;
        this.threadNum = num;
        this.fileName = fileName;
        // Counts above MAX_THREAD are capped: 12 becomes 10.
        if(num  > 0){
            threadNum = num <= MAX_THREAD?num:MAX_THREAD;
        }
        mExecutor = Executors.newFixedThreadPool(num);
    }

    @Override
    public void startDownload(){
        mHasError = false;
        // The coordinator shuts the executor down after submitting its blocks, so a second
        // startDownload needs a fresh pool.
        if(mExecutor.isShutdown())
            mExecutor = Executors.newFixedThreadPool(threadNum);
        if(mListener != null)
            mListener.onPreDownload();
        new DownloadTask().start();
    }

    @Override
    public int getFileSize() {
        return fileSize;
    }

    @Override
    public int getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Splits total bytes into threadNum block sizes that add up to total, giving one extra byte to
     * each of the first remainder blocks. For total 10 and threadNum 3, average is 3 and remainder
     * is 1, giving {4, 3, 3}. threadNum must be above zero, because it is used as a divisor.
     */
    private int[] allcateBlock(int total,int threadNum){
        int average = total / threadNum;
        int remainder = total % threadNum;
        int[] allocate = new int[threadNum];

        for(int i = 0;i<allocate.length;i++){
            if(remainder > 0){
                allocate[i] = average + 1;
                remainder= remainder - 1;
            }else{
                allocate[i] = average;
            }
        }

        return allocate;
    }

    private void notiyStateChange(int state){
        if(mListener != null){
            mListener.onStateChange(state);
        }
    }

    private void notiySizeChange(int downloadSize){
        Log.d(Tag, "downloadedSize:" + downloadSize);
        Log.d(Tag, "fileSize:" + fileSize);
        if(mListener != null){
            mListener.onSizeChange(downloadSize, fileSize);
        }
    }

    private class DownloadTask extends Thread{
        public void run(){
            // Reset so that progress seen during the connection phase starts at zero.
            downloadedSize = 0;
            FileDownloadThread[] downloadThreads = new FileDownloadThread[MultithreadDownloader.this.threadNum];
            URL url = null;
            try {
                url = new URL(MultithreadDownloader.this.urlStr);
            } catch (MalformedURLException e) {
                Log.d(Tag, e.toString());
                notiyStateChange(DownloadListener.URL_ERROR);
                if(mListener != null)
                    mListener.onPostDownload();
                return;
            }
            URLConnection conn = null;
            try {
                // openConnection does not contact the server. A failure to connect usually
                // surfaces in getContentLength, which then gives -1 and leads to UNKNOW_FILE_SIZE
                // rather than CONNECT_ERROR.
                notiyStateChange(DownloadListener.CONNECTING);
                conn = url.openConnection();
                conn.setConnectTimeout(mConnectTimeout);
                conn.setReadTimeout(mReadTimeout);
            } catch (Exception e) {
                LogUtils.d(Tag, e.toString());
                notiyStateChange(DownloadListener.CONNECT_ERROR);
                if(mListener != null)
                    mListener.onPostDownload();
                return;
            }
            fileSize = conn.getContentLength();

            // The file cannot be split into ranges without a positive length, so the download
            // stops here.
            if(fileSize <= 0){
                notiyStateChange(DownloadListener.UNKNOW_FILE_SIZE);
                if(mListener != null)
                    mListener.onPostDownload();
                return;
            }

            File file = new File(MultithreadDownloader.this.fileName);
            // Removes an older file, so bytes beyond the new length cannot survive, since workers
            // only overwrite their own ranges.
            if(file.exists()){
                file.delete();
            }
            // allocate a block size for each thread
            int eachThreadSize[] = allcateBlock(fileSize, threadNum);

            int startPos = 0;
            int endPos;
            for (int i = 0; i < eachThreadSize.length; i++) {
                // Ranges are inclusive. For blocks {4, 3, 3} of a 10-byte file, the workers get
                // 0-3, 4-6 and 7-9.
                endPos = startPos + eachThreadSize[i] -1;
                FileDownloadThread thread = new FileDownloadThread(url,file,startPos,endPos);
                startPos += eachThreadSize[i];
                thread.setName("Thread" + i);
                mExecutor.submit(thread);
                downloadThreads[i] = thread;
            }
            // Lets the submitted blocks run to completion while refusing new ones. isTerminated
            // then becomes true once every block has returned.
            mExecutor.shutdown();
            boolean finished = false;
            // A pass counts as finished when every worker has set mFinished or the executor has
            // terminated. The size is still reported once on that last pass before the loop exits.
            while (!finished) {
                downloadedSize = 0;
                finished = true;
                for (int i = 0; i < downloadThreads.length; i++) {
                    downloadedSize += downloadThreads[i].getDownloadSize();
                    if (!downloadThreads[i].isFinished()) {
                        if(!mExecutor.isTerminated()){
                            finished = false;
                        }
                    }
                }
                notiySizeChange(downloadedSize);
                try {
                    sleep(400);
                } catch (InterruptedException e) {
                    LogUtils.d(Tag, e.toString());
                }
            }
            // DOWNLOAD_FINISH is sent only when no worker set mHasError. Otherwise the listener
            // has already received that worker's error state.
            if(!mHasError)
                notiyStateChange(DownloadListener.DOWNLOAD_FINISH);
            if(mListener != null)
            mListener.onPostDownload();
        }
    }
    /**
     * a file download thread
     */
    private class FileDownloadThread extends Thread{
        /**
         * Each worker reads in 10 KB chunks and checks the timeout and shared error flag between
         * chunks.
         */
        private static final int BUFFER_SIZE = 1024*10;
        private URL url;
        private File file;
        private int downloadSize;
        private int startPosition;
        private int curPosition;
        private int endPosition;
        /**
         * Set on each exit path of run, including every early error return, so the coordinator's
         * poll stops waiting for this block.
         */
        private boolean mFinished;

        public FileDownloadThread(URL url, File file, int startPosition,int endPosition) {
            this.url = url;
            this.file = file;
            this.startPosition = startPosition;
            this.curPosition = startPosition;
            this.endPosition = endPosition;
        }
        public void run() {
            BufferedInputStream bis = null;
            RandomAccessFile fos = null;
            byte[] buf = new byte[BUFFER_SIZE];
            URLConnection conn = null;
            try {
                conn = url.openConnection();
                conn.setReadTimeout(mReadTimeout);
                conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                conn.setRequestProperty("Connection", "keep-alive");
                conn.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
                conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            } catch (IOException e) {
                Log.d(Tag, e.toString());
                notiyStateChange(DownloadListener.CONNECT_ERROR);
                mFinished = true;
                mHasError = true;
                Log.d(Tag, "File Download thread finish");
                return;
            }
            conn.setAllowUserInteraction(true);
            // Asks the server for only this worker's inclusive byte range.
            conn.setRequestProperty("RANGE", "bytes=" + startPosition + "-"+ endPosition);
            try{
                // Each worker opens its own handle on the same file, and the seek below places its
                // writes at the start of its block.
                fos =new RandomAccessFile(file, "rw");
            }catch(FileNotFoundException e){
                Log.d(Tag, e.toString());
                notiyStateChange(DownloadListener.CREATE_FILE_ERROR);
                mFinished = true;
                mHasError = true;
                Log.d(Tag, "File Download thread finish");
                return;
            }
            try{
                fos.seek(startPosition);
            }catch(IOException e){
                Log.d(Tag, e.toString());
                notiyStateChange(DownloadListener.WRITE_FILE_ERROR);
                mFinished = true;
                mHasError = true;
                Log.d(Tag, "File Download thread finish");
                return;
            }
            try{
                // getResponseCode sends the request. A later block must get 206 Partial Content,
                // or a full body would be written at the wrong offset. Block 0 also accepts 200,
                // because a full body starting at byte 0 writes the correct bytes at the correct
                // offsets.
                if(startPosition > 0 && conn instanceof HttpURLConnection
                        && ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL){
                    throw new IOException("Range request not honoured");
                }
                bis = new BufferedInputStream(conn.getInputStream());
            }catch(IOException e){
                Log.d(Tag, e.toString());
                notiyStateChange(DownloadListener.CREATE_INPUTSTREAME_ERROR);
                mFinished = true;
                mHasError = true;
                Log.d(Tag, "File Download thread finish");
                return;
            }

            int bytesRead;
            long startDownloadTime = System.currentTimeMillis();
            // Stops at the end of the block, or as soon as any worker has flagged an error.
            // mDownloadTimeout is measured from this worker's first read and is checked only
            // between reads.
            while (curPosition <= endPosition && !mHasError) {
                Log.d(Tag, "download time:"+(System.currentTimeMillis()-startDownloadTime));
                if(System.currentTimeMillis()-startDownloadTime > mDownloadTimeout){
                    notiyStateChange(DownloadListener.DOWNLOAD_TIMEOUT_STATE);
                    mFinished = true;
                    mHasError = true;
                    Log.d(Tag, "DOWNLOAD TIMEOUT!");
                    break;
                }
                try{
                    bytesRead = bis.read(buf, 0, BUFFER_SIZE);
                    // The end of the stream marks the end of a range the server honoured. The
                    // position check covers servers that keep sending.
                    if(bytesRead == -1){
                        break;
                    }
                }catch(IOException e){
                    mFinished = true;
                    mHasError = true;
                    notiyStateChange(DownloadListener.READ_BUFFER_ERROR);
                    if(e != null)
                        Log.d(Tag, e.toString());
                    break;
                }
                try{
                    fos.write(buf, 0, bytesRead);
                }catch(IOException e){
                    mFinished = true;
                    mHasError = true;
                    notiyStateChange(DownloadListener.WRITE_FILE_ERROR);
                    if(e != null)
                        Log.d(Tag, e.toString());
                    break;
                }
                // Only bytes inside the block are counted, so the summed progress cannot exceed
                // fileSize. With endPosition 9 and curPosition 5, a 10-byte read moves curPosition
                // to 15 and adds 9 - 5 + 1 = 5.
                curPosition = curPosition + bytesRead;
                if(curPosition > endPosition){
                    downloadSize += endPosition - (curPosition - bytesRead)+1;
                }else{
                    downloadSize += bytesRead;
                }
            }
            // Marks the block done before closing the streams, so the coordinator can finish even
            // if a close fails.
            mFinished = true;
            try {
                bis.close();
                fos.close();
            } catch (IOException e) {
                mFinished = true;
                mHasError = true;
                notiyStateChange(DownloadListener.IO_ERROR);
                if(e != null)
                    Log.d(Tag, e.toString());
            }

            Log.d(Tag, "File Download thread finish");
        }
        public boolean isFinished(){
            return mFinished;
        }
        public int getDownloadSize(){
            return downloadSize;
        }
    }
}
