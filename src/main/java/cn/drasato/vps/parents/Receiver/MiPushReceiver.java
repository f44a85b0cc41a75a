/*
 * Turns each arriving Xiaomi push into a cached PushMessageBean plus a permission-restricted
 * broadcast, and routes each click to a screen chosen by the push type. Both callbacks parse the
 * same content JSON. isHomework decides which message list and broadcast action a type belongs to,
 * and getActivity maps the type to a screen, falling back to TabHostActivity.
 */
package cn.drasato.vps.parents.Receiver;

import android.content.Context;
import android.content.Intent;

import cn.drasato.vps.parents.activity.BukaListActivity;
import cn.drasato.vps.parents.activity.DoHomeWorkActivity;
import cn.drasato.vps.parents.activity.GrowthActivity;
import cn.drasato.vps.parents.activity.HomeworkDetailActivity;
import cn.drasato.vps.parents.activity.HomeworkIsSubmitActivity;
import cn.drasato.vps.parents.activity.HomeworkNoticeActivity;
import cn.drasato.vps.parents.activity.JDXKIsSubmitActivity;
import cn.drasato.vps.parents.activity.LiveShowActivity;
import cn.drasato.vps.parents.activity.NoticeActivity;
import cn.drasato.vps.parents.activity.RetireActivity;
import cn.drasato.vps.parents.activity.ScoreRankActivity;
import cn.drasato.vps.parents.activity.ScoreRankActivityTrue;
import cn.drasato.vps.parents.activity.StateListActivity;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.upoc.activity.PunchDetailHistoryActivity;
import cn.drasato.vps.parents.upoc.activity.VideoPlayerActivity;
import cn.drasato.vps.parents.upoc.activity.VideoPunchShowActivity;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息：内容为 {"type": 消息类型, "param": 消息的 JSON}，通知栏文字为 description。
 * 到达时存入本地消息表，并交给消息列表（作业消息 messageType "3"，其余为通知 "0"）插到顶部；
 * 点击通知时把类型存为 "messageType"，打开该类型的页面，消息放在 extra "key_message" 里由页面读取并标为已读。
 * 24、27 及未知类型打开首页（24、27 转到消息页）。
 */
public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Same string the message fragment registers with. Passing it to sendBroadcast also limits
     * delivery to receivers holding it.
     */
    private static final String PERMISSION = "cn.drasato.vps.parents.permission.MES_RECEIVE";

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        try {
            // getString throws if the content is not JSON or lacks "type" or "param". In that case
            // nothing is stored or broadcast and only a log line is written.
            JSONObject content = new JSONObject(message.getContent());
            String type = content.getString("type");
            PushMessageBean pushMessageBean = JSON.parseObject(content.getString("param"), PushMessageBean.class);
            pushMessageBean.setType(type);
            // The notification's description becomes the stored content, which is the text the
            // message rows display.
            pushMessageBean.setContent(message.getDescription());
            pushMessageBean.setIsRead("0");
            // For example, type "2" becomes messageType "3" with ACTION_UPDATEHOMEWORK, while type
            // "6" becomes "0" with ACTION_UPDATENOTICE.
            pushMessageBean.setMessageType(isHomework(type) ? "3" : "0");
            // Stored before the broadcast, so a receiver that rereads the cache already finds it.
            new BeanDao<PushMessageBean>(context, PushMessageBean.class).createOrUpdate(pushMessageBean);
            Intent intent = new Intent(isHomework(type) ? HomeworkNoticeActivity.ACTION_UPDATEHOMEWORK : NoticeActivity.ACTION_UPDATENOTICE);
            intent.putExtra("pushmessagebean", pushMessageBean);
            context.sendBroadcast(intent, PERMISSION);
        } catch (JSONException e) {
            LogUtil.e("MiPushReceiver", "bad push content: " + message.getContent());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // If parsing fails the type stays "", so "" is saved as messageType and the click opens
        // TabHostActivity.
        String type = "";
        try {
            type = new JSONObject(message.getContent()).getString("type");
        } catch (JSONException e) {
            LogUtil.e("MiPushReceiver", "bad push content: " + message.getContent());
        }
        SharePrefUtil.setStr("messageType", type);
        Intent intent = new Intent(context, getActivity(type));
        // Required when starting an activity from a receiver's context, which is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The whole push message travels with the intent, so the opened screen can parse it
        // itself.
        intent.putExtra(KEY_MESSAGE, message);
        context.startActivity(intent);
    }

    /**
     * 作业消息的类型：新作业、提交情况、作业回复、精练
     */
    private boolean isHomework(String type) {
        // These five types are the ones getActivity sends to homework screens. Every other type,
        // including push type "3", is filed as a notice.
        return "0".equals(type) || "1".equals(type) || "2".equals(type) || "5".equals(type) || "9".equals(type);
    }

    /**
     * Types are compared as exact strings, so "05" does not match "5". Any type not listed, such
     * as "24", "27" or "", falls through to TabHostActivity. Push type "3" here is unrelated to
     * messageType "3".
     */
    private Class<?> getActivity(String type) {
        if ("0".equals(type)) {                 // 新作业
            return DoHomeWorkActivity.class;
        } else if ("1".equals(type) || "5".equals(type)) {
            return HomeworkIsSubmitActivity.class;
        } else if ("2".equals(type)) {          // 作业回复
            return HomeworkDetailActivity.class;
        } else if ("9".equals(type)) {
            return JDXKIsSubmitActivity.class;
        } else if ("3".equals(type)) {          // 成绩点赞
            return ScoreRankActivityTrue.class;
        } else if ("4".equals(type)) {          // 成绩第一
            return ScoreRankActivity.class;
        } else if ("6".equals(type)) {          // 班级动态
            return StateListActivity.class;
        } else if ("20".equals(type)) {         // 成长记录
            return GrowthActivity.class;
        } else if ("18".equals(type)) {         // 点播
            return VideoPlayerActivity.class;
        } else if ("21".equals(type)) {         // 打卡
            return VideoPunchShowActivity.class;
        } else if ("22".equals(type)) {         // 打卡点评
            return PunchDetailHistoryActivity.class;
        } else if ("26".equals(type)) {         // 退班
            return RetireActivity.class;
        } else if ("28".equals(type)) {         // 直播
            return LiveShowActivity.class;
        } else if ("30".equals(type)) {         // 补卡
            return BukaListActivity.class;
        }
        return TabHostActivity.class;
    }
}
