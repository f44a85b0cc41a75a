/*
 * Shows the replay videos of one lesson, with a player above and a list of numbered parts below.
 * onCreate runs initData, which reads the BuKaRoomBean from the "bukaRoom" intent extra, requests
 * the replay list, and sets up the player and the list. It then runs initTitle and initAction. On
 * a successful response, each replay URL becomes a GSYVideoModel titled with the lesson name and a
 * two-digit part number, and playback starts at part 0. mCurrentPosition is shared by the click
 * listener and MyAdapter: a click updates the title, the highlighted row and the playing index
 * together.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.BuKaRoomBean;
import cn.drasato.vps.parents.bean.PlayBackBean;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.MyVideoPlayer;
import cn.drasato.vps.parents.utils.StatusBarUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回放界面
 */

public class PlayBackActivity extends GSYBaseActivityDetail<ListGSYVideoPlayer> {

    /**
     * The player view from the layout; getGSYVideoPlayer also hands it to the base class.
     */
    private MyVideoPlayer detailPlayer;

    /**
     * Comes from the intent extra; its name prefixes every title and its id is the request
     * parameter.
     */
    private BuKaRoomBean mBukaRoomBean;

    private ListView mLv;

    private MyAdapter mAdapter;
    /**
     * MyAdapter holds this same list by reference, so refilling it in place and notifying the
     * adapter updates the rows.
     */
    private List<PlayBackBean> playBackBeanList = new ArrayList<>();

    //记录当前高亮位置
    private int mCurrentPosition = 0;

    private CommonTitleBar commonTitleBar;

