/*
 * Stand-in for the vendor real-time SDK's UserListener (tv.buka.sdk).
 */
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Num;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.User;

public interface UserListener {

	void onUserOut(User user);

	void onUserDisconnect(User user);

	void onUserIn(User user);

	void onUserChanged(User oldUser, User newUser);

	void onUserNumChanged(Num num);

	void onSelfDisconnect();

	void onSelfConnect(Room room);
}
