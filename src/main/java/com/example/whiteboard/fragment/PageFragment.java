/*
 * Shows one page of a whiteboard document as an image and replays that page's drawing data on top
 * of it once the image has loaded. newInstance packs the page URL, page number, white-page flag
 * and document id into arguments, which onCreate reads back. initView then wires single and double
 * click detection, loads either the remote image or a built-in white background through Glide, and
 * fills in the page counter. Drawing data is matched to this page by a padded page id; it is
 * applied only after the image load succeeds, and is replayed again whenever the page becomes
 * visible.
 */
package com.example.whiteboard.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.R;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.view.DrawImageView;
import com.example.whiteboard.view.WhiteBoardView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Map;

@Instrumented
public class PageFragment extends Fragment {
    private boolean isVisible = false;

    private DrawImageView drawImage;

    private TextView currentPageNum_tv, allPageNum_tv, line1;

    private String pageUrl;

    private int currentPage;

    private LaserPenModle laserPenModle;

    private String DocId;

    public PageFragment() {
    }

    //判断当前页图片是否已经加载完毕
    private Boolean isLoadFinish = false;

    private Boolean isWhitePage;//是否是白板图片

    /**
     * Click counter and timestamps shared by the click listener in initView; they persist across
     * clicks so that two clicks can be paired into a double click.
     */
    private int count = 0;
    private long firClick = 0;
    private long secClick = 0;

    //两次连续点击间隔阈值
    private final int interval = 200;

    /**
     * Created on the main looper in initView, so retry loads posted from onLoadFailed run on the
     * UI thread; onDestroy removes any pending retry through it.
     */
    private Handler handler;

