/*
 * Measures the response speed of a list of servers by starting one RTMP speed test per address and
 * recording results as they return through execute. beginTestSpeed builds and starts the tests.
 * Each result updates the matching entry's speed. The first result sorts the list and notifies the
 * listener, and the result that brings the count up to the list size sorts again and destroys
 * every test connection.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_rtmpt.speed.CallBack;
import com.dramevel.koo_rtmpt.speed.RtmpSpeed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProxyTestSpeed implements CallBack {
    private HashMap<String, String> testMap;
    private List<RtmpSpeed> rtmpList;
    private String sendStr = "";
    /**
     * A copy of the caller's list, so sorting reorders only this copy, while setSpeed changes the
     * AddrModule objects both lists share.
     */
    private ArrayList<AddrModule> serverList;
    private static final int speedTestByteCount = 128;//测速发送的字节数
    private OnProxyTestSpeedListener onProxyTestSpeedListener;

    private final int testCout;
    private final int testTimeOut;
    private int curTestCount;

    /**
     * With this at 1 and a single server, one result triggers both testOver and testAllOver in the
     * same execute call.
     */
    private final int MAXCOUTTESTOVER = 1;//默认一个服务器收到回复就测试结束..

    public interface OnProxyTestSpeedListener {
        void onTestSpeedResult();
    }

    public void setOnProxyTestSpeedListener(OnProxyTestSpeedListener onProxyTestSpeedListener) {
        this.onProxyTestSpeedListener = onProxyTestSpeedListener;
    }

    private boolean isEncrypted;

    public ProxyTestSpeed() {
        testCout = 1;
        testTimeOut = 5;
        curTestCount = 0;
        isEncrypted = true;//默认加密
    }

    /**
     * Every test sends this fixed property map and a payload of speedTestByteCount '1' characters,
     * 128 in all.
     */
    public void initTestData() {
        testMap = new HashMap<>();
        testMap.put("ClassID", "99");
        testMap.put("UserID", "0");
        testMap.put("UserDBID", "1");
        testMap.put("UserName", "name");
        testMap.put("UserType", "0");
        testMap.put("ClientType", "3");//客户端类型

        sendStr = "";
        for (int i = 0; i < speedTestByteCount; i++) {
            sendStr += "1";
        }
    }

    /**
     * An empty list starts no tests, so execute never runs and the listener is never called. All
     * tests are created before any of them starts, so rtmpList is complete before the first
     * callback arrives.
     */
    public void beginTestSpeed(List<AddrModule> serverList, boolean isEncrypted, String appName) {
        initTestData();
        curTestCount = 0;
        this.serverList = new ArrayList<>(serverList);

        rtmpList = new ArrayList<RtmpSpeed>();
        String ip;
        String port;
        RtmpSpeed rtmpSpeed;
        for (AddrModule addrModule : serverList) {
            ip = addrModule.getIp();
            port = String.valueOf(addrModule.getPort());
            Object[] userPropertiesForTest = new Object[]{testMap};
            rtmpSpeed = new RtmpSpeed(ip, port, sendStr, "proxyTest", userPropertiesForTest, appName, this);
            // Each test uses testCout (1) and testTimeOut (5) as set in the constructor.
            rtmpSpeed.readyStartTest(testCout, testTimeOut);//设置连接次数,超时时长
            rtmpSpeed.setEncrypted(isEncrypted);
            rtmpList.add(rtmpSpeed);
        }

        for (RtmpSpeed rtmpSpeed2 : rtmpList) {
            rtmpSpeed2.startTest();
        }
    }

    /**
     * 收到第一个回复后排序并回调结果
     */
    private void testOver() {
        MapComparable mapComparable = new MapComparable();
        Collections.sort(serverList, mapComparable);

        if (onProxyTestSpeedListener != null) {
            onProxyTestSpeedListener.onTestSpeedResult();
        }
    }

    /**
     * Synchronized so that concurrent results update the counter and the list one at a time.
     */
    @Override
    public synchronized void execute(Object[] obj) {
        curTestCount++;
        String ip = (String) obj[0];
        String port = (String) obj[1];
        // obj carries the ip, the port as a string and the average speed. The speed is truncated
        // to int, so 1234.9 becomes 1234. A result whose ip and port match no entry still counts
        // toward curTestCount.
        double averageSpeed = Double.parseDouble(String.valueOf(obj[2]));
        String mapIp;
        String mapPort;
        for (AddrModule addrModule : serverList) {
            mapIp = addrModule.getIp();
            mapPort = String.valueOf(addrModule.getPort());
            if (mapIp.equals(ip) && mapPort.equals(port)) {
                addrModule.setSpeed((int) averageSpeed);
                break;
            }
        }

		/*收到第一个回复即结束测速，全部回复后释放连接*/
        if (curTestCount == MAXCOUTTESTOVER) {
            testOver();
        }

        if (curTestCount >= serverList.size()) {
            testAllOver();
        }
    }

    private void testAllOver() {
        MapComparable mapComparable = new MapComparable();
        Collections.sort(serverList, mapComparable);

        releaseAllConnect();
    }

    //释放所有连接
    public void releaseAllConnect() {
        if (rtmpList != null) {
            for (RtmpSpeed rtmpSpeed : rtmpList) {
                rtmpSpeed.destory();
            }
        }
    }
}
