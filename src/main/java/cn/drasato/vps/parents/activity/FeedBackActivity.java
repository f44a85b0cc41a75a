/*
 * Shows a feedback screen with one text box, plus a title bar whose back button closes the screen
 * and whose right-hand "提交" (submit) text sends the typed text to the feedback endpoint. onCreate
 * sets the layout and then builds the title bar, and the keyboard is opened on adviceEdit at that
 * point. Submitting goes through initHandler, which checks the text, reads the stored user and
 * posts the request. The reply's status code decides whether the server message is shown or the
 * screen closes with a success notice.
 */
package cn.drasato.vps.parents.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.EmojiEditText;
import cn.drasato.vps.parents.utils.Valid;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {
    private String content;
    @Bind(R.id.advice_et_content)
    public EmojiEditText adviceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.feedback);
        initTitle();
    }

    private void initTitle() {
        showSoftInput(adviceEdit);
        new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        }).setRightText("提交").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHandler();
            }
        }).setMidTitle("意见反馈");
    }

    public void initHandler() {
        hideKeyboard();
        // The text is kept in the content field as well as being sent, so it reflects the last
        // submit attempt.
        content = adviceEdit.getText().toString();
        // Empty input stops here with an alert, so no request is made.
        if (Valid.isEmpty(content)) {
            alert("请填写内容");
            return;
        }
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUserId());
        params.put("content", content);
        // No location is collected here, so both coordinates go out as empty strings.
        params.put("longitude", "");
        params.put("latitude", "");
        HttpUtil.postWait(this, null, Constant.FEEDBACK_URL, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 0 shows the server's message and keeps the screen open so the user can
                // retry; 1 is success; any other code shows nothing and leaves the screen as it
                // is.
                if (0 == statusCode) {
                    alert(message);
                } else if (1 == statusCode) {
                    alert("发送成功！");
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }

            @Override
            public void onDBDataCallBack(Object obj) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses focus, so it does not stay up over the next
        // screen.
        hideKeyboard();
    }
}
