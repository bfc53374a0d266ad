/*
 * Schedules and cancels broadcasts through the system AlarmManager, either once after a delay or
 * repeatedly at a fixed interval in milliseconds. Every method builds its PendingIntent with
 * getBroadcast and request code 0, from a receiver class, a prepared Intent or an action string.
 * Trigger times are wall-clock values based on System.currentTimeMillis. Scheduling passes
 * FLAG_CANCEL_CURRENT and cancelling passes FLAG_NO_CREATE. A cancel call therefore finds an alarm
 * only when its Intent is built the same way as the one used to schedule it.
 */
package com.ixnevik.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.share.utils.LogUtils;

public class AlarmManagerUtils {
	private static String TAG="AlarmManagerUtisl";
	
    /**
     * Looks up the alarm service on each call; nothing is cached between calls.
     */
    public static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 延迟delay毫秒后发送广播
     * @param context
     * @param delay 延迟多少毫秒
     * @param clazz 广播接收器
     */
    public static void sendAlarmBroadcast(Context context, long delay,
            Class<?> clazz) {
        LogUtils.i(TAG, "Send to start update broadcase,delay time :"+ delay);
        AlarmManager am = getAlarmManager(context);
        Intent intent = new Intent(context, clazz);
        // FLAG_CANCEL_CURRENT discards any existing PendingIntent that matches this Intent and
        // request code 0, so the new one carries the Intent exactly as built now.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // A negative delay is clamped to the current time, and a delay of 0 takes the else branch
        // with the same result. For example, delay 5000 fires about five seconds from now, while
        // delay -300 fires now.
        if(delay<0){
        	am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);/*立即执行*/
        }else{
        	am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);/*延迟执行*/
        }
    }
    
    /**
     * Schedules the caller's own Intent, so the caller decides whether it names a component or
     * only an action. cancelAlarm(Context, Intent) needs a matching Intent to stop it.
     */
    public static void sendAlarm(Context context, long delay,
            Intent intent) {
        LogUtils.i(TAG, "Send to start update broadcase,delay time :"+ delay);
        AlarmManager am = getAlarmManager(context);        
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // Here only exactly 0 takes the immediate branch. A negative delay is added to the clock,
        // which gives a trigger time earlier than now.
        if(delay==0){
        	am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);/*立即执行*/
        }else{
        	am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);/*延迟执行*/
        }
    }
    
    public static void sendAlarm(Context context, long delay,//延迟发送广播
                                   String action) {
           LogUtils.i(TAG, "Send to start update broadcase,delay time :"+ delay);
           AlarmManager am = getAlarmManager(context); 
           // The Intent carries only the action, with no component or extras. cancelAlarm(Context,
           // String) rebuilds exactly this Intent to find the alarm again.
           Intent inent = new Intent(action);
           PendingIntent pi = PendingIntent.getBroadcast(context, 0, inent,
                   PendingIntent.FLAG_CANCEL_CURRENT);
           if(delay==0){
           	am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);/*立即执行*/
           }else{
           	am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);/*延迟执行*/
           }
       }
    public static void cancelAlarmBroadcast(Context context, Class<?> clazz) {
        AlarmManager am = getAlarmManager(context);
        Intent intent = new Intent(context, clazz);
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent when
        // no match exists. Cancelling an alarm that was never set, or was already cancelled,
        // therefore does nothing.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            am.cancel(pi);
        }
    }
    

    public static void cancelAlarm(Context context, Intent intent) {
        AlarmManager am = getAlarmManager(context);
        // Same lookup as cancelAlarmBroadcast, so the Intent must match the one used to schedule.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            am.cancel(pi);
        }
    }
    
    public static void cancelAlarm(Context context,String action) {
        AlarmManager am = getAlarmManager(context);
        Intent inent = new Intent(action);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, inent,
                PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            am.cancel(pi);
        }
    }

    /**
     * 立即开始，按间隔重复发送广播
     * @param context
     * @param clazz
     * @param interval 间隔多少毫秒
     */
    public static void sendRepeatAlarmBroadcast(Context context,Class<?> clazz, long interval) {
    	// RTC_WAKEUP: will wake up device
    	Intent intent = new Intent(context, clazz);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // The first delivery is due right away, then one every interval milliseconds. For example,
        // interval 60000 fires now and then once a minute.
        long firstTime = System.currentTimeMillis();	
        AlarmManager am =getAlarmManager(context);
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, interval, sender);
    }

    public static void sendRepeatAlarm(Context context,
            Intent intent, long interval) {
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // For example, interval 30000 gives deliveries at about now+1 s, now+31 s and now+61 s.
        long firstTime = System.currentTimeMillis() + 1000;//首次触发延迟1s
        AlarmManager am =getAlarmManager(context);
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, interval,
                sender);
    }

    /**
     * firstTime is an absolute wall-clock time in milliseconds, on the same scale as
     * System.currentTimeMillis, not a delay.
     */
    public static void sendRepeatAlarm(Context context,
            long firstTime, Intent intent, long interval) {
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am =getAlarmManager(context);
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, interval,
                sender);
    }

    /**
     * 立即开始，按间隔重复发送广播，不唤醒设备
     * @param context
     * @param intent
     * @param interval  间隔多少毫秒
     */
    public static void sendRepeatAlarmWithoutWakeUp(Context context, 
            Intent intent, long interval) {
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        long firstTime = System.currentTimeMillis();
        AlarmManager am =getAlarmManager(context);
        am.setRepeating(AlarmManager.RTC, firstTime, interval, sender);//RTC不会唤醒休眠的设备
    }
    
    public static void sendRepeatAlarm(Context context,//重复发送广播
                                  String action,long interval) {
          Intent inent = new Intent(action);
          PendingIntent sender = PendingIntent.getBroadcast(context, 0, inent,
                  PendingIntent.FLAG_CANCEL_CURRENT);
          // Keyed by action rather than by receiver class, so cancelAlarm(Context, String) with
          // the same action stops it.
          long firstTime = System.currentTimeMillis();
          AlarmManager am =getAlarmManager(context);
          am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, interval,sender);
      }
}
