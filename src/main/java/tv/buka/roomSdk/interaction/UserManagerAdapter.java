/*
 * Renders one row per room user and forwards each button tap, with the row's user, to the
 * UserItemCallback. The adapter's only state is the viewer's role, the list and the callback. The
 * row's labels come from the user's privilege flags and audio status, and the viewer's role
 * decides whether the five buttons show at all. setList swaps in a new list and redraws, and a
 * null list shows as empty.
 */
package tv.buka.roomSdk.interaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.util.BukaUtil;

/**
 * The users of the room, with the teacher's controls on each student: microphone, drawing
 * rights, stage, chat and sending out. Others only see the list.
 */
public class UserManagerAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the role of the person viewing the list, not of any row.
     */
    private int role;
    private List<RoomUserExtendEntity> list;
    private UserItemCallback callback;

    public UserManagerAdapter(Context context, int role, List<RoomUserExtendEntity> list, UserItemCallback callback) {
        this.context = context;
        this.role = role;
        this.list = list;
        this.callback = callback;
    }

    public void setList(List<RoomUserExtendEntity> list) {
        // The new list is kept by reference, not copied.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so getItem and getView are never reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_manager, parent, false);
        }
        final RoomUserExtendEntity user = list.get(position);
        // A user with no privilege object is read as all flags 0, so each button shows the label
        // for the off state.
        PrivilegeEntity privilege = user.getPrivilege() == null ? new PrivilegeEntity() : user.getPrivilege();
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(
                BukaUtil.longNameToShort(user.getUser_nickname(), 7) + (user.isHansUp() ? context.getString(R.string.jushouzhong) : ""));
        ((TextView) convertView.findViewById(R.id.tv_user_role)).setText(BukaUtil.getRoleString(context, user.getRole()));
        TextView tvVideo = (TextView) convertView.findViewById(R.id.tv_user_video);
        TextView tvMute = (TextView) convertView.findViewById(R.id.tv_user_mute);
        TextView tvAuth = (TextView) convertView.findViewById(R.id.tv_user_auth);
        TextView tvSpeak = (TextView) convertView.findViewById(R.id.tv_user_speak);
        TextView tvOut = (TextView) convertView.findViewById(R.id.tv_user_out);
        // A user whose audioStatus is true gets xiatai; anyone else gets shangtai.
        tvVideo.setText(user.isAudioStatus() ? R.string.xiatai : R.string.shangtai);
        // Each label depends on whether its flag is exactly 1; any other value, including the
        // default 0, gives the second string.
        tvMute.setText(privilege.getPerson_mute() == 1 ? R.string.quxiaojingyin : R.string.jingyin);
        tvAuth.setText(privilege.getPerson_authorization() == 1 ? R.string.quxiaoshouquan : R.string.shouquan);
        tvSpeak.setText(privilege.getPerson_speak() == 1 ? R.string.quxiaojinyan : R.string.jinyan);
        // With viewer role 1 and a row role of 2, the buttons show. With viewer role 1 and a row
        // role of 1, they are hidden. With any other viewer role, they are hidden on every row.
        int visibility = role == 1 && user.getRole() != 1 ? View.VISIBLE : View.GONE;
        // All five buttons share one visibility, so a row shows either every control or none.
        for (TextView view : new TextView[]{tvVideo, tvMute, tvAuth, tvSpeak, tvOut}) {
            view.setVisibility(visibility);
        }
        // Listeners are set again on every call, so a recycled row always acts on the user it
        // currently shows rather than a former one.
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must not be null, since a tap calls it without a check.
                callback.video(user);
            }
        });
        tvMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.mute(user);
            }
        });
        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.auth(user);
            }
        });
        tvSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.userSpeak(user);
            }
        });
        tvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.userOut(user);
            }
        });
        return convertView;
    }

    /**
     * getView wires video, mute, auth, userSpeak and userOut to the row buttons, each with the
     * row's user.
     */
    public interface UserItemCallback {
        void mute(RoomUserExtendEntity entity);

        void auth(RoomUserExtendEntity entity);

        void video(RoomUserExtendEntity user);

        void allVideoReset(RoomUserExtendEntity user);

        void allSpeak(RoomUserExtendEntity entity);

        void allMute(RoomUserExtendEntity entity);

        void userSpeak(RoomUserExtendEntity entity);

        void userOut(RoomUserExtendEntity entity);
    }
}
