/*
 * Holds four long totals for one response and nothing else; each reads 0 until set, and the
 * accessors read or write their field with no validation, so any long value, negatives included,
 * is kept as given.
 */
package com.pelriren.xinjianggong.enterprise.bean.result;

import com.pelriren.baselibrary.bean.BaseBean;

/**
 * Implements BaseBean instead of extending DataBean as RightWorkersResultBean does.
 */
public class MatchProjectMountResultBean implements BaseBean {
    /**
     * total : 0
     * matchTotal : 0
     * teamTotal : 0
     * workerTotal : 0
     */

    private long total;
    private long matchTotal;
    private long teamTotal;
    private long workerTotal;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getMatchTotal() {
        return matchTotal;
    }

    public void setMatchTotal(long matchTotal) {
        this.matchTotal = matchTotal;
    }

    public long getTeamTotal() {
        return teamTotal;
    }

    public void setTeamTotal(long teamTotal) {
        this.teamTotal = teamTotal;
    }

    public long getWorkerTotal() {
        return workerTotal;
    }

    public void setWorkerTotal(long workerTotal) {
        this.workerTotal = workerTotal;
    }
}
