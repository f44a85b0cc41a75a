/*
 * Shows the teacher's question as a centred popup with one button per option and sends the chosen
 * option back. showPop parses the RPC message on each call and rebuilds the buttons, so a second
 * call replaces the options on a sheet that is already showing; disMissPop closes it. The title
 * line reports whether the last answer reached the teacher.
 */
package tv.buka.roomSdk.view.room;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import tv.buka.roomSdk.R;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Rpc;
import tv.buka.sdk.listener.ReceiptListener;

/**
 * The answer sheet that the teacher opens with RPC 4026 ({"id", "options": [...]}). A chosen
 * option goes back to the teacher as RPC 4028 {"id", "answer"}; RPC 4027 closes the sheet.
 */
public class DatiqiPop {

    private Activity context;
    private PopupWindow mPopupWindow;
    private LinearLayout llOptions;
    private TextView tvTitle;

    public DatiqiPop(Activity context, Rpc rpc) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_datiqi, null);
        llOptions = (LinearLayout) view.findViewById(R.id.ll_options);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // The popup wraps its content and is created with focusable set to false.
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showPop(View v, final Rpc rpc) {
        // A missing "options" array leaves the sheet with only its title. The parsed message is
        // kept for the click handlers, which read its "id" when an answer is sent.
        final JSONObject message = JSON.parseObject(rpc.getMessage());
        JSONArray options = message.getJSONArray("options");
        tvTitle.setText(R.string.qingxuanzedaan);
        // Old buttons are removed first, so options from an earlier question never stay on the
        // sheet.
        llOptions.removeAllViews();
        for (int i = 0; options != null && i < options.size(); i++) {
            final String option = options.getString(i);
            TextView tvOption = new TextView(context);
            tvOption.setText(option);
            tvOption.setTextSize(18);
            tvOption.setPadding(24, 12, 24, 12);
            tvOption.setBackgroundResource(R.drawable.shape_datiqi_option);
            tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject answer = new JSONObject();
                    answer.put("id", message.getString("id"));
                    answer.put("answer", option);
                    // Each tap sends a new answer, addressed only to the session that sent the
                    // opening RPC. The title then shows the submitted option or a failure text.
                    BukaSDKManager.getRpcManager().sendUnicastRpc(answer.toJSONString(), 4028L, 0, rpc.getSend_session_id(), new ReceiptListener<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            tvTitle.setText(context.getString(R.string.yitijiao) + option);
                        }

                        @Override
                        public void onError(Object o) {
                            tvTitle.setText(R.string.tijiaoshibai);
                        }
                    });
                }
            });
            llOptions.addView(tvOption);
        }
        // If the popup is already showing, the rebuilt contents appear in place without showing it
        // again.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    public void disMissPop() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
