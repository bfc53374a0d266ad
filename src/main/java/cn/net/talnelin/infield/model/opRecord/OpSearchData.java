/*
 * Groups an operation code with its count and name as one job query result.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 作业查询结果对象
 */
public class OpSearchData {
    private int opCode;

    private int opCount;

    private String opName;
}
