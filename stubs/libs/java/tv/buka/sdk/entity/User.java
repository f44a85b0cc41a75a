/*
 * Stand-in for the vendor real-time SDK's User (tv.buka.sdk): a session in a room and the extend
 * JSON that its owner sent.
 */
package tv.buka.sdk.entity;

public class User {

	private String session_id;
	private String user_extend;

	public User(String session_id, String user_extend) {
		this.session_id = session_id;
		this.user_extend = user_extend;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getUser_extend() {
		return user_extend;
	}
}
