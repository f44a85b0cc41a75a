/*
 * Reacts to Bluetooth headset connection changes and to wired headset plug broadcasts. It turns
 * the speakerphone on or off and, for Bluetooth, also starts or stops the SCO audio link. It then
 * tells the listener given to the constructor where audio went. Both branches report true when
 * audio was moved to the speaker and false when it was moved to a headset. Intents with any other
 * action are only logged.
 */
package tv.buka.roomSdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import tv.buka.roomSdk.util.LogUtil;

/**
 * 插拔广播
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetPlugReceiver";
    /**
     * Called unconditionally from onReceive, so it must be non-null by the time a matching
     * broadcast arrives.
     */
    private HeadsetPlugListener mHeadsetPlugListener;
    public interface HeadsetPlugListener {
        /**
         * speakerOn is true after a disconnect or unplug, and false after a connect or plug-in.
         */
        void onHeadsetPlug(boolean speakerOn);
    }
    public HeadsetPlugReceiver(HeadsetPlugListener headsetPlugListener){
        mHeadsetPlugListener = headsetPlugListener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        LogUtil.e(TAG, intent.toString());
        String action = intent.getAction();
        // This branch reads the live profile state from the default adapter rather than from the
        // intent extras.
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            LogUtil.e(TAG, action);
            // monitor bluetooth headset
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getProfileConnectionState needs API 14; on older versions Bluetooth events change
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Intermediate states such as connecting or disconnecting match neither check
                // below, so they leave the audio route and the listener untouched.
                int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (BluetoothProfile.STATE_DISCONNECTED == state) {//蓝牙已经断开连接
                    LogUtil.e(TAG, "BluetoothProfile.STATE_DISCONNECTED");
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.stopBluetoothSco();
                    mHeadsetPlugListener.onHeadsetPlug(true);
                }

                if (BluetoothProfile.STATE_CONNECTED == state) {//蓝牙已经连接
                    LogUtil.e(TAG, "BluetoothProfile.STATE_CONNECTED");
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.startBluetoothSco();
                    mHeadsetPlugListener.onHeadsetPlug(false);
                }
            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {//检查有线设备
            // The standard state extra is 0 for unplugged and 1 for plugged; any other value is
            // ignored. The wired branch never touches SCO.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    audioManager.setSpeakerphoneOn(true);
                    mHeadsetPlugListener.onHeadsetPlug(true);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    audioManager.setSpeakerphoneOn(false);
                    mHeadsetPlugListener.onHeadsetPlug(false);
                }
            }
        }
    }
}
