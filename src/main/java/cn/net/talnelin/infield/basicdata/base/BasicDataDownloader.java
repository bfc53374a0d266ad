package cn.net.talnelin.infield.basicdata.base;

/**
 * Interface for basic data operation
 */
public interface BasicDataDownloader
{
    /**
     * Callbacks for one download run. onPreDownload comes before the transfer, onProgressUpdate
     * reports the name of each entity as it starts, and onFinish ends the run.
     */
    public interface DownloadDataListener
    {
        /**
         * Values for the reason argument of onFinish. REASON_NONE is the one to pair with a
         * successful result.
         */
        public static final int REASON_NONE = 0;
        public static final int REASON_NETWORK_ERROR = 1;
        public static final int REASON_HAS_NOT_LOGIN = 2;
        public static final int REASON_SERVER_ERROR = 3;
        public static final int REASON_HAS_EXCETION = 4;
        
        /**
         * download done notify
         * @param mResult
         */
        public void onFinish(boolean mResult, int reason);
        
        /**
         * report progress
         * @param progress name of basic <code>Entity</code> that is downloading
         */
        public void onProgressUpdate(String progress);
        
        /**
         * before download, should check network and code  
         */
        public void onPreDownload();
    }
    
    /**
     * clear listener
     */
    public void clearDownloadListener();
    /**
     * set listener to get notified after downloading 
     * @param listener
     */
    public void setDownloadListener(DownloadDataListener listener);
    
    /**
     * download all basic data from server
     */
    public void downloadBasicAll();

    /**
     * download the given basic data
     * @param classNames
     */
    public void downloadBasicData(String... classNames);
}
