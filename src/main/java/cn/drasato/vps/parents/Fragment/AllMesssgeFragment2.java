/*
 * Shows the newest notice and the newest homework message for the selected student, each with a
 * red dot while unread ones are cached. onResume calls refresh, which draws from the local cache
 * at once, then posts one list request per type; each successful reply replaces that type's cached
 * rows and redraws both rows. Between refreshes, a broadcast receiver changes the text and dots
 * directly. The receiver is registered in onCreateView and unregistered in onDestroyView, and it
 * writes to the same view fields that show fills, so those two calls must stay paired.
 */
package cn.drasato.vps.parents.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.HomeworkNoticeActivity;
import cn.drasato.vps.parents.activity.MainActivity;
import cn.drasato.vps.parents.activity.NoticeActivity;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.PushMssageListBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息：通知（messageType "0"）和作业消息（messageType "3"）两项，显示最新一条和未读红点，
 * 点击进入 NoticeActivity、HomeworkNoticeActivity；标题栏的搜索打开 SearchActivity。新推送到达时显示红点，
 * 之后跟随这两个页面发出的 rednoticeshow/rednoticehide、redhomeworkshow/redhomeworkhide 广播。
 */
public class AllMesssgeFragment2 extends BaseFragment {

    /**
     * Only senders that hold this permission can reach the receiver registered below.
     * MiPushReceiver sends with the same string, so the two values must match.
     */
    private static final String PERMISSION = "cn.drasato.vps.parents.permission.MES_RECEIVE";

