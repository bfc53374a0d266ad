/*
 * Static start and end hooks keyed by a key and app name; both bodies are empty.
 */
package cn.net.talnelin.infield.helper;

public class TraceHelper {

    public static void start(String key, String appName) {
    }

    public static void end(String key, String appName) {
    }

}
