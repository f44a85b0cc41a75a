/*
 * Shows app-wide toasts through one lazily created singleton. The first non-blank message builds a
 * single Toast with a custom layout, bound to the application context, and later calls reuse it,
 * only swapping the text. Any exception while showing a toast is caught and printed, so callers
 * never see it.
 */
package cn.drasato.vps.parents.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;

import com.growingio.android.sdk.agent.VdsAgent;

public class ToastUtil {

    /**
     * 获得ToastUtil实例
     */
    public static final ToastUtil getInstance() {
        // The holder class is loaded on first call, so the instance is created lazily and exactly
        // once, without locking.
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final ToastUtil INSTANCE = new ToastUtil();
    }

    private ToastUtil() {
    }

    /**
     * Created on first use and then reused for all messages, so a new message replaces the text of
     * the same toast.
     */
    Toast toast = null;
    TextView tv_content = null;

    /**
     * 显示提示信息
     */
    public void showMyToast(String message){
        try{
            // Blank messages are ignored; a null message throws here and is swallowed by the catch
            // below.
            if (message.trim().equals("")) {
                return;
            }
            //如果是空，则做初始化
            if(toast == null){
                // The application context is used, so the toast does not hold on to any Activity.
                toast = new Toast(VPSApp.getInstance());
                //设置Toast样式
                View view = LayoutInflater.from(VPSApp.getInstance()).inflate(R.layout.toast,null);

                toast.setView(view);
                //找到toast找的TextView
                tv_content = (TextView) view.findViewById(R.id.tv_toast_content);

                // Centered both ways with zero offset.
                toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);

            }
            tv_content.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
            // Shown through VdsAgent.showToast rather than toast.show().
            VdsAgent.showToast(toast);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
