package com.drasato.xdfpaysdk.services;

import android.os.Handler;
import android.os.Looper;

/**
 * A request to the pay gateway made off the main thread; its responder hears onLoading and then
 * onResult, both on the main thread.
 */
public abstract class BaseDataService {

    public interface DataServiceResponder {
        void onResult(DataServiceResult result);

        void onLoading();
    }

    /** resultCode is the gateway's State ("1" success) or a Contants.ResponseStatus code. */
    public static class DataServiceResult {
        public String resultCode;
        public Object result;
        public Object msg;
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final DataServiceResponder responder;

    protected BaseDataService(DataServiceResponder responder) {
        this.responder = responder;
    }

    /** Makes the request and hands its result to the responder. */
    protected abstract DataServiceResult request();

    public void execute() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responder.onLoading();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DataServiceResult result = request();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responder.onResult(result);
                    }
                });
            }
        }).start();
    }
}
