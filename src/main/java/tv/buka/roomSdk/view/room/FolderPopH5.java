/*
 * Shows a bottom-anchored popup holding a web page that lists folder items for one login and
 * course chapter, and passes each item the page picks back to the caller. The four-argument
 * constructor stores the activity, callback and both ids, then init inflates the layout, sets up
 * the web view (which loads the page at once) and wraps the layout in an inner focusable
 * PopupWindow. showPop and disMissPop act only on that inner window. The page calls back through
 * the object registered as "buka", whose JSON is parsed into an item and handed to the callback.
 */
package tv.buka.roomSdk.view.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import tv.buka.roomSdk.BukaRoomSDK;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.FolderH5ItemResp;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.UIUtil;

/**
 * @类名： FolderPopH5.java
 * @描述：h5文件夹弹框
 */
public class FolderPopH5 extends android.widget.PopupWindow {

    private WebView mWebView;
    private PopupWindow mPopupWindow;
    private String login_id;
    private Activity context;
    private FolderItemClickCallback folderItemClickCallback;

    private String course_chapter_id;

    /**
     * With this constructor init never runs, so mPopupWindow stays null: showPop only calls
     * backgroundAlpha and disMissPop returns false.
     */
    public FolderPopH5(Context context){
        super(context);
    }

    public FolderPopH5(Activity context, FolderItemClickCallback folderItemClickCallback, String login_id, String course_chapter_id){
        this.context = context;
        this.folderItemClickCallback = folderItemClickCallback;
        this.login_id = login_id;
        this.course_chapter_id = course_chapter_id;
        init();
    }

    public void showPop(View v){
        // A window that is already showing is not shown again, but backgroundAlpha still runs on
        // every call.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        backgroundAlpha(context, 0.3f);
    }

    /**
     * Returns true only if the window was visible just before this call; the window is dismissed
     * either way.
     */
    public boolean disMissPop(){
        boolean isshowing = false;
        if (mPopupWindow != null){
            isshowing = mPopupWindow.isShowing();
            mPopupWindow.dismiss();
        }
        return isshowing;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    @SuppressWarnings("deprecation")
    private void init() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.pop_folder_h5, null);
        View view_shadow = convertView.findViewById(R.id.view_shadow);
        // The shadow strip takes the default video height, and tapping it closes the popup.
        view_shadow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RoomUtils.getDefaultVideoHeight(context)));
        view_shadow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                disMissPop();
            }
        });
        mWebView = (WebView) convertView.findViewById(R.id.webView);
        setWebViewSetting();
        // Width and height are taken from indexes 0 and 1 of the size array, and the last argument
        // makes the window focusable.
        mPopupWindow = new PopupWindow(convertView, UIUtil.getWidthAndHeightToSize(context)[0], UIUtil.getWidthAndHeightToSize(context)[1],
                true);
        mPopupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style_center);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Every dismissal, by shadow tap, outside touch or disMissPop, resets the alpha to 1.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {

    }

    /**
     * @描述 初始化h5
     */
    @SuppressLint("JavascriptInterface")
    private void setWebViewSetting() {
        mWebView.setBackgroundColor(0);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch the page again instead of reading a cached copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // The page reaches bukaOpenFile as window.buka.bukaOpenFile(json).
        mWebView.addJavascriptInterface(new JavaScriptObect(), "buka");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // For example, login_id "7" and course_chapter_id "3" give FOLDER_H5_URL +
        // "?login_id=7&course_chapter_id=3".
        String folderH5Url =  BukaRoomSDK.FOLDER_H5_URL
                + "?login_id=" + login_id
                + "&course_chapter_id=" + course_chapter_id;
        mWebView.loadUrl(folderH5Url);
    }

    //js调用
    private class JavaScriptObect {
        @JavascriptInterface
        public void bukaOpenFile(String json){
            // This runs on the WebView's JavaScript thread, not the UI thread, so clickItem is
            // called on that thread too.
            FolderH5ItemResp item = JSON.parseObject(json, FolderH5ItemResp.class);
            folderItemClickCallback.clickItem(item);
        }
    }

    public interface FolderItemClickCallback{
        void clickItem(FolderH5ItemResp item);
    }

}
