/*
 * Fetches a pay order's pay info from the gateway on BaseDataService's worker thread. send turns
 * params into a UTF-8 form, sends it as a query string for GET or as a POST body otherwise, and
 * returns the body text. request then maps that text, or the failure, onto a DataServiceResult.
 * Network trouble and bad JSON never throw out of request: each ends as a Contants.ResponseStatus
 * code, with the exception's message in msg.
 */
package com.drasato.xdfpaysdk.services;

import com.drasato.xdfpaysdk.Contants;
import com.drasato.xdfpaysdk.util.Logs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Asks the pay gateway for the pay info of a pay order: a form request with the parameters,
 * answered with {"State": "1", "Error": "...", "Data": {"PayOrderId", "PlatformId", "Token"}}. The
 * result is Data as a map of texts (an object value as its JSON text) whose toString is Data's
 * JSON text.
 */
public class GetPayInfoServices extends BaseDataService {

    /**
     * Used as both the connect and the read timeout, in milliseconds; either one lapsing surfaces
     * as a SocketTimeoutException.
     */
    private static final int TIMEOUT = 15000;

    private final String url;
    private final String action;
    private final Map<String, Object> params;
    private final String method;

    public GetPayInfoServices(DataServiceResponder responder, String url, String action,
                              Map<String, Object> params, String method) {
        super(responder);
        this.url = url;
        this.action = action;
        this.params = params;
        this.method = method;
    }

    @Override
    protected DataServiceResult request() {
        DataServiceResult result = new DataServiceResult();
        String body;
        try {
            body = send();
        } catch (SocketTimeoutException e) {
            Logs.i(action + " timed out");
            result.resultCode = Contants.ResponseStatus.STATUSCODE_SOCKET_TIME_OUT.code;
            result.msg = e.getMessage();
            return result;
        } catch (IOException e) {
            Logs.i(action + " failed: " + e);
            result.resultCode = Contants.ResponseStatus.STATUSCODE_IO_EXC_ERROR.code;
            result.msg = e.getMessage();
            return result;
        }
        try {
            JSONObject json = new JSONObject(body);
            // optString gives empty text when State or Error is absent, so a body of {} yields a
            // resultCode of "" rather than an error code.
            result.resultCode = json.optString(Contants.JSON_CODE);
            result.msg = json.optString(Contants.JSON_MSG);
            // A missing or non-object Data leaves result null.
            JSONObject data = json.optJSONObject(Contants.JSON_DATA);
            if (data != null) {
                result.result = toMap(data);
            }
        } catch (JSONException e) {
            // A body that is not a JSON object, such as an HTML error page, ends here.
            result.resultCode = Contants.ResponseStatus.STATUSCODE_LOCAL_PARSE_JSON_ERROR.code;
            result.msg = e.getMessage();
        }
        return result;
    }

    private String send() throws IOException {
        StringBuilder form = new StringBuilder();
        // Fields follow params' iteration order, and values pass through String.valueOf, so {"a":
        // "x y", "n": 5} becomes a=x+y&n=5 in that map's order.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // Any method other than Contants.GET is sent as POST.
        boolean get = Contants.GET.equals(method);
        HttpURLConnection connection = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (!get) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // A status other than 200 becomes an IOException such as "HTTP 500", which request
            // reports with the IO error code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on every path, including the thrown status and any read error.
            connection.disconnect();
        }
    }

    /** Data's fields as texts; toString gives Data's own JSON text. */
    private static Map<String, String> toMap(final JSONObject data) {
        Map<String, String> map = new HashMap<String, String>() {
            @Override
            public String toString() {
                return data.toString();
            }
        };
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Only the top-level keys are copied; a nested object or array is stored as its JSON
            // text, and a JSON null as a Java null.
            map.put(key, data.isNull(key) ? null : data.optString(key));
        }
        return map;
    }
}
