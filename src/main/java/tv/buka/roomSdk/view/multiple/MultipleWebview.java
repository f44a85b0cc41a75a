/*
 * Each instance links itself to its WebviewBean. When the bean carries a SurfaceViewRenderer, the
 * window only hosts that renderer and webView stays null. Otherwise it builds a JavaScript-enabled
 * web view without cache, exposes an object named buka and loads the bean's url. loadSnap reloads
 * the page, contralPlayer drives its first video or audio element, and destroy releases the web
 * view.
 */
package tv.buka.roomSdk.view.multiple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import tv.buka.roomSdk.entity.DocRpcEntity;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.listener.ReceiptListener;

/**
 * One window of the board area: a page (whiteboard, document or media) in a web view, or the
 * renderer of the teacher's second stream. A board page hands its pen strokes to
 * buka.bukaAction(data), which sends them to the room as RPC 4010.
 */
public class MultipleWebview extends FrameLayout {

    public WebView webView;
    private WebviewBean bean;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public MultipleWebview(Context context, WebviewBean bean) {
        super(context);
        this.bean = bean;
        // The back link lets MultipleView reach this window from its list of beans.
        bean.setMultipleWebview(this);
        if (bean.getSurfaceViewRenderer() != null) {
            // A view can have only one parent, so the renderer is detached from its old parent
            // before it is added here.
            if (bean.getSurfaceViewRenderer().getParent() != null) {
                ((ViewGroup) bean.getSurfaceViewRenderer().getParent()).removeView(bean.getSurfaceViewRenderer());
            }
            addView(bean.getSurfaceViewRenderer(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Returns early, so webView stays null for a renderer window, and every caller checks
            // it for null.
            return;
        }
        webView = new WebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without cache, every load, including loadSnap, fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Page scripts call buka.bukaAction(data), and only methods marked @JavascriptInterface
        // are reachable from the page.
        webView.addJavascriptInterface(new JavaScriptObect(), "buka");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (bean.getUrl() != null) {
            webView.loadUrl(bean.getUrl());
        }
    }

    public WebviewBean getBean() {
        return bean;
    }

    /**
     * Loads the page again, so that it draws the room's saved strokes.
     */
    public void loadSnap() {
        if (webView != null && bean.getUrl() != null) {
            webView.loadUrl(bean.getUrl());
        }
    }

    /**
     * Plays or pauses the media document at the time that the teacher set.
     */
    public void contralPlayer(DocRpcEntity doc) {
        if (webView == null || doc.getMedia() == null) {
            return;
        }
        // Example: time 12.5 with play true runs m.currentTime=12.5;m.play(). Only the first
        // element matching video or audio is driven, and a page without one is left as it is.
        webView.loadUrl("javascript:(function(){var m=document.querySelector('video,audio');if(m){m.currentTime="
                + doc.getMedia().getTime() + ";m." + (doc.getMedia().isPlay() ? "play" : "pause") + "();}})()");
    }

    public void destroy() {
        if (webView != null) {
            // The web view is removed from the layout before destroy, and the field is set to null
            // so that later calls skip it.
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    private class JavaScriptObect {
        @JavascriptInterface
        public void bukaAction(String data) {
            // Only the teacher (role 1) or an authorized user broadcasts strokes; for anyone else,
            // the drawing stays on this device.
            if (RoomUtils.userRole != 1 && !RoomUtils.isAuthorization) {
                return;
            }
            BrushBean brush = new BrushBean();
            // The stroke carries this window's id, so receivers can apply it to the same board.
            brush.setId(bean.getId());
            brush.setData(data);
            // Sent as broadcast RPC 4010 carrying the JSON of the BrushBean, and both results are
            // ignored.
            BukaSDKManager.getRpcManager().sendBroadcastRpc(JSON.toJSONString(brush), 4010L, 0, new ReceiptListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onError(Object o) {
                }
            });
        }
    }
}
