/*
 * Stand-in for fir.im's VersionCheckCallback: how a version check reports back.
 */
package im.fir.sdk;

public interface VersionCheckCallback {

	void onStart();

	void onSuccess(String versionJson);

	void onFail(Exception exception);

	void onFinish();
}
