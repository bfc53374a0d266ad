/*
 * Downloads one URL into a local file by splitting its length into contiguous byte ranges, each
 * fetched with an HTTP Range request on a fixed thread pool. startDownload starts a coordinator
 * thread that reads the content length, replaces the file, submits one worker per range and polls
 * the workers every 400 ms, summing their counts into downloadedSize for the listener. Workers
 * write at their own offsets through separate RandomAccessFile handles. Any worker failure sets
 * the shared volatile mHasError, which ends every worker's read loop and suppresses
 * DOWNLOAD_FINISH. Listener callbacks after onPreDownload arrive on background threads.
 */
package com.ixnevik.yto.fileDownload;

import android.util.Log;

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

public class MultithreadDownloader {

	/**
	 * Callbacks for one download run: onPreDownload comes on the thread calling startDownload,
	 * onStateChange may come from the coordinator or any worker thread, and onPostDownload comes
	 * last on the coordinator thread, also after URL, connect or size failures.
	 */
	public interface DownloadListener {
		public void onPreDownload();

		/**
		 * 显示下载量
		 * @param downloadedSize
		 * @param fileSize
		 */
		public void onSizeChange(int downloadedSize, int fileSize);

		public void onPostDownload();

		/**
		 * 显示下载状态
		 * @param code
		 */
		public void onStateChange(int code);
	}

	private String urlStr;// URL字符串
	private int fileSize;// 文件大小(byte单位)
	/**
	 * Rebuilt from zero on each polling pass by the coordinator, so it holds the workers' summed
	 * counts as of the last pass.
	 */
	private int downloadedSize;// 已下载的量(byte单位)
	/**
	 * Number of byte ranges, workers and pool threads; the constructor caps positive values at
	 * MAX_THREAD.
	 */
	private int threadNum = 5;// 使用的线程数
	private String fileName;// 下载下来的文件保存路径
	/**
	 * Volatile because workers set it while both workers and the coordinator read it from other
	 * threads.
	 */
	private volatile boolean mHasError;
	private DownloadListener mListener;

	public static final int URL_ERROR = 0;
	public static final int CONNECTING = 1;
	public static final int CONNECT_ERROR = 2;
	public static final int DOWNLOAD_FINISH = 3;
	public static final int CREATE_FILE_ERROR = 4;
	public static final int WRITE_FILE_ERROR = 5;
	public static final int CREATE_INPUTSTREAME_ERROR = 6;
	public static final int READ_BUFFER_ERROR = 7;
	public static final int IO_ERROR = 8;
	public static final int UNKNOW_FILE_SIZE = 9;
	public static final int DOWNLOAD_TIMEOUT_STATE = 10;
	private final int CONNECTION_TIMEOUT = 20 * 1000;
	private final int READ_TIMEOUT = 20 * 1000;
	/**
	 * Per-worker wall-clock limit of three minutes, measured from when its input stream opened and
	 * checked only before each read, so one blocked read can overrun it by up to the read timeout.
	 */
	private final int DOWNLOAD_TIMEOUT = 3 * 60 * 1000;
	/**
	 * Applied to the coordinator's size probe; mReadTimeout is applied to the probe and to every
	 * worker connection.
	 */
	private int mConnectTimeout = 20 * 1000;
	private int mReadTimeout = 20 * 1000;

	private final String Tag = MultithreadDownloader.class.getName();
	private final boolean LOGD = true;

	private final int MAX_THREAD = 10;//最大线程数
	/**
	 * Shut down after each run's workers are submitted, so DownloadTask builds a new pool when a
	 * later run finds it shut down.
	 */
	private ExecutorService mExecutor;

	/**
	 * 构造函数，urlStr为下载文件的URL，threadNum为使用线程数，fileName为下载后文件保存路径
	 * @param urlStr
	 * @param threadNum
	 * @param fileName
	 */
	public MultithreadDownloader(String urlStr, int threadNum, String fileName) {
		this.urlStr = urlStr;
		this.threadNum = threadNum;
		this.fileName = fileName;
		// Only positive counts are capped, e.g. 15 becomes 10 and 3 stays 3.
		if (threadNum > 0)
			this.threadNum = threadNum > MAX_THREAD ? MAX_THREAD : threadNum;
		mExecutor = Executors.newFixedThreadPool(threadNum);
	}

