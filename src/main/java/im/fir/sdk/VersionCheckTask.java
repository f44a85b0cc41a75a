/*
 * Performs a version check on a background thread and delivers the outcome on the main looper. The
 * response body goes to VersionCheckSuccessTask, and every exception goes through
 * ErrorReporter.postCallbackFailure.
 */
package im.fir.sdk;

import android.os.Handler;
import android.os.Looper;

final class VersionCheckTask implements Runnable {
    final VersionCheckCallback callback;
    final ErrorReporter client;
    final String key;
    final int versionCode;

    VersionCheckTask(ErrorReporter client, String key, int versionCode, VersionCheckCallback callback) {
        this.client = client;
        this.key = key;
        this.versionCode = versionCode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            String s = Responses.readBody(new VersionCheckRequest(this.client.config, this.client.store.getId(), this.key, this.versionCode).execute());
            // A null body or a null callback posts nothing, so after onStart the callback then
            // receives neither success nor failure.
            if (s != null && this.callback != null) {
                new Handler(Looper.getMainLooper()).post(new VersionCheckSuccessTask(this.client, this.callback, s));
            }
        } catch (NetworkException e) {
            this.client.postCallbackFailure(e, this.callback);
        } catch (BadResponseException e2) {
            this.client.postCallbackFailure(e2, this.callback);
        } catch (Exception e3) {
            this.client.postCallbackFailure(e3, this.callback);
        }
    }
}
