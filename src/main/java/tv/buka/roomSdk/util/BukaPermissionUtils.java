/*
 * Tests the camera and the microphone by opening them and releasing them at once. Also opens this
 * app's system settings page so the user can grant access.
 */
package tv.buka.roomSdk.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;

/**
 * Camera and microphone checks made by trying the device, as some systems grant a permission
 * and still refuse the device; and the way to the app's permission page.
 */
public class BukaPermissionUtils {

    private Context mContext;

    public BukaPermissionUtils(Context context) {
        mContext = context;
    }

    public static boolean hasCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Releasing the camera leaves it free for the room to open afterwards.
            if (camera != null) {
                camera.release();
            }
        }
    }

    public static boolean hasRecordPermission() {
        // getMinBufferSize returns a negative error code for unsupported settings. The max with
        // 2048 below still gives the recorder a positive buffer.
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048));
            record.startRecording();
            // A refused microphone can start without throwing yet never reach the recording state,
            // so the state is read instead of relying on the call.
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        // Starting an activity from a context that is not an Activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
