/*
 * Drives the signalling clients against a local signal server that is started before each test,
 * and checks what each client reports back. Each test builds a client with the live, chat or
 * playback builder and passes it to connect. connect wraps the callback interfaces in a reflective
 * proxy that appends "methodName[args]" strings to a per-client list. The two waiting helpers run
 * the Robolectric main looper between scans of that list, so callbacks posted to the main thread
 * get recorded; each gives up after ten seconds and fails the test. Every client made through
 * connect is kept in clients and released after the test.
 */
package com.dramevel.koo_rtmpt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.koo.KooSignalServer;

/** The signalling clients sign in, get the room's state and exchange chat through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignallingTest {
    /**
     * Every client made through connect is kept here so releaseClients can release it even when a
     * test fails midway. A client the test already released itself, like the second live client,
     * is released here again.
     */
    private final List<BaseConnectClient> clients = new ArrayList<BaseConnectClient>();

    @Before
    public void startServer() {
        KooSignalServer.start();
    }

    @After
    public void releaseClients() {
        for (BaseConnectClient client : clients) {
            client.release();
        }
    }

    @Test
    public void liveClientLogsInAndReceivesTheRoomStateAndTheOthersComingAndGoing() throws Exception {
        // Holds the first client's callbacks. waitFor scans from the start of the list on every
        // call, so an entry recorded earlier also satisfies a later wait with a matching prefix.
        List<String> events = new ArrayList<String>();
        connect(liveBuilder("k1001", "1", "小明"), IConnectLiveMsg.class, events);
        waitFor(events, "classEnter[1, 0]");
        waitFor(events, "roomInfo[三年级数学直播课]");
        waitFor(events, "userIn[1, 9001, 王老师, 19001, 1, 1, 1]");
        waitFor(events, "enableChat[true]");
        waitFor(events, "showPage[00010001]");
        waitFor(events, "chatHistoryMsg[王老师, -111666, 1, <TextFlow><p><span>同学们好，准备上课</span></p></TextFlow>, 0, 09:00:00]");
        waitFor(events, "getDocsAll[[{");
        // This returns the first userNum recorded, which is the count before the second user
        // joins.
        String before = waitFor(events, "userNum[");
        // The count is cut out between the eight-character "userNum[" and the closing bracket. For
        // example, "userNum[3]" gives present = 3.
        int present = Integer.parseInt(before.substring("userNum[".length(), before.length() - 1));

        List<String> otherEvents = new ArrayList<String>();
        BaseConnectClient other = connect(liveBuilder("k1001", "2", "小红"), IConnectLiveMsg.class, otherEvents);
        waitFor(otherEvents, "classEnter[1, 0]");
        waitFor(events, "userNum[" + (present + 1) + "]");
        String otherInfo = waitFor(otherEvents, "userInfo[");
        // The id is the text between "userInfo[" and the first comma, so "userInfo[205, ..." gives
        // "205". It is then expected as the sender id in chatMsg and as the argument of userOut.
        String otherId = otherInfo.substring("userInfo[".length(), otherInfo.indexOf(','));

        ((LiveConnectClient) other).ClientInvokeGetShapesRQFun("00010001");
        waitFor(otherEvents, "getShapesRS[[{");
        ((LiveConnectClient) other).ClientInvokeSend("<TextFlow><p><span>大家好</span></p></TextFlow>", 0);
        // The chat line ends with a time the test cannot predict, so only the prefix up to the
        // field before it is matched.
        waitFor(events, "chatMsg[小红, " + otherId + ", 0, <TextFlow><p><span>大家好</span></p></TextFlow>, 0, ");

        other.release();
        waitFor(events, "userOut[" + otherId + "]");
        // waitForLast is needed here because userNum[present] was already recorded before the
        // second user joined, and waitFor would match that old entry at once. Only the newest
        // userNum must return to the original count.
        waitForLast(events, "userNum[" + present + "]");
    }

    @Test
    public void twoChatClientsInOneRoomSeeEachOthersMessage() throws Exception {
        List<String> first = new ArrayList<String>();
        List<String> second = new ArrayList<String>();
        ChatConnectClient a = (ChatConnectClient) connect(chatBuilder("k1001", "1", "小明"), IConnectChatMsg.class, first);
        ChatConnectClient b = (ChatConnectClient) connect(chatBuilder("k1001", "3", "小刚"), IConnectChatMsg.class, second);
        waitFor(first, "chatLoginSuccess");
        waitFor(second, "chatLoginSuccess");

        // The sender id and name are passed by the caller, not taken from the login. The relayed
        // chatMsg repeats them, and the sender also receives its own message back, as the second
        // check below shows.
        a.ClientInvokeSend("<TextFlow><p><span>你好</span></p></TextFlow>", "101", "小明", 0, 0);
        waitFor(second, "chatMsg[小明, 101, 0, <TextFlow><p><span>你好</span></p></TextFlow>, 0, ");
        waitFor(first, "chatMsg[小明, 101, 0, <TextFlow><p><span>你好</span></p></TextFlow>, 0, ");
        b.ClientInvokeSend("<TextFlow><p><span>收到</span></p></TextFlow>", "103", "小刚", 0, 0);
        waitFor(first, "chatMsg[小刚, 103, 0, <TextFlow><p><span>收到</span></p></TextFlow>, 0, ");
    }

    @Test
    public void aUserBarredFromChatIsNotRelayed() throws Exception {
        List<String> barred = new ArrayList<String>();
        List<String> listener = new ArrayList<String>();
        // Signs in with web id 9002. The test expects the server to relay nothing this user sends.
        ChatConnectClient a = (ChatConnectClient) connect(chatBuilder("k1001", "9002", "小丽"), IConnectChatMsg.class, barred);
        ChatConnectClient b = (ChatConnectClient) connect(chatBuilder("k1001", "4", "小强"), IConnectChatMsg.class, listener);
        waitFor(barred, "chatLoginSuccess");
        waitFor(listener, "chatLoginSuccess");

        a.ClientInvokeSend("<TextFlow><p><span>禁言中</span></p></TextFlow>", "102", "小丽", 0, 0);
        b.ClientInvokeSend("<TextFlow><p><span>在吗</span></p></TextFlow>", "104", "小强", 0, 0);
        // The barred client seeing the listener's later message is used as the marker that both
        // sends were handled, before the earlier message's absence at the listener is checked.
        waitFor(barred, "chatMsg[小强");
        assertFalse(listener.toString(), contains(listener, "禁言中"));
    }

    @Test
    public void aWrongKeyIsRefusedByEveryApplication() throws Exception {
        List<String> live = new ArrayList<String>();
        connect(liveBuilder("wrong", "1", "小明"), IConnectLiveMsg.class, live);
        // The live application reports the refused key as loginblock with argument 2, and
        // classEnter must not have arrived. The chat application reports it as chatLoginError.
        waitFor(live, "loginblock[2]");
        assertFalse(live.toString(), contains(live, "classEnter"));

        List<String> chat = new ArrayList<String>();
        connect(chatBuilder("wrong", "1", "小明"), IConnectChatMsg.class, chat);
        waitFor(chat, "chatLoginError");
    }

    @Test
    public void playbackClientGetsTheTimelineAndAPageOfShapesOnlyForARecordedClass() throws Exception {
        List<String> events = new ArrayList<String>();
        PlayBackConnectClient client = (PlayBackConnectClient) connect(vodBuilder("k2001", "2001", "63616160"), IConnectPlayBackMsg.class, events);
        // Only the first argument of initRecord, 60, is checked; the rest of the record data is
        // not.
        waitFor(events, "initRecord[60, ");
        waitFor(events, "roomInfo[三年级数学复习课（回放）]");
        waitFor(events, "shapeIndex[[");
        waitFor(events, "playBackInfo[[{");
        waitFor(events, "playbackCutData[<cuts>");
        // Asks for the second page of shapes. The reply arrives through onShapeRs with the page id
        // as its first argument.
        client.getShapeByPage("00010002");
        waitFor(events, "onShapeRs[00010002, [{");

        List<String> notRecorded = new ArrayList<String>();
        connect(vodBuilder("k2002", "2002", "63616163"), IConnectPlayBackMsg.class, notRecorded);
        // Class 2002 gets onError with code -1 and "playerr" instead of any record data.
        waitFor(notRecorded, "onError[-1, playerr]");
        assertFalse(notRecorded.toString(), contains(notRecorded, "initRecord"));
    }

    @Test
    public void anUnreachableServerIsReportedAsAnError() throws Exception {
        List<String> events = new ArrayList<String>();
        // Nothing is expected to listen on port 1 of the loopback address, so connecting fails.
        // The error callback then reports code -1 with a message starting with "Exception".
        connect(ChatConnectClient.builder().address("127.0.0.1", 1, "ChatServer"), IConnectChatMsg.class, events);
        waitFor(events, "onError[-1, Exception]");
    }

    private static ConnectClientBuilder liveBuilder(String key, String webId, String name) {
        // UserInfo joins the key, two fixed fields, the web id and a fixed raw id with '|'.
        // UserDBID repeats the web id, and only this builder sets encrypted(true).
        return BaseConnectClient.builder().address("127.0.0.1", KooSignalServer.PORT, "roomproxy")
                .param("ClassID", "1001").param("UserDBID", webId).param("UserType", "0").param("ClientType", "3")
                .param("UserInfo", key + "|koo|1700000000|" + webId + "|60616160").param("UserName", name).encrypted(true);
    }

    private static ConnectClientBuilder chatBuilder(String key, String webId, String name) {
        // The chat login sends no ClassID and passes the web id again as useridentity.
        return BaseConnectClient.builder().address("127.0.0.1", KooSignalServer.PORT, "ChatServer")
                .param("UserName", name).param("UserType", "0").param("ClientType", "3")
                .param("UserInfo", key + "|koo|1700000000|" + webId + "|60616160").param("useridentity", webId);
    }

    private static ConnectClientBuilder vodBuilder(String key, String classId, String rawId) {
        // Unlike the other builders, the playback builder varies the class id and the raw id at
        // the end of UserInfo, while the user id stays 1.
        return BaseConnectClient.builder().address("127.0.0.1", KooSignalServer.PORT, "vod")
                .param("ClassID", classId).param("UserDBID", "1").param("userType", "0")
                .param("UserInfo", key + "|koo|1700000000|1|" + rawId).param("UserName", "小明");
    }

    /** Builds and connects a client whose callbacks write "name[args]" into events. */
    private BaseConnectClient connect(ConnectClientBuilder builder, Class<? extends IConnectCallBack> type, final List<String> events) {
        // A single handler serves both the message callback and the error callback, so errors land
        // in the same list in the same "name[args]" form.
        InvocationHandler recorder = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Calls to Object methods on the proxy are not recorded. equals compares identity,
                // and hashCode returns the identity hash.
                if (method.getDeclaringClass() == Object.class) {
                    return "equals".equals(method.getName()) ? proxy == args[0] : System.identityHashCode(proxy);
                }
                // Adding here and scanning in contains and the waiting helpers all lock the list,
                // so a callback arriving on another thread does not change it during a scan.
                synchronized (events) {
                    // deepToString renders the arguments, so a call userNum(3) becomes
                    // "userNum[3]" and nested arrays are expanded. A callback with no arguments
                    // has args null and is recorded as the bare name, like "chatLoginSuccess".
                    events.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
                }
                return null;
            }
        };
        // The message proxy implements only the interface passed in, so each application's client
        // gets the callback interface it expects.
        IConnectCallBack callBack = (IConnectCallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, recorder);
        IConnectError error = (IConnectError) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IConnectError.class}, recorder);
        BaseConnectClient client = builder.connectMsg(callBack).error(error).build();
        // The client is registered for release before connect runs, so a connect that throws is
        // still released after the test.
        clients.add(client);
        client.connect();
        return client;
    }

    private static boolean contains(List<String> events, String text) {
        synchronized (events) {
            for (String event : events) {
                if (event.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the main looper run until the latest event starting like prefix's name is prefix. */
    private static void waitForLast(List<String> events, String expected) throws InterruptedException {
        // The name is the expected string up to and including '['. For example, "userNum[5]" gives
        // "userNum[".
        String name = expected.substring(0, expected.indexOf('[') + 1);
        long deadline = System.currentTimeMillis() + 10000;
        // last survives across rounds. Because the list only grows, the final match in each scan
        // is the newest event with that name.
        String last = null;
        while (System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper, so callbacks posted there are recorded
            // before the list is read.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (events) {
                for (String event : events) {
                    if (event.startsWith(name)) {
                        last = event;
                    }
                }
            }
            if (expected.equals(last)) {
                return;
            }
            // Waits 20 ms between rounds, giving the clients' threads time to deliver more events.
            Thread.sleep(20);
        }
        fail("last " + name + " was " + last + ", not " + expected);
    }

    /** Lets the main looper run until an event starting with prefix has arrived, and returns it. */
    private static String waitFor(List<String> events, String prefix) throws InterruptedException {
        // Unlike waitForLast, this returns the earliest matching event, not the newest.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (events) {
                for (String event : events) {
                    if (event.startsWith(prefix)) {
                        return event;
                    }
                }
            }
            Thread.sleep(20);
        }
        // The failure message lists every event recorded so far.
        fail("no " + prefix + " in " + Collections.unmodifiableList(events));
        // fail throws an AssertionError, so this return is never reached.
        return null;
    }
}
