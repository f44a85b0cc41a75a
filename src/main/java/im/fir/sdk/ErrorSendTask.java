/*
 * Runs one error report off the calling thread and sends its request. Only on a network failure is
 * the ErrorPayload handed to the reporter's disk queue; bad responses and other exceptions are
 * logged and the report is dropped.
 */
package im.fir.sdk;

import android.util.Log;

final class ErrorSendTask implements Runnable {
    final ErrorReporter client;
    final ErrorRequest payload;
    final ErrorPayload error;

    ErrorSendTask(ErrorReporter client, ErrorRequest payload, ErrorPayload error) {
        this.client = client;
        this.payload = payload;
        this.error = error;
    }

    @Override
    public final void run() {
        try {
            this.payload.send();
        } catch (NetworkException e) {
            Log.w("FIR", "Could not send error(s) to BugHD, saving to disk to send later");
            this.client.diskQueue.save(this.error);
        } catch (BadResponseException e2) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception e3) {
            SdkLog.error("Problem sending error to BugHD", e3);
        }
    }
}
