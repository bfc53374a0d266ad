/*
 * Contract for turning bytes received from a scale into a weight string.
 */
package cn.net.talnelin.infield.escale;

public interface EScaleDataParser {
    public String parseData(byte[] input, int length);
}
