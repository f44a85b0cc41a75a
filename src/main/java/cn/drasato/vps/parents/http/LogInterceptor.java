/*
 * Signs outgoing form and multipart POST requests for the app's API and logs each call. intercept
 * passes download-URL requests straight through. For other POSTs it collects the body fields and
 * adds device, platform, app version, OS version and, for most endpoints, the stored vpsToken. It
 * sorts them by key, appends Constant.VPSSECRETKEY and sends the MD5 of that string as a sig
 * field. Every non-bypassed request then gets Accept and Accept-Language headers, and its response
 * body is buffered so it can be read for logging and still returned. The last request URL with its
 * body is kept in the static preUrl.
 */
package cn.drasato.vps.parents.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.MD5;
import cn.drasato.vps.parents.utils.SharePrefUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor {
    /**
     * Last request URL plus its POST body, joined by "?". It is written on every non-bypassed call
     * whose URL is not exactly Constant.SYSTEM_HEART, and is static, so every interceptor instance
     * shares it.
     */
    public static String preUrl;
    /**
     * App version read once in the constructor; it stays null if the package lookup fails.
     */
    private String versionName;
    public LogInterceptor(){
        try {
            PackageManager pm = VPSApp.getInstance().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(VPSApp.getInstance().getPackageName(), 1);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        // Download-URL requests for the file SDK skip signing, header changes and logging and go
        // out untouched.
        if (chain.request().url().toString().contains(com.gokuai.yunkuandroidsdk.FileDataManager.baseUrl() + "1/file/download_url")){
            response=chain.proceed(chain.request());
        }else{
            Request oldRequest = chain.request();
            Request.Builder newRequestBuild = null;
            // 添加新的参数
            String method = oldRequest.method();
            String postBodyString = "";
            if ("POST".equals(method)) {
                RequestBody oldBody = oldRequest.body();
                if (oldBody instanceof FormBody) {
                    // Copies every existing form field so the signature covers the caller's own
                    // parameters as well as the ones added below.
                    List<RequestParam> requestParams = new ArrayList<>();
                    for (int i = 0; i < ((FormBody) oldBody).size(); i++) {
                        requestParams.add(new RequestParam(((FormBody) oldBody).name(i), ((FormBody) oldBody).value(i)));
                    }
                    LogUtil.d("DEVLOG", "oldRequest.url().toString() = " + oldRequest.url().toString());
                    // Endpoints in this list, such as login, registration and SMS-code calls, are
                    // signed without vpsToken; every other URL gets the stored token in the signed
                    // set. The match is a substring test on the full URL.
                    if (!oldRequest.url().toString().contains(Constant.LOGIN_URL)
                            &&   !oldRequest.url().toString().contains(Constant.REGISTER_URL)
                            &&   !oldRequest.url().toString().contains(Constant.CHECKSTUDENT_URL)
                            &&   !oldRequest.url().toString().contains(Constant.SENDSMSCODE_URL)
                            &&   !oldRequest.url().toString().contains(Constant.CHECKPHONE_URL)
                            &&   !oldRequest.url().toString().contains(Constant.GETSTUDENT_URL)
                            &&   !oldRequest.url().toString().contains(Constant.RESETPWDSUBMIT_URL)
                            &&   !oldRequest.url().toString().contains(Constant.RESETPWDSENDSMSCODE_URL)
                            &&   !oldRequest.url().toString().contains(Constant.SCHOOL_LIST_URL)
                            &&   !oldRequest.url().toString().contains(Constant.REGISTERV2_URL)
                            &&   !oldRequest.url().toString().contains(Constant.SEND_SMS_CODE_V2)
                            &&   !oldRequest.url().toString().contains(Constant.LOGIN_URL_V2)
                            &&   !oldRequest.url().toString().contains(Constant.VALIDATE_LOGIN_URL_V2)
                            &&   !oldRequest.url().toString().contains(Constant.ADVER_DETAIL)
                            &&   !oldRequest.url().toString().contains(Constant.GET_ORDERURL)
                            &&   !oldRequest.url().toString().contains(Constant.NEWSTUDENTENTER)
                            &&   !oldRequest.url().toString().contains(Constant.SYSTEM_HEART)){
                        requestParams.add(new RequestParam("vpsToken", SharePrefUtil.getStr("vpsToken")));
                    }
                    // This builder holds only the extra fields; its encoded text is appended to
                    // the old body later. Each extra field is added only when the same key and
                    // value are not already among the caller's fields, judged by RequestParam
                    // equality.
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    if (!requestParams.contains(new RequestParam("device", Build.MODEL))){
                        requestParams.add(new RequestParam("device", Build.MODEL));
                        formBodyBuilder.add("device", Build.MODEL);
                    }
                    if (!requestParams.contains(new RequestParam("deviceType", "android"))){
                        requestParams.add(new RequestParam("deviceType", "android"));
                        formBodyBuilder.add("deviceType", "android");
                    }
                    if (!requestParams.contains(new RequestParam("version", versionName))){
                        requestParams.add(new RequestParam("version", versionName));
                        formBodyBuilder.add("version", versionName);
                    }
                    if (!requestParams.contains(new RequestParam("systemVersion", Build.VERSION.RELEASE))){
                        requestParams.add(new RequestParam("systemVersion", Build.VERSION.RELEASE));
                        formBodyBuilder.add("systemVersion", Build.VERSION.RELEASE);
                    }
                    // Sorts by key with String.compareTo, so the order is case-sensitive and a key
                    // sorts before any longer key it prefixes, for example device before
                    // deviceType.
                    Collections.sort(requestParams, new Comparator<RequestParam>() {
                        @Override
                        public int compare(RequestParam lhs, RequestParam rhs) {
                            return lhs.getKey().compareTo(rhs.getKey());
                        }
                    });
                    // Builds key=value pairs joined by &, e.g. a=1, b=2 and device=X give
                    // a=1&b=2&device=X&... The list always holds at least one device entry, either
                    // copied from the old body or added above, so the trailing & removed next
                    // exists.
                    StringBuilder sb = new StringBuilder();
                    for (RequestParam param : requestParams) {
                        sb.append(param.getKey()).append("=").append(param.getValue()).append("&");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    // The secret key is appended straight after the last value with no separator,
                    // then the whole string is MD5-hashed into sig.
                    sb.append(Constant.VPSSECRETKEY);
                    formBodyBuilder.add("sig", MD5.md5(sb.toString()));
                    // vpsToken goes into the body after sig is computed, under the same URL test
                    // as above, so the server receives the token that was included in the
                    // signature.
                    if (!oldRequest.url().toString().contains(Constant.LOGIN_URL)
                            &&   !oldRequest.url().toString().contains(Constant.REGISTER_URL)
                            &&   !oldRequest.url().toString().contains(Constant.CHECKSTUDENT_URL)
                            &&   !oldRequest.url().toString().contains(Constant.SENDSMSCODE_URL)
                            &&   !oldRequest.url().toString().contains(Constant.CHECKPHONE_URL)
                            &&   !oldRequest.url().toString().contains(Constant.GETSTUDENT_URL)
                            &&   !oldRequest.url().toString().contains(Constant.RESETPWDSUBMIT_URL)
                            &&   !oldRequest.url().toString().contains(Constant.RESETPWDSENDSMSCODE_URL)
                            &&   !oldRequest.url().toString().contains(Constant.SCHOOL_LIST_URL)
                            &&   !oldRequest.url().toString().contains(Constant.REGISTERV2_URL)
                            &&   !oldRequest.url().toString().contains(Constant.SEND_SMS_CODE_V2)
                            &&   !oldRequest.url().toString().contains(Constant.LOGIN_URL_V2)
                            &&   !oldRequest.url().toString().contains(Constant.VALIDATE_LOGIN_URL_V2)
                            &&   !oldRequest.url().toString().contains(Constant.ADVER_DETAIL)
                            &&   !oldRequest.url().toString().contains(Constant.GET_ORDERURL)
                            &&   !oldRequest.url().toString().contains(Constant.NEWSTUDENTENTER)
                            &&   !oldRequest.url().toString().contains(Constant.SYSTEM_HEART)){
                        formBodyBuilder.add("vpsToken", SharePrefUtil.getStr("vpsToken"));
                    }
                    newRequestBuild = oldRequest.newBuilder();
                    RequestBody formBody = formBodyBuilder.build();
                    // The body is rebuilt as text: the old encoded fields, then & only if the old
                    // body was non-empty, then the encoded extra fields. This same string is what
                    // preUrl stores.
                    postBodyString = bodyToString(oldRequest.body());
                    postBodyString += ((postBodyString.length()>0)?"&":"") + bodyToString(formBody);
                    newRequestBuild.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString));
                } else if(oldBody instanceof MultipartBody){
                    List<RequestParam> requestParams = new ArrayList<>();
                    List<MultipartBody.Part> parts = ((MultipartBody) oldBody).parts();
                    for (int i = 0; i < parts.size(); i++){
                        // The first header of a form part is expected to look like form-data;
                        // name="age". Taking from two past the = to one before the end strips
                        // name=" and the closing quote, leaving age.
                        String  headerValue = parts.get(i).headers().value(0);
                        // Only text/plain parts enter the signature; every part, including files,
                        // is appended to postBodyString for the preUrl record.
                        if (parts.get(i).body().contentType().toString().contains("text/plain")){
                            requestParams.add(new RequestParam(headerValue.substring(headerValue.indexOf("=")+2, headerValue.length()-1), bodyToString(parts.get(i).body())));
                            postBodyString +=headerValue.substring(headerValue.indexOf("=")+2, headerValue.length()-1) + "=" + bodyToString(parts.get(i).body()) + "&";
                        }else {
                            postBodyString +=headerValue.substring(headerValue.indexOf("=")+2, headerValue.length()-1) + "=" + bodyToString(parts.get(i).body()) + "&";
                        }
                    }
                    // This builder starts with the extra fields, token and sig, and the original
                    // parts are added after them, so the new body carries both.
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    if (!requestParams.contains(new RequestParam("device", Build.MODEL))){
                        requestParams.add(new RequestParam("device", Build.MODEL));
                        builder.setType(MultipartBody.FORM).addFormDataPart("device", Build.MODEL);
                    }
                    if (!requestParams.contains(new RequestParam("deviceType", "android"))){
                        requestParams.add(new RequestParam("deviceType", "android"));
                        builder.setType(MultipartBody.FORM).addFormDataPart("deviceType", "android");
                    }
                    if (!requestParams.contains(new RequestParam("version", versionName))){
                        requestParams.add(new RequestParam("version", versionName));
                        builder.setType(MultipartBody.FORM).addFormDataPart("version", versionName);
                    }
                    if (!requestParams.contains(new RequestParam("systemVersion", Build.VERSION.RELEASE))){
                        requestParams.add(new RequestParam("systemVersion", Build.VERSION.RELEASE));
                        builder.setType(MultipartBody.FORM).addFormDataPart("systemVersion", Build.VERSION.RELEASE);
                    }
                    // Unlike the form path, multipart requests always get vpsToken in the signed
                    // set, whatever the URL.
                    requestParams.add(new RequestParam("vpsToken", SharePrefUtil.getStr("vpsToken")));
                    Collections.sort(requestParams, new Comparator<RequestParam>() {
                        @Override
                        public int compare(RequestParam lhs, RequestParam rhs) {
                            return lhs.getKey().compareTo(rhs.getKey());
                        }
                    });
                    StringBuilder sb = new StringBuilder();
                    for (RequestParam param : requestParams) {
                        sb.append(param.getKey()).append("=").append(param.getValue()).append("&");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(Constant.VPSSECRETKEY);
                    builder.setType(MultipartBody.FORM).addFormDataPart("vpsToken", SharePrefUtil.getStr("vpsToken")).addFormDataPart("sig", MD5.md5(sb.toString()));
                    for (int i = 0; i < parts.size(); i++){
                        builder.addPart(parts.get(i));
                    }
                    newRequestBuild = oldRequest.newBuilder();
                    newRequestBuild.post(builder.build());
                }
            }
            // requests that were not re-signed above are passed on unchanged
            if (newRequestBuild == null) {
                newRequestBuild = oldRequest.newBuilder();
            }
            // Both headers are added to every non-bypassed request, including GETs and POSTs with
            // other body types that are otherwise forwarded unchanged.
            Request newRequest = newRequestBuild.addHeader("Accept", "application/json").addHeader("Accept-Language", "zh").build();
            long startTime=System.currentTimeMillis();
            LogUtil.d("NHTTP","-------url = "+newRequest.url());
            // the body carries the token and credentials, so only its size is logged
            LogUtil.d("NHTTP","" + (method.equalsIgnoreCase("POST") ?  ("post参数{" + postBodyString.length() + " chars}" + "\n|") : ""));
            Response newResponse=chain.proceed(newRequest);
            long endTime=System.currentTimeMillis();
            long duration=endTime-startTime;
            MediaType mediaType = newResponse.body().contentType();
            // string() consumes the response body, so a new body is created below from the same
            // content and media type for the caller to read.
            String content = newResponse.body().string();
            int httpStatus = newResponse.code();
            // The heartbeat check is an exact equals on the full URL, unlike the substring tests
            // used for signing.
            if (newRequest.url().toString() != null && !newRequest.url().toString().equals(Constant.SYSTEM_HEART)){
                preUrl = newRequest.url().toString() + "?" +postBodyString;
            }
            LogUtil.d("NHTTP","" + "httpCode=" + httpStatus+"; duration = "+duration);
            response = newResponse.newBuilder()
                    .body(ResponseBody.create(mediaType, content)).build();
        }
        return response;
    }

    /**
     * Serialises a request body into an okio Buffer and reads it back as UTF-8. A null body gives
     * an empty string, and an IOException yields a fixed placeholder text instead of throwing.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null) {
                copy.writeTo(buffer);
            }
            else {
                return "";
            }
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }
}
