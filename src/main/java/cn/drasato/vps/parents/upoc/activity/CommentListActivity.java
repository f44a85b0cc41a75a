/*
 * Shows a paged, pull-to-refresh list of comments on one resource identified by intent extras,
 * lets the user post a top-level comment or a reply, and lets them toggle a praise on the
 * resource. onCreate reads the extras, wires the views and loads page 1. requestData fills the
 * shared data list that DiscussAdapter renders: position 0 is view type 0 with a titleHolder
 * showing the counts, and other rows use DiscussHolder. Tapping a row sets parentId, so the next
 * AddComment becomes a reply. Count fields change locally after successful requests and are
 * compared with their starting copies to decide whether a result Intent is returned on exit.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.EmojiEditText;
import cn.drasato.vps.parents.upoc.adapter.DefaultAdapter;
import cn.drasato.vps.parents.upoc.bean.CommentList;
import cn.drasato.vps.parents.upoc.bean.MaterialList;
import cn.drasato.vps.parents.upoc.bean.MyTestListResult;
import cn.drasato.vps.parents.upoc.bean.MyVideoBean;
import cn.drasato.vps.parents.upoc.utils.BaseHolder;
import cn.drasato.vps.parents.upoc.utils.BitmapHelper;
import cn.drasato.vps.parents.upoc.utils.UIUtils;
import cn.drasato.vps.parents.upoc.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.views.CommonTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each network action is guarded by its own boolean flag, so one request per action is in flight
 * at a time; the flag is cleared in the server success and error callbacks.
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar commonTitleBar;
    private PullToRefreshListView ptrComment;
    /**
     * One-based page number sent to the server; pull-down resets it to 1, pull-up increments it,
     * and every failed load above page 1 decrements it again so the same page is retried.
     */
    private int pageindex =1;
    private ListView commentListView;
    private BeanDao dao;
    private StudentInfoBean mSelectStudent;
    private final int GETCOMMENTLIST = 101;
    /**
     * Shared backing list for every DiscussAdapter built here; page 1 replaces its contents and
     * later pages append, so the list object itself is never reassigned after onCreate.
     */
    private List<CommentList.Comment> data;
    private DiscussAdapter adapter;
    private EditText et_comment;
    private InputMethodManager imm;
    private ImageView iv_send;
    private ImageView iv_video_collect;
    private LinearLayout ll_video_collect;
    private LinearLayout ll_video_praise;
    private ImageView iv_video_praise;
    private LinearLayout ll_video_discuss;
    private LinearLayout ll_tool;
    private RelativeLayout rl_comment;
    private DisplayImageOptions mOptions;
    private final int ADDCOMMENT = 202;
    private final int ADDPRAISE = 201;
    private final int ADDFILESTORE = 205;
    private final int DELETEPRAISE = 203;
    private final int DELETEFILESTORE = 304;
    private final int TOUXIANGURL = 307;
    /**
     * Trimmed text last read from et_comment by the send button or the Enter key.
     */
    private String comment;
    private String sourceid;
    protected com.lidroid.xutils.BitmapUtils bitmapUtils;
    private String titleName;
    private MyVideoBean.VideoInfo myVideo;
    private MyTestListResult.MyTest myTest;
    private MaterialList.Material myMaterial;
    private String sourceattr;
    private String sourcetype;
    private ScaleAnimation animation;
    private String classCode;
    /**
     * Nonzero means the resource is already praised or stored; praise taps and the praise icon
     * choose between add and delete from hasPraised.
     */
    private int hasPraised;
    private int hasStored;
    /**
     * Live counts: they start from the extras and are then adjusted after successful comment and
     * praise requests; titleHolder reads them directly when it is bound.
     */
    private int commentedCount;
    private int praisedCount;
    private int storedCount;
    /**
     * Defaults to -1 when the extra is absent and is only echoed back in the result Intent.
     */
    private int position;
    private String from;
    /**
     * Used as the resultCode passed to setResult when any count has changed.
     */
    private int VIDEOLISTACTIVITY = 501;
    /**
     * Cleared when AddComment starts a request and set again when the server answers or fails, so
     * repeated taps or Enter presses cannot send the same comment twice concurrently.
     */
    private boolean AddCommentFlag = true;
    /**
     * Shared by addPraise and deletePraise, so a pending add also blocks a delete and vice versa.
     */
    private boolean praiseFlag = true;
    private boolean filesStoreFlag = true;
    /**
     * Empty for a top-level comment; DiscussHolder sets it to the tapped comment's id for a reply,
     * and the discuss button resets it to empty. It is sent with both the list request and
     * AddComment.
     */
    private String parentId = "";
    private String userName;
    /**
     * Snapshot copies of the counts taken in onCreate; leaving compares them with the live counts
     * to detect a change.
     */
    private int mPraisedCount;
    private int mStoredCount;
    private int mCommentedCount;
    /**
     * Any message delivered to this handler just makes the current adapter redraw from data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // The image options are built before the extras are read, so they do not depend on them.
        initData();
        from = getIntent().getStringExtra("from");
        // Without a "from" extra, the fixed default text below becomes the title.
        if(from == null){
            from = "评论";
        }
        sourceid = getIntent().getStringExtra("sourceid");
        titleName = getIntent().getStringExtra("titleName");
        sourceattr = getIntent().getStringExtra("sourceattr");
        sourcetype = getIntent().getStringExtra("sourcetype");
        classCode = getIntent().getStringExtra("classCode");
        hasPraised = getIntent().getIntExtra("hasPraised", 0);
        hasStored = getIntent().getIntExtra("hasStored", 0);
        praisedCount = getIntent().getIntExtra("praisedCount", 0);
        storedCount = getIntent().getIntExtra("storedCount", 0);
        commentedCount = getIntent().getIntExtra("commentedCount", 0);
        position = getIntent().getIntExtra("position", -1);

        // Taken before any request can change the live counts, so these copies hold the values the
        // caller passed in.
        mPraisedCount = praisedCount;
        mStoredCount = storedCount;
        mCommentedCount = commentedCount;

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        ptrComment = (PullToRefreshListView) findViewById(R.id.ptr_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        ll_tool = (LinearLayout) findViewById(R.id.ll_tool);
        ll_video_discuss = (LinearLayout) findViewById(R.id.ll_video_discuss);
        ll_video_collect = (LinearLayout) findViewById(R.id.ll_video_collect);
        iv_video_collect = (ImageView) findViewById(R.id.iv_video_collect);
        ll_video_praise = (LinearLayout) findViewById(R.id.ll_video_praise);
        iv_video_praise = (ImageView) findViewById(R.id.iv_video_praise);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        iv_send = (ImageView) findViewById(R.id.iv_send);
        iv_send.setOnClickListener(this);
        ll_video_collect.setOnClickListener(this);
        ll_video_discuss.setOnClickListener(this);
        ll_video_praise.setOnClickListener(this);
        initAnimation();
        // Swaps the send icon between its empty and non-empty forms after each edit.
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().isEmpty()){
                    iv_send.setImageResource(R.drawable.fasong);
                }else{
                    iv_send.setImageResource(R.drawable.fasong2);
                }
            }
        });
        //限制et_comment的最大输入长度为400个字符
        et_comment.setFilters(new InputFilter[]{new InputFilter(){

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 去除输入框中的原始文本长度，用最大的限制减去，剩下的就是光标之前的内容加上光标之后的内容的长度和
                int keep = 400 - (dest.length() - (dend - dstart));

                CharSequence cs = "";

                // The field is full or over the limit, so all new input is rejected, and the user
                // sees a toast.
                if (keep <= 0) {
                    UIUtils.showToastSafe("最多输入400个字符!");
                    return cs;
                } else if (keep >= end - start) {   // 剩余长度足够时，保留原输入
                    return null;
                } else {
                    // 含emoji时不截取，避免把emoji截断
                    if(EmojiEditText.containsEmoji(source.toString())){
                        UIUtils.showToastSafe("最多输入400个字符!");
                        return cs;
                    }
                    UIUtils.showToastSafe("最多输入400个字符!");
                    // Keeps exactly keep chars from the start of the new input, which fills the
                    // field to 400.
                    cs = source.subSequence(start, start + keep);
                }
                return cs;
            }
        }});
        commonTitleBar.setTitleText(from);
        commonTitleBar.setLeftButtonVisable();
        commentListView = ptrComment.getRefreshableView();
        data = new ArrayList<CommentList.Comment>();
        // The adapter is created over the same data list that requestData later clears and
        // refills.
        adapter = new DiscussAdapter(data, commentListView);
        commentListView.setAdapter(adapter);
        setScorl2back(false);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        ptrComment.setMode(PullToRefreshBase.Mode.BOTH);
        ptrComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1, which requestData treats as a full
                // replace.
                pageindex =1;
                requestData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments before requesting; requestData rolls the page back if the load fails.
                pageindex ++;
                requestData();
            }

        });
        // The bitmap helper is created lazily, only when no instance is set yet.
        if (bitmapUtils == null) {
            bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
        }
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit logic as onBackPressed: the result Intent is set only when a count
                // differs from its snapshot, so an unchanged screen finishes without setting that
                // result.
                if(mCommentedCount != commentedCount || mPraisedCount != praisedCount || mStoredCount != storedCount){
                    Intent intent = new Intent();
                    intent.putExtra("commentedCount", commentedCount);
                    intent.putExtra("praisedCount", praisedCount);
                    intent.putExtra("storedCount", storedCount);
                    intent.putExtra("hasPraised", hasPraised);
                    intent.putExtra("hasStored", hasStored);
                    intent.putExtra("position", position);
                    setResult(VIDEOLISTACTIVITY, intent);
                }
                finish();
            }
        });
        // Initial load of page 1; the loading dialog is dismissed in the server callbacks of
        // requestData.
        showLoadingDialog();
        requestData();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input method is active, the comment box takes focus in top-level mode with no
        // reply hint.
        if (imm.isActive()) {
            et_comment.requestFocus();
            et_comment.setHint("");
            parentId = "";
        }
        // For "class" resources the collect button is hidden.
        if("class".equals(sourceattr)){
            ll_video_collect.setVisibility(View.GONE);
        }
        // The starting praise and collect icons are chosen from the flags passed in the intent.
        if(hasPraised != 0){
            iv_video_praise.setBackgroundResource(R.drawable.praise_select);
        }else{
            iv_video_praise.setBackgroundResource(R.drawable.praise);
        }
        if(hasStored != 0){
            iv_video_collect.setBackgroundResource(R.drawable.collect_select);
        }else{
            iv_video_collect.setBackgroundResource(R.drawable.collect);
        }
    }

    /**
     * Image display options: the default avatar for empty or failed URIs, a 1000 ms delay before
     * loading, and memory and disk caching.
     */
    private void initData() {
        //启用内存缓存
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_avatar)// 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000).cacheInMemory(true)
                .cacheOnDisk(true).build();// 构建完成
    }

    /**
     * Posts a request for one page of comments, pageIndex with pageSize 10, and merges the parsed
     * CommentList into data.
     */
    private void requestData() {
        // The selected student is read again from BeanDao on each call, so the schoolId sent
        // matches the current selection.
        dao = new BeanDao(this, StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();
        Map<String,String> params = new HashMap<>();
        params.put("sourceAttr",sourceattr);
        params.put("sourceType",sourcetype);
        params.put("parentId",parentId);
        params.put("sourceId",sourceid);
        params.put("pageIndex",pageindex+"");
        params.put("pageSize","10");
        params.put("schoolId",mSelectStudent.getSchoolId());
        // classCode is always present in the params, as an empty string when the extra was missing
        // or empty.
        if (!TextUtils.isEmpty(classCode)){
            params.put("classCode",classCode);
        }else{
            params.put("classCode","");
        }
        HttpUtil.post(this, null, Constant.GET_COMMENT_LIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }
            @Override
            public void onServerDataCallBack(int requestCode, String msg, Object object) {
                dismissLoadingDialog();
                if(object != null){
                    CommentList mCommentList = JSON.parseObject(object.toString(), CommentList.class);
                    if(mCommentList.getStatus() == 1){
                        List<CommentList.Comment> list = mCommentList.getData();
                        // Page 1 replaces everything; an empty or null list leaves data empty, so
                        // titleHolder shows its no-comment panel.
                        if(pageindex == 1){
                            data.clear();
                            if(list != null && list.size() != 0){
                                data.addAll(list);
                            }
                            // A fresh adapter on page 1 makes the list rebind every holder,
                            // including the title row that reads the count fields.
                            adapter = new DiscussAdapter(data, commentListView);
                            commentListView.setAdapter(adapter);
                        }else{
                            if(list != null && list.size() != 0){
                                data.addAll(list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        ptrComment.onRefreshComplete();
                        // Pushes the server's total comment count into whichever bean matches
                        // sourcetype ("1", "2" or "3") and is non-null.
                        if("1".equals(sourcetype) && myMaterial != null){
                            myMaterial.setCommentedCount(mCommentList.getDataCount());
                        }else if("2".equals(sourcetype) && myVideo != null){
                            myVideo.setCommentedCount(mCommentList.getDataCount());
                        }else if("3".equals(sourcetype) && myTest != null){
                            myTest.setCommentedCount(mCommentList.getDataCount());
                        }
                    }else{
                        UIUtils.showToastSafe(mCommentList.getError());
                        ptrComment.onRefreshComplete();
                        if(pageindex > 1){
                            pageindex--;
                        }
                    }
                }else{
                    ptrComment.onRefreshComplete();
                    if(pageindex > 1){
                        pageindex--;
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                dismissLoadingDialog();
                ptrComment.onRefreshComplete();
                if(pageindex > 1){
                    pageindex--;
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent( event );
        }
        if (getWindow().superDispatchTouchEvent( event )) {
            return true;
        }
        return onTouchEvent( event );
    }

    private void AddComment(String comment) {
        // The dialog is shown before the flag check, so it also appears for a call that sends
        // nothing because a send is pending.
        showLoadingDialog();
        if (AddCommentFlag) {
            AddCommentFlag = false;
            dao = new BeanDao(this, StudentInfoBean.class);
            mSelectStudent = dao.getSelectStudent();
            Map<String, String> params = new HashMap<>();
            params.put("sourceAttr", sourceattr);
            params.put("sourceId", sourceid);
            params.put("sourceType", sourcetype);
            // Every ASCII ampersand in the text is replaced with a full-width one before sending.
            params.put("comment", comment.replace("&", "＆"));
            params.put("parentId", parentId);
            params.put("schoolId", mSelectStudent.getSchoolId());
            params.put("studentNum", mSelectStudent.getStudentNum());
            params.put("studentName", mSelectStudent.getStudentName());
            params.put("userType", "0");
            if (!TextUtils.isEmpty(classCode)){
                params.put("classCode",classCode);
            }else{
                params.put("classCode","");
            }
            HttpUtil.post(this, null, Constant.UPOC_ADD_COMMENT, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {
                    dismissLoadingDialog();
                }

                @Override
                public void onServerDataCallBack(int requestCode, String msg, Object object) {
                    dismissLoadingDialog();
                    if (object != null) {
                        JSONObject jsonObject = JSONObject.parseObject(object.toString());
                        Integer state = jsonObject.getInteger("status");
                        // On success, page 1 is reloaded, the local comment count goes up, the
                        // keyboard is hidden and the bottom bar switches from the input box back
                        // to the toolbar.
                        if(state == 1){
                            pageindex =1;
                            requestData();
                            commentedCount ++;
                            imm.hideSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(commonTitleBar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            rl_comment.setVisibility(View.GONE);
                            ll_tool.setVisibility(View.VISIBLE);
                        }
                        // The input is cleared whenever a response body arrives, whether or not
                        // the status was 1.
                        et_comment.setText("");
                    }
                    // onDBDataCallBack only dismisses the dialog; the flag is cleared by the two
                    // server callbacks.
                    AddCommentFlag = true;
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    dismissLoadingDialog();
                    AddCommentFlag = true;
                }
            });
        }
    }

    // 触摸点不在当前获得焦点的输入框附近时返回true
    public boolean isShouldHideInput(View view, MotionEvent event) {
        // Compares only vertical window coordinates, padded by 10dp on each side. Example: field
        // top at 1000px, height 100, dip2px(10) = 30 gives the band 970–1130; a touch at y = 1050
        // keeps the keyboard, and y = 500 hides it. Non-EditText or null focus never hides.
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int top = leftTop[1] - UIUtils.dip2px(10);
            int bottom = top + view.getHeight() + UIUtils.dip2px(10);
            if (event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * The switch checks only the key code, so both the down and up events of one Enter press reach
     * AddComment; AddCommentFlag lets only the first start a request while it is pending.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                comment = et_comment.getText().toString().trim();
                if(!TextUtils.isEmpty(comment)){
                    AddComment(comment);
                }else{
                    UIUtils.showToastSafe("内容不能为空！");
                }
                break;
        }
        // The key event is still passed on, so the focused view also receives Enter.
        return super.dispatchKeyEvent(event);
    }


    /**
     * Scales from half to one and a half size around the view's centre in 300 ms, plays once and
     * does not keep the end state; addPraise plays it on the praise icon.
     */
    private void initAnimation() {
        animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,   Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(false);
        animation.setDuration(300);
        animation.setRepeatCount(0);
    }

    /**
     * The send button goes through the same empty check and AddComment path as the Enter key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_send:
                comment = et_comment.getText().toString().trim();
                if(!TextUtils.isEmpty(comment)){
                    AddComment(comment);
                }else{
                    UIUtils.showToastSafe("内容不能为空！");
                }
                break;
            // Opens the input bar for a top-level comment: the toolbar is hidden, the hint
            // cleared, parentId emptied and the keyboard shown.
            case R.id.ll_video_discuss:
                ll_tool.setVisibility(View.GONE);
                rl_comment.setVisibility(View.VISIBLE);
                et_comment.requestFocus();
                et_comment.setHint("");
                parentId = "";
                imm.showSoftInput(et_comment, 0);
                break;
            case R.id.ll_video_collect:
                if(hasStored == 0){
                }
                break;
            // Praise toggles: hasPraised == 0 adds a praise, and any other value removes it.
            case R.id.ll_video_praise:
                if(hasPraised == 0){
                    addPraise();
                }else{
                    deletePraise();
                }
                break;
        }
    }

    /**
     * 取消赞 的请求
     */
    private void deletePraise() {
        // The selected student is re-read before the flag check; the flag then blocks overlapping
        // praise requests.
        dao = new BeanDao(this, StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();
        if(praiseFlag){
            praiseFlag = false;
            Map<String,String> params = new HashMap<>();
            params.put("schoolId", mSelectStudent.getSchoolId());
            params.put("studentNumber", mSelectStudent.getStudentNum());
            // The delete request identifies the resource under the key "fileId", while addPraise
            // sends it as "sourceId".
            params.put("fileId",sourceid);
            if (!TextUtils.isEmpty(classCode)){
                params.put("classCode",classCode);
            }else{
                params.put("classCode","");
            }
            HttpUtil.post(this, null, Constant.UPOC_DELETEPRAISE, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {
                    dismissLoadingDialog();
                }

                @Override
                public void onServerDataCallBack(int requestCode, String msg, Object object) {
                    if (object != null) {
                        JSONObject jsonObject = JSONObject.parseObject(object.toString());
                        Integer state = jsonObject.getInteger("status");
                        // On success the icon, the flag and the count are reverted, and the
                        // adapter is rebuilt so the title row shows the lower praise count.
                        if(state == 1){
                            iv_video_praise.setBackgroundResource(R.drawable.praise);
                            hasPraised = 0;
                            praisedCount--;
                            adapter = new DiscussAdapter(data, commentListView);
                            commentListView.setAdapter(adapter);
                            if("1".equals(sourcetype) && myMaterial != null){
                                myMaterial.setPraisedCount(praisedCount);
                            }else if("2".equals(sourcetype) && myVideo != null){
                                myVideo.setPraisedCount(praisedCount);
                            }else if("3".equals(sourcetype) && myTest != null){
                                myTest.setPraisedCount(praisedCount);
                            }
                        }
                    }
                    // Cleared after any response body, success or not, so the user can tap again.
                    praiseFlag = true;
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    praiseFlag = true;
                }
            });
        }
    }

    /**
     * 点赞 的请求
     */
    private void addPraise() {
        // Same pattern as deletePraise: read the selected student, take praiseFlag, post, and on
        // status 1 update the icon, the flag and the count.
        dao = new BeanDao(this, StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();
        if(praiseFlag){
            praiseFlag = false;
            Map<String,String> params = new HashMap<>();
            params.put("schoolId", mSelectStudent.getSchoolId());
            params.put("studentNumber", mSelectStudent.getStudentNum());
            params.put("sourceId",sourceid);
            if (!TextUtils.isEmpty(classCode)){
                params.put("classCode",classCode);
            }else{
                params.put("classCode","");
            }
            HttpUtil.post(this, null, Constant.UPOC_ADDPRAISE, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {
                    dismissLoadingDialog();
                }

                @Override
                public void onServerDataCallBack(int requestCode, String msg, Object object) {
                    dismissLoadingDialog();
                    if (object != null) {
                        JSONObject jsonObject = JSONObject.parseObject(object.toString());
                        Integer state = jsonObject.getInteger("status");
                        if(state == 1){
                            iv_video_praise.setBackgroundResource(R.drawable.praise_select);
                            // The shared animation instance plays on the praise icon only after a
                            // successful add.
                            iv_video_praise.startAnimation(animation);
                            // Any nonzero value marks the resource as praised for later taps and
                            // for the result Intent.
                            hasPraised = 2;
                            praisedCount ++;
                            // The listener is set right after startAnimation and still receives
                            // the end event; each successful praise replaces the previous listener
                            // on the shared animation.
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // After the scale animation ends, a 100 ms pause runs before
                                    // the adapter is rebuilt so the title row shows the new praise
                                    // count.
                                    SystemClock.sleep(100);
                                    adapter = new DiscussAdapter(data, commentListView);
                                    commentListView.setAdapter(adapter);
                                }
                            });
                            // Mirrors the new count into whichever bean matches sourcetype and is
                            // non-null.
                            if("1".equals(sourcetype) && myMaterial != null){
                                myMaterial.setPraisedCount(praisedCount);
                            }else if("2".equals(sourcetype) && myVideo != null){
                                myVideo.setPraisedCount(praisedCount);
                            }else if("3".equals(sourcetype) && myTest != null){
                                myTest.setPraisedCount(praisedCount);
                            }
                        }
                    }
                    praiseFlag = true;
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    dismissLoadingDialog();
                    praiseFlag = true;
                }
            });
        }
    }

    /**
     * Puts the live counts, the flags and the list position into the result only when a count
     * changed since onCreate, and then lets the activity close.
     */
    @Override
    public void onBackPressed() {
        if(mCommentedCount != commentedCount || mPraisedCount != praisedCount || mStoredCount != storedCount){
            Intent intent = new Intent();
            intent.putExtra("commentedCount", commentedCount);
            intent.putExtra("praisedCount", praisedCount);
            intent.putExtra("storedCount", storedCount);
            intent.putExtra("hasPraised", hasPraised);
            intent.putExtra("hasStored", hasStored);
            intent.putExtra("position", position);
            setResult(VIDEOLISTACTIVITY, intent);
        }
        super.onBackPressed();
    }
    /**
     * Row holder for one comment: it shows name, time, text and avatar, and a tap on the content
     * area switches the input into reply mode for that comment.
     */
    class DiscussHolder extends BaseHolder<CommentList.Comment> implements View.OnClickListener{

        private CircleImageView touxiang_icon;
        private TextView tv_user_title;
        private TextView tv_discuss_last_time;
        private TextView tv_contant;
        /**
         * Holds the item bound most recently, so a click acts on what the row currently shows even
         * after the view is recycled.
         */
        private CommentList.Comment comment;
        private RelativeLayout rl_content;
        private int mPosition;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_discuss);
            touxiang_icon = (CircleImageView) view.findViewById(R.id.touxiang_icon);
            tv_user_title = (TextView) view.findViewById(R.id.tv_user_title);
            tv_discuss_last_time = (TextView) view.findViewById(R.id.tv_discuss_last_time);
            tv_contant = (TextView) view.findViewById(R.id.tv_contant);
            rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
            return view;
        }

        /**
         * Called on each bind; it re-reads the item and position and sets the click listener
         * again.
         */
        @Override
        protected void refreshView() {
            comment = getData();
            mPosition = getPosition();
            tv_user_title.setText(comment.getUserName());
            tv_discuss_last_time.setText(comment.getCreateTime());
            rl_content.setOnClickListener(this);
            if(!TextUtils.isEmpty(comment.getReplyTo())){
                // Reply text is prefix, "@name", ": " and the body. Example: replyTo "Ann" gives
                // indices 2 to 6 exclusive (length 3 + 3), which colours exactly "@Ann".
                SpannableString ss = new SpannableString("回复@"+comment.getReplyTo()+": "+comment.getComment());
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#31ADFF")), 2, comment.getReplyTo().length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_contant.setText(ss);
            }else{
                tv_contant.setText(comment.getComment());
            }
            // Avatar loading goes through a separate utility class that takes the icon address and
            // the user name.
            cn.drasato.vps.parents.utils.Utils.setHeadImg(touxiang_icon, comment.getIconAddress(), 0, comment.getUserName());
        }

        /**
         * Reply mode: hide the toolbar, show the input, set the hint to the target user, and keep
         * that comment's id as parentId for the next AddComment.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_content:
                    ll_tool.setVisibility(View.GONE);
                    rl_comment.setVisibility(View.VISIBLE);
                    et_comment.requestFocus();
                    userName = comment.getUserName();
                    et_comment.setHint("回复"+comment.getUserName()+":");
                    parentId = comment.getCommentId();
                    imm.showSoftInput(et_comment, 0);
                    break;
            }
        }
    }
    /**
     * Header row that shows the comment, store and praise counts from the activity's live fields
     * and a placeholder when there are no comments.
     */
    public class titleHolder extends BaseHolder<CommentList.Comment> {

        private TextView tv_pinglun;
        private TextView tv_shoucang;
        private TextView tv_zan;
        private TextView tv_title;
        private RelativeLayout rl_no_comment;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_title_discuss);
            tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
            rl_no_comment = (RelativeLayout) view.findViewById(R.id.rl_no_comment);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tv_shoucang = (TextView) view.findViewById(R.id.tv_shoucang);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            // Counts are read from the activity fields at inflate time, so a new value appears
            // only after the row is rebound or the adapter is rebuilt.
            tv_pinglun.setText(""+commentedCount);
            tv_shoucang.setText("收藏"+storedCount);
            tv_zan.setText("赞"+praisedCount);
            // The empty-state panel is shown only when data exists and holds zero items.
            if(data != null && data.size() == 0){
                rl_no_comment.setVisibility(View.VISIBLE);
            }else{
                rl_no_comment.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Repeats the initView updates so a recycled header also shows current counts and empty
         * state.
         */
        @Override
        protected void refreshView() {
            tv_pinglun.setText(""+commentedCount);
            tv_shoucang.setText("收藏"+storedCount);
            tv_zan.setText("赞" + praisedCount);
            if(data != null && data.size() == 0){
                rl_no_comment.setVisibility(View.VISIBLE);
            }else{
                rl_no_comment.setVisibility(View.GONE);
            }
        }
    }

    public void updateView(int position) {

    }

    /**
     * Adapter over the shared data list that supplies the header holder and the comment holder to
     * DefaultAdapter.
     */
    public class DiscussAdapter extends DefaultAdapter<CommentList.Comment> {

        public DiscussAdapter(List<CommentList.Comment> datas, AbsListView listView) {
            super(datas, listView);
        }
        @Override
        public BaseHolder getOtherHolder(){
            return new titleHolder();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 always reports view type 0; every other position uses the type from the
            // base adapter.
            return position == 0 ? 0 : getItemViewTypeInner(position);
        }

        @Override
        public BaseHolder<CommentList.Comment> getHolder() {
            return new DiscussHolder();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Utils.CustomEvent(context, "ResourceCommandList");
    }
}