	/**
	 * 开启下载
	 */
	public void startDownload() {
		// Cleared before the coordinator starts so an error from an earlier run doesn't end the
		// new workers' loops or suppress DOWNLOAD_FINISH.
		mHasError = false;
		if (mListener != null) {
			mListener.onPreDownload();
		}

		// The work runs on a new coordinator thread so this method returns at once; progress is
		// seen only through the listener or the getters.
		new DownloadTask().start();
	}

	/**
	 * 设置DownloadListener
	 * @param listener
	 */
	public void setDownloadListener(DownloadListener listener) {
		mListener = listener;
	}

	/**
	 * 获得文件大小
	 * @return
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 获得已下载的量
	 * @return
	 */
	public int getDownloadedSize() {
		return downloadedSize;
	}

	/**
	 * 将要下载的文件大小划分给每个线程对应的块大小
	 * @param fSize 文件大小
	 * @param thdNum 线程数
	 * @return
	 */
	private int[] allcateBlock(int fSize, int thdNum) {
		// Splits fSize into thdNum sizes that differ by at most one, giving one remainder byte
		// each to the first blocks: 10 bytes over 3 threads gives basicSz 3 and leaveSz 1, so {4,
		// 3, 3}, which the coordinator turns into ranges 0-3, 4-6 and 7-9. A block is 0 when fSize
		// is smaller than thdNum.
		int basicSz = fSize / thdNum;
		int leaveSz = fSize % thdNum;
		int blocks[] = new int[thdNum];
		for (int i = 0; i < blocks.length; i++) {
			if (leaveSz > 0) {
				blocks[i] = basicSz + 1;
				leaveSz--;
			} else
				blocks[i] = basicSz;
		}
		return blocks;
	}

	/**
	 * 通知状态变化
	 * @param code 状态码
	 */
	private void notiyStateChange(int code) {
		// A null listener drops the code; this runs on whichever worker or coordinator thread
		// calls it.
		if (mListener != null) {
			mListener.onStateChange(code);
		}
	}

	/**
	 * 通知下载量变化
	 * @param downloadedSize 已下载量
	 */
	private void notiySizeChange(int downloadedSize) {
		if (LOGD) {
			Log.d(Tag, "downloadedSize:" + downloadedSize);
			Log.d(Tag, "fileSize:" + fileSize);
		}

		if (mListener != null) {
			mListener.onSizeChange(downloadedSize, fileSize);
		}
	}

	/**
	 * 线程下载线程
	 *
	 */
	private class FileDownloadThread extends Thread {
		/**
		 * Worker for one inclusive byte range: the coordinator submits it to the pool as a
		 * Runnable and reads back only mFinished and downloadSize while polling. Each read fills
		 * at most this many bytes.
		 */
		private static final int BUFFER_SIZE = 10240;
		private File file;// 保存用的file
		private URL url;// 下载的URL
		private int startPosition;// 开始点
		private int endPosition;// 结束点
		/**
		 * Advances by each read's length, so after the last read it can pass endPosition by the
		 * read's overshoot.
		 */
		private int curPosition;// 当前点
		/**
		 * Set before run returns on each error path and after the read loop, so the coordinator
		 * can stop waiting for this worker.
		 */
		private boolean mFinished;//该线程是否完成下载
		/**
		 * Bytes of this range actually written, excluding any read overshoot past endPosition.
		 */
		private int downloadSize;//该线程已下载的大小

		/**
		 * startPos and endPos are both inclusive and go straight into the Range header.
		 */
		public FileDownloadThread(URL url, File file, int startPos, int endPos) {
			this.url = url;
			this.file = file;
			this.startPosition = startPos;
			this.curPosition = startPos;
			this.endPosition = endPos;
		}

