/*
 * Callbacks that report when a SpeexFileDecoder completes or fails.
 */
package com.galranex.writer.speex;

public interface OnSpeexFileCompletionListener {

	void onCompletion(SpeexFileDecoder speexFileDecoder);

	void onError(Exception e);
}
