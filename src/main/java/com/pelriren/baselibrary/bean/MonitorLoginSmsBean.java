/*
 * Request fields for a login code: account and role type, both null until set.
 */
package com.pelriren.baselibrary.bean;

/**
 * 班组长/工人登录验证码
 */
public class MonitorLoginSmsBean extends HttpBean {
    private String account;
    private String roleType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
