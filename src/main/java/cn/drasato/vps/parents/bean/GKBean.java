/*
 * Carries the values for one report as five string fields with plain getters and setters. None is
 * defaulted or validated, so each starts null until set.
 */
package cn.drasato.vps.parents.bean;

/**
 * 高考生涯规划－线索统计上报
 */
public class GKBean {

    // 用户ID
    private String customer;

    /**
     * Like the other fields, exStr, p and providerType are free strings; this class sets no
     * allowed values.
     */
    private String exStr;

    private String p;

    private String providerId;

    private String providerType;

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getExStr() {
        return exStr;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }
}
