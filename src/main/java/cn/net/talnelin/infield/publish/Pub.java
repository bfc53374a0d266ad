/*
 * Static on/off switches that other code reads to enable features. BaseFragment.isCenter returns
 * isPubArea, the only flag here that starts false.
 */
package cn.net.talnelin.infield.publish;

public class Pub {
    public static boolean isPubEnvPkg = true;       // 环包系统标志
    
    public static boolean isPubLoadBind = true;     // 装车封车绑定扫描标志
    
    public static boolean isPubCameraScan = true;   // 摄像头扫描标志
    
    public static boolean isPubNewDispatch = true;  // 新配流程
    
    public static boolean isPubArea = false;		//中转未分配区
    
    public static boolean isPubBZBPkg = true;       // 笔芯包打单发包
}
