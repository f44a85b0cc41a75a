/*
 * Stand-in for the Speex recorder's SpeexFileDecoder. The SpeexTool stand-in records AMR through
 * the platform's MediaRecorder into the .spx file, so decoding is a copy to the playable path;
 * there is no Speex codec here.
 */
package com.galranex.writer.speex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SpeexFileDecoder implements Runnable {
	private final String srcPath;
	private final String destPath;
	private final OnSpeexFileCompletionListener listener;

	public SpeexFileDecoder(String srcPath, String destPath, OnSpeexFileCompletionListener listener) {
		this.srcPath = srcPath;
		this.destPath = destPath;
		this.listener = listener;
	}

	public String getDestPath() {
		return destPath;
	}

	@Override
	public void run() {
		File src = new File(srcPath);
		File dest = new File(destPath);
		InputStream in = null;
		OutputStream out = null;
		try {
			if (!src.isFile() || src.length() == 0) {
				throw new IOException("no recording at " + srcPath);
			}
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			listener.onCompletion(this);
		} catch (IOException e) {
			dest.delete();
			listener.onError(e);
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
				// already failed or closed
			}
		}
	}
}
