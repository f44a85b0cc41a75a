/*
 * Checks the RestClient builder against a local KooHttpServer started before each test, where each
 * GET should reach exactly one of the success, error or failure callbacks. Each callback appends a
 * tagged line to results, and waitForResult idles the main looper until a line arrives, then
 * requires that there is only one. The first test decrypts a success body and reads the first
 * server's ip; the second covers an HTTP error and an unreachable port.
 */
package com.dramevel.koo_core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_core.crypto.EncryptUtils;
import com.dramevel.koo_core.net.calback.IError;
import com.dramevel.koo_core.net.calback.IFailure;
import com.dramevel.koo_core.net.calback.ISuccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.koo.KooHttpServer;

/** The live module's requests: an encoded answer decodes to the room's lines; other answers reach error or failure. */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    /**
     * The server's port on the loopback address; requests reach it only after startServer has run.
     */
    private static final String HOST = "http://127.0.0.1:" + KooHttpServer.PORT;
    /**
     * One line per callback, prefixed with success, error or failure so the tests can tell which
     * path fired; JUnit makes a new instance per test, so each test starts with it empty.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void startServer() {
        KooHttpServer.start();
    }

    @Test
    public void anEncodedAnswerDecodesToTheRoomsProxyList() throws Exception {
        get(HOST + "/proxy?roomid=" + EncryptUtils.decodingClassId("60616160"));
        String body = waitForResult();
        // The room id in the query was passed through decodingClassId; the body after the
        // 8-character "success " prefix is decrypted with key 81 and parsed as JSON holding a
        // serverlist array.
        JSONObject proxies = JSON.parseObject(EncryptUtils.decryptByEncryKey(body.substring("success ".length()), 81));
        assertNotNull(proxies.getJSONArray("serverlist").getJSONObject(0).getString("ip"));
    }

    @Test
    public void aMissingPageIsAnErrorAndAClosedPortAFailure() throws Exception {
        get(HOST + "/no-such-service");
        // Only the first 9 characters, "error 404", are compared, so any message text after the
        // code does not matter.
        assertEquals("error 404", waitForResult().substring(0, 9));
        // Cleared so the second request's outcome is the only entry waitForResult sees.
        results.clear();
        get("http://127.0.0.1:1/proxy");
        // The request to port 1 on the loopback is expected to fail without an HTTP answer, which
        // lands in onFailure with no code or message.
        assertEquals("failure", waitForResult());
    }

    private void get(String url) {
        RestClient.builder()
                .url(url)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        results.add("success " + response);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        results.add("error " + code + " " + msg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        results.add("failure");
                    }
                })
                .build()
                .get();
    }

    private String waitForResult() throws Exception {
        // Up to 500 rounds of a 10 ms sleep plus a main looper idle, about 5 s in all; the idle
        // lets any callback queued on the main looper run.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one entry: a request that triggered two callbacks fails here, and so does one
        // that triggered none within the wait.
        assertEquals(1, results.size());
        return results.get(0);
    }
}
