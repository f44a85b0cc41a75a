package tv.buka.roomSdk.interaction;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.tencent.smtt.sdk.WebView;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.PkgBodyBean;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.view.multiple.BrushBean;
import tv.buka.roomSdk.view.multiple.MoveWhiteRelativeLayout;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.room.UserManagerPop;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.Num;
import tv.buka.sdk.entity.Pkg;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.PkgListener;
import tv.buka.sdk.listener.UserListener;

/**
 * Room screen that reacts to chat, whiteboard brush packages and user events from BukaSDKManager
 * listeners, and keeps the user list, hand-up list and video tiles in step with them.
 */
public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private ImageView ivLoading;
    /**
     * 举手用户
     */
    private Map<String, RoomUserExtendEntity> mHandupUserMap;
    private Context context;
    private ImageView mIvMain;
    private ImageView mIvMove;
    private ImageView mIvPen;
    private ImageView mIvPhoto;
    private String mUserId;
    private Map<String, VideoView> mUserVideoMap;
    private MediaPlayer mediaPlayer;
    private MultipleView multipleView;
    private MoveWhiteRelativeLayout rlMoveWhite;
    private WebView webviewStatus;
    /**
     * Room user list shown in the user pop; onUserIn keeps the first role-1 user at index 0.
     */
    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();
    private boolean isShowMenu = false;

    /**
     * isSpeak and isMute mirror the local user's person_speak and person_mute privileges and only
     * change when a new value arrives in onUserChanged.
     */
    private boolean isSpeak = false;
    private boolean isMute = false;
    /**
     * Room-wide speak and mute flags, copied onto each user who joins through onUserIn.
     */
    private boolean isRoomSpeak = false;
    private boolean isRoomMute = false;

    /**
     * 房间人数
     */
    private int mRoomNum = 0;

    private boolean isOpenChat = false;
    private ChatListener mChatListener = new ChatListener() {
        @Override
        public void onChatReceive(Chat chat) {
            LogUtil.e(TAG, "ChatListener - onChatRecv - " + chat.getMessage().toString());
            // The red-dot icon is set only while the chat panel is closed; reading the message
            // does not happen here.
            if (!isOpenChat) {
                ivChat.setImageDrawable(getDrawable(R.drawable.room_message_hongdian));
            }
            getChatUser(chat);
        }
    };

    //PkgListener
    private PkgListener pdkListener = new PkgListener() {

        @Override
        public void onPkgReceive(Pkg pkg) {
            LogUtil.e(TAG, "PkgListener:" + pkg.getBody());
            final PkgBodyBean pkgBodyBean = mGson.fromJson(pkg.getBody(), PkgBodyBean.class);
            long type = pkgBodyBean.getType();
            try {
                // Only type 4010 (brush data) is handled; every other package type is logged and
                // dropped.
                if (type == 4010) {
                    final String message = pkgBodyBean.getMessage();
                    final BrushBean brushBean = mGson.fromJson(message, BrushBean.class);
                    WebView mWebView;
                    // The movable whiteboard has its own WebView; any other id is looked up in
                    // multipleView, which may return null.
                    if (brushBean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                        mWebView = rlMoveWhite.foundMoveWhiteWebview.webView;
                    } else {
                        mWebView = multipleView.getWebViewForId(brushBean.getId());
                    }
                    if (mWebView != null) {
                        // The data is passed through toJson as a string, so it reaches JavaScript
                        // as one quoted literal: a"b becomes "a\"b", and quotes or backslashes in
                        // it cannot end the argument early.
                        mWebView.loadUrl("javascript:bukaAction(" + mGson.toJson(String.valueOf(brushBean.getData())) + ")");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private ImageView ivChat;
    //用户管理
    private UserManagerPop mUserManagerPop;

    //用户列表监听
    private UserListener mUserListener = new UserListener() {
        @Override
        public void onUserOut(User user) {
            LogUtil.e(TAG, "UserListener - onUserOut - Session_id=" + user.getSession_id() + "extend=" + user.getUser_extend());
            RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
            if (userExtendEntity != null) {
                userExtendEntity.setSession_id(user.getSession_id());
                // Role-4 users are skipped by every user-list, video and hand-up update in this
                // listener.
                if (userExtendEntity.getRole() != 4) {
                    removeVideoAndStream(false, userExtendEntity.getUser_id());
                    addChatToList(userExtendEntity.getSdk(), userExtendEntity.getUser_nickname(), 1);
                    if (RoomUtils.userRole != 1 && userExtendEntity.getRole() == 1 ) {
                        ToastUtils.showToast(context, getString(R.string.ZhuJianglaoShiLikaikeTang));
                    }
                    // Removal is done only when the list is already filled and holds this user_id;
                    // otherwise the pop is not redrawn.
                    if (!mRoomUsers.isEmpty() && judgeContainUser(userExtendEntity.getUser_id())) {
                        deleteRoomUser(userExtendEntity);
                        updateUserPop(true);
                    }
                    // A user who leaves with a raised hand is removed from the hand-up map, and
                    // the hand-up view is redrawn.
                    if (mHandupUserMap != null && mHandupUserMap.size() > 0 && mHandupUserMap.containsKey(userExtendEntity.getUser_id())) {
                        mHandupUserMap.remove(userExtendEntity.getUser_id());
                        showHandUpView();
                    }
                }
            }
        }

        // Unlike onUserOut, this removes video only when the user has a tile, passes true to
        // removeVideoAndStream and shows no toast.
        @Override
        public void onUserDisconnect(final User user) {
            LogUtil.e(TAG, "UserListener - onUserDisconnect - " + user.getUser_extend());
            RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
            if (userExtendEntity != null) {
                userExtendEntity.setSession_id(user.getSession_id());
                if (userExtendEntity.getRole() != 4) {
                    addChatToList(userExtendEntity.getSdk(), userExtendEntity.getUser_nickname(), 1);
                    if (!mRoomUsers.isEmpty() && judgeContainUser(userExtendEntity.getUser_id())) {
                        deleteRoomUser(userExtendEntity);
                        updateUserPop(true);
                    }
                    if (mUserVideoMap.containsKey(userExtendEntity.getUser_id())) {
                        removeVideoAndStream(true, userExtendEntity.getUser_id());
                    }
                    if (mHandupUserMap != null && mHandupUserMap.size() > 0 && mHandupUserMap.containsKey(userExtendEntity.getUser_id())) {
                        mHandupUserMap.remove(userExtendEntity.getUser_id());
                        showHandUpView();
                    }
                }
            }
        }

        @Override
        public void onUserIn(User user) {
            LogUtil.e(TAG, "UserListener - onUserIn - " + user.getUser_extend());
            RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
            if (userExtendEntity != null) {
                userExtendEntity.setSession_id(user.getSession_id());
                if (RoomUtils.userRole != 1 && userExtendEntity.getRole() == 1) {
                    Toast.makeText(context, R.string.ZhuJiangLaoShiJinRuKeTang, Toast.LENGTH_SHORT).show();
                    webviewStatus.setVisibility(View.GONE);
                }
                if (userExtendEntity.getRole() != 4) {
                    addChatToList(userExtendEntity.getSdk(), userExtendEntity.getUser_nickname(), 0);
                    // A joiner is added only when the list is already filled and has no entry with
                    // the same user_id, so duplicates and joins before the list loads are ignored.
                    if (!mRoomUsers.isEmpty() && !judgeContainUser(userExtendEntity.getUser_id())) {
                        userExtendEntity.setAllSpeakStatus(isRoomSpeak);
                        userExtendEntity.setAllMuteStatus(isRoomMute);
                        userExtendEntity.setSession_id(user.getSession_id());
                        PrivilegeEntity privilege = userExtendEntity.getPrivilege();
                        if (privilege == null) {
                            privilege = new PrivilegeEntity();
                        }
                        // A missing privilege is created so person_mute can follow the room-wide
                        // mute flag: 1 when isRoomMute is true, 0 otherwise.
                        privilege.setPerson_mute(isRoomMute ? 1 : 0);
                        userExtendEntity.setPrivilege(privilege);
                        mRoomUsers.add(userExtendEntity);
                        if(mRoomUsers !=null && mRoomUsers.size() >0) {
                            // Moves the first role-1 user to the front, e.g. [A, B, T] with T role
                            // 1 becomes [T, A, B]; only the first match is moved.
                            for (int i = 0; i < mRoomUsers.size(); i++) {
                                RoomUserExtendEntity roomUserExtendEntity = mRoomUsers.get(i);
                                if (roomUserExtendEntity.getRole() == 1) {
                                    mRoomUsers.remove(i);
                                    mRoomUsers.add(0, roomUserExtendEntity);
                                    break;
                                }
                            }
                        }
                        updateUserPop(true);
                    }
                }
            }
        }

        @Override
        public void onUserChanged(User oldUser, User newUser) {
            LogUtil.e(TAG, "UserListener - onUserChanged -   oldUser" + oldUser.getUser_extend());
            LogUtil.e(TAG, "UserListener - onUserChanged -   newUser" + newUser.getUser_extend());
            //过滤没有改变的数据
            if (TextUtils.isEmpty(RoomUtils.mySessionId) || oldUser.getUser_extend().equals(newUser.getUser_extend())) {
                return;
            }
            RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(newUser.getUser_extend()), RoomUserExtendEntity.class);
            RoomUserExtendEntity oldExtendEntity = mGson.fromJson(compatibleOldVersion(oldUser.getUser_extend()), RoomUserExtendEntity.class);
            if (userExtendEntity != null && oldExtendEntity != null) {
                userExtendEntity.setSession_id(newUser.getSession_id());
                oldExtendEntity.setSession_id(oldUser.getSession_id());
                if (userExtendEntity.getRole() != 4) {
                    try {
                        PrivilegeEntity privilege = userExtendEntity.getPrivilege();
                        final PrivilegeEntity oldPrivilege = oldExtendEntity.getPrivilege();
                        // Both privileges are needed to compare old and new values, so a user
                        // without one is ignored.
                        if(privilege == null || oldPrivilege ==null){
                            return;
                        }
                        int person_mute = privilege.getPerson_mute();//是否静音
                        int person_speak = privilege.getPerson_speak();//是否禁言
                        int person_authorization = privilege.getPerson_authorization();//是否授权
                        int person_video_hide = privilege.getPerson_video_hide();//是否禁画面
                        int person_cup = privilege.getPerson_cup();//奖杯
                        //我自己
                        if (userExtendEntity.getSession_id().equals(RoomUtils.mySessionId)) {
                            //授权、取消授权
                            if (person_authorization != (RoomUtils.isAuthorization ? 1 : 0)) {
                                RoomUtils.isAuthorization = person_authorization == 1 ? true : false;
                                if (RoomUtils.isAuthorization) {
                                    Toast.makeText(context, R.string.NinYiBieShouQuan, Toast.LENGTH_SHORT).show();
                                    // Tool icons are shown only while the menu is open; the main
                                    // icon switches to the selected state either way.
                                    if (isShowMenu) {
                                        mIvPen.setVisibility(View.VISIBLE);
                                        mIvMove.setVisibility(View.VISIBLE);
                                        mIvPhoto.setVisibility(View.VISIBLE);
                                    }
                                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_select_on));
                                    multipleView.auth();
                                    rlMoveWhite.auth();
                                } else {
                                    // Pen and wipe flags are cleared before closePen so the tools
                                    // end up off after authorization is taken away.
                                    RoomUtils.isOpenWipe = false;
                                    RoomUtils.isOpenPen = false;
                                    Toast.makeText(context, R.string.NiYiBieQuXiaoShouQuan, Toast.LENGTH_SHORT).show();
                                    closePen();
                                    if (isShowMenu) {
                                        mIvPen.setVisibility(View.GONE);
                                        mIvMove.setVisibility(View.GONE);
                                        mIvPhoto.setVisibility(View.GONE);
                                        mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu_on));
                                    } else {
                                        mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu));
                                    }
                                    multipleView.authCancle();
                                    rlMoveWhite.authCancle();
                                }
                            }
                            //静音、取消静音
                            if (person_mute != (isMute ? 1 : 0)) {
                                isMute = person_mute == 1 ? true : false;
                                VideoView videoView = mUserVideoMap.get(mUserId);
                                // isMute is already updated, so returning here when the local tile
                                // is missing ends handling of the event: speak, cup, list and
                                // video updates are skipped, and the same mute value will not
                                // trigger this branch again.
                                if (videoView == null) {
                                    return;
                                }
                                if (isMute) {
                                    BukaSDKManager.getMediaManager().stopAudioPublish(videoView.aid);
                                    Toast.makeText(context, R.string.NiYiBieJinYin, Toast.LENGTH_SHORT).show();
                                } else {
                                    BukaSDKManager.getMediaManager().startAudioPublish(videoView.aid);
                                    Toast.makeText(context, R.string.NiYiBieQuXiaoJinYin, Toast.LENGTH_SHORT).show();
                                }
                            }
                            //禁言、取消禁言
                            if (person_speak != (isSpeak ? 1 : 0)) {
                                isSpeak = person_speak == 1 ? true : false;
                                if (isSpeak) {
                                    Toast.makeText(context, R.string.niyibeijinyan, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, R.string.niyibeiquxiaojinyan, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        //奖杯
                        int old_person_cup = oldExtendEntity.getPrivilege().getPerson_cup();
                        if (person_cup - old_person_cup > 0) {
                            setCupAnim(userExtendEntity.getUser_id());
                            if (null != mediaPlayer) {
                                mediaPlayer.start();
                            }
                        }
                        //更新用户数据
                        int roomUserPosition = getRoomUserPosition(userExtendEntity.getUser_id(), userExtendEntity.getSession_id());
                        if (roomUserPosition != -1) {
                            RoomUserExtendEntity roomUserExtendEntity = mRoomUsers.get(roomUserPosition);
                            roomUserExtendEntity.setPrivilege(privilege);
                        }
                        updateUserPop(true);
                        //动态更新视频
                        int old_person_video_hide = oldPrivilege.getPerson_video_hide();//是否禁画面
                        if (person_video_hide != old_person_video_hide) {
                            VideoView videoView = mUserVideoMap.get(userExtendEntity.getUser_id());
                            if (videoView != null) {
                                videoView.setVideoVisble(person_video_hide, person_mute);
                            }
                        } else {
                            VideoView videoView = mUserVideoMap.get(userExtendEntity.getUser_id());
                            if (videoView != null) {
                                videoView.setVideoVisble(person_video_hide, person_mute);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, e.toString());
                    }
                }
            }
        }

        @Override
        public void onUserNumChanged(Num num) {
            LogUtil.e(TAG, "UserListener - onUserNumChanged - " + num.getValue());
            // The SDK count is narrowed to int, and the pop shows it only while it is open.
            mRoomNum = (int) num.getValue();
            if (mUserManagerPop != null && mUserManagerPop.isShow) {
                mUserManagerPop.updateUserNum(mRoomNum);
            }
            showHandUpView();
        }

        @Override
        public void onSelfDisconnect() {
            LogUtil.e(TAG, "onSelfDisconnect");
        }

        @Override
        public void onSelfConnect(final Room room) {
            LogUtil.e(TAG, "UserListener - onSelfConnect - ");
            // Clears the loading spinner and stops the disconnect timer before rejoining state is
            // rebuilt in mySelfConnect.
            ivLoading.setAnimation(null);
            ivLoading.setVisibility(View.GONE);
            mDisconnectedTimer.cancel();
            closeLoadingDialog();
            mySelfConnect(room);
        }
    };

}
