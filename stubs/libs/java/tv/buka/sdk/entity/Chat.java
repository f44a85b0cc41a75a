/*
 * Stand-in for the vendor real-time SDK's Chat (tv.buka.sdk): a chat message and its sender.
 */
package tv.buka.sdk.entity;

public class Chat {

	private String message;
	private String send_session_id;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSend_session_id() {
		return send_session_id;
	}

	public void setSend_session_id(String send_session_id) {
		this.send_session_id = send_session_id;
	}
}
