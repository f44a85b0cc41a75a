/*
 * A chat input bar that inflates a layout with a text field, an emoji button, a voice/keyboard
 * toggle and a hold-to-record button. It forwards every focus, click and text-change event to the
 * OnInputListener, and passes recorder callbacks on to an optional VoiceListener. The caller sets
 * the flags isCanSendMsg, isCanSendRecord, isNetworkBreak and maxChars; sendMsg checks them before
 * it converts the text and hands it on, and isRecord uses them to pick the toggle icon. The input
 * listener has to be set before the user touches the field, because those callbacks call it
 * directly.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevel.cha.R;
import com.dramevel.chat.Constant;
import com.dramevel.chat.iminterface.OnInputListener;
import com.dramevel.chat.iminterface.OnSendMsgListener;
import com.dramevel.chat.utils.ChatMsgFactory;
import com.dramevel.chat.voicemodule.AudioRecorderButton;
import com.dramevel.chat.voicemodule.VoiceListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天输入框以及发送信息的View
 */
public class ImInputMsgView extends RelativeLayout {

    /**
     * Kept for the Toasts and for the message factory's text conversion.
     */
    protected Context context;
    private EditText im_ed;
    private ImageView im_audiorecord, im_emoj;
    private LinearLayout layout_im_input;
    private OnSendMsgListener onSendMsgListener;
    private OnInputListener onInputListener;
    /**
     * Fetched lazily on the first send that gets past validation, then reused.
     */
    private ChatMsgFactory msgFactory;
    private ScrollView mScrollView;
    private AudioRecorderButton btn_audioRecorder;
    private VoiceListener voiceListener;
    /**
     * When false, sendMsg and the IME send action only show a toast, and record mode shows the
     * disabled keyboard icon.
     */
    private boolean isCanSendMsg = true;
    /**
     * Only picks the toggle icon when leaving record mode; setUserCanSendRecord also pushes it to
     * the recorder button.
     */
    private boolean isCanSendRecord = true;
    /**
     * Applies only to text without emoji tags, counted in chars of the raw field text; emoji
     * messages use an 800-char limit on the converted output instead.
     */
    private int maxChars = 200;
    private boolean isNetworkBreak = false;  // 网络是否断开

    public ImInputMsgView(Context context) {
        super(context);
        init(context);
    }

