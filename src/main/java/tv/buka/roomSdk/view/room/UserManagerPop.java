/*
 * Full-screen popup over a list adapter of room users. The list field starts as the caller's list,
 * and each updateAdapter call replaces it with a sorted or plain copy that also goes to the
 * adapter; the three room-wide buttons act on the first entry of that copy. isShow mirrors whether
 * the popup is up and is cleared on every dismissal. An idle scroll that ends on the last row
 * calls the load-more listener.
 */
package tv.buka.roomSdk.view.room;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.interaction.UserManagerAdapter;
import tv.buka.roomSdk.util.UIUtil;

/**
 * The user list of the room. The teacher also gets the whole-room switches: chat, microphones
 * and the video layout. Scrolling to the end asks for more users.
 */
public class UserManagerPop {

    public boolean isShow = false;

    private Activity context;
    private int role;
    private List<RoomUserExtendEntity> list;
    private UserManagerAdapter.UserItemCallback callback;
    private OnLoadMoreListener onLoadMoreListener;
    private PopupWindow mPopupWindow;
    private UserManagerAdapter adapter;
    private TextView tvUserNum;
    private TextView tvAllSpeak;
    private TextView tvAllMute;

    public UserManagerPop(Activity context, int role, List<RoomUserExtendEntity> list,
                          UserManagerAdapter.UserItemCallback callback, OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        this.role = role;
        this.list = list;
        this.callback = callback;
        this.onLoadMoreListener = onLoadMoreListener;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_user_manager, null);
        tvUserNum = (TextView) view.findViewById(R.id.tv_user_num);
        tvAllSpeak = (TextView) view.findViewById(R.id.tv_all_speak);
        tvAllMute = (TextView) view.findViewById(R.id.tv_all_mute);
        TextView tvAllReset = (TextView) view.findViewById(R.id.tv_all_reset);
        // Role 1 sees the room-wide buttons; for other roles they are gone and take no space.
        int visibility = role == 1 ? View.VISIBLE : View.GONE;
        tvAllSpeak.setVisibility(visibility);
        tvAllMute.setVisibility(visibility);
        tvAllReset.setVisibility(visibility);
        tvAllSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each room-wide button passes the first user of the current list, which after a
                // sorting update is the teacher when one is present; with an empty list the tap
                // does nothing.
                if (!list.isEmpty()) {
                    callback.allSpeak(list.get(0));
                }
            }
        });
        tvAllMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!list.isEmpty()) {
                    callback.allMute(list.get(0));
                }
            }
        });
        tvAllReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!list.isEmpty()) {
                    callback.allVideoReset(list.get(0));
                }
            }
        });
        ListView lvUsers = (ListView) view.findViewById(R.id.lv_users);
        adapter = new UserManagerAdapter(context, role, list, callback);
        lvUsers.setAdapter(adapter);
        lvUsers.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires on every idle stop at the end, so the listener can be called again
                // before new users arrive.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == adapter.getCount() - 1) {
                    onLoadMoreListener.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        view.findViewById(R.id.view_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissPop();
            }
        });
        int[] size = UIUtil.getWidthAndHeightToSize(context);
        mPopupWindow = new PopupWindow(view, size[0], size[1], true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Dismissals that don't go through disMissPop, such as the back key, still clear isShow.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = false;
            }
        });
    }

    /**
     * Opening always sorts and sets the count before the list, so both are current when the popup
     * appears; calling it while the popup is open only refreshes.
     */
    public void showPop(View v, List<RoomUserExtendEntity> users, int num) {
        updateUserNum(num);
        updateAdapter(users, true);
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        isShow = true;
    }

    /**
     * With isSort the teacher comes first, then raised hands by time, then users on stage.
     */
    public void updateAdapter(List<RoomUserExtendEntity> users, boolean isSort) {
        // Sorting a copy leaves the caller's list in its own order.
        List<RoomUserExtendEntity> shown = new ArrayList<>(users);
        if (isSort) {
            Collections.sort(shown, new Comparator<RoomUserExtendEntity>() {
                @Override
                public int compare(RoomUserExtendEntity a, RoomUserExtendEntity b) {
                    // The teacher comes first, then raised hands by earliest time, then users with
                    // audioStatus before those without. Collections.sort is stable, so equal users
                    // keep their incoming order. For example, [A on stage, B hand at 20, C hand at
                    // 10, teacher T] becomes [T, C, B, A].
                    if ((a.getRole() == 1) != (b.getRole() == 1)) {
                        return a.getRole() == 1 ? -1 : 1;
                    }
                    if (a.isHansUp() != b.isHansUp()) {
                        return a.isHansUp() ? -1 : 1;
                    }
                    if (a.isHansUp()) {
                        return a.getHansUpTime() < b.getHansUpTime() ? -1 : (a.getHansUpTime() == b.getHansUpTime() ? 0 : 1);
                    }
                    if (a.isAudioStatus() != b.isAudioStatus()) {
                        return a.isAudioStatus() ? -1 : 1;
                    }
                    return 0;
                }
            });
        }
        list = shown;
        // The two button texts switch by the first user's all-speak and all-mute flags; an empty
        // list keeps the previous texts.
        if (!shown.isEmpty()) {
            tvAllSpeak.setText(shown.get(0).isAllSpeakStatus() ? R.string.quxiaoquantijinyan : R.string.quantijinyan);
            tvAllMute.setText(shown.get(0).isAllMuteStatus() ? R.string.quxiaoquantijingyin : R.string.quantijingyin);
        }
        adapter.setList(shown);
    }

    public void updateUserNum(int num) {
        // The count passed in is shown after a fixed label and doesn't depend on the list size.
        tvUserNum.setText(context.getString(R.string.zaixianrenshu) + num);
    }

    public void disMissPop() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        isShow = false;
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }
}
