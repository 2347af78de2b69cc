/*
 * Java getter/setter form of a paged query for one team leader's past projects; pageNum starts at
 * 1 and pageSize at 10 until a setter changes them.
 */
package com.pelriren.xinjianggong.enterprise.bean;

import com.pelriren.baselibrary.bean.HttpBean;

/**
 * 班组长历史执行项目
 */
public class MonitorWorkerExperienceBean extends HttpBean {
    /**
     * A primitive long, so an unset account id reads as 0, never null.
     */
    private long accountID;//班组长账号id
    private int pageNum = 1;
    private int pageSize = 10;

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
