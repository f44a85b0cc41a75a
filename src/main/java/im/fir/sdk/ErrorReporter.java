/*
 * Sets up an error-reporting client from a context and a key, then starts background work: on
 * construction it flushes the disk queue and sends install, session and, when there is data,
 * status requests. Reports and version checks are each wrapped in a Runnable and run through
 * BackgroundExecutor, so public calls return before any network work finishes. Config, DataStore
 * and DiskQueue are package-visible so the task classes can reach the shared key, the stored id
 * and the offline queue, and version-check results come back on the main looper.
 */
package im.fir.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class ErrorReporter {
    final Config config;
    final DataStore store;
    private final Context context;
    private final InstallInfo installInfo;
    final DiskQueue diskQueue;

    ErrorReporter(Context context) {
        this(context, null);
    }

    ErrorReporter(Context context, String str) {
        this(context, str, true);
    }

    ErrorReporter(Context context, String str, boolean sched) {
        if (context == null) {
            throw new NullPointerException("You must set a non-null context");
        }
        // The application context is kept instead of the given one, so the reporter does not keep
        // a short-lived component such as an Activity reachable.
        this.context = context.getApplicationContext();
        // A null or empty key falls back to the manifest meta-data. Any lookup failure, including
        // a missing meta-data bundle, is printed and leaves the key unchanged.
        if (TextUtils.isEmpty(str)) {
            try {
                // 128 = PackageManager.GET_META_DATA
                str = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128).metaData.getString("BUG_HD_SDK_GENERAL_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (str == null) {
            throw new NullPointerException("You must provide a BugHD General key");
        }
        this.config = new Config(str);
        this.store = new DataStore(this.context, this.config);
        this.installInfo = new InstallInfo(this.context);
        this.diskQueue = new DiskQueue(this.config, this.context);
        // Passing false skips ReportScheduler registration; the flush and the network sends below
        // still run.
        if (sched) {
            ReportScheduler.register(this);
        }
        this.diskQueue.flush();
        InstallPayload installPayload = new InstallPayload(this.context, this.config);
        installPayload.setInstallInfo(this.installInfo);
        installPayload.setStore(this.store);
        InstallRequest installRequest = new InstallRequest(this.config);
        installRequest.setPayload(installPayload);
        BackgroundExecutor.execute(new InstallSendTask(this, installRequest));
        SessionPayload sessionPayload = new SessionPayload(this.config);
        sessionPayload.setInstallInfo(this.installInfo);
        sessionPayload.setStore(this.store);
        SessionRequest sessionRequest = new SessionRequest(this.config);
        sessionRequest.setPayload(sessionPayload);
        BackgroundExecutor.execute(new SessionSendTask(this, sessionRequest));
        StatusPayload statusPayload = new StatusPayload(this.context);
        statusPayload.setReportTarget(this.config.reportTarget);
        statusPayload.setReportOptions(this.config.reportOptions);
        // The status request is built and queued only when the payload reports data to send.
        if (statusPayload.hasData()) {
            StatusRequest statusRequest = new StatusRequest(this.context, this.config);
            statusRequest.setPayload(statusPayload);
            BackgroundExecutor.execute(new StatusSendTask(this, statusRequest));
        }
    }

    public final void reportWithCallback(Throwable th, ReportCallback callback) {
        ErrorPayload payload = new ErrorPayload(this.config, th);
        payload.setCallback(callback);
        sendOrQueue(payload);
    }

    /**
     * Each report gets a fresh DeviceInfo but shares the reporter's InstallInfo and DataStore. On
     * a network failure, ErrorSendTask saves this payload to the disk queue.
     */
    private void sendOrQueue(ErrorPayload payload) {
        payload.setInstallInfo(this.installInfo);
        payload.setStore(this.store);
        payload.setDeviceInfo(new DeviceInfo(this.context));
        ErrorRequest request = new ErrorRequest(this.config);
        request.setPayload(payload);
        BackgroundExecutor.execute(new ErrorSendTask(this, request, payload));
    }

    /**
     * onStart runs synchronously on the caller's thread before the check is queued, so callback
     * must be non-null here even though the later steps tolerate null.
     */
    public final void checkVersion(String pkgId, int verCode, VersionCheckCallback callback) {
        callback.onStart();
        BackgroundExecutor.execute(new VersionCheckTask(this, pkgId, verCode, callback));
    }

    public final void reportError(Throwable th) {
        ErrorPayload payload = new ErrorPayload(this.config, th);
        payload.useDefaults();
        sendOrQueue(payload);
    }

    /**
     * Returns the response text, or null on any Exception, so a null result means the send failed.
     */
    static String sendInstallInfo(Request request) {
        try {
            return request.send();
        } catch (NetworkException e) {
            Log.w("FIR", "Could not send install info to BugHD, saving to disk to send later");
            return null;
        } catch (BadResponseException e2) {
            Log.w("FIR", "Bad response when sending data to BugHD");
            return null;
        } catch (Exception e3) {
            SdkLog.error("Problem sending error to BugHD", e3);
            return null;
        }
    }

    public final UserInfo getUserInfo() {
        return this.config.userInfo;
    }

    public final void setUserInfo(UserInfo ui) {
        this.config.userInfo = ui;
    }

    /**
     * Posting to the main looper makes the failure callback run on the UI thread; a null callback
     * is ignored.
     */
    void postCallbackFailure(Exception e, VersionCheckCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new VersionCheckFailureTask(this, callback, e));
        }
    }
}
