/*
 * Stand-in for the vendor real-time SDK's BukaSDKManager (tv.buka.sdk): the managers of this
 * app's one connection to the in-process room service (BukaClient).
 */
package tv.buka.sdk;

import tv.buka.sdk.listener.manager.MediaManagerListener;

public class BukaSDKManager {

	private static final BukaClient client = new BukaClient();

	public static BukaClient.ConnectManager getConnectManager() {
		return client.getConnectManager();
	}

	public static BukaClient.UserManager getUserManager() {
		return client.getUserManager();
	}

	public static BukaClient.ChatManager getChatManager() {
		return client.getChatManager();
	}

	public static BukaClient.RpcManager getRpcManager() {
		return client.getRpcManager();
	}

	public static BukaClient.StatusManager getStatusManager() {
		return client.getStatusManager();
	}

	public static BukaClient.PkgManager getPkgManager() {
		return client.getPkgManager();
	}

	public static MediaManagerListener getMediaManager() {
		return client.getMediaManager();
	}
}
