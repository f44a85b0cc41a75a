/*
 * About screen: after the base setup it sets the about layout, builds a title bar with a back
 * button and the title 关于, and shows a fixed label ending in "v" followed by the version name in
 * the bound text view.
 */
package cn.drasato.vps.parents.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CommonTitleBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AboutActivity extends BaseActivity {
    @Bind(R.id.text)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_about);
        initTitle();
        version.setText("学伴家长端v" + getVersionName());
    }

    private void initTitle() {
        CommonTitleBar bar = new CommonTitleBar(this);
        bar.setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Passes the click to the GrowingIO agent first, then closes the screen
                        // through pullOutActivity.
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                }).setMidTitle("关于");
    }
}
