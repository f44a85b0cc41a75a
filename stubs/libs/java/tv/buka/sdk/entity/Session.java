/*
 * Stand-in for the vendor real-time SDK's Session (tv.buka.sdk): a connection's id and token.
 */
package tv.buka.sdk.entity;

public class Session {

	private String session_id;
	private String session_token;

	public Session(String session_id, String session_token) {
		this.session_id = session_id;
		this.session_token = session_token;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getSession_token() {
		return session_token;
	}
}
