/*
 * Stand-in for the Speex recorder's SpeexTool: records from the microphone with the platform's
 * MediaRecorder (AMR) into the given file, and "decodes" such a file to a playable one on a
 * worker thread, answering on the main thread. There is no Speex codec here.
 */
package com.galranex.writer.speex;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class SpeexTool {
	private static MediaRecorder recorder;

	public interface UpdatePlayerCallback {
		void decodeSpxSuccess(int position);

		void decodeSpxFail();
	}

	/** Starts recording into the file; a recording still running is stopped first. */
	public static synchronized void start(String savePath) {
		stop();
		File file = new File(savePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		MediaRecorder mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(savePath);
			mediaRecorder.prepare();
			mediaRecorder.start();
			recorder = mediaRecorder;
		} catch (Exception e) {
			mediaRecorder.release();
		}
	}

	/** Stops the recording and keeps its file. */
	public static synchronized void stop() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped before any audio came in: the file is empty
		}
		recorder.release();
		recorder = null;
	}

	/** Stops the recording, and deletes its file when asked. */
	public static synchronized void stop(boolean delete, String path) {
		stop();
		if (delete && path != null) {
			new File(path).delete();
		}
	}

	/** Decodes spxPath to outPath, then tells the callback with position on the main thread. */
	public static void decodeSpx(Context context, String spxPath, String outPath,
			final UpdatePlayerCallback callback, final int position) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new SpeexFileDecoder(spxPath, outPath, new OnSpeexFileCompletionListener() {
			@Override
			public void onCompletion(SpeexFileDecoder speexFileDecoder) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.decodeSpxSuccess(position);
					}
				});
			}

			@Override
			public void onError(Exception e) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.decodeSpxFail();
					}
				});
			}
		})).start();
	}
}