    /**
     * Expects the arguments written by newInstance; a currentPageNum that is not an integer string
     * makes Integer.valueOf throw NumberFormatException here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageUrl = arguments.getString("pageUrl");
            currentPage = Integer.valueOf(arguments.getString("currentPageNum"));
            isWhitePage = arguments.getBoolean("isWhitePage");
            DocId = arguments.getString("DocId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fm_test, container, false);
        initView(layout);
        return layout;
    }

    /**
     * Replaces the listener set in initView, so after a call with true only single clicks are
     * forwarded and double-click detection stops; false removes click handling entirely.
     */
    public void setClickable(Boolean isCanClick) {
        if (drawImage != null) {
            if (isCanClick) {
                drawImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (pagerOnClickListener != null) {
                            pagerOnClickListener.onPagerClick();
                        }
                    }
                });
            } else {
                drawImage.setOnClickListener(null);
            }
        }
    }

    public void initView(View layout) {
        handler = new Handler(Looper.getMainLooper());
        drawImage = layout.findViewById(R.id.drawImage);
        drawImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Every click is forwarded as a single click first, including the second click of
                // a pair that also triggers onPagerDoubleClick.
                VdsAgent.onClick(this, v);
                count++;
                if (pagerOnClickListener != null) {
                    pagerOnClickListener.onPagerClick();
                }

                if (1 == count) {
                    firClick = System.currentTimeMillis();
                } else if (2 == count) {
                    // Example: clicks at 0 ms and 150 ms give 150 < 200, so a double click fires
                    // and the counter resets; at 0 ms and 300 ms the second click becomes the new
                    // first click with count 1.
                    secClick = System.currentTimeMillis();
                    if (secClick - firClick < interval) {
                        //双击
                        if (pagerOnClickListener != null) {
                            pagerOnClickListener.onPagerDoubleClick();
                        }
                        count = 0; firClick = 0;
                    } else {
                        firClick = secClick;
                        count = 1;
                    }
                    secClick = 0;
                }
            }
        });
        currentPageNum_tv = layout.findViewById(R.id.currentPageNum);
        allPageNum_tv = layout.findViewById(R.id.allPageNum);
        line1 = layout.findViewById(R.id.line1);
        // Both branches set the same counter texts; they differ only in the image source and in
        // the shared size fields.
        if (!isWhitePage) {
            loadImage(pageUrl, drawImage);
            setCurrentPageNum(String.valueOf(currentPage));
            setAllPageNum(String.valueOf(getallPageNum()));
            line1.setText("/");
        } else {
            // The white background writes fixed dimensions into shared PublicData fields,
            // overwriting whatever an earlier page stored there.
            PublicData.imageTrueHeight = 1000;
            PublicData.imageTrueWidth = 1751;
            loadImage(R.drawable.whitebackdefault, drawImage);
            setCurrentPageNum(String.valueOf(currentPage));
            setAllPageNum(String.valueOf(getallPageNum()));
            line1.setText("/");
        }
    }

    public DrawImageView getDrawImage() {
        if (drawImage != null) {
            return drawImage;
        }
        return null;
    }

    /**
     * Rebuilds this page's id and applies every entry in the shared WhiteBoardView.paintDataList
     * whose page id matches; setPagePaintData drops them while the image is still loading.
     */
    public void drawLine() {
        String pageID = getPageId(DocId, String.valueOf(currentPage));
        for (int i = 0; i < WhiteBoardView.paintDataList.size(); i++) {
            if (WhiteBoardView.paintDataList.get(i).getPageID().equals(pageID)) {
                setPagePaintData(WhiteBoardView.paintDataList.get(i));
            }
        }
    }

    /**
     * Applies a single incoming entry only if it belongs to this page, avoiding a scan of the
     * shared list.
     */
    public void drawLine2(PaintDataModle paintDataModle) {
        String pageID = getPageId(DocId, String.valueOf(currentPage));
        if (paintDataModle.getPageID().equals(pageID)) {
            setPagePaintData(paintDataModle);
        }
    }

    public interface PagerOnClickListener {
        void onPagerClick();

        void onPagerDoubleClick();
    }

    private PagerOnClickListener pagerOnClickListener = null;

    private int getallPageNum() {
        return PublicData.allPageNum;
    }

    public void setAllPageNum(String allPageNum) {
        if (allPageNum_tv != null) {
            allPageNum_tv.setText(allPageNum);
        }
    }

    public void setCurrentPageNum(String currentPageNum) {
        if (currentPageNum_tv != null) {
            currentPageNum_tv.setText(currentPageNum);
        }
    }

    /**
     * The page number travels as a String and is parsed in onCreate, so it must be a decimal
     * integer.
     */
    public static PageFragment newInstance(Boolean isWhitePage, String url, String number, String DocId) {
        Bundle arguments = new Bundle();
        arguments.putString("pageUrl", url);
        arguments.putString("currentPageNum", number);
        arguments.putBoolean("isWhitePage", isWhitePage);
        arguments.putString("DocId", DocId);
        PageFragment pageFragment = new PageFragment();
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    /**
     * Paint data that arrives before the image finishes loading is ignored here; the
     * onResourceReady callback calls drawLine to replay it from the shared list.
     */
    public void setPagePaintData(PaintDataModle paintDataModle) {
        if (drawImage != null && isLoadFinish) {
            drawImage.setDrawData(paintDataModle);
        }
    }

    public void clearShape() {
        if (drawImage != null) {
            drawImage.clearShapes();//清空本页图形集合
        }
    }

    //删除某页的所有图形
    public void clearShapesFromPage(String pageId){
        if (drawImage != null) {
            drawImage.clearShapesFromPage(pageId);
        }
    }

    /**
     * Becoming visible replays this page's drawing data; becoming hidden removes any laser pen
     * marker from the view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            //加载画板数据
            drawLine();
        } else {
            if (drawImage != null) {
                drawImage.deleteLaserPen();
            }

            isVisible = false;
        }
    }

    /**
     * Pending retry loads are removed so they cannot run after destruction, and the Glide request
     * tied to the view is cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(loadingRunnable);
        }
        if (drawImage != null) {
            //clear 方法 或者将其ImageView 对象置空
            Glide.clear(drawImage);
        }
    }

    /**
     * Glide's memory cache may only be cleared on the main thread, so a call from any other thread
     * silently does nothing.
     */
    public void clearImageMemoryCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left-pads the page index to four digits and appends it to the document id, e.g. "D" and "7"
     * give "D0007", and "D" and "123" give "D0123"; an empty index or one longer than four
     * characters yields "".
     */
    private String getPageId(String p, String strIndex) {
        if (strIndex.length() > 0) {
            if (strIndex.length() == 1) {
                return p + "000" + strIndex;
            } else if (strIndex.length() == 2) {
                return p + "00" + strIndex;
            } else if (strIndex.length() == 3) {
                return p + "0" + strIndex;
            } else if (strIndex.length() == 4) {
                return p + strIndex;
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Each value goes through String.valueOf, so a missing key becomes the text "null" rather than
     * null; the model is kept even when the view does not exist yet.
     */
    public void setLaserPenData(Map map) {
        laserPenModle = new LaserPenModle();
        laserPenModle.setCursor(String.valueOf(map.get("cursor")));
        laserPenModle.setY(String.valueOf(map.get("y")));
        laserPenModle.setX(String.valueOf(map.get("x")));
        laserPenModle.setInfo(String.valueOf(map.get("info")));
        laserPenModle.setType(String.valueOf(map.get("type")));
        if (drawImage != null) {
            drawImage.setLaserPenModleData(laserPenModle);
        }
    }

    public void setPagerOnClickListener(PagerOnClickListener listener) {
        pagerOnClickListener = listener;
    }

    /**
     * Counts load attempts for the lifetime of this fragment and is never reset, so it limits
     * retries across all loads.
     */
    private int loadImageTag = 0;

    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            loadImage(pageUrl, drawImage);
        }
    };

    /**
     * Does nothing before the view exists or after the fragment is detached, since getContext() is
     * then null.
     */
    private void loadImage(final Object pageImage, final DrawImageView imageView) {
        if (imageView != null && getContext() != null) {
            loadImageTag++;
            // The memory cache is bypassed but results are kept on disk, and a failed load shows
            // the white background as its error image.
            Glide.with(getContext())
                    .load(pageImage)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.whitebackdefault)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            isLoadFinish = true;
                            drawLine();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // With the counter incremented before each load, attempts 1 to 3 retry
                            // after 20 ms, attempt 4 retries after 2 s, and a fifth failure stops
                            // retrying.
                            if (loadImageTag <= 3) {
                                handler.postDelayed(loadingRunnable, 20);
                            } else if (loadImageTag == 4) {
                                handler.postDelayed(loadingRunnable, 2 * 1000);
                            }
                        }
                    });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
