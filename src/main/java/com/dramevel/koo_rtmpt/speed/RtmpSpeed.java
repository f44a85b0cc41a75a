/*
 * Measures one server by connecting a red5 RTMPClient on a ThreadTask thread, then sending the
 * next test call from each reply until count replies are in. Round trips are summed in nanoseconds
 * and averaged in milliseconds. A timer started before connecting, a bad port and a connection
 * Exception each report the timeout in milliseconds as the result; finish guards with a flag, so
 * whichever comes first wins and the rest do nothing. destory sets the same flag, so no result is
 * reported after it.
 */
package com.dramevel.koo_rtmpt.speed;

import com.dramevel.koo_rtmpt.task.ThreadTask;

import org.red5.server.net.rtmp.RTMPClient;
import org.red5.server.service.IPendingServiceCall;
import org.red5.server.service.IPendingServiceCallback;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 代理服务器测速：连接后向服务器发送 count 次测速数据，统计平均往返时间（毫秒），
 * 超时未完成时按超时时长计，结果只回调一次
 */
public class RtmpSpeed {
    private final String ip;
    private final String port;
    private final String sendStr;
    private final String method;
    private final Object[] userProps;
    private final String appName;
    private final CallBack callBack;

    private RTMPClient rtmpClient;
    private boolean encrypted;
    /**
     * The defaults of 1 call and 5 seconds apply unless readyStartTest is called before startTest.
     */
    private int testCount = 1;
    private int timeOutSeconds = 5;
    private int receivedCount;
    private long totalTime; // 纳秒
    private long sendTime;
    private boolean finished;
    private Timer timeOutTimer;

    public RtmpSpeed(String ip, String port, String sendStr, String method, Object[] userProps, String appName, CallBack callBack) {
        this.ip = ip;
        this.port = port;
        this.sendStr = sendStr;
        this.method = method;
        this.userProps = userProps;
        this.appName = appName;
        this.callBack = callBack;
    }

    public void readyStartTest(int count, int timeOut) {
        testCount = count;
        timeOutSeconds = timeOut;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void startTest() {
        final RTMPClient client = new RTMPClient();
        rtmpClient = client;
        final int portNum;
        try {
            portNum = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            // A non-numeric port is reported like a timeout, before any timer or connection
            // exists.
            finish(timeOutSeconds * 1000);
            return;
        }
        client.setEncrypted(encrypted);
        timeOutTimer = new Timer();
        timeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish(timeOutSeconds * 1000);
            }
        }, timeOutSeconds * 1000L);
        final Map<String, Object> defParams = client.makeDefaultConnectionParams(ip, portNum, appName, "rtmp");
        ThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                client.connect(ip, portNum, defParams, new IPendingServiceCallback() {
                    @Override
                    public void resultReceived(IPendingServiceCall call) {
                        String name = call.getServiceMethodName();
                        if ("connect".equals(name)) {
                            sendTest();
                        } else if ("Exception".equals(name)) {
                            finish(timeOutSeconds * 1000);
                        }
                    }
                }, userProps);
            }
        });
    }

    private void sendTest() {
        RTMPClient client = rtmpClient;
        if (client == null) {
            return;
        }
        // Only one call is in flight at a time, since the next is sent from the previous reply, so
        // one sendTime field suffices.
        sendTime = System.nanoTime();
        client.invoke(method, new Object[]{sendStr}, new IPendingServiceCallback() {
            @Override
            public void resultReceived(IPendingServiceCall call) {
                totalTime += System.nanoTime() - sendTime;
                receivedCount++;
                if (receivedCount >= testCount) {
                    // Example: 3 replies totalling 90,000,000 ns give 90 / 3 = 30.0 ms.
                    finish(totalTime / 1000000.0 / receivedCount);
                } else {
                    sendTest();
                }
            }
        });
    }

    private void finish(double averageTime) {
        // Only the flag check and set are synchronized; the timer thread and the connection thread
        // can both reach finish.
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
        }
        if (callBack != null) {
            callBack.execute(new Object[]{ip, port, averageTime});
        }
    }

    public void destory() {
        synchronized (this) {
            finished = true;
        }
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
        }
        if (rtmpClient != null) {
            rtmpClient.disconnect();
            rtmpClient = null;
        }
    }
}