    private TextView mNoticeContentTv;
    private ImageView mNoticeRedIv;
    private TextView mHomeworkContentTv;
    private ImageView mHomeworkRedIv;
    private RedBroadcastReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_all_message);
        // Hides the inherited nodata view, because this screen shows its two rows even when they
        // are empty.
        nodata.setVisibility(View.GONE);
        new CommonTitleBar(view).setMidTitle("消息").setRightText("搜索").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Search is handed to the host activity's nextLayout. Any host that is not a
                // MainActivity is cast to TabHostActivity.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).nextLayout();
                } else {
                    ((TabHostActivity) getActivity()).nextLayout();
                }
            }
        });
        // These four views are shared by show and the receiver, and both run on the main thread.
        mNoticeContentTv = (TextView) view.findViewById(R.id.tv_notice_content);
        mNoticeRedIv = (ImageView) view.findViewById(R.id.iv_notice_red);
        mHomeworkContentTv = (TextView) view.findViewById(R.id.tv_homework_content);
        mHomeworkRedIv = (ImageView) view.findViewById(R.id.iv_homework_red);
        view.findViewById(R.id.rl_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            }
        });
        view.findViewById(R.id.rl_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivity(new Intent(getActivity(), HomeworkNoticeActivity.class));
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(NoticeActivity.ACTION_UPDATENOTICE);
        filter.addAction(HomeworkNoticeActivity.ACTION_UPDATEHOMEWORK);
        filter.addAction("rednoticeshow");
        filter.addAction("rednoticehide");
        filter.addAction("redhomeworkshow");
        filter.addAction("redhomeworkhide");
        mReceiver = new RedBroadcastReceiver();
        // The receiver is registered on the activity with no handler, so onReceive runs on the
        // main thread and can set views directly. It is registered here because it needs the views
        // created in this method.
        getActivity().registerReceiver(mReceiver, filter, PERMISSION, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so dots that were cleared or set in the detail
        // pages are redrawn.
        refresh();
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    /**
     * 先显示本地缓存，再向服务器取当前学生两类消息的第一页，
     * 像 NoticeActivity.geMessageList 一样存入本地后再显示
     */
    private void refresh() {
        // The selected student scopes every cache query and request. With no student selected,
        // nothing is drawn or fetched.
        final StudentInfoBean student = new BeanDao<StudentInfoBean>(getActivity(), StudentInfoBean.class).getSelectStudent();
        if (student == null) {
            return;
        }
        // Cache first, so both rows have content before the network answers.
        show(student);
        // Two independent requests whose callbacks can arrive in either order. Each callback
        // rewrites only its own type's rows, then redraws both rows.
        for (final String messageType : new String[]{"0", "3"}) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", SharePrefUtil.getStr("user_id"));
            params.put("messageType", messageType);
            params.put("studentNumber", student.getStudentNum());
            params.put("schoolId", student.getSchoolId());
            // Only page one, ten items, is requested. Because the type's cache is cleared before
            // the insert, at most the newest ten of each type stay cached after a refresh.
            params.put("page", "1");
            params.put("size", "10");
            HttpUtil.post(getActivity(), null, Constant.LISTMESSAGE, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {
                }

                @Override
                public void onServerDataCallBack(int code, String error, Object content) {
                    // A code of 0 is ignored like a failure. A detached fragment (getActivity
                    // null) is also skipped, because the DAO needs the activity.
                    if (code == 0 || content == null || getActivity() == null) {
                        return;
                    }
                    List<PushMessageBean> messages = new ArrayList<PushMessageBean>();
                    // Data is read as a JSON array, with a missing field read as "[]", so an empty
                    // reply clears that type's cache. Each item's getData is itself a JSON string
                    // that is parsed into a PushMessageBean and then overlaid with the list-level
                    // fields.
                    for (PushMssageListBean bean : JSON.parseArray(((JSONObject) content).optString("data", "[]"), PushMssageListBean.class)) {
                        PushMessageBean message = JSON.parseObject(bean.getData(), PushMessageBean.class);
                        message.setMessageId(bean.getMessageId());
                        message.setType(bean.getMessageType());
                        message.setContent(bean.getContent());
                        message.setClassName(bean.getClassName());
                        message.setIsRead(bean.getIsRead());
                        // The loop's "0" or "3" is stored instead of anything from the server, so
                        // the cache queries in show find these rows.
                        message.setMessageType(messageType);
                        messages.add(message);
                    }
                    BeanDao<PushMessageBean> dao = new BeanDao<PushMessageBean>(getActivity(), PushMessageBean.class);
                    // Delete then insert makes the cache match the server's first page. Without
                    // the delete, messages that the server no longer lists would still show.
                    dao.deleteMessage(messageType, student.getSchoolId(), student.getStudentNum());
                    dao.createOrUpdateList(messages);
                    show(student);
                }

                @Override
                public void onServerDataErrorCallBack(int code, String error) {
                }
            });
        }
    }

    /**
     * 从本地缓存读出当前学生最新的一条消息和未读数
     */
    private void show(StudentInfoBean student) {
        // Both rows are read from the cache only. For each type, the content row uses
        // getPushMessage and the dot uses getIsReadMessage.
        BeanDao<PushMessageBean> dao = new BeanDao<PushMessageBean>(getActivity(), PushMessageBean.class);
        show(dao.getPushMessage("0", student.getSchoolId(), student.getStudentNum()), mNoticeContentTv, "暂无通知");
        show(dao.getPushMessage("3", student.getSchoolId(), student.getStudentNum()), mHomeworkContentTv, "暂无作业消息");
        // The first argument is the same "0" for both rows while the second picks the type. The
        // dot is visible whenever that query returns anything.
        mNoticeRedIv.setVisibility(Utils.collectionIsEmpty(dao.getIsReadMessage("0", "0", student.getSchoolId(), student.getStudentNum())) ? View.GONE : View.VISIBLE);
        mHomeworkRedIv.setVisibility(Utils.collectionIsEmpty(dao.getIsReadMessage("0", "3", student.getSchoolId(), student.getStudentNum())) ? View.GONE : View.VISIBLE);
    }

    private void show(List<PushMessageBean> messages, TextView contentTv, String empty) {
        // A null or empty list shows the placeholder. Otherwise the first element is shown as the
        // latest.
        contentTv.setText(Utils.collectionIsEmpty(messages) ? empty : messages.get(0).getContent());
    }

    /**
     * The two update actions carry the pushed bean in the "pushmessagebean" extra, replace the row
     * text and always turn the dot on. The four show/hide actions only toggle a dot.
     */
    private class RedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (NoticeActivity.ACTION_UPDATENOTICE.equals(action)) {
                mNoticeContentTv.setText(((PushMessageBean) intent.getSerializableExtra("pushmessagebean")).getContent());
                mNoticeRedIv.setVisibility(View.VISIBLE);
            } else if (HomeworkNoticeActivity.ACTION_UPDATEHOMEWORK.equals(action)) {
                mHomeworkContentTv.setText(((PushMessageBean) intent.getSerializableExtra("pushmessagebean")).getContent());
                mHomeworkRedIv.setVisibility(View.VISIBLE);
            } else if ("rednoticeshow".equals(action)) {
                mNoticeRedIv.setVisibility(View.VISIBLE);
            } else if ("rednoticehide".equals(action)) {
                mNoticeRedIv.setVisibility(View.GONE);
            } else if ("redhomeworkshow".equals(action)) {
                mHomeworkRedIv.setVisibility(View.VISIBLE);
            } else if ("redhomeworkhide".equals(action)) {
                mHomeworkRedIv.setVisibility(View.GONE);
            }
        }
    }
}
