/*
 * Shows the row of live room tool buttons in a GridView that cannot scroll, and reports taps
 * through OnItemClickListener. Setup inflates the layout, initializes the shared button data in
 * LiveToolsBtnUtils, loads the list that includes evaluation, and attaches the touch and click
 * handlers. loadTools picks the button list and grid layout, while the index fields tell the
 * setters which adapter position holds the chat and audio/video buttons, so they must match the
 * list currently loaded.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.adapter.LiveToolsGridViewAdapter;
import com.dramevel.koo_main.utils.adapter.LiveToolsBtnUtils;

public class LiveToolsView extends RelativeLayout {

    private Context mContext;

    private GridView mToolGridView;

    private LiveToolsGridViewAdapter mLiveToolsGridViewAdapter;

    private OnItemClickListener mOnItemClickListener;//设置监听

    //底部按钮各个坐标
    public int LINE_INDEX = 0;
    public int AV_INDEX = 1;
    public int PINGJIA_INDEX = 2;
    public int CHAT_INDEX = 3;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public LiveToolsView(Context context) {
        super(context);
        init(context);
    }

    public LiveToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_livetool_list, this);
        mToolGridView = (GridView) findViewById(R.id.tools_gridview);

        // Runs before loadTools because the adapter is built from the lists this singleton
        // returns.
        LiveToolsBtnUtils.getInstance().initData();

        //默认支持评价
        loadTools(true);
        initEvent();
    }

    public void loadTools(boolean isSupportEvalute) {
        if (isSupportEvalute) {
            // The full list leaves the grid's column settings as they already are.
            mLiveToolsGridViewAdapter = new LiveToolsGridViewAdapter
                    (getContext(), LiveToolsBtnUtils.getInstance().getButtomBtnList(), R.layout.item_livetool);
            mToolGridView.setAdapter(mLiveToolsGridViewAdapter);
        } else {//无评价功能
            // Without evaluation the grid uses three stretched columns, and chat moves from
            // position 3 to 2 because the evaluation button at position 2 is not in this list.
            mToolGridView.setNumColumns(3);
            mToolGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            mLiveToolsGridViewAdapter = new LiveToolsGridViewAdapter
                    (getContext(), LiveToolsBtnUtils.getInstance().getButtomBtnNoSupportEvaluteList(), R.layout.item_livetool);
            mToolGridView.setAdapter(mLiveToolsGridViewAdapter);
            CHAT_INDEX = 2;
        }
    }

    private void initEvent() {
        //拦截滑动，禁止GridView滚动
        mToolGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true only for ACTION_MOVE swallows drags so the grid cannot scroll,
                // while down and up events pass through and taps still produce item clicks.
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });
        mToolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The adapter decides which button a position is, so clicks follow the loaded list
                // rather than the index fields; each callback is skipped when no listener is set.
                if (mLiveToolsGridViewAdapter.isAVBtn(position)) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onClickAVBtn();
                    }
                } else if (mLiveToolsGridViewAdapter.isLineBtn(position)) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onClickLineBtn();
                    }
                } else if (mLiveToolsGridViewAdapter.isChatBtn(position)) {
                    if (!mLiveToolsGridViewAdapter.isSelectItem(position)) {//如果没被选中才触发操作
                        if (null != mOnItemClickListener) {
                            mOnItemClickListener.onClickChatBtn();
                        }
                    }
                } else if (mLiveToolsGridViewAdapter.isPingJiaBtn(position)) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onClickEvalute();
                    }
                }
            }
        });
    }

    public void setChatEnable(boolean isEnable) {
        // Uses CHAT_INDEX, which is 3 with evaluation and 2 without, so it targets the right cell
        // only after loadTools has picked the list.
        mLiveToolsGridViewAdapter.setEnable(CHAT_INDEX, isEnable);
    }

    /**
     * 设置说话状态
     *
     * @param isSelect
     */
    public void setChatSelect(boolean isSelect) {
        // Selected marks the chat button as active; while it is selected the click handler ignores
        // further taps on it.
        mLiveToolsGridViewAdapter.setStatusItem(CHAT_INDEX, isSelect);
    }

    /**
     * 设置语音/视频状态
     *
     * @param isOnlyAudio
     */
    public void setAVSelect(boolean isOnlyAudio) {
        // Inverted flag: audio-only unselects the audio/video button, video selects it.
        mLiveToolsGridViewAdapter.setStatusItem(AV_INDEX, !isOnlyAudio);
    }

    /**
     * 点击回调
     */
    public interface OnItemClickListener {
        void onClickLineBtn();//切换线路

        void onClickAVBtn();//切换音视频

        void onClickChatBtn();//说话按钮

        void onClickEvalute();//评价按钮
    }
}
