/*
 * Wraps one MediaPlayer that plays audio found by joining a fixed path prefix with a file name,
 * and reports start and end through PlayAudioListener. playUrl resets the player before each new
 * source, stopPlay returns it to idle for reuse, and release frees it so it cannot be reused.
 */
package com.dramevel.chat.voicemodule.voiceplay;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.IOException;

/**
 * @ClassName: MediaPlayerManager 
 * @Description: MediaPlayer 播放音频管理
 */
 
public class MediaPlayerManager {
	private MediaPlayer Mp3mediaPlayer;
	private String playPath;
	public MediaPlayerManager(String playPath) {
		this.playPath = playPath;
		init();
	}

	private void init() {
		try {
			Mp3mediaPlayer = new MediaPlayer();
			Mp3mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void playUrl(String fileName,final PlayAudioListener playAudioListener) {
		try {
			if(Mp3mediaPlayer.isPlaying()){
				Mp3mediaPlayer.stop();
			}
			Mp3mediaPlayer.reset();
			// Prefix and name are joined with no separator, so playPath must end with one, e.g.
			// "/voice/" + "a.mp3".
			Mp3mediaPlayer.setDataSource(playPath +  fileName);// 设置数据源
			// prepare() blocks until the source is ready but does not start playback; start() and
			// onAudioStart happen only in the prepared callback.
			Mp3mediaPlayer.prepare();// prepare自动播放
			Mp3mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					if (playAudioListener != null) {
						playAudioListener.onAudioStart();
					}
				}
			});
			Mp3mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (playAudioListener != null) {
						playAudioListener.onAudioStop();
					}
					
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			if (playAudioListener != null) playAudioListener.onAudioStop();
		} catch (SecurityException e) {
			e.printStackTrace();
			if (playAudioListener != null) playAudioListener.onAudioStop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (playAudioListener != null) playAudioListener.onAudioStop();
		} catch (IOException e) {
			e.printStackTrace();
			if (playAudioListener != null) playAudioListener.onAudioStop();
		}
	}

	public void stopPlay() {
		if(Mp3mediaPlayer.isPlaying()){
			Mp3mediaPlayer.stop();
		}
		Mp3mediaPlayer.reset();// 重置状态到idle
	}

	public void release() {
		Mp3mediaPlayer.release();
	}
	public interface PlayAudioListener{
		void onAudioStart();
		void onAudioStop();

	}
}
