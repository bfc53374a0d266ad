/*
 * Hands out one shared basic-data operator and one shared downloader. Each is created lazily on
 * first request and kept in a static field until clearOperator resets both.
 */
package cn.net.talnelin.infield.basicdata;

import android.content.Context;

import cn.net.talnelin.infield.basicdata.base.BasicDataDownloader;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;

import com.ixnevik.yto.netTask.TcpTask;

/**
 * 基础数据操作类工厂
 *
 */
public class BasicDataFactory {
    /**
     * 基础数据操作类，共享实例
     */
    private static BasicDataOperator mOperator;
    
    /**
     * 基础数据下载类，共享实例
     */
    private static BasicDataDownloader mBDownloader;
    
    /**
     * 基础数据工厂，功能：创建基础数据操作类；基础数据操作类设计成共享实例
     * @param context 上下文
     * @return 基础数据操作实例
     */
    public static BasicDataOperator createrBasicDataOperator(Context context){
    	// The context is used only on the first call; later calls return the existing operator
    	// whatever context they pass.
    	if(mOperator == null){
    		mOperator = new BasicDataOperatorImp(context);
    	}
    	
    	return mOperator;
    }
    
    /**
     * 基础数据下载类工厂，功能：创建基础数据下载类；基础数据下载类设计成共享实例
     * @param context 上下文
     * @return 基础数据下载实例
     */
    public static BasicDataDownloader createrBasicDataownloader(Context context){
    	
    	if(mBDownloader == null){
    		// The downloader is given TcpTask as its task class.
    		mBDownloader = new BasicDataDownloaderImp(context, TcpTask.class);
    	}
    	
    	return mBDownloader;
    }
    
    /**
     * 清除基础数据操作类和基础数据下载类，以便重新创建
     */
    public static void clearOperator(){
    	// Both instances are dropped together, so the next requests build fresh ones from the
    	// contexts passed at that time.
    	mOperator = null;
    	mBDownloader = null;
    }
}
