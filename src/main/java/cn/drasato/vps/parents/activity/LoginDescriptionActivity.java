/*
 * Displays the login description layout under a title bar titled in the layout's text. Its back
 * arrow calls pullOutActivity rather than the system back handling, and no other behaviour is
 * added.
 */
package cn.drasato.vps.parents.activity;

import android.os.Bundle;
import android.view.View;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CommonTitleBar;

public class LoginDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login_description);
        initTitle();
    }

    private void initTitle() {
        new CommonTitleBar(this).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                })
                .setMidTitle("登录说明");
    }

}
