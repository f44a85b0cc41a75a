/*
 * Combines a text/voice input row and an emoji panel into one chat input bar, and switches it
 * among keyboard, emoji-panel and record modes. Callers must construct it with an Activity and
 * then call init, which inflates the layout, finds the child views, builds the emoji groups, wires
 * the listeners and registers the soft-keyboard observer. Listener callbacks, the permission
 * setters and the overridden setVisibility all read and write the same mode flags. When the bar
 * becomes visible, setVisibility decides which mode to show. Sent text goes to the host's
 * OnSendMsgListener, and recording events go to the host's VoiceListener.
 */
package com.dramevel.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dramevel.cha.R;
import com.dramevel.chat.iminterface.OnInputListener;
import com.dramevel.chat.iminterface.OnSendMsgListener;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;
import com.dramevel.chat.utils.AssetsUtil;
import com.dramevel.chat.utils.ChatMsgFactory;
import com.dramevel.chat.utils.DensityUtil;
import com.dramevel.chat.utils.SoftKeyboardUtil;
import com.dramevel.chat.voicemodule.VoiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框封装
 */

public class ImChatSendView extends RelativeLayout {

    /**
     * Set only by init; showKeyboard and hideKeyboard use it to fetch the input manager, so they
     * fail if called before init.
     */
    private Context context;

    private ImInputMsgView im_input;  //输入模块

    private ImEmojView im_emoj; //表情列表

    private Handler handler = new Handler();

    private OnSendMsgListener onSendMsgListener = null; //监听 发送消息

    /**
     * True means the keyboard is the target mode and the icon offers emoji; false means the emoji
     * panel is open.
     */
    private boolean isKeyborad = true; //切换 表情与键盘

    /**
     * True while the input row is in record mode; set by onAudioClick, setUserCanSendRecord and
     * setVisibility.
     */
    private boolean isRecord = false; //切换 录音 与 键盘

    /**
     * Fetched lazily on the first showKeyboard or hideKeyboard call.
     */
    private InputMethodManager inputManager;

    private Activity activity;

    private ChatMsgFactory msgFactory; //聊天数据工厂

    private LinearLayout im_input_ll; //点击区域

    private VoiceListener voiceListener; //录音监听

    private int msgFormat; //消息格式

    /**
     * Created in initListener; init must run that before passing this field to
     * observeSoftKeyboard, or a null listener would be registered.
     */
    private SoftKeyboardUtil.OnSoftKeyboardChangeListener onSoftKeyboardChangeListener; //键盘弹起

    /**
     * Permission flags, both starting true; changed by setUserCanSendRecord and setUserCanSendMsg
     * and read when switching modes.
     */
    private boolean isOpenRecord = true; //能否录音

    private boolean isOpenKeyBorad = true; //能否打字

    /**
     * Pending mode for the next setVisibility(VISIBLE); it holds a record-permission change that
     * arrives while the bar is visible instead of switching mode under the user.
     */
    private boolean showRecordView = true; //当前准备呈现的是 录音模式

    /**
     * Mirrors the last setVisibility argument; starting at GONE makes permission changes before
     * the first show apply at once.
     */
    private int visiableState = View.GONE; //默认隐藏

    /**
     * Each constructor casts the context to Activity, so inflating this view with a non-Activity
     * context throws ClassCastException.
     */
    public ImChatSendView(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    public ImChatSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
    }