    public ImInputMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImInputMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates with this view as the root, so the findViewById lookups below resolve against
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_imcontent_input, this);
        im_emoj = (ImageView) findViewById(R.id.im_input_emoj);
        im_ed = (EditText) findViewById(R.id.im_input_ed);
        im_audiorecord = (ImageView) findViewById(R.id.im_audiorecord);
        btn_audioRecorder = (AudioRecorderButton) findViewById(R.id.btn_audioRecorder);
        layout_im_input = (LinearLayout) findViewById(R.id.layout_im_input);

        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        // 拦截滚动区域的触摸事件
        mScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch on the scroll area, so it never scrolls by
                // finger and its children get no touches.
                return true;
            }
        });
        // Focus, click and text-change events are passed through to the input listener unchanged.
        im_ed.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onInputListener.onTextFocusChange(v, hasFocus);
            }
        });
        im_ed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onInputListener.onTextClick(v);
            }
        });
        im_audiorecord.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onInputListener.onAudioClick(v);
            }
        });
        im_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                onInputListener.onTextChangedBefore(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputListener.onTextChangedAfter(s);
            }
        });
        im_emoj.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onInputListener.onEmojClick(v);
            }
        });
        im_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // 发送
                    case EditorInfo.IME_ACTION_SEND:
                        if (isCanSendMsg) {
                            sendMsg();
                        } else {
                            Toast.makeText(context,R.string.closeEdit,Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Only IME_ACTION_SEND does anything, but every action returns true, so other IME
                // actions are consumed without effect.
                return true;
            }
        });
        // The recorder's events are relayed to whatever voiceListener holds when each one fires,
        // so setVoiceListener may be called after inflation.
        btn_audioRecorder.setVoiceListener(new VoiceListener() {
            @Override
            public void onTeacherStop() {
                if (voiceListener != null) {
                    voiceListener.onTeacherStop();
                }

            }

            @Override
            public void onStartRecord() {
                if (voiceListener != null) {
                    voiceListener.onStartRecord();
                }

            }

            @Override
            public void onStopRecord(long spend_time_recoder, String filePath, String recordId) {
                if (voiceListener != null) {
                    voiceListener.onStopRecord(spend_time_recoder, filePath, recordId);
                }
            }
        });
    }

    public boolean isRecording() {
        return btn_audioRecorder.isRecording();
    }

    /**
     * true switches to record mode: the text row is hidden, the recorder is shown, and the toggle
     * shows a keyboard icon. false restores the text row and shows a mic icon, or the silenced one
     * when recording is not allowed.
     */
    public void isRecord(boolean isRecord) {
        if (isRecord) {
            layout_im_input.setVisibility(View.GONE);
            btn_audioRecorder.setVisibility(View.VISIBLE);
            //老师打开了聊天功能
            if(isCanSendMsg){
                im_audiorecord.setBackgroundResource(R.drawable.backgroubd_keyborad);
            }else{//老师关闭了聊天功能
                im_audiorecord.setBackgroundResource(R.drawable.im_chat_keyborad_not);
            }
        } else {
            layout_im_input.setVisibility(View.VISIBLE);
            btn_audioRecorder.setVisibility(View.GONE);
            if(isCanSendRecord){
                im_audiorecord.setBackgroundResource(R.drawable.backgroubd_audiorecord);
            }else{
                im_audiorecord.setBackgroundResource(R.drawable.record_silence);
            }
        }
    }

    /**
     * These four only swap the toggle icon and leave the flags unchanged, so the next isRecord
     * call picks the icon from the flags again.
     */
    public void closeRecord() {
        im_audiorecord.setBackgroundResource(R.drawable.record_silence);
    }

    public void openRecord() {
        im_audiorecord.setBackgroundResource(R.drawable.backgroubd_audiorecord);
    }

    public void closeKeyborad() {
        im_audiorecord.setBackgroundResource(R.drawable.im_chat_keyborad_not);
    }

    public void openKeyborad() {
        im_audiorecord.setBackgroundResource(R.drawable.backgroubd_keyborad);
    }

    public void setIsNetBreak(boolean isNetBreak) {
        this.isNetworkBreak = isNetBreak;
    }

    /**
     * Checks run in this order: sending allowed, non-blank text, emoji tag or not, length limit,
     * then network. An overlong message therefore reports ERRORCODE_BEYONDMAXNUM even while
     * offline. The field is cleared only after the converted text has been handed to
     * onSendMsgClick.
     */
    public void sendMsg() {
        if (isCanSendMsg) {
            String text = im_ed.getText().toString();
            // Whitespace-only input such as "   " trims to empty and reports ERRORCODE_WORDEMPTY.
            if (text != null && !"".equals(text.trim())) {
                // Matches tags like "[smile.png]" or "[Big_Smile.PNG]": letters and underscores
                // only, case-insensitive. So "[a1.png]" does not match and its text goes through
                // the plain branch.
                Pattern p = Pattern.compile("\\[([a-z_]+?)\\.png]", Pattern.CASE_INSENSITIVE);
                Matcher matcher = p.matcher(text);
                boolean flag = matcher.find();
                if (!flag) {
                    // With the default 200, a 201-char plain message reports an error and is
                    // neither converted nor cleared.
                    if (text.length() > maxChars) {
                        onInputListener.onSendError(Constant.ERRORCODE_BEYONDMAXNUM);
                    } else {
                        if (isNetworkBreak) {
                            Toast.makeText(context, R.string.sendRecordFaild, Toast.LENGTH_SHORT).show();
                        } else {//聊天发送
                            if (null == msgFactory) {
                                msgFactory = ChatMsgFactory.getInstance();
                            }
                            // Plain text is also converted by the factory before it is sent, so
                            // listeners always receive the factory's output, not the raw field
                            // text.
                            String msg = msgFactory.modleToXml(text, context);
                            onInputListener.onSendMsgClick(msg);
                            im_ed.setText("");
                        }
                    }
                } else {//带表情的
                    if (null == msgFactory) {
                        msgFactory = ChatMsgFactory.getInstance();
                    }
                    String msg = msgFactory.modleToXml(text, context);
                    // The limit is checked on the converted string, so maxChars is not applied on
                    // the emoji branch.
                    if (msg.length() > 800) {
                        onInputListener.onSendError(Constant.ERRORCODE_BEYONDMAXNUM);
                    } else {
                        if (isNetworkBreak) {
                            Toast.makeText(context, R.string.sendRecordFaild, Toast.LENGTH_SHORT).show();
                        } else {
                            onInputListener.onSendMsgClick(msg);
                            im_ed.setText("");
                        }
                    }
                }
            } else {
                onInputListener.onSendError(Constant.ERRORCODE_WORDEMPTY);
            }
        } else {
            Toast.makeText(context,R.string.closeEdit,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only stores the flag; the toggle icon changes on the next isRecord call.
     */
    public void setUserCanSendMsg(boolean isCanSendMsg) {
        this.isCanSendMsg = isCanSendMsg;
    }

    public void setUserCanSendRecord(boolean isCanSendRecord) {
        this.isCanSendRecord = isCanSendRecord;
        btn_audioRecorder.setUserCanSendRecord(isCanSendRecord);
    }

    //设置输入最大字符数
    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
    }

    public ImageView getEmojImage() {
        return im_emoj;
    }

    public ImageView getIm_audiorecord() {
        return im_audiorecord;
    }

    public String getText() {
        return im_ed.getText().toString();
    }

    public EditText getEditText() {
        return im_ed == null ? null : im_ed;
    }

    public void setText(String text) {
        im_ed.setText(text);
    }

    public void setOnSendMsgListener(OnSendMsgListener onSendMsgListener) {
        this.onSendMsgListener = onSendMsgListener;
    }

    /**
     * Must be set before any interaction, since every input callback and sendMsg call it without a
     * check.
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void setVoiceListener(VoiceListener listener) {
        this.voiceListener = listener;
    }

    public void setMaxRecordTime(int maxSec) {
        btn_audioRecorder.setMaxRecordTime(maxSec);
    }

    public void setFilePath(String filePath) {
        btn_audioRecorder.setfilePath(filePath);
    }

}
