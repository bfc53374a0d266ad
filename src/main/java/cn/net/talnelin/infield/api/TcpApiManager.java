/*
 * Declares an empty class with no fields or methods.
 */
package cn.net.talnelin.infield.api;

public class TcpApiManager {

}