    public ImChatSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
    }

    public void init(Context context, int msgFormat, String[] groupArray) {
        this.context = context;
        this.msgFormat = msgFormat;
        LayoutInflater.from(context).inflate(R.layout.layout_immain, this);
        im_input = (ImInputMsgView) findViewById(R.id.im_input);
        im_emoj = (ImEmojView) findViewById(R.id.im_emoj);
        im_input_ll = (LinearLayout) findViewById(R.id.im_input_ll);
        msgFactory = ChatMsgFactory.getInstance();
        initEmojData(context, groupArray);
        initListener(context);
        // With the default isKeyborad true this hides the emoji panel and requests the keyboard.
        ifShowKeyboard();
        SoftKeyboardUtil.observeSoftKeyboard(activity, onSoftKeyboardChangeListener);
    }

    /**
     * 判断是否无网络 ,false 有网, true 无网
     */
    public void setIsNetBreak(boolean isNetBreak) {
        im_input.setIsNetBreak(isNetBreak);
    }

    /**
     * 判断当前的模式是否是 录音模式
     */
    public boolean isRecording() {
        return im_input.isRecording();
    }

    //对应老师文字功能
    public void setUserCanSendMsg(boolean isCanSendMsg) {
        // The flag is always stored, but the input row is only told to open or close its keyboard
        // while in record mode; in text mode the flag takes effect through onAudioClick and
        // setVisibility.
        im_input.setUserCanSendMsg(isCanSendMsg);
        isOpenKeyBorad = isCanSendMsg;
        if (isRecord) {
            if (isCanSendMsg) {
                im_input.openKeyborad();
            } else {
                im_input.closeKeyborad();
            }
        }
    }

    //对应老师录音功能
    public void setUserCanSendRecord(boolean isCanSendRecord) {
        // Because isOpenRecord starts true, a first call with true returns here and changes
        // nothing.
        if (isCanSendRecord == isOpenRecord) { //模式不能重复设置
            return;
        }
        im_input.setUserCanSendRecord(isCanSendRecord);
        // Hidden: switch the mode right away. Visible: only remember it in showRecordView for the
        // next show.
        if (visiableState != View.VISIBLE) { //当前不可见，直接切换模式
            im_input.isRecord(isCanSendRecord);
            isRecord = isCanSendRecord;
        } else {
            showRecordView = isCanSendRecord;
        }
        isOpenRecord = isCanSendRecord;
        // Example: visible in text mode, call with false. showRecordView becomes false,
        // isOpenRecord becomes false and closeRecord runs.
        if (!isRecord) {
            if (isCanSendRecord) {
                im_input.openRecord();
            } else {
                im_input.closeRecord();
            }
        }
    }

    private void initListener(final Context context) {
        //输入事件监听
        im_input.setOnInputListener(new OnInputListener() {

            @Override
            public void onEmojClick(View emoj_iv) {
                // Example: isKeyborad true becomes false, the icon shows the keyboard drawable,
                // the keyboard hides and the emoji panel appears.
                isKeyborad = !isKeyborad;
                changeEmojImage();
                ifShowKeyboard();
            }

            @Override
            public void onAudioClick(View auido_iv) {
                // Refuses to switch into a mode whose permission is off: it shows a toast and
                // leaves isRecord unchanged.
                if (isRecord) { //当前是语音模式，判断键盘是否打开
                    if (!isOpenKeyBorad) {
                        Toast.makeText(context, R.string.closeEdit, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (!isOpenRecord) {
                        Toast.makeText(context, R.string.closeRecord, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                isRecord = !isRecord;
                changeAudioImage();
            }

            @Override
            public void onSendMsgClick(String msg) {
                // Only when a listener is set does it reset to keyboard mode and close both
                // keyboard and emoji panel; without one the click has no effect here.
                if (onSendMsgListener != null) {
                    onSendMsgListener.sendMessage(msg);
                    isKeyborad = true;
                    changeEmojImage();
                    closeAllBoard();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChangedBefore(CharSequence s, int start,
                                            int count, int after) {
            }

            @Override
            public void onTextChangedAfter(Editable s) {
            }

            @Override
            public void onTextFocusChange(View v, boolean hasFocus) {
            }

            @Override
            public void onTextClick(View reply_ed) {
                isKeyborad = true; //当前键盘开启了
                changeEmojImage();
                ifShowKeyboard();
            }

            @Override
            public void onSendError(int code) {
                if (onSendMsgListener != null) {
                    onSendMsgListener.sendError(code);
                }
            }
        });

        //录音监听
        im_input.setVoiceListener(new VoiceListener() {
            @Override
            public void onStartRecord() {
                if (voiceListener != null) {
                    voiceListener.onStartRecord();
                    // Logs whether the callback runs on the main thread.
                    Log.i("mainThread", "onStartRecord是否再主线程  = " + (Looper.getMainLooper() == Looper.myLooper()));
                }
            }

            @Override
            public void onStopRecord(long spend_time_recoder, String filePath,
                                     String recordId) {
                if (voiceListener != null) {
                    voiceListener.onStopRecord(spend_time_recoder, filePath, recordId);
                    Log.i("mainThread", "onStopRecord是否再主线程  = " + (Looper.getMainLooper() == Looper.myLooper()));
                }
            }

            @Override
            public void onTeacherStop() { //老师结束上课
                if (voiceListener != null) {
                    voiceListener.onTeacherStop();
                }
            }
        });

        //表情监听
        im_emoj.setImEmojnMenuListener(new ImEmojView.ImeEmojMenuListener() {

            // 当表情被选择是
            @Override
            public void onExpressionClicked(EmojModle emoji) {
                // Inserts the emoji's bracketed text at the cursor with an ImageSpan over the
                // whole token, so the text keeps the token while the drawable is shown. Any
                // exception, such as a missing asset leaving the drawable null, is printed and
                // nothing is inserted.
                EditText im_ed = im_input.getEditText();
                int selectionStart = im_ed.getSelectionStart();// 获取光标的位置
                try {
                    // The icon name is the file name listed from the group folder by initEmojData.
                    String assetPath = "face/" + emoji.getEmojIconName();
                    Drawable d = AssetsUtil.getEmojDrawable(context, assetPath);
                    int textSize = (int) im_ed.getTextSize();

                    // The icon is sized to the text size and offset 10 px right and 4 px down.
                    // Example: textSize 40 gives bounds (10, 4, 50, 44).
                    d.setBounds(10, 4, textSize + 10, textSize + 4);
                    SpannableString ss = new SpannableString(emoji.getEmojiText());
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                    ss.setSpan(span, 0, emoji.getEmojiText().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 编辑框设置数据
                    im_ed.getText().insert(selectionStart, ss);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeleteImageClicked() {
                // Deletes one whole emoji token if the text before the cursor, from its last '[',
                // ends with ".png]"; otherwise it deletes one character. Example: "hi[smile.png]"
                // with the cursor at 13 gives i = 2, so 2..13 is removed. A cursor at 0 deletes
                // nothing.
                EditText im_ed = im_input.getEditText();
                int position = im_ed.getSelectionStart();// 获取光标的位置
                if (position > 0) {
                    String body = im_ed.getText().toString();
                    if (!TextUtils.isEmpty(body)) {
                        String tempStr = body.substring(0, position);
                        int i = tempStr.lastIndexOf("[");
                        CharSequence cs = i != -1 ? tempStr.substring(i, position) : "";
                        if (cs.toString().startsWith("[")
                                && cs.toString().endsWith(".png]")) {
                            im_ed.getEditableText().delete(i, position);
                        } else {
                            im_ed.getEditableText().delete(position - 1,
                                    position);
                        }
                    }
                }
            }
        });

        im_emoj.setOnSendEmojListener(new ImEmojView.OnSendEmojListener() {

            @Override
            public void onSendEmoj() {
                // The emoji panel's send button reuses the input row's own send path.
                im_input.sendMsg();
            }
        });

        onSoftKeyboardChangeListener = new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {

            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight,
                                             boolean visible) {

                // A reported height no larger than the virtual bar height plus 10 px counts as no
                // keyboard, so the row wraps its content; otherwise it is fixed at 45 dp. Example:
                // bar 48 px, reported 50 px, 50 ≤ 58 gives wrap content.
                if (softKeybardHeight <= DensityUtil.getVirtualBarHeigh(context) + 10) {
                    RelativeLayout.LayoutParams rl_param = (LayoutParams) im_input_ll.getLayoutParams();
                    rl_param.height = LayoutParams.WRAP_CONTENT;
                    im_input_ll.setLayoutParams(rl_param);
                } else {
                    RelativeLayout.LayoutParams rl_param = (LayoutParams) im_input_ll.getLayoutParams();
                    rl_param.height = DensityUtil.dp2px(context, 45);
                    im_input_ll.setLayoutParams(rl_param);
                }
            }
        };
    }

    /**
     * 切换表情与键盘
     */
    private void changeEmojImage() {
        // The icon shows the other mode: the emoji drawable while typing, the keyboard drawable
        // while the emoji panel is open.
        ImageView im_emoj_iv = im_input.getEmojImage();
        if (isKeyborad) {
            im_emoj_iv.setBackgroundResource(R.drawable.backgroubd_emoj);
        } else {
            im_emoj_iv.setBackgroundResource(R.drawable.backgroubd_keyborad);
        }
    }

    /**
     * 切换录音与键盘
     */
    private void changeAudioImage() {
        // Entering record hides both keyboard and emoji panel. Leaving record forces keyboard mode
        // and resets the emoji icon. showRecordView follows the chosen mode so a later show keeps
        // it.
        im_input.isRecord(isRecord);
        if (isRecord) {//判断音频
            showRecordView = true;
            hideKeyboard();
            im_emoj.setVisibility(View.GONE);
        } else {
            showRecordView = false;
            isKeyborad = true;
            showKeyboard();
            ImageView im_emoj_iv = im_input.getEmojImage();
            im_emoj_iv.setBackgroundResource(R.drawable.backgroubd_emoj);
            im_emoj.setVisibility(View.GONE);
        }
    }

    /**
     * 判断 显示键盘或者表情
     */
    private void ifShowKeyboard() {
        // The emoji panel is hidden before the keyboard is shown, and the keyboard is hidden
        // before the panel is shown, so the two never appear together from this call.
        if (isKeyborad) {
            im_emoj.setVisibility(View.GONE);
            showKeyboard();
        } else {
            hideKeyboard();
            im_emoj.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭键盘和表情
     */
    private void closeAllBoard() {
        hideKeyboard();
        im_emoj.setVisibility(View.GONE);
    }

    /**
     * 打开键盘
     */
    public void showKeyboard() {
        // Skips when the window's softInputMode equals SOFT_INPUT_STATE_VISIBLE. It only acts when
        // some view in the activity has focus; it then moves focus to the edit text and asks the
        // IME to show.
        if (inputManager == null) {
            inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (params.softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            View localView = activity.getCurrentFocus(); //屏幕焦点
            if (localView != null) {
                EditText im_ed = im_input.getEditText();
                im_ed.requestFocus();
                inputManager.showSoftInput(im_ed, 0);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (inputManager == null) {
            inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Mirrors showKeyboard: skipped for SOFT_INPUT_STATE_HIDDEN, and only hides when a focused
        // view supplies a window token.
        if (params.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View localView = activity.getCurrentFocus();
            if (localView != null) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 初始化表情数据
     */
    private void initEmojData(Context context, String[] groupArray) {
        // Builds one group per asset folder name; each file name becomes emoji text "[name]" and
        // icon name "name". Every group gets the same tab icon and label. An empty array yields no
        // groups and the tab bar stays.
        List<ChatEmojGroupModel> groupList = new ArrayList<ChatEmojGroupModel>();
        for (int i = 0; i < groupArray.length; i++) {
            String group = groupArray[i];
            String[] emojArr = AssetsUtil.getAssetsEmojArray(context, group);
            ChatEmojGroupModel chatEmojGroupModel = new ChatEmojGroupModel();
            chatEmojGroupModel.setGroupId(R.mipmap.angel);
            chatEmojGroupModel.setGroupText("biaoqing");

            List<EmojModle> groupEmojList = new ArrayList<EmojModle>();
            for (int j = 0; j < emojArr.length; j++) {
                EmojModle emojModle = new EmojModle();
                emojModle.setEmojiText("[" + emojArr[j] + "]");
                emojModle.setEmojIconName(emojArr[j]);
                groupEmojList.add(emojModle);
            }
            chatEmojGroupModel.setGroupEmojList(groupEmojList);
            groupList.add(chatEmojGroupModel);
        }
        im_emoj.init(groupList);
        // With a single group there is nothing to switch between, so the tab bar is hidden.
        if (groupList.size() == 1) {
            im_emoj.setTabBarVisibility(false);
        }
    }


    /**
     * 提供对外接口
     */

    //监听发送消息
    public void setOnSendMsgListener(OnSendMsgListener onSendMsgListener) {
        this.onSendMsgListener = onSendMsgListener;
    }

    //设置最大字数
    public void setMaxChars(int maxChars) {
        // Guards against a call before init, when im_input is still null.
        if (im_input != null) {
            im_input.setMaxChars(maxChars);
        }
    }

    //设置录音 监听
    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    /**
     * 显示话筒录音模式
     */
    private void showAudioView() {
        // Changes only the view and keyboard; callers must update isRecord themselves.
        im_input.isRecord(true);
        hideKeyboard();
    }

    /**
     * 显示编辑模式
     */
    private void showEditView() {
        isKeyborad = true;
        im_input.isRecord(false);
        showKeyboard();
    }

    /**
     * 显示时根据打字、录音权限切换输入模式
     */
    @Override
    public void setVisibility(int visibility) {
        // The state is stored before the mode logic and super.setVisibility runs last. On VISIBLE,
        // a single allowed input kind forces that mode. Then, if typing is allowed and not in
        // record mode, a pending showRecordView with recording allowed switches to record and
        // clears the flag, so later shows open the keyboard. Example: both allowed with defaults
        // gives the first show in record mode. With both disallowed no mode changes.
        visiableState = visibility;
        if (visibility == View.VISIBLE) { //是否显示
            if (!isOpenKeyBorad && isOpenRecord) { //不能打字，能录音
                isRecord = true;
                showAudioView();
                im_input.closeKeyborad();
            } else if (isOpenKeyBorad && !isOpenRecord) { //打开键盘状态 录音关闭.
                isRecord = false;
                showEditView();
                im_input.closeRecord();
            }
            if (isOpenKeyBorad && !isRecord) { //能打字并且当前不是录音模式
                //判断录音是否开启,是否显示录音键. false显示键盘
                if (isOpenRecord && showRecordView) {
                    //当录音开启，并且现在是要显示录音键
                    showAudioView();
                    isRecord = true;
                    showRecordView = false;
                } else {
                    showEditView();
                }
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Hides the emoji panel and keyboard and resets the icon to emoji, but leaves isKeyborad as it
     * was.
     */
    public void regainView() {
        im_emoj.setVisibility(View.GONE);
        hideKeyboard();
        im_input.getEmojImage().setBackgroundResource(R.drawable.backgroubd_emoj);
    }

    /**
     * Passes through to the input row, which must exist, so these calls work only after init.
     */
    public void setMaxRecordTime(int maxSec) {
        im_input.setMaxRecordTime(maxSec);
    }

    public void setFilePath(String filePath){
        im_input.setFilePath(filePath);
    }
}
