package tv.buka.roomSdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Phone calls: tells the listener 1 when the phone is idle again, 2 when it rings and 3 while a
 * call is taken, so the room can stop and restart its microphone.
 */
public class PhoneReceiver extends BroadcastReceiver {

    private PhoneListener mPhoneListener;

    public PhoneReceiver(PhoneListener listener) {
        mPhoneListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            mPhoneListener.status(1);
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            mPhoneListener.status(2);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            mPhoneListener.status(3);
        }
    }

    public interface PhoneListener {
        void status(int status);
    }
}
