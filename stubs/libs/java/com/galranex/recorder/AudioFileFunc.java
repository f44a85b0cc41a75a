/* Stand-in for the Speex recorder's AudioFileFunc: where recordings and decoded clips are kept. */
package com.galranex.recorder;

import android.os.Environment;

import java.io.File;

public class AudioFileFunc {
	private static final String AUDIO_DIR = "UPOC" + File.separator + "AudioPunch";

	/** The file of that name in the audio folder on external storage, which is made if missing. */
	public static String getFilePathByName(String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), AUDIO_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName).getAbsolutePath();
	}
}
