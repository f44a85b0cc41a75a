/*
 * Builds ChatBaseBean lines from SDK Chat messages and shows them in a list. getChatData turns one
 * Chat into a line, using the room's current users and the caller's user id. getView renders the
 * list given to the constructor. That list is held by reference, so changes to it appear only
 * after the adapter is notified.
 */
package tv.buka.roomSdk.interaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.ChatBaseBean;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.User;

/**
 * The chat list: system lines, the user's own lines and the others' lines with their names.
 */
public class ChatListviewAdapter extends BaseAdapter {

    private Context context;
    private List<ChatBaseBean> list;

    public ChatListviewAdapter(Context context, List<ChatBaseBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * A chat line for a message: session "-1" is a system line; else the sender's name is read
     * from the room's users.
     */
    public static ChatBaseBean getChatData(Context context, Chat chat, String userId) {
        ChatBaseBean bean = new ChatBaseBean();
        bean.setMessage(chat.getMessage());
        // Comparing with the literal first means a null session id is simply not a system line and
        // does not throw.
        if ("-1".equals(chat.getSend_session_id())) {
            bean.setSystem(true);
            // System lines get the xitongxiaoxi string as their name instead of a user's nickname.
            bean.setNickName(context.getString(R.string.xitongxiaoxi));
            return bean;
        }
        // This is a linear scan over the room's users, and the first user with the same session id
        // wins. If none matches, the line keeps a null nickname and self false.
        for (User user : BukaSDKManager.getUserManager().getUserArr()) {
            if (user.getSession_id().equals(chat.getSend_session_id())) {
                // user_extend is parsed as a JSON object. getString returns null for a key that is
                // absent.
                JSONObject extend = JSON.parseObject(user.getUser_extend());
                bean.setNickName(extend.getString("user_nickname"));
                // A null userId never marks a line as the user's own.
                bean.setSelf(userId != null && userId.equals(extend.getString("user_id")));
                break;
            }
        }
        return bean;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // Rows are recycled, so every text and color below is set each time, and a reused row
        // never shows the old line.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
        }
        ChatBaseBean bean = list.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_chat_name);
        TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_chat_message);
        // Own lines show the wo string in place of the nickname, while system lines show the name
        // set in getChatData.
        tvName.setText(bean.isSelf() ? context.getString(R.string.wo) : bean.getNickName());
        // System is tested before self, so a line with both flags is colored as a system line.
        tvName.setTextColor(context.getResources().getColor(bean.isSystem() ? R.color.room_chat_system
                : bean.isSelf() ? R.color.room_chat_self : R.color.room_chat_other));
        tvMessage.setText(bean.getMessage());
        return convertView;
    }
}
