/*
 * Reacts to a broadcast by asking ConnectivityManager for the currently active network and, when
 * there is one, logging and starting SynUtil.Syn with the receiver's context.
 */
package cn.drasato.vps.parents.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SynUtil;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = connectMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifiNetInfo = connectMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);


        // getActiveNetworkInfo returns null when no default network is active, so a broadcast that
        // arrives while offline does nothing.
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
        // Sync as soon as any network is available
        if(activeNetInfo != null){
            LogUtil.d("SSS","来网");
            SynUtil.Syn(context);
        }
    }
}