		@Override
		public void run() {
			byte[] buf = new byte[BUFFER_SIZE];

			URLConnection con = null;
			try {
				con = url.openConnection();
				con.setReadTimeout(mReadTimeout);
			} catch (IOException e1) {
				if (LOGD) {
					Log.d(Tag, e1.toString());
				}
				mHasError = true;
				notiyStateChange(CONNECT_ERROR);
				mFinished = true;
				if (LOGD) {Log.d(Tag, "File Download thread finish");}
				return;
			}
			con.setAllowUserInteraction(true);
			// 设置当前线程下载的起点，终点
			con.setRequestProperty("Range", "bytes=" + startPosition + "-"
					+ endPosition);
			// 使用java中的RandomAccessFile 对文件进行随机读写操作
			RandomAccessFile fos = null;
			try {
				// Mode "rw" creates the file if the coordinator's delete left none; each worker
				// has its own handle, so writes to disjoint ranges don't share a file pointer.
				fos = new RandomAccessFile(file, "rw");
			} catch (FileNotFoundException e) {
				if (LOGD) {
					Log.d(Tag, e.toString());
				}
				mHasError = true;
				notiyStateChange(CREATE_FILE_ERROR);
				mFinished = true;
				if (LOGD) {Log.d(Tag, "File Download thread finish");}
				return;
			}
			// 设置开始写文件的位置
			try {
				// Seeking past the current file length is allowed; the gap is filled by the
				// workers for earlier ranges.
				fos.seek(startPosition);
			} catch (IOException e1) {
				if (LOGD) {
					Log.d(Tag, e1.toString());
				}
				mHasError = true;
				notiyStateChange(WRITE_FILE_ERROR);
				mFinished = true;
				if (LOGD) {Log.d(Tag, "File Download thread finish");}
				return;
			}
			BufferedInputStream bis = null;
			try {
				// getResponseCode sends the request. A server that ignores Range answers 200 with
				// the whole file, which would write bytes from offset 0 into a later block, so any
				// block not starting at 0 requires 206. The block at 0 can take a 200, because
				// that body starts at the right byte and the write below is clipped at
				// endPosition.
				if (startPosition > 0 && con instanceof HttpURLConnection
						&& ((HttpURLConnection) con).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("Range request not honoured");
				}
				bis = new BufferedInputStream(con.getInputStream());
			} catch (IOException e1) {
				if (LOGD) {
					Log.d(Tag, e1.toString());
				}
				mHasError = true;
				notiyStateChange(CREATE_INPUTSTREAME_ERROR);
				mFinished = true;
				if (LOGD) {Log.d(Tag, "File Download thread finish");}
				return;
			}
			long startDownloadTime = System.currentTimeMillis();
			// Stops when the range is filled, when any worker has flagged an error, on end of
			// stream, or on timeout.
			while (curPosition <= endPosition && !mHasError) {
				if (LOGD) {Log.d(Tag, "download time:" + (System.currentTimeMillis() - startDownloadTime));}
				if (System.currentTimeMillis() - startDownloadTime > DOWNLOAD_TIMEOUT) {
					notiyStateChange(DOWNLOAD_TIMEOUT_STATE);
					mFinished = true;
					mHasError = true;
					if (LOGD) {Log.d(Tag, "DOWNLOAD TIMEOUT!");}
					break;
				}

				int len = 0;
				try {
					// End of stream leaves the loop without setting mHasError.
					if ((len = bis.read(buf, 0, BUFFER_SIZE)) == -1) {
						break;
					}
				} catch (IOException e) {
					mFinished = true;
					mHasError = true;
					notiyStateChange(READ_BUFFER_ERROR);
					if (e != null && LOGD) {
						Log.d(Tag, e.toString());
					}
					break;
				}
				try {
					// Clips the write to the bytes left in this range: curPosition 3, endPosition
					// 3 and len 10 write only 1 byte, so data past the block never lands in the
					// next block.
					fos.write(buf, 0, Math.min(len, endPosition - curPosition + 1));
				} catch (IOException e) {
					mFinished = true;
					mHasError = true;
					notiyStateChange(WRITE_FILE_ERROR);
					if (e != null && LOGD) {
						Log.d(Tag, e.toString());
					}
					break;
				}
				curPosition = curPosition + len;
				// After a clipped last read only the written part is counted: curPosition 0,
				// endPosition 3 and len 10 make curPosition 10 and add 10 - (10 - 3) + 1 = 4.
				if (curPosition > endPosition) {
					this.downloadSize += len - (curPosition - endPosition) + 1;
				} else {
					this.downloadSize += len;
				}
			}
			// Completion is marked before closing; a close failure still reports IO_ERROR and sets
			// mHasError.
			mFinished = true;
			try {
				bis.close();
				fos.close();
			} catch (IOException e) {
				mFinished = true;
				mHasError = true;
				notiyStateChange(IO_ERROR);
				if (e != null && LOGD) {
					Log.d(Tag, e.toString());
				}
			}
			if (LOGD) {Log.d(Tag, "File Download thread finish");}
		}

