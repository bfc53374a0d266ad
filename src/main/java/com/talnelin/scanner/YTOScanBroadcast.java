/*
 * Receives scan results from several device broadcasts and passes each code to every registered
 * ScanListener. It drives the scanner through YTODeviceControler. setEnable(true) registers one
 * receiver on the application context for all five actions, and setEnable(false) removes it. Each
 * decoded code goes through handleScanData, which notifies the listeners and, when continuous
 * scanning is on, triggers the next scan after autoScanWaitTime. A typical order is init, then
 * setEnable(true), then startScan, with stopScan and setEnable(false) when finished.
 */
package com.talnelin.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixnevik.scan.ScanUtils;
import com.ixnevik.scan.ScannerAdapter;
import com.ixnevik.utils.CommonUtils;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 扫描广播处理类，保留接入其他设备的接口
 *
 */
public class YTOScanBroadcast extends ScannerAdapter
{
	public static final String TAG = "YTOScanBrdcast";
	private ScanUtils mScanUtils;
	private Context mContext;
	private YTODeviceControler ytoDevice = new YTODeviceControler();
	/**
	 * A set, so adding the same listener twice keeps one entry; notification order is not defined.
	 */
	private HashSet<ScanUtils.ScanListener> mListenners = new HashSet<ScanUtils.ScanListener>();
	
	private final String GET_SCANDATA_BROADCAST = "com.talnelin.action.GET_SCANDATA";//获得扫描数据广播接收
	private final String XSQ_SCANDATA_BROADCAST = "com.android.server.scannerservice.broadcast";//获得芯时启扫描数据广播接收
	private final String DD_SCANDATA_BROADCAST = "com.android.server.scannerservice.broadcast.seuic";//获得得帝扫描数据广播接收
	private final String YBX_SCANDATA_BROADCAST = "android.intent.ACTION_DECODE_DATA";//获得悠步行扫描数据广播接收
	private final String DJ_SCANDATA_BROADCAST = "techain.intent.action.DISPLAY_SCAN_RESULT";//获得得机扫描数据广播接收
	/**
	 * volatile so a toggle made on another thread is seen when the receiver runs on the main
	 * thread.
	 */
	private volatile boolean isContinueScanning = false;// 是否循环扫描标志
	private long autoScanWaitTime = 500;// 扫描时间间隔

	public YTOScanBroadcast(ScanUtils pScanUtils, Context pContext)
	{
		this.mContext = pContext;
		this.mScanUtils = pScanUtils;
	}

	/***
	 * *广播监听，同时处理芯时启广播数据
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, final Intent intent)
		{
			if (intent.getAction().equals(GET_SCANDATA_BROADCAST))
			{// 扫描数据广播
				// The code is read as a byte array under "data" first; only when that is absent
				// does it fall back to a string under the same key.
				byte[] barcode = intent.getExtras().getByteArray("data");
				if (barcode != null)
				{
					// On this phone model the byte-array form is dropped, while the string
					// fallback still applies.
					if (!"IWRIST i9".equals(CommonUtils.getPhoneModel()))
					{
						handleScanData(barcode);
					}
				}else {
					String code = intent.getExtras().getString("data");
					if(code != null)
					{
						handleScanData(code.getBytes());
					}
				}
			} else if (intent.getAction().equals(XSQ_SCANDATA_BROADCAST) || intent.getAction().equals(DD_SCANDATA_BROADCAST))
			{// 芯时启
				// These two actions carry the code as a string under "scannerdata".
				String scanCode = intent.getExtras().getString("scannerdata");
				handleScanData(scanCode.getBytes());
			}
			else if(intent.getAction().equals(YBX_SCANDATA_BROADCAST))
			{
			}
			else if(intent.getAction().equals(DJ_SCANDATA_BROADCAST)){
				// This action carries the code as a string under "decode_data".
				String scanCode = intent.getExtras().getString("decode_data");
				handleScanData(scanCode.getBytes());
			}
		}
	};

	private void handleScanData(byte[] data)
	{
		// Null or empty data, or having no listeners, skips notification, but the continuous-scan
		// step below still runs.
		if(data != null && data.length > 0 && mListenners.size()>0)
		{
			Iterator<ScanUtils.ScanListener> iter = mListenners.iterator();
				while (iter.hasNext()) {
					ScanUtils.ScanListener scanListener = iter.next();
	                scanListener.onScan(mScanUtils,data);
			}
		}
		
		if (isContinueScanning)
		{// 自动连扫
			// Each rescan uses a new thread that sleeps 500 ms by default, then triggers a scan;
			// if interrupted, it scans at once.
			new Thread(
					new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								Thread.sleep(autoScanWaitTime);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							ytoDevice.scan(mContext);
						}
					}).start();
		}
	}

	@Override
	public void toggleContinueScanning()
	{
		// Turning this off stops the chain after any rescan that is already waiting.
		isContinueScanning = !isContinueScanning;
	}

	@Override
	public boolean isContinueScanning()
	{
		return isContinueScanning;
	}

	@Override
	public void startScan()
	{
		Log.i(TAG, "startScan()");
		ytoDevice.scan(mContext);// 手动启动扫描方法
	}

	@Override
	public void addListener(ScanUtils.ScanListener pListener)
	{
		// Null listeners are ignored, both when adding and when removing.
		if(pListener != null)
		{
			mListenners.add(pListener);
		}
	}

	@Override
	public void removeListener(ScanUtils.ScanListener pListener)
	{
		if(pListener != null)
		{
			mListenners.remove(pListener);
		}
	}

	/****
	 * 启动扫描头代码，一般在Activity onCreate中调用
	 */
	@Override
	public void init()
	{
		// 启动扫描头
		Log.i(TAG, "open()");
		ytoDevice.openScanner(mContext);
	}

	/*****
	 * 关闭扫描头代码
	 */
	@Override
	public void stopScan()
	{
		Log.i(TAG, "stopScan()");
		ytoDevice.closeScanner(mContext);// 关闭扫描
	}
	
	@Override
	public void setEnable(boolean pEnable)
	{
		if(pEnable)
		{
			register();
		}else {
			unregister();
		}
	}
	/*****
	 * 注册广播
	 */
	private void register()
	{
		// 注册广播
		Log.i(TAG, "register()");
		unregister(); // registered once, however often it is enabled
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(GET_SCANDATA_BROADCAST);
		localIntentFilter.addAction(XSQ_SCANDATA_BROADCAST);
		localIntentFilter.addAction(DD_SCANDATA_BROADCAST);
		localIntentFilter.addAction(YBX_SCANDATA_BROADCAST);
		localIntentFilter.addAction(DJ_SCANDATA_BROADCAST);
		// Registered on the application context, so it outlives an activity; unregister uses the
		// same context.
		mContext.getApplicationContext().registerReceiver(mIntentReceiver, localIntentFilter);
	}

	/*****
	 * 处理广播监听，一般在Activity onDestroy中调用
	 */
	private void unregister()
	{
		// Unregistering a receiver that is not registered throws. This catch absorbs that case,
		// such as the first call from register, and logs it.
		try
		{
			Log.i(TAG, "unregister()");
			// 处理广播监听
			if(mIntentReceiver != null)
			{
			    mContext.getApplicationContext().unregisterReceiver(mIntentReceiver);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
