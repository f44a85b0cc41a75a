/*
 * Plays raw PCM through one static AudioTrack shared by every caller. audioInit must run first: it
 * stops and releases any existing track, builds a streaming track sized from the requested frames
 * and the system minimum, and starts it. The write methods send short or byte samples only while a
 * track exists and the state is playing, looping until the whole buffer is written. audioQuit
 * stops, releases and clears the track.
 */
package com.talrebex.jmedia;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * 音频播放器，播放解码后的数据
 */

public class JAudioPlayer {
    /**
     * Null before audioInit succeeds and after audioQuit or a failed init; writers copy it to a
     * local before each write call.
     */
    protected static AudioTrack mAudioTrack;

    public static final int PLAYSTATE_STOPPED = 1;
    public static final int PLAYSTATE_PAUSED = 2;
    public static final int PLAYSTATE_PLAYING = 3;
    /**
     * Only audioInit sets PLAYING; writes return at once in any other state.
     */
    private static int playState = PLAYSTATE_STOPPED;

    public static int audioInit(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames) {
        int channelConfig = isStereo ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioFormat = is16Bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        // Bytes per frame: 16-bit stereo is 2*2 = 4, 8-bit mono is 1.
        int frameSize = (isStereo ? 2 : 1) * (is16Bit ? 2 : 1);

        Log.v("SDL", "SDL audio: wanted " + (isStereo ? "stereo" : "mono") + " " + ((is16Bit) ? "16-bit" : "8-bit") + " " + (sampleRate / 1000f) + "kHz, " + desiredFrames + " frames buffer");

        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Example: a 3530-byte minimum with 4-byte frames rounds up to 883 frames, so a smaller
        // desiredFrames is raised to 883.
        int finalBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);

        // The buffer holds at least the minimum size the system reports, rounded up to whole frames
        desiredFrames = Math.max(desiredFrames, (finalBufferSize + frameSize - 1) / frameSize);

        // Reinitializing replaces the old track; playState drops to stopped first.
        if (mAudioTrack != null) {
            playState = PLAYSTATE_STOPPED;
            mAudioTrack.stop();
            mAudioTrack.release();
        }
        mAudioTrack = null;

        if (mAudioTrack == null) {
            // A zero sample rate leaves no track yet returns 0, so later writes are skipped.
            if (sampleRate == 0) {
                return 0;
            }
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, desiredFrames * frameSize, AudioTrack.MODE_STREAM);

            // Instantiating AudioTrack can "succeed" without an exception and the track may still be invalid

            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                Log.e("SDL", "Failed during initialization of Audio Track");
                // Released and cleared so writes skip the unusable track.
                mAudioTrack.release();
                mAudioTrack = null;
                // The only path that returns -1; the others return 0.
                return -1;
            }
            mAudioTrack.play();
            playState = PLAYSTATE_PLAYING;
        }

        Log.v("SDL", "SDL audio: got " + ((mAudioTrack.getChannelCount() >= 2) ? "stereo" : "mono") + " " +
                ((mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ? "16-bit" : "8-bit") + " "
                + (mAudioTrack.getSampleRate() / 1000f) + "kHz, " + desiredFrames + " frames buffer");

        return 0;
    }

    public static void audioWriteShortBuffer(short[] buffer) {
        if (mAudioTrack == null || playState != PLAYSTATE_PLAYING) {
            return;
        }
        for (int i = 0; i < buffer.length; ) {
            AudioTrack track = mAudioTrack;
            if (track == null) return;
            // write may take fewer samples than offered; i advances by the count written until the
            // buffer is done.
            int result = track.write(buffer, i, buffer.length - i);

            if (result > 0) {
                i += result;
            } else if (result == 0) {
                // Zero means nothing was accepted; sleeping 1 ms before retrying avoids a tight
                // spin.
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // ignored, retry the write
                }
            } else {
                // A negative result is an error code; the rest of the buffer is dropped.
                Log.w("SDL", "SDL audio: error return from write(short)");
                return;
            }
        }
    }

    public static void audioWriteByteBuffer(byte[] buffer) {
        if (mAudioTrack == null || playState != PLAYSTATE_PLAYING) {
            return;
        }
        for (int i = 0; i < buffer.length; ) {
            AudioTrack track = mAudioTrack;
            if (track == null) return;
            // Same loop as the short version, counting bytes instead of samples.
            int result = track.write(buffer, i, buffer.length - i);
            if (result > 0) {
                i += result;
            } else if (result == 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // ignored, retry the write
                }
            } else {
                Log.w("SDL", "SDL audio: error return from write(byte)");
                return;
            }
        }
    }

    /**
     * Does nothing when no track exists.
     */
    public static void audioQuit() {
        if (mAudioTrack != null) {
            playState = PLAYSTATE_STOPPED;
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
