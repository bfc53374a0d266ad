/*
 * Result of a difference query: a list of DiffDataDetail entries plus two counts that
 * UnloadDifferenceContrast shows as the fewer-pieces and more-pieces totals.
 */
package cn.net.talnelin.infield.ui.online.unLoad.diff;

import java.util.List;

public class DiffResponse {

    /**
     * Null until set. UnloadDifferenceContrast passes it to DiffConfAdapter.refresh, which needs a
     * non-null list.
     */
    private List<DiffDataDetail> expDetailsBean;

    /**
     * Both counts default to 0 when never set.
     */
    private int notArrivingCount;

    private int notSentCount;

    public List<DiffDataDetail> getExpDetailsBean() {
        return expDetailsBean;
    }

    public void setExpDetailsBean(List<DiffDataDetail> expDetailsBean) {
        this.expDetailsBean = expDetailsBean;
    }

    public int getNotArrivingCount() {
        return notArrivingCount;
    }

    public void setNotArrivingCount(int notArrivingCount) {
        this.notArrivingCount = notArrivingCount;
    }

    public int getNotSentCount() {
        return notSentCount;
    }

    public void setNotSentCount(int notSentCount) {
        this.notSentCount = notSentCount;
    }
}
