/*
 * Stand-in for the vendor real-time SDK's ChatListener (tv.buka.sdk).
 */
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Chat;

public interface ChatListener {

	void onChatReceive(Chat chat);
}
