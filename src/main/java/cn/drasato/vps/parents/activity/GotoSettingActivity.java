/*
 * Shows a fixed screen for a lost network connection: it sets the activity_goto_setting layout and
 * a title bar titled "网络未连接" (network not connected), whose back button closes the activity
 * through pullOutActivity.
 */
package cn.drasato.vps.parents.activity;

import android.os.Bundle;
import android.view.View;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CommonTitleBar;

public class GotoSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_goto_setting);
        initTitle();
    }

    private void initTitle() {
        new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pullOutActivity();
            }

        }).setMidTitle("网络未连接");
    }

}
