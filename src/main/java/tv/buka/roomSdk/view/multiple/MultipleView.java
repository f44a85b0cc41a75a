/*
 * Keeps each window's WebviewBean in list in the order added, and each bean links back to its
 * MultipleWebview, so lookups by id (beanForId) and by url (judgeWebviewExist) both walk list. The
 * add methods differ only in layout: full size, a window inset by a tenth on each side, or the
 * small top-right window. handleDoc applies window operations and keeps the static
 * foundMultipleWeb and RoomUtils.isFull in step, calling docFullListener when the full state
 * changes. deteteWeb and closeAllWebview destroy the web views before removing them.
 */
package tv.buka.roomSdk.view.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import tv.buka.roomSdk.entity.DocHandleBean;
import tv.buka.roomSdk.entity.DocRpcEntity;
import tv.buka.roomSdk.entity.SnapshotBigBean;
import tv.buka.roomSdk.util.RoomUtils;

/**
 * The board area: the whiteboard and the documents, each in its own window, the one in use
 * (foundMultipleWeb) on top. A document window stands inside the area, or fills it while
 * RoomUtils.isFull; the teacher's second stream shows in a small window at the top right.
 */
public class MultipleView extends RelativeLayout {

    /**
     * Add order, not drawing order: bringToFront does not reorder this list.
     */
    public List<WebviewBean> list = new ArrayList<>();
    /**
     * Static, so it is shared by every MultipleView and outlives any one of them; closeAllWebview
     * resets it to null.
     */
    public static MultipleWebview foundMultipleWeb;

    private DocFullListener docFullListener;

    public MultipleView(Context context) {
        super(context);
    }

    public MultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MultipleWebview getFoundWebview() {
        return foundMultipleWeb;
    }

    public void setDocFullListener(DocFullListener listener) {
        docFullListener = listener;
    }

    private MultipleWebview add(WebviewBean bean, LayoutParams lp) {
        MultipleWebview item = new MultipleWebview(getContext(), bean);
        addView(item, lp);
        list.add(bean);
        // Adding a type 2 window leaves the window in use unchanged, and any other type becomes
        // the window in use; addView adds the new child last, so it is drawn on top.
        if (bean.getType() != 2) {
            foundMultipleWeb = item;
        }
        return item;
    }

    private static LayoutParams fullParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private LayoutParams windowParams() {
        LayoutParams lp = fullParams();
        // A tenth of the current size on each side; for a 1000x600 area, the margins are 100 and
        // 60 and the window is 800x480. Before layout the size is 0, so the margins are 0 and the
        // window fills the area.
        int marginX = getWidth() / 10;
        int marginY = getHeight() / 10;
        lp.setMargins(marginX, marginY, marginX, marginY);
        return lp;
    }

    public void addWihte(WebviewBean bean) {
        add(bean, fullParams());
    }

    public void addWebView(WebviewBean bean) {
        add(bean, windowParams());
    }

    public void addWebViewForFull(WebviewBean bean) {
        add(bean, fullParams());
    }

    public void addWebViewForFull2(WebviewBean bean) {
        add(bean, fullParams());
    }

    public void addObsVideo(WebviewBean bean) {
        // Twice the default video size; ALIGN_PARENT_RIGHT with no vertical rule keeps the window
        // at the top right.
        LayoutParams lp = new LayoutParams(RoomUtils.getDefaultVideoWidth(getContext()) * 2, RoomUtils.getDefaultVideoHeight(getContext()) * 2);
        lp.addRule(ALIGN_PARENT_RIGHT);
        add(bean, lp);
    }

    public void addObsVideoFullAndFull2(WebviewBean bean) {
        add(bean, fullParams());
    }