    /**
     * Built in the same order as playBackBeanList, so a list position equals a playlist index.
     */
    private List<GSYVideoModel> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData looks up views by id.
        setContentView(R.layout.activity_play_back);
        initData();
        // initTitle has to run after initData, because it reads the lesson name from
        // mBukaRoomBean.
        initTitle();
        initAction();
    }

    private void initAction() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Uses the same numbering as the rows: position 0 gives "-01" and position 9 gives
                // "-10".
                commonTitleBar.setMidTitle(mBukaRoomBean.getLesson_name() + (position < 9 ? "-0" : "-") + (position+1));
                mCurrentPosition = position;
                // Redraws the rows so that only the clicked row keeps the highlight colors.
                mAdapter.notifyDataSetChanged();
                // play is called on the instance returned by getCurrentPlayer, not directly on
                // detailPlayer.
                MyVideoPlayer detail2Player = (MyVideoPlayer) detailPlayer.getCurrentPlayer();
                detail2Player.play(position);
            }
        });
    }

    private void initData() {
        // The status bar color is set only above API 19.
        if (Build.VERSION.SDK_INT > 19) {
            //设置toolBar颜色
            StatusBarUtil.setColor(PlayBackActivity.this, getResources().getColor(R.color.common_title_bg_color), 0);
        }
        // This needs extras holding a serializable BuKaRoomBean under "bukaRoom"; everything later
        // reads it.
        mBukaRoomBean = (BuKaRoomBean) getIntent().getExtras().getSerializable("bukaRoom");

        //获取回放列表
        getPlayBackList();

        //获取视频播放器控件
        detailPlayer = (MyVideoPlayer) findViewById(R.id.detail_player);
        mLv = (ListView) findViewById(R.id.lv);

        //隐藏视频标题
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        detailPlayer.getBackButton().setVisibility(View.GONE);

        mAdapter = new MyAdapter(this, playBackBeanList);
        mLv.setAdapter(mAdapter);
        initVideo();

        detailPlayer.setIsTouchWiget(true);
        detailPlayer.setRotateViewAuto(false);
        detailPlayer.setLockLand(false);
        detailPlayer.setShowFullAnimation(false);
        detailPlayer.setAutoFullWithSize(true);
        // Passing this routes the player's callbacks to this activity through its base class.
        detailPlayer.setVideoAllCallBack(this);
        //锁屏时禁用旋转
        detailPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // orientationUtils is inherited and may be null. Locking disables rotation and
                // unlocking enables it again.
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });
    }

    /**
     * 获取回放列表
     */
    private void getPlayBackList() {
        Map<String, String> params = new HashMap<>();
        params.put("lessonId", mBukaRoomBean.getLesson_id());
        HttpUtil.post(PlayBackActivity.this, null, Constant.GET_PLAY_BACK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String msg, Object object) {
                // Status code 0 is the failure path, and msg holds the message to show.
                if (statusCode == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                } else {
                    playBackBeanList.clear();
                    // The response object is cast without a check to a list of PlayBackBean.
                    playBackBeanList.addAll((List<PlayBackBean>) object);
                    mAdapter.notifyDataSetChanged();
                    // An empty result only shows a toast, so no playlist is set up and nothing
                    // plays.
                    if (Utils.collectionIsEmpty(playBackBeanList)) {
                        ToastUtil.getInstance().showMyToast("暂无回放视频");
                    } else {
                        for (int i = 0; i < playBackBeanList.size(); i++) {
                            String title;
                            // Part numbers are padded to two digits: i = 0 gives "-01", i = 8
                            // gives "-09", i = 9 gives "-10".
                            if (i < 9) {
                                title = mBukaRoomBean.getLesson_name() + "-0" + (i + 1);
                            } else {
                                title = mBukaRoomBean.getLesson_name() + "-" + (i + 1);
                            }
                            urls.add(new GSYVideoModel(playBackBeanList.get(i).getReplay_url(), title));
                        }
                        // Starts at index 0, which matches the initial mCurrentPosition, so the
                        // first row is the highlighted one.
                        detailPlayer.setUp(urls, true, 0);
                        MyVideoPlayer detail2Player = (MyVideoPlayer) detailPlayer.getCurrentPlayer();
                        detail2Player.play(0);
                    }
                }
            }

            // This error callback does nothing, so the list and the player keep their previous
            // state.
            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {
            }

        });
    }

    private void initTitle() {
        // The initial title is part "-01", matching the first video played and the first row
        // highlighted.
        commonTitleBar = new CommonTitleBar(this).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onBackPressed();
                    }
                })
                .setMidTitle(mBukaRoomBean.getLesson_name() + "-01");
    }

    @Override
    public ListGSYVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        return null;
    }

    @Override
    public void clickForFullScreen() {

    }

    /**
     * 是否启动旋转横屏，true表示启动
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Tells the base class that automatic rotation to landscape is enabled.
        return true;
    }

    /**
     * This is an inner, non-static class, so getView reads mBukaRoomBean and mCurrentPosition from
     * the activity.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private List<PlayBackBean> playBackBeanList;

        public MyAdapter(Context context,List<PlayBackBean> playBackBeanList) {
            this.context = context;
            this.playBackBeanList = playBackBeanList;
        }

        @Override
        public int getCount() {
            return playBackBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the PlayBackBean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder in the tag; a new row is inflated and gets
            // a freshly bound holder.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.play_back_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Each row label uses the same format as the player titles.
            if (position < 9){
                holder.lessonNameTv.setText(mBukaRoomBean.getLesson_name() + "-0"+ (position+1));
            }else{
                holder.lessonNameTv.setText(mBukaRoomBean.getLesson_name() + "-"+ (position+1));
            }

            // Both branches set both colors, because a recycled row would otherwise keep the
            // colors from its earlier position.
            if (position == mCurrentPosition) {
                holder.lessonNameTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.lessonNameTv.setBackgroundColor(context.getResources().getColor(R.color.color_749));
            } else {
                holder.lessonNameTv.setTextColor(context.getResources().getColor(R.color.color_444444));
                holder.lessonNameTv.setBackgroundColor(context.getResources().getColor(R.color.color_EDED));
            }
            return convertView;
        }

        class ViewHolder {
            /**
             * ButterKnife.bind fills this field through the generated ViewBinder.
             */
            @Bind(R.id.lesson_name_tv)
            TextView lessonNameTv;

            public ViewHolder(View convertView) {
                ButterKnife.bind(this, convertView);
            }
        }
    }

}
