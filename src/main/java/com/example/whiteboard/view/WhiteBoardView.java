/*
 * A ViewPager that shows one document at a time as a row of PageFragment pages and sends shape
 * events to those pages. Callers first register documents with setMainData. They then call
 * jumpToAppointPage with an eight-character page id, which picks the document and page and builds
 * the fragments through setData and setUpViewPager. Shape events pass through setPaintData or
 * setPaintDataList into the static paintDataList and are forwarded to the fragment for their page.
 * When a page is selected that has no stored shapes and no earlier request, the listener's
 * onPageIdGet asks for its paint data. Methods guarded by isRelease do nothing once release has
 * been called.
 */
package com.example.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bumptech.glide.Glide;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.adapter.FragmentVPAdapter;
import com.example.whiteboard.fragment.PageFragment;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.module.WhiteBoardModle;
import com.example.whiteboard.utils.DrawPaintImageUtil;
import com.example.whiteboard.utils.ImageInfo;
import com.example.whiteboard.utils.InitPaintDataUtils;
import com.example.whiteboard.utils.MScroller;
import com.example.whiteboard.utils.PullXml;
import com.example.whiteboard.utils.ViewPageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WhiteBoardView extends ViewPager {

    private Context mContext;

    private WhiteBoardModle whiteBoardModle;
    private FragmentVPAdapter fragmentVPAdapter;
    /**
     * One PageFragment per page of the shown document; index is page number minus one.
     * setUpViewPager rebuilds it and addPageWhite appends to it.
     */
    private List<PageFragment> fragmentList = new ArrayList<>();
    private PageFragment pageFragment;
    private List<WhiteBoardModle> pptList;
    /**
     * Static, so it is shared by every instance; init assigns a new CopyOnWriteArrayList on each
     * construction, which replaces the list earlier instances were using.
     */
    public static List<PaintDataModle> paintDataList;
    /**
     * When false, touches are intercepted and consumed without paging (see onInterceptTouchEvent
     * and onTouchEvent).
     */
    private boolean isCanScroll = true;
    private PaintDataModle paintDataModle;
    /**
     * Document whose pages are currently built; jumpToAppointPage rebuilds only when the requested
     * document differs. reSetData empties it so the next jump always rebuilds.
     */
    private String nowDocId = "";
    private ImageInfo imageInfo;
    private AppCompatActivity mActivity;
    /**
     * "PPT" for a white board or a background wider than tall, otherwise "DOC"; onDraw picks a
     * black or white backdrop from it.
     */
    private String TYPE;
    /**
     * Keys are doc id plus four-digit page number for pages whose paint data was already
     * requested; the value is always "1" and only the keys are read.
     */
    private Map<String, String> fragmentPaintMap = new HashMap<>();
    /**
     * First four characters of the last page id given to jumpToAppointPage, used as the prefix
     * when building page ids in isNeedGetPaintData.
     */
    private String DocID = "";
    /**
     * Null until the first build; addPageWhite adds pages only when this is TRUE.
     */
    private Boolean isWhitePage;

    /**
     * Scroller from ViewPageHelper whose setNoDuration makes page changes instant or animated.
     */
    private MScroller scroller;

    private ViewPageHelper helper;
    public int allPageNum;

    private Handler handler = new Handler();

    /**
     * Set once by release and never cleared.
     */
    private boolean isRelease = false;

    /**
     * initListener runs before init, but the page listener only fires on later selections, after
     * init has set the shared fields.
     */
    public WhiteBoardView(Context context) {
        super(context);
        initListener();
        init(context);
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
        init(context);
    }

    /**
     * Converts one raw event map into a PaintDataModle, applies it to paintDataList by sharpID,
     * then forwards it to the fragment for its page.
     */
    public void setPaintData(Map map) {
        if (!isRelease) {
            InitPaintDataUtils initPaintDataUtils = new InitPaintDataUtils();
            paintDataModle = initPaintDataUtils.initPaintData(map);
            if (paintDataModle != null && paintDataModle.getSharpBean() != null) {
                // Text shapes carry HTML; PullXml parses it into the model before it is stored.
                if (paintDataModle.getSharpBean().getFactoryID().contains("WBTextShapeFactory")) {
                    paintDataModle = PullXml.PullXml(paintDataModle.getSharpBean().getTextShapePropertyDataData().getHtmlText(), paintDataModle);
                }
            }

            if (paintDataModle != null) {
                String eventType = paintDataModle.getEventType();
                String sharpID = paintDataModle.getSharpID();
                String pageId = paintDataModle.getPageID();
                // A shapeAdd whose sharpID is already stored returns early, so the page is not
                // redrawn for a duplicate.
                if (eventType.equals("shapeAdd")) {
                    for (int i = 0; i < paintDataList.size(); i++) {
                        if (paintDataList.get(i).getSharpID().equals(sharpID)) {
                            return;
                        }
                    }
                    paintDataList.add(paintDataModle);
                } else if (eventType.equals("shapePositionSizeRotationChange")) {
                    boolean isHasId = false;
                    for (int i = 0; i < paintDataList.size(); i++) {
                        if (paintDataList.get(i).getSharpID().equals(sharpID)) {
                            isHasId = true;
                            paintDataList.set(i, paintDataModle);
                            break;
                        }
                    }
                    if (!isHasId) {
                        paintDataList.add(paintDataModle);
                    }

                } else if (eventType.equals("shapeRemove")) {
                    for (PaintDataModle paintsharpID : paintDataList) {
                        if (paintsharpID.getSharpID().equals(sharpID) && paintsharpID.getPageID().equals(pageId)) {
                            paintDataList.remove(paintsharpID);
                        }
                    }
                }

                // Page ids are doc plus page, e.g. "00010003": substring(4) gives "0003", so page
                // 3 goes to fragment index 2. The event is drawn only when that many pages exist.
                // The doc prefix is not compared with nowDocId, so it goes to that page number of
                // whichever document is shown.
                int page_ID = Integer.valueOf(paintDataModle.getPageID().substring(4));
                if (fragmentList.size() >= page_ID) {
                    fragmentList.get(page_ID - 1).drawLine2(paintDataModle);
                }
            }
        }
    }

    /**
     * Collapses maps sharing a sharpID, keeping the last map in the slot of the first; e.g. [A1,
     * B, A2] becomes [A2, B]. Each survivor then goes through setPaintData. The parameter hides
     * the static paintDataList.
     */
    public void setPaintDataList(List<Map> paintDataList) {
        if (!isRelease) {
            List<Map> finalPaintList = new ArrayList<>();
            for (int i = 0; i < paintDataList.size(); i++) {
                String paintId = (String) paintDataList.get(i).get("sharpID");
                boolean isHasPaint = false;
                for (int j = 0; j < finalPaintList.size(); j++) {
                    if (finalPaintList.get(j).get("sharpID").equals(paintId)) {
                        isHasPaint = true;
                        finalPaintList.set(j, paintDataList.get(i));
                        break;
                    }
                }
                if (!isHasPaint) {
                    finalPaintList.add(paintDataList.get(i));
                }
            }
            for (int n = 0; n < finalPaintList.size(); n++) {
                setPaintData(finalPaintList.get(n));
            }
        }
    }

    /**
     * Besides clearing shapes, forgets the shown document and the requested pages, so the next
     * jump rebuilds and pages ask for paint data again.
     */
    public void clearData() {
        if (!isRelease) {
            reSetData();
            paintDataList.clear();
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentList.get(i).clearShape();
            }
        }
    }

    private void reSetData() {
        nowDocId = "";
        DocID = "";
        fragmentPaintMap.clear();

    }

    /**
     * Unlike clearData, keeps nowDocId and fragmentPaintMap, so pages already requested are not
     * requested again.
     */
    public void clearShapes() {
        if (!isRelease) {
            paintDataList.clear();
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentList.get(i).clearShape();
            }
        }
    }

    /**
     * pageId is the full doc-plus-page id; each fragment is handed it and clears its own matching
     * shapes.
     */
    public void clearShapesFromPage(String pageId) {
        if (!isRelease) {
            for (PaintDataModle paintdocid : paintDataList) {
                if (pageId.equals(paintdocid.getPageID())) {
                    paintDataList.remove(paintdocid);
                }
            }
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentList.get(i).clearShapesFromPage(pageId);
            }
        }
    }

    private void init(Context context) {
        mContext = context;
        whiteBoardModle = new WhiteBoardModle();
        pptList = new CopyOnWriteArrayList<>();
        paintDataList = new CopyOnWriteArrayList<>();
        imageInfo = new ImageInfo();
        helper = new ViewPageHelper(this);
        scroller = helper.getScroller();
    }

    /**
     * Registers documents without touching the pager. String.valueOf turns a missing key into
     * "null". A DocID already present is replaced in place; otherwise the entry is appended.
     */
    public void setMainData(List<Map<String, String>> pptlistOutPut) {
        if (!isRelease) {
            for (int i = 0; i < pptlistOutPut.size(); i++) {
                boolean isHasPPT = false;
                whiteBoardModle = new WhiteBoardModle();
                String PageCount = String.valueOf(pptlistOutPut.get(i).get("PageCount"));
                String DocType = String.valueOf(pptlistOutPut.get(i).get("DocType"));
                String BKFile = String.valueOf(pptlistOutPut.get(i).get("BKFile"));
                String DocID = String.valueOf(pptlistOutPut.get(i).get("DocID"));
                String DocName = String.valueOf(pptlistOutPut.get(i).get("DocName"));
                whiteBoardModle.setBKFile(BKFile);
                whiteBoardModle.setDocID(DocID);
                whiteBoardModle.setDocName(DocName);
                whiteBoardModle.setDocType(DocType);
                whiteBoardModle.setPageCount(PageCount);

                for (int j = 0; j < pptList.size(); j++) {
                    if (pptList.get(j).getDocID().equals(DocID)) {
                        isHasPPT = true;
                        pptList.set(j, whiteBoardModle);
                        break;
                    }
                }
                if (!isHasPPT) {
                    pptList.add(whiteBoardModle);
                }
            }
        }
    }

    /**
     * The context must be an AppCompatActivity, as it is cast to one. DocType "1" is a blank white
     * board with a fixed 1751x1000 size. Other types wait for ImageInfo to report the background
     * size before building pages.
     */
    private void setData(Context context, final WhiteBoardModle nowWhiteBoardModle, final int showPageNum) {
        if (!isRelease) {
            mActivity = (AppCompatActivity) context;
            final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            if (!nowWhiteBoardModle.getDocType().equals("1")) { //有图片
                imageInfo.setImageTrueSizeListener(new ImageInfo.ImageTrueSizeListener() {
                    @Override
                    public void getImageTrueSize(int trueHeight, int trueWidth) {
                        if (onWhiteBoardViewListener != null) {
                            onWhiteBoardViewListener.onImageSizeChange(trueWidth, trueHeight);
                        }
                        // E.g. 1280 wide by 720 high gives "PPT"; 720 by 1280 gives "DOC".
                        if (trueWidth > trueHeight) {
                            TYPE = "PPT";
                        } else {
                            TYPE = "DOC";
                        }
                        // A zero width or height builds no pages.
                        if ((trueHeight * trueWidth) != 0) {
                            setUpViewPager(WhiteBoardView.this, fragmentManager, nowWhiteBoardModle, showPageNum, true);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed size lookup still builds the pages, but without background
                        // URLs.
                        setUpViewPager(WhiteBoardView.this, fragmentManager, nowWhiteBoardModle, showPageNum, false);
                    }
                }, context, nowWhiteBoardModle);
            } else {
                TYPE = "PPT";
                setUpViewPager(WhiteBoardView.this, fragmentManager, nowWhiteBoardModle, showPageNum, true);
                PublicData.imageTrueHeight = 1000;
                PublicData.imageTrueWidth = 1751;
                if (onWhiteBoardViewListener != null) {
                    onWhiteBoardViewListener.onImageSizeChange(1751, 1000);
                }

            }
        }
    }

    /**
     * Posted to a Handler made with no Looper, so it runs on the thread that constructed the view.
     * Page count comes from the model's PageCount string; pages are numbered from 1.
     */
    private void setUpViewPager(final WhiteBoardView whiteBoardView, final FragmentManager fragmentManager, final WhiteBoardModle nowWhiteBoardModle, final int showPageNum, final boolean ifGetSizeSuss) {
        if (!isRelease) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    allPageNum = Integer.valueOf(nowWhiteBoardModle.getPageCount());
                    PublicData.allPageNum = allPageNum;
                    fragmentList.clear();
                    for (int i = 0; i < allPageNum; i++) {
                        String pageUrl = "";
                        if (ifGetSizeSuss) {
                            pageUrl = imageInfo.getPageNum(nowWhiteBoardModle.getBKFile(), (i + 1));
                        }

                        if (nowWhiteBoardModle.getDocType().equals("1")) {
                            isWhitePage = true;
                            pageFragment = new PageFragment();
                            // newInstance replaces the fragment created on the line before.
                            pageFragment = PageFragment.newInstance(true, null, String.valueOf(i + 1), nowWhiteBoardModle.getDocID());
                        } else {
                            isWhitePage = false;
                            pageFragment = new PageFragment();
                            pageFragment = PageFragment.newInstance(false, pageUrl, String.valueOf(i + 1), nowWhiteBoardModle.getDocID());
                        }
                        pageFragment.setPagerOnClickListener(new PageFragment.PagerOnClickListener() {
                            @Override
                            public void onPagerClick() {
                                if (onWhiteBoardViewListener != null) {
                                    onWhiteBoardViewListener.onPageClick();
                                }
                            }

                            @Override
                            public void onPagerDoubleClick() {
                                if (onWhiteBoardViewListener != null) {
                                    onWhiteBoardViewListener.onPageDoubleClick();
                                }
                            }
                        });
                        fragmentList.add(pageFragment);
                    }

                    // The adapter is created once and later reused through setFragments.
                    // showPageNum is 1-based, hence the minus one. An adapter
                    // IllegalStateException is answered with another notifyDataSetChanged.
                    try {
                        if (fragmentVPAdapter != null) {
                            fragmentVPAdapter.setFragments((ArrayList) fragmentList);
                        } else {
                            fragmentVPAdapter = new FragmentVPAdapter(fragmentManager, (ArrayList) fragmentList);
                            fragmentVPAdapter.notifyDataSetChanged();
                            whiteBoardView.setAdapter(fragmentVPAdapter);
                            fragmentVPAdapter.notifyDataSetChanged();
                        }
                        whiteBoardView.setCurrentItem(showPageNum - 1);
                        fragmentVPAdapter.notifyDataSetChanged();

                    } catch (IllegalStateException e) {
                        fragmentVPAdapter.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    /**
     * whitePageCount is the wanted total, not an increment: with PublicData.allPageNum 3 and "5",
     * pages 4 and 5 are added. It acts only on a white board. New pages get doc id "0001", and the
     * page count of pptList's first entry grows. The allPageNum field keeps the count from the
     * last build.
     */
    public void addPageWhite(String whitePageCount) {
        if (!isRelease) {
            int pageNum = Integer.valueOf(whitePageCount);
            if (pageNum > PublicData.allPageNum) {
                int addPageNum = pageNum - PublicData.allPageNum;
                if (Boolean.TRUE.equals(isWhitePage)) {
                    for (int i = 0; i < addPageNum; i++) {
                        pageFragment = new PageFragment();
                        pageFragment = PageFragment.newInstance(true, null, String.valueOf(fragmentList.size() + 1), "0001");
                        pageFragment.setPagerOnClickListener(new PageFragment.PagerOnClickListener() {
                            @Override
                            public void onPagerClick() {
                                if (onWhiteBoardViewListener != null) {
                                    onWhiteBoardViewListener.onPageClick();
                                }
                            }

                            @Override
                            public void onPagerDoubleClick() {
                                if (onWhiteBoardViewListener != null) {
                                    onWhiteBoardViewListener.onPageDoubleClick();
                                }
                            }
                        });
                        fragmentList.add(pageFragment);
                        PublicData.allPageNum = PublicData.allPageNum + 1;
                        if (fragmentVPAdapter != null) {
                            fragmentVPAdapter.setFragments((ArrayList) fragmentList);
                        }
                    }
                    pptList.get(0).setPageCount(String.valueOf(Integer.valueOf(pptList.get(0).getPageCount()) + addPageNum));
                    if (fragmentVPAdapter != null) {
                        fragmentVPAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Removes the first pptList entry with this id; built fragments stay. It is not guarded by
     * isRelease.
     */
    public void deleteDoc(String docid) {
        for (int i = 0; i < pptList.size(); i++) {
            if (pptList.get(i).getDocID().equals(docid)) {
                pptList.remove(i);
                if (fragmentVPAdapter != null) {
                    fragmentVPAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Expects four doc characters then four page digits; other lengths are ignored. E.g.
     * "00020005" gives doc "0002" and page 5. A new document is built showing page 5, while the
     * same document just scrolls to index 4. DocID is set even when no document matches.
     */
    public void jumpToAppointPage(String pageid) {
        if (!isRelease) {
            if (pageid.length() == 8) {
                String docid = pageid.substring(0, 4);
                DocID = docid;
                String pageNumStr = pageid.substring(4, 8);
                int pageNumInt = Integer.valueOf(pageNumStr);
                if (!nowDocId.equals(docid)) {
                    for (int i = 0; i < pptList.size(); i++) {
                        if (pptList.get(i).getDocID().equals(docid)) {
                            String DocID = pptList.get(i).getDocID();
                            nowDocId = DocID;
                            setData(mContext, pptList.get(i), pageNumInt);
                            // Requested here directly because the pages are built later, on the
                            // handler or after the image size arrives.
                            isNeedGetPaintData(pageNumInt - 1);
                            break;
                        }
                    }
                } else {
                    if (getCurrentItem() != pageNumInt - 1) {
                        setCurrentItem(pageNumInt - 1);
                    }
                }
            }
        }
    }

    /**
     * Always smooth-scrolls; an adapter-changed exception is recovered by notifying the adapter.
     */
    @Override
    public void setCurrentItem(int position) {
        try {
            setCurrentItem(position, true);
        } catch (IllegalStateException e) {
            //解决 java.lang.IllegalStateException: The application's PagerAdapter changed the adapter's contents without calling PagerAdapter#notifyDataSetChanged!
            fragmentVPAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A move of more than one page is instant, e.g. from index 0 to 5, while 0 to 1 animates. The
     * zero duration is switched off again right after the jump.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (Math.abs(getCurrentItem() - item) > 1) {
            //跳页设置瞬移
            scroller.setNoDuration(true);
            super.setCurrentItem(item, smoothScroll);
            scroller.setNoDuration(false);
        } else {
            //翻页设置正常效果
            scroller.setNoDuration(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * Boolean overload that forwards to the current page, not to the pager's own clickable state.
     */
    public void setClickable(Boolean b) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().setClickable(b);
        }
    }

    /**
     * Nothing is painted until TYPE has been set by a build.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(TYPE)) {
            if (TYPE.equals("PPT")) {
                canvas.drawColor(0xFF000000);
            } else {
                canvas.drawColor(0xFFFFFFFF);
            }
        }

    }

    /**
     * onPageIdGet receives the doc-plus-page id whose paint data is needed; onImageSizeChange
     * gives width before height.
     */
    public interface OnWhiteBoardViewListener {
        void onPageIdGet(String pageid);

        void onPageClick();

        void onPageDoubleClick();

        void onImageSizeChange(int imageTrueWidth, int imageTrueHeight);
    }

    private OnWhiteBoardViewListener onWhiteBoardViewListener = null;

    public void setOnWhiteBoardViewListener(OnWhiteBoardViewListener onWhiteBoardViewListener) {
        this.onWhiteBoardViewListener = onWhiteBoardViewListener;
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    /**
     * Returning true when scrolling is off also keeps touches from reaching the page fragments.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll ? super.onInterceptTouchEvent(ev) : true;
    }

    /**
     * Exceptions from ViewPager touch handling are swallowed and the event is reported as not
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = false;
        if (isCanScroll) {
            try {
                b = super.onTouchEvent(ev);
            } catch (Exception e) {
            }
        }
        return b;
    }

    /**
     * Laser pen data is sent only to the page now shown.
     */
    public void setLaserPenData(Map map) {
        if (!isRelease) {
            if (fragmentList.size() > 0) {
                PageFragment pageFragmentNow = fragmentList.get(getCurrentItem());
                if (pageFragmentNow != null) {
                    pageFragmentNow.setLaserPenData(map);
                }
            }
        }
    }

    //获取当前页
    private PageFragment getCurrentFragment() {
        // Relies on the current item being inside fragmentList.
        if (fragmentList.size() == 0) {
            return null;
        } else {
            return fragmentList.get(getCurrentItem());
        }
    }

    private void initListener() {
        addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                isNeedGetPaintData(position);
            }
        });
    }

    /**
     * Asks the listener for a page's paint data at most once per document and page. It asks only
     * when no stored shape has that page id. E.g. DocID "0002" and position 4 give key "00020005".
     */
    private void isNeedGetPaintData(int position) {
        if (!isRelease) {
            boolean isHasPaint = false;
            for (int i = 0; i < paintDataList.size(); i++) {
                if (paintDataList.get(i).getPageID().equals(DocID + getPageId(position))) {
                    isHasPaint = true;
                }
            }
            if (!isHasPaint) {
                //看看当前页面是否已经请求过画笔数据
                boolean isHasKey = false;
                for (String key : fragmentPaintMap.keySet()) {
                    if ((DocID + getPageId(position)).equals(key)) {
                        isHasKey = true;
                    }
                }
                if (!isHasKey) {
                    fragmentPaintMap.put(DocID + getPageId(position), "1");
                    if (onWhiteBoardViewListener != null) {
                        onWhiteBoardViewListener.onPageIdGet(DocID + getPageId(position));
                    }
                }

            }
        }
    }

    /**
     * Clears Glide's memory cache and this view's adapter reference; the pager itself keeps the
     * adapter passed to setAdapter.
     */
    public void release() {
        isRelease = true;
        if (mContext != null) {
            Glide.get(mContext).clearMemory();
        }
        if (fragmentVPAdapter != null) {
            fragmentVPAdapter = null;
        }

    }

    /**
     * Pads the 1-based page number to four digits: position 0 gives "0001", 11 gives "0012".
     * Positions below 0 or from 9999 up give "", since no branch matches.
     */
    private String getPageId(int position) {
        String str = "";
        int pageNum = position + 1;
        if (pageNum < 1) {
            return "";
        }
        if (pageNum < 10) {
            str = "000" + pageNum;
        } else if (pageNum < 100) {
            str = "00" + pageNum;
        } else if (pageNum < 1000) {
            str = "0" + pageNum;
        } else if (pageNum < 10000) {
            str = String.valueOf(pageNum);
        }

        return str;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the measured size in PublicData for drawing code. An adapter-changed exception,
        // matched by its message text, is answered with notifyDataSetChanged.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            PublicData.whiteBoardViewHeight = DrawPaintImageUtil.measureHeight(heightMeasureSpec);
            PublicData.whiteBoardViewWidth = DrawPaintImageUtil.measureWidth(widthMeasureSpec);
        } catch (IllegalStateException e) {
            if (e.toString().contains(ILLEGALSTATEEXCEPTIONSTRING)) {
                if (fragmentVPAdapter != null) {
                    fragmentVPAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private String ILLEGALSTATEEXCEPTIONSTRING = "PagerAdapter#notifyDataSetChanged!";

    /**
     * Glide requires clearDiskCache off the main thread, hence the new thread. The synchronized
     * modifier covers only starting it.
     */
    public synchronized void clearDiskCache() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Glide.get(mContext).clearDiskCache();
            }
        }.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After each layout the current page's drawing view is invalidated so it redraws at the
        // new size.
        super.onLayout(changed, l, t, r, b);
        if (getCurrentFragment() != null) {
            DrawImageView drawImage = getCurrentFragment().getDrawImage();
            if (drawImage != null) {
                drawImage.invalidateView();
            }
        }

    }
}
