/*
 * Applies one shared look to a SwipeRefreshLayout: a single blue spinner color, a fixed pull
 * distance before refresh fires, and the default indicator size.
 */
package cn.drasato.vps.parents.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

public class PullToRefreshUtil {

    /**
     * 初始化 SwipeRefreshLayout
     * @param context
     * @param swipeLayout
     */
    public static void initPullToRefresh(Context context,SwipeRefreshLayout swipeLayout){
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright);
        // The distance is in pixels, so the pull needed to trigger a refresh is not scaled for
        // screen density.
        swipeLayout.setDistanceToTriggerSync(200);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }
}
