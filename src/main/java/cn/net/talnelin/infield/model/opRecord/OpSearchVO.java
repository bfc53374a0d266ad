/*
 * Serves both directions of a workload query. The setters fill in the operator and the search time
 * window for the request, and the statistics list comes back in the reply and is only read.
 */
package cn.net.talnelin.infield.model.opRecord;

import java.util.List;
import java.util.Map;

/**
 * 作业量查询 (mty 0720): the request fields, and in the reply opDataStatistics, one map
 * {opCode, opCount} per kind of operation.
 */
public class OpSearchVO extends BaseOpRecord {

    private String orgCode;
    private String empCode;
    private String empName;
    private String opStartTime;
    private String opEndTime;
    private String createTerminal;
    /**
     * No setter in this class writes this field, so it stays null until it is filled from outside.
     * Each map's values are typed Object, so callers must cast opCode and opCount.
     */
    private List<Map<String, Object>> opDataStatistics;

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setOpStartTime(String opStartTime) {
        this.opStartTime = opStartTime;
    }

    public void setOpEndTime(String opEndTime) {
        this.opEndTime = opEndTime;
    }

    public void setCreateTerminal(String createTerminal) {
        this.createTerminal = createTerminal;
    }

    /**
     * Returns the list itself, not a copy, and returns null while the field has not been filled.
     */
    public List<Map<String, Object>> getOpDataStatistics() {
        return opDataStatistics;
    }
}