    public void removeObsVideo() {
        // Walks backwards so that removing an entry does not skip the next one; every entry with
        // the id RoomUtils.OBS_VIDEO is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (RoomUtils.OBS_VIDEO.equals(list.get(i).getId())) {
                removeView(list.get(i).getMultipleWebview());
                list.remove(i);
            }
        }
    }

    /**
     * The window that shows the url, if any.
     */
    public WebviewBean judgeWebviewExist(String url) {
        for (WebviewBean bean : list) {
            // A bean matches when its url equals the given url or extends it with more query
            // parameters: for "a/doc?p=1" the bean url "a/doc?p=1&t=2" matches, and for "a/doc"
            // the bean url "a/doc?t=2" matches. The first match in add order wins, and a null url
            // matches nothing.
            if (bean.getUrl() != null && url != null && (bean.getUrl().equals(url) || bean.getUrl().startsWith(url + (url.contains("?") ? "&" : "?")))) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Brings the window of the url to the top.
     */
    public void setFound(String url) {
        WebviewBean bean = judgeWebviewExist(url);
        if (bean != null) {
            // bringToFront changes only the drawing order, and list keeps its order.
            bean.getMultipleWebview().bringToFront();
            foundMultipleWeb = bean.getMultipleWebview();
        }
    }

    private WebviewBean beanForId(String id) {
        for (WebviewBean bean : list) {
            if (bean.getId() != null && bean.getId().equals(id)) {
                return bean;
            }
        }
        return null;
    }

    public WebView getWebViewForId(String id) {
        WebviewBean bean = beanForId(id);
        // Null when no bean has the id, and also when the window holds a renderer or has been
        // destroyed, since its webView is then null.
        return bean == null ? null : bean.getMultipleWebview().webView;
    }

    public WebView getWebViewForUrl(String url) {
        WebviewBean bean = judgeWebviewExist(url);
        return bean == null ? null : bean.getMultipleWebview().webView;
    }

    public WebView getWhiteWebview() {
        return getWebViewForId(RoomUtils.WIHTE_DOC_ID);
    }

    /**
     * A window operation of RPC 4031: action 0 places and sizes the window (thousandths of the
     * area), 1 makes it fill the area, 2 puts it back, 3 brings it to the top, 4 closes it.
     */
    public void handleDoc(DocHandleBean handle) {
        // An unknown id is ignored, so operations for windows that are not open here do nothing.
        WebviewBean bean = beanForId(handle.getId());
        if (bean == null) {
            return;
        }
        MultipleWebview item = bean.getMultipleWebview();
        switch (handle.getAction()) {
            case 0:
                // Example: left 100 on an area 1000 px wide puts the window 100 px from the left
                // edge. This case leaves RoomUtils.isFull unchanged.
                LayoutParams lp = new LayoutParams(handle.getWidth() * getWidth() / 1000, handle.getHeight() * getHeight() / 1000);
                lp.leftMargin = handle.getLeft() * getWidth() / 1000;
                lp.topMargin = handle.getTop() * getHeight() / 1000;
                item.setLayoutParams(lp);
                break;
            case 1:
                item.setLayoutParams(fullParams());
                item.bringToFront();
                foundMultipleWeb = item;
                RoomUtils.isFull = true;
                if (docFullListener != null) {
                    docFullListener.docFull();
                }
                break;
            case 2:
                // A type 0 window goes back to full size, and any other type goes back to the
                // inset window.
                item.setLayoutParams(bean.getType() == 0 ? fullParams() : windowParams());
                RoomUtils.isFull = false;
                if (docFullListener != null) {
                    docFullListener.docNoFull();
                }
                break;
            case 3:
                item.bringToFront();
                foundMultipleWeb = item;
                break;
            case 4:
                // Closing goes through deteteWeb, which also updates isFull and the window in use.
                deteteWeb(handle.getId());
                break;
        }
    }

    /**
     * Closes the window of the id.
     */
    public void deteteWeb(String id) {
        WebviewBean bean = beanForId(id);
        if (bean == null) {
            return;
        }
        // The web view is destroyed before the view is removed and the bean is dropped from list.
        destoryWebview(bean.getMultipleWebview());
        removeView(bean.getMultipleWebview());
        list.remove(bean);
        // Only closing the window in use changes the window in use, and a full state is ended with
        // docNoFull.
        if (foundMultipleWeb == bean.getMultipleWebview()) {
            if (RoomUtils.isFull) {
                RoomUtils.isFull = false;
                if (docFullListener != null) {
                    docFullListener.docNoFull();
                }
            }
            // The last bean in list is the one most recently added, which need not be the topmost
            // window.
            foundMultipleWeb = list.isEmpty() ? null : list.get(list.size() - 1).getMultipleWebview();
        }
    }

    /**
     * Opens a document kept in the room snapshot, unless it is open.
     */
    public void recoverDoc(SnapshotBigBean snapshot) {
        DocRpcEntity doc = snapshot.getDocRpcEntity();
        // A document that is already open under its id is not opened twice.
        if (beanForId(doc.getId()) != null) {
            return;
        }
        WebviewBean bean = new WebviewBean();
        bean.setId(doc.getId());
        bean.setName(doc.getDocName());
        bean.setUrl(doc.getUrl());
        // A document without media gets type 1, and a media document gets 3 for audio or 4
        // otherwise.
        bean.setType(doc.getMedia() == null ? 1 : (doc.getMedia().isAudio() ? 3 : 4));
        // The new window follows the current mode: it is full size while a document fills the
        // area.
        if (RoomUtils.isFull) {
            addWebViewForFull(bean);
        } else {
            addWebView(bean);
        }
    }

    public void destoryWebview(MultipleWebview item) {
        if (item != null) {
            item.destroy();
        }
    }

    public void closeAllWebview() {
        for (WebviewBean bean : list) {
            destoryWebview(bean.getMultipleWebview());
        }
        // removeAllViews removes every child, including any that list does not track.
        removeAllViews();
        list.clear();
        foundMultipleWeb = null;
    }

    /**
     * The user may draw: the boards leave read-only mode.
     */
    public void auth() {
        callBoards("javascript:bukaEdit()");
    }

    public void authCancle() {
        callBoards("javascript:bukaClose()");
    }

    private void callBoards(String script) {
        for (WebviewBean bean : list) {
            // Only type 0 and type 1 windows that have a web view get the script, so media windows
            // (types 3 and 4 in recoverDoc) and renderer windows are skipped.
            if ((bean.getType() == 0 || bean.getType() == 1) && bean.getMultipleWebview().webView != null) {
                bean.getMultipleWebview().webView.loadUrl(script);
            }
        }
    }
}
