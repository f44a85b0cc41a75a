/*
 * Records one client crash as an ORMLite row keyed by a UUID, holding the stack trace, URI, app
 * and system versions, device details, client type and time. Its setters return this, so a record
 * can be filled in one chained expression before it is saved. Two fields start with values: ext as
 * an empty string and userId from shared preferences at construction. toString lists every field,
 * which makes it usable for logging a full record.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

/**
 * 客户端崩溃异常信息集合类
 */
public class ExcepBean {

    /**
     * UUID用户做唯一标识
     */
    @DatabaseField(id = true)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * ExcepBean().setUuid(id).setExceptionStack(trace).
     */
    public ExcepBean setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * 扩展字段作为预留字段
     */
    @DatabaseField
    private String ext = "";

    public String getExt() {
        return ext;
    }

    public ExcepBean setExt(String ext) {
        this.ext = ext;
        return this;
    }

    /**
     * 错误栈
     */
    @DatabaseField
    private String exceptionStack;

    public String getExceptionStack() {
        return exceptionStack;
    }

    public ExcepBean setExceptionStack(String exceptionStack) {
        this.exceptionStack = exceptionStack;
        return this;
    }

    /**
     * 出错地址URI
     */
    @DatabaseField
    private String uri;

    public String getUri() {
        return uri;
    }

    public ExcepBean setUri(String uri) {
        this.uri = uri;
        return this;
    }

    /**
     * 版本
     */
    @DatabaseField
    private String version;

    public String getVersion() {
        return version;
    }

    public ExcepBean setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * 机型
     */
    @DatabaseField
    private String deviceType;

    public String getDeviceType() {
        return deviceType;
    }

    public ExcepBean setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    /**
     * 机型型号
     */
    @DatabaseField
    private String device;

    public String getDevice() {
        return device;
    }

    public ExcepBean setDevice(String device) {
        this.device = device;
        return this;
    }

    /**
     * 系统版本
     */
    @DatabaseField
    private String systemVersion;

    public String getSystemVersion() {
        return systemVersion;
    }

    public ExcepBean setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    /**
     * 客户端类型
     */
    @DatabaseField
    private String appType;

    public String getAppType() {
        return appType;
    }

    public ExcepBean setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    /**
     * 异常时间
     */
    @DatabaseField
    private String exceptionTime;

    public String getExceptionTime() {
        return exceptionTime;
    }

    public ExcepBean setExceptionTime(String exceptionTime) {
        this.exceptionTime = exceptionTime;
        return this;
    }
    /**
     * 用户id
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    @Override
    public String toString() {
        return "ExcepBean{" +
                "uuid='" + uuid + '\'' +
                ", ext='" + ext + '\'' +
                ", exceptionStack='" + exceptionStack + '\'' +
                ", uri='" + uri + '\'' +
                ", version='" + version + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", device='" + device + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", appType='" + appType + '\'' +
                ", exceptionTime='" + exceptionTime + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
