/*
 * Hosts a WebView page that shows a room's status and lets the page call back into native code.
 * The constructors only store the context. Nothing is inflated until addWebview runs init, which
 * inflates the layout, adds it as a child and configures the WebView. addWebview then builds the
 * page URL from the room bean and loads it. The page reaches native code through a JavaScript
 * bridge that forwards to the listener given to setRoomStatusListener.
 */
package tv.buka.roomSdk.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import tv.buka.roomSdk.BukaRoomSDK;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.LoginRoomBean;

/**
 * 房间状态webview
 **/
public class RoomStatusWebview extends RelativeLayout {

    private Context mContext;
    private WebView webView;

    private RoomStatusListener roomStatusListener;

    public RoomStatusWebview(Context context) {
        super(context);
        this.mContext = context;
    }

    public RoomStatusWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }


    /**
     * This is the only place webView is assigned, so it must run before webviewSetting or loadUrl.
     * Each call inflates and adds a fresh layout and replaces the webView reference.
     */
    private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_room_status_webview,null,false);
        webView =  view.findViewById(R.id.webView);
        addView(view);
        webviewSetting();
    }

    private void webviewSetting(){
        // webview
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.getSettings().setCacheMode(2);//不使用缓存
        webView.setWebViewClient(new MyWebViewClient());//监听
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes JavaScriptObect to page scripts under the name buka, so the page can call its
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(new JavaScriptObect(), "buka");
        //自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    public void addWebview(LoginRoomBean roomBean){
        init();
        String url ;
        if (BukaRoomSDK.IS_DEBUG){
            url = "https://test.live.example/BKembed/Maya_pop";
        }else {
            url = "https://live.example/BKembed/Maya_pop";
        }
        // Maps the room status onto the page's three-valued sta parameter: 0 and 1 both give 0, 2
        // gives 1, and anything else, negatives included, gives 2. For example, status 3 yields
        // sta=2.
        int status;
        switch (roomBean.getRoomsStatus()){
            case 0 :
                status = 0;
                break;
            case 1 :
                status = 0;
                break;
            case 2 :
                status = 1;
                break;
            default:
                status = 2;
        }
        // For room status 2 the query ends with sta=1&alias=<room alias>&type=android&version=2.0.
        url += "?time=" + roomBean.getCourse_chapter_start_time() +"&sta="+ status + "&alias=" + roomBean.getRoom_alias() + "&type=android&version=2.0";
        webView.loadUrl(url);
    }



    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    // 供JS调用的接口
    private class JavaScriptObect {

        /**
         * Called by page script and forwards straight to the stored listener, so a listener must
         * be set before the page can trigger it.
         */
        @JavascriptInterface
        public void onclickHuiFang() {
            roomStatusListener.onclickHuiFang();
        }

    }

    public RoomStatusListener getRoomStatusListener() {
        return roomStatusListener;
    }

    public void setRoomStatusListener(RoomStatusListener roomStatusListener) {
        this.roomStatusListener = roomStatusListener;
    }


    public interface RoomStatusListener{

        void onclickHuiFang();
    }
}
