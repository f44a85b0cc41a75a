/*
 * Holds one MultipleWebview, created at construction with id RoomUtils.WIHTE_MOVE and type 0 and
 * kept GONE until addMoveWhite gives it a name and url and loads the page. hideMoveWhite switches
 * the board between invisible and visible. closeMoveWhite sets it GONE and blanks its page, and
 * changeMoveWhiteSize sets its box in thousandths of this layout. The pen methods inject
 * JavaScript through call, which skips the board while it is GONE.
 */
package tv.buka.roomSdk.view.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import tv.buka.roomSdk.entity.DocHandleBean;
import tv.buka.roomSdk.entity.SnapshotBigBean;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.RoomUtils;

/**
 * The movable whiteboard: one small board over the board area that the teacher opens, places,
 * hides and closes; the pen tools reach it as they reach the other boards.
 */
public class MoveWhiteRelativeLayout extends RelativeLayout {

    /**
     * Public so that other code can reach the board; its webView is null only for a renderer
     * window or after destroy.
     */
    public MultipleWebview foundMoveWhiteWebview;

    public MoveWhiteRelativeLayout(Context context) {
        super(context);
        init();
    }

    public MoveWhiteRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebviewBean bean = new WebviewBean();
        bean.setId(RoomUtils.WIHTE_MOVE);
        bean.setType(0);
        foundMoveWhiteWebview = new MultipleWebview(getContext(), bean);
        foundMoveWhiteWebview.setVisibility(GONE);
        // Starts centred at three times the default video size, and changeMoveWhiteSize replaces
        // these params.
        LayoutParams lp = new LayoutParams(RoomUtils.getDefaultVideoWidth(getContext()) * 3, RoomUtils.getDefaultVideoHeight(getContext()) * 3);
        lp.addRule(CENTER_IN_PARENT);
        addView(foundMoveWhiteWebview, lp);
    }

    public void addMoveWhite(MoveWebviewBean bean) {
        foundMoveWhiteWebview.getBean().setName(bean.getName());
        foundMoveWhiteWebview.getBean().setUrl(bean.getUrl());
        foundMoveWhiteWebview.loadSnap();
        foundMoveWhiteWebview.setVisibility(VISIBLE);
        foundMoveWhiteWebview.bringToFront();
    }

    public void recoverMoveWhite(SnapshotBigBean snapshot, MoveWebviewBean bean) {
        addMoveWhite(bean);
        // The snapshot's document entity is serialised to JSON, and BukaUtil.isHideMoveWhite
        // decides from that JSON whether the restored board starts invisible.
        hideMoveWhite(BukaUtil.isHideMoveWhite(com.alibaba.fastjson.JSON.toJSONString(snapshot.getDocRpcEntity())));
    }

    public void closeMoveWhite() {
        foundMoveWhiteWebview.setVisibility(GONE);
        if (foundMoveWhiteWebview.webView != null) {
            // Loading about:blank clears the page but keeps the web view for the next
            // addMoveWhite.
            foundMoveWhiteWebview.webView.loadUrl("about:blank");
        }
    }

    public void hideMoveWhite(boolean isHide) {
        foundMoveWhiteWebview.setVisibility(isHide ? INVISIBLE : VISIBLE);
    }

    /**
     * Places and sizes the board, in thousandths of the area.
     */
    public void changeMoveWhiteSize(DocHandleBean handle) {
        // Example: width 500 on a layout 1200 px wide gives 500*1200/1000 = 600 px, and left 100
        // gives a 120 px margin. The new params drop the centring rule, and before layout getWidth
        // is 0, which gives a zero-size box.
        LayoutParams lp = new LayoutParams(handle.getWidth() * getWidth() / 1000, handle.getHeight() * getHeight() / 1000);
        lp.leftMargin = handle.getLeft() * getWidth() / 1000;
        lp.topMargin = handle.getTop() * getHeight() / 1000;
        foundMoveWhiteWebview.setLayoutParams(lp);
    }

    private void call(String script) {
        // A board hidden as INVISIBLE still receives scripts; only GONE, which holds before
        // addMoveWhite and after closeMoveWhite, skips them.
        if (foundMoveWhiteWebview.webView != null && foundMoveWhiteWebview.getVisibility() != View.GONE) {
            foundMoveWhiteWebview.webView.loadUrl(script);
        }
    }

    public void openPen() {
        // The colour and line width are sent before bukaPen so that the pen starts with the
        // current settings, both read again at each call.
        call("javascript:bukaColor('" + BukaUtil.penTypeToColor(getContext()) + "')");
        call("javascript:bukaLineWidth(" + RoomUtils.penCuxiType + ")");
        call("javascript:bukaPen()");
    }

    public void closePen() {
        call("javascript:bukaClose()");
    }

    public void openWipe() {
        call("javascript:bukaWipe()");
    }

    public void openEdit() {
        call("javascript:bukaEdit()");
    }

    /**
     * Granting drawing rights puts the board in edit mode, and authCancle closes the pen.
     */
    public void auth() {
        openEdit();
    }

    public void authCancle() {
        closePen();
    }
}
