package com.dramevel.koo_main.module;

/**
 * A server address from the proxy and media lists (filled by fastjson), with the speed
 * measured for it.
 */
public class AddrModule {
    private String ip;
    private int port;
    private int isp;
    private int speed;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getIsp() {
        return isp;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * "ip:port"
     */
    public String getAddress() {
        return ip + ":" + port;
    }
}
