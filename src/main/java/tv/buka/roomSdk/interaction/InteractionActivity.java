package tv.buka.roomSdk.interaction;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import com.tencent.smtt.sdk.WebView;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tv.buka.roomSdk.BukaRoomSDK;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.ChatBaseBean;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.receiver.ConnectionChangeReceiver;
import tv.buka.roomSdk.receiver.HeadsetPlugReceiver;
import tv.buka.roomSdk.receiver.PhoneReceiver;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.ScreenListener;
import tv.buka.roomSdk.view.alertview.OnItemClickListener;
import tv.buka.roomSdk.view.multiple.DocTitleView;
import tv.buka.roomSdk.view.multiple.MoveWhiteRelativeLayout;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.room.ColorSelectView;
import tv.buka.roomSdk.view.room.DatiqiPop;
import tv.buka.roomSdk.view.room.FolderPopH5;
import tv.buka.roomSdk.view.room.InputTextDialog;
import tv.buka.roomSdk.view.room.PhotoChoicePop;
import tv.buka.roomSdk.view.room.RandomDialog;
import tv.buka.roomSdk.view.room.RoomSettingPop;
import tv.buka.roomSdk.view.room.StudentOutroomPop;
import tv.buka.roomSdk.view.room.UserManagerPop;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.listener.ConnectListener;

/**
 * Room screen for an interactive class. It handles its own clicks and reacts to connection state
 * changes.
 */
public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private static final int TIME_OUT = 500;
    /**
     * Request codes tell camera results from album results in the activity result. The two values
     * must stay distinct.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int ALBUM_REQUEST_CODE = 2;

    private ImageView ivLoading;
    private ImageView ivChat;
    private ImageView ivCup;
    private ImageView ivDelete;
    private RelativeLayout ivPenSelectColor;
    private View viewPenColorCenter;
    private ColorSelectView colorSelectView;

    private ImageView mIvFile;
    private ImageView mIvHand;
    private ImageView mIvMain;
    private ImageView mIvMove;
    private ImageView mIvPen;
    private ImageView mIvPhoto;
    private ImageView mIvSetting;
    private ImageView mIvUsers;

    private LinearLayout mLlSpeakNum;
    private TextView mTvRoomId;
    private TextView mTvSpeakNum;
    private TextView tvChat;
    private TextView tvHandup;
    private ListView mRecycler;
    private CountdownView mCountdownView;
    private WebView webviewStatus;

    private String mUserId;
    private RoomUserExtendEntity mSelfUser;
    private LoginRoomBean mLoginRoomBean;

    private RelativeLayout rlParent;
    private RelativeLayout rlChat;
    private MoveWhiteRelativeLayout rlMoveWhite;
    private VideoViewRelativeLayout mLlUsers;
    private MultipleView multipleView;
    private DocTitleView docTitleView;

    private AudioManager mAudioManager;
    private MediaPlayer mediaPlayer;

    private Map<String, VideoView> mUserVideoMap;
    private Map<String, RoomUserExtendEntity> mHandupUserMap;
    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();

    private List<ChatBaseBean> chatDataList;
    private ChatListviewAdapter mChatAdapter;

    private CourseEntity courseEntity;

    private Context context;

    private DatiqiPop datiqiPop;
    private FolderPopH5 mFolderPop;
    private InputTextDialog mInputDialog;
    private PhotoChoicePop mPhotoChoicePop;
    private RandomDialog mRandomDialog;
    private UserManagerPop mUserManagerPop;
    private StudentOutroomPop outroomPop;
    private RoomSettingPop roomSettingPop;

    private ConnectionChangeReceiver mConnectionReceiver;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private PhoneReceiver phoneReceiver;
    private ScreenListener screenListener;

    private String fileName;
    private Uri imageUri;

    private int mVideoHeight;
    private int mVideoWidth;

    private boolean isShowMenu = false;
    private boolean isSuccessPublish = false;
    private boolean isStartVideo = true;
    private boolean isStartVoice = true;
    private boolean hasVideo = true;
    private boolean hasAudio = true;
    private boolean isFrontCamera = true;
    private boolean isSpeak = false;
    private boolean isMute = false;
    private boolean isRoomSpeak = false;
    private boolean isRoomMute = false;
    private int personCup = 0;

    private boolean hasPermissionDismiss = false;   // 有权限被拒绝
    private boolean isCheckPermissionFinish = false;

    private int mRoomNum = 0;
    private int mCameraNum = 0;
    private int mFrontCameraId = 0;
    private int mBackCameraId = 0;
    private boolean mHasFrontCamera = false;
    private boolean mHasBackCamera = false;
    private boolean isShowColorSelect = false;
    private boolean isOpenChat = false;
    private boolean isBackRoom = false;
    private boolean isStartVideoToast = false;

    // 定时器
    private Map<String, VideoView> userDisconnectVideoMap = new ArrayMap<>();  // 掉线的学生
    /**
     * Runs 5000 ms with 1000 ms ticks, so onFinish fires about 5 seconds after start(). onTick is
     * left empty because only the end of the wait matters.
     */
    private CountDownTimer mDisconnectedTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Clears the view's animation before hiding it, so the spinner does not keep an
            // animation attached while the dialog takes over.
            ivLoading.setAnimation(null);
            ivLoading.setVisibility(View.GONE);
            // Replaces the spinner with a loading dialog carrying the reconnect message once the
            // 5-second wait is over.
            showLoadingDialog(getString(R.string.connection_reconnect));
        }
    };

    /**
     * Room connection callbacks. Only a disconnect and a session-off change the UI; the other
     * events are only logged.
     */
    private ConnectListener mConnectListener = new ConnectListener() {
        @Override
        public void onSessionDisconnected() {
            LogUtil.e(TAG, "ConnectListener - onSessionDisconnected - " );
            // Shows the inline spinner first and then starts the timer, so a short drop only shows
            // the spinner. If no one stops the timer, the reconnect dialog follows after 5
            // seconds.
            loading();
            mDisconnectedTimer.start();
        }

        @Override
        public void onSessionConnected() {
            LogUtil.e(TAG, "ConnectListener - onSessionConnected - " );
        }

        @Override
        public void onSessionOff() {
            LogUtil.e(TAG, "ConnectListener - onSessionOff - " );
            // Leaves the room before the dialog is shown, so the room is already exited while the
            // user reads the message.
            roomBack(false);
            // A null or empty custom message falls back to the default other-login text, since
            // TextUtils.isEmpty treats both as empty.
            showDialogListener(TextUtils.isEmpty(BukaRoomSDK.onSessionOffMsg) ? getString(R.string.other_login) : BukaRoomSDK.onSessionOffMsg, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    closeDialog();
                    // With the SDK flag set, the whole app is asked to close through a broadcast.
                    // Any receiver must register this exact action string, spelling included.
                    // Otherwise only this activity finishes.
                    if (BukaRoomSDK.isSessionOffGoToLoginActivity) {
                        Intent intent = new Intent("action_destory_app");
                        sendBroadcast(intent);
                    } else {
                        finish();
                    }
                }
            });
        }

        @Override
        public void onSessionPackageLost() {
            LogUtil.e(TAG, "ConnectListener - onSessionPackageLost - " );
        }

        @Override
        public void onServerArrChanged() {
            LogUtil.e(TAG, "ConnectListener - onServerArrChanged - " );
        }
    };

}
