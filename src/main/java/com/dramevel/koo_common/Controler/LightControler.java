/*
 * Adjusts the brightness of the current activity's window by relative steps and shows the level as
 * a percentage in a DialogView. show stores the starting level in lightNum. If the dialog was not
 * already visible, show opens it and applies that level. setLightNum adds a change to that stored
 * start level, clamps the sum to 0..1 and writes it to the window's screenBrightness.
 */
package com.dramevel.koo_common.Controler;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.dramevel.koo_common.controlerView.DialogView;

public class LightControler {

    private Context   context;
    private Activity activity;
    private Window              mWindow;
    private WindowManager.LayoutParams mLayoutParams;
    private DialogView dialogView;

    private float brightness = 1.0f;
    private float lightNum;

    public LightControler(Context mContext) {
        context = mContext;
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
        if (dialogView == null) {
            dialogView = new DialogView(context, "1");
        }
        mWindow = activity.getWindow();
        mLayoutParams = mWindow.getAttributes();
        brightness = mLayoutParams.screenBrightness;
    }

    public void setLightNum(float changeNum) {
        // changeNum is relative to the lightNum stored by show, not to the last value set. For
        // example, 0.5 plus 0.3 gives 0.8, which becomes 204 of 255 and 80 on the dialog.
        float lightInNum = lightNum + changeNum;
        if (lightInNum >= 1.0f) {
            lightInNum = 1.0f;
        } else if (lightInNum <= 0) {
            lightInNum = 0;
        }
        // Scaled to 0..255 here and divided back by 255 in saveScreenBrightness. The int cast
        // truncates, so 0.5 becomes 127, about 0.498.
        int setBrightnessValue = (int) (255 * lightInNum);
        saveScreenBrightness(setBrightnessValue);

        int lightNumProgress = (int) (100 * lightInNum);
        dialogView.setVolumeOrLuminance(lightNumProgress);
    }

    public void show() {
        lightNum = getScreenBrightness();
        if (!dialogView.isShowing()) {
            dialogView.show();
            setLightNum(0);
        }
    }

    public void cancel() {
        dialogView.cancel();
    }

    public void setLightLocation(int X, int Y) {
        dialogView.setDialogLocation(X, Y);
    }

    public DialogView getDialogView() {
        return dialogView;
    }


    private float getScreenBrightness() {
        // -1 means the window has no brightness override, so the system brightness (0..255,
        // default 255) is used instead.
        if (mLayoutParams.screenBrightness == -1) {
            return getBrightness() / 255f;
        } else {
            return mLayoutParams.screenBrightness;
        }
    }

    private void saveScreenBrightness(float lightValue) {
        mLayoutParams.screenBrightness = lightValue / 255;
        mWindow.setAttributes(mLayoutParams);
    }

    public int getBrightness() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    private int getScreenMode() {
        int screenMode = 0;
        try {
            screenMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
        }
        return screenMode;
    }

    private void setScreenMode(int paramInt) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, paramInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
