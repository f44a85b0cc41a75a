/*
 * Lets a user write a reason of up to 400 characters and send a request for more views of a video.
 * The video, class and student identifiers arrive as Intent extras and are sent with the reason in
 * one POST. If the reply code is 1, the screen records the submission time under classVideoId. It
 * then returns RESULT_OK with applyStatus "0" and closes. An input filter caps the length and
 * shows a toast whenever input is cut or refused.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.EmojiEditText;
import cn.drasato.vps.parents.upoc.utils.UIUtils;
import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.views.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mylibrary.utils.SharePreferenceUtil;
import com.mylibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请视频的次数
 */
public class RequestVideoCountActivity extends BaseActivity {

    private CommonTitleBar commonTitleBar;
    /**
     * Request id that onNetSuccess matches against.
     */
    private final int ADDVIDEOCOUNT = 305;
    private TextView tv_submit;
    private EditText et_content;
    private String jsonData;
    private String videoId;//视频id
    private String classVideoId;//班级视频id
    private String videoName;//视频名称
    private String schoolId;//学校id
    private String classCode;//班级码id
    private String studentNumber;//学员编号
    private String className;//班级名称
    private String totalViewCount;//当前已经播放的次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_video_count);
        initView();
        initData();
    }

    /**
     * Every field is read from the starting Intent; a missing extra leaves its field null.
     */
    private void initData() {
        videoId = getIntent().getStringExtra("videoId");
        classVideoId = getIntent().getStringExtra("classVideoId");
        videoName = getIntent().getStringExtra("videoName");
        schoolId = getIntent().getStringExtra("schoolId");
        classCode = getIntent().getStringExtra("classCode");
        studentNumber = getIntent().getStringExtra("studentNumber");
        className = getIntent().getStringExtra("className");
        totalViewCount = getIntent().getStringExtra("totalViewCount");
    }

    private void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("视频观看申请");

        et_content = (EditText) findViewById(R.id.et_content);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty reason sends nothing and gives no feedback.
                if (!TextUtils.isEmpty(et_content.getText().toString())) {
                    requestAddVideoCount();
                }
            }
        });
        et_content.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left after the replaced range is removed. For example, 395 characters with
                // no selection give 400 - 395 = 5.
                int destdlength = 400 - (dest.length() - (dend - dstart));
                if (destdlength > 0) {
                    // When the insert is longer than the room left: if it contains an emoji it is
                    // refused whole, otherwise its first destdlength characters are kept.
                    // Inserting 10 characters with room for 5 keeps 5.
                    if (destdlength < end - start) {
                        if (EmojiEditText.containsEmoji(source.toString())) {
                            UIUtils.showToastSafe("最多输入400个字符!");
                            return "";
                        }
                        UIUtils.showToastSafe("最多输入400个字符!");
                        return source.subSequence(start, start + destdlength);
                    }
                    return null; // keep original
                } else {
                    UIUtils.showToastSafe("最多输入400个字符!");
                    return "";
                }
            }
        }});
    }

    /**
     * 请求添加次数
     */
    private void requestAddVideoCount() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("classVideoId", classVideoId);
        params.put("videoName", videoName);
        params.put("schoolId", schoolId);
        params.put("classCode", classCode);
        params.put("studentNumber", studentNumber);
        params.put("viewCount", totalViewCount);
        // Any "&" in the reason is replaced with the full-width "＆" before sending.
        params.put("reason", et_content.getText().toString().replace("&","＆"));

        HttpUtil.post(this,null, Constant.UPOC_APPLYVIEW,params,new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int int_response, String response, Object obj_args) {
                // A reply code of 1 means the request was accepted; any other code shows the
                // response text as a toast.
                if (int_response == 1) {
                    ToastUtil.show(context, "请求增加次数已发出");
                    // The value saved under the class video id is the submission time in
                    // milliseconds.
                    SharePrefUtil.setStr(classVideoId, ""+System.currentTimeMillis());
                    Intent intent = new Intent();
                    // The caller receives applyStatus "0" in the result Intent.
                    intent.putExtra("applyStatus", "0");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.show(context, response);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int int_response, String response) {

            }
        });
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        // Parses the response as JSON. For ADDVIDEOCOUNT, State 1 stores true under videoId in the
        // "canVideoCountSend" preferences and finishes with RESULT_OK. Any other State shows the
        // Error field as a toast.
        dismissLoadingDialog();
        JSONObject jsonObject = JSONObject.parseObject(response);
        if (requestId == ADDVIDEOCOUNT) {
            Integer state = jsonObject.getInteger("State");
            if (state == 1) {
                ToastUtil.show(context, "请求增加次数已发出");
                SharePreferenceUtil.getSharePerUtil(context, "canVideoCountSend").saveBoolean(videoId, true);
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.show(context, jsonObject.getString("Error"));
            }
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        // Only hides the loading dialog through the base class.
        super.onNetErr(requestId, err, transmitObject);
    }
}