		public boolean isFinished() {
			return mFinished;
		}

		public int getDownloadSize() {
			return downloadSize;
		}
	}

	/**
	 * 下载Task线程，与UI线程分开
	 *
	 */
	private class DownloadTask extends Thread {
		/**
		 * Coordinator for one run: it probes the URL for the content length, lays out worker
		 * ranges, waits for the workers by polling, then reports the outcome, calling
		 * onPostDownload after every branch including URL, connect and size failures.
		 */
		@Override
		public void run() {
			downloadedSize = 0;

			URL url = null;
			// Sized threadNum to match the number of blocks allcateBlock returns.
			FileDownloadThread[] fds = new FileDownloadThread[threadNum];

			try {
				url = new URL(urlStr);
			} catch (MalformedURLException e) {
				if (LOGD) {
					Log.d(Tag, e.toString());
				}
				notiyStateChange(URL_ERROR);
			}
			if (url != null) {
				URLConnection con = null;
				try {
					notiyStateChange(CONNECTING);

					// This connection is used only to read the content length; each worker opens
					// its own.
					con = url.openConnection();
					con.setConnectTimeout(mConnectTimeout);
					con.setReadTimeout(mReadTimeout);
				} catch (Exception e) {
					if (LOGD) {
						Log.d(Tag, e.toString());
					}
					notiyStateChange(CONNECT_ERROR);
					con = null;
				}

				if (con != null) {
					// Reading the length sends the request; -1 for an unknown length, or 0, leads
					// to UNKNOW_FILE_SIZE and no workers are started.
					fileSize = con.getContentLength();

					if (fileSize <= 0) {
						notiyStateChange(UNKNOW_FILE_SIZE);
					} else {
						File file = new File(fileName);

						// Removing the old file keeps bytes past the new length from surviving;
						// the workers recreate it with "rw".
						if (file.exists()) {
							file.delete();
						}

						// 将下载任务分配给每个线程
						int[] allcateByte = allcateBlock(fileSize, threadNum);

						if (mExecutor.isShutdown()) {
							mExecutor = Executors.newFixedThreadPool(threadNum);
						}
						int off =0;
						for (int i = 0; i < allcateByte.length; i++) {
							// Block i covers off through off + size - 1, e.g. sizes {4, 3, 3} give
							// 0-3, 4-6 and 7-9.
							FileDownloadThread fd = new FileDownloadThread(url,
									file, off, allcateByte[i] + off - 1);
							off+=allcateByte[i];
							fd.setName("Thread" + i);
							mExecutor.submit(fd);
							fds[i] = fd;
						}
						// Shutdown lets the submitted workers run but accepts no more, and makes
						// isTerminated turn true once all of them have returned, which the polling
						// loop uses as a second exit signal.
						mExecutor.shutdown();
						// 轮询各线程的下载量，直到全部完成
						boolean finished = false;
						// Each pass recomputes the total from zero and keeps looping while some
						// worker is unfinished and the pool has not terminated; the size is
						// reported on every pass, the final one included.
						while (!finished) {
							downloadedSize = 0;
							finished = true;
							for (int i = 0; i < fds.length; i++) {
								downloadedSize += fds[i].getDownloadSize();
								if (!fds[i].isFinished() && !mExecutor.isTerminated()) {
									finished = false;
								}
							}
							notiySizeChange(downloadedSize);
							try {
								// An interrupt is only logged, and polling continues.
								Thread.sleep(400);
							} catch (InterruptedException e) {
								if (LOGD) {Log.d(Tag, e.toString());}
							}
						}
						// DOWNLOAD_FINISH is sent only when no worker flagged an error during this
						// run.
						if (!mHasError) {
							notiyStateChange(DOWNLOAD_FINISH);
						}
					}
				}
			}
			if (mListener != null) {
				mListener.onPostDownload();
			}
		}
	}
}
