/*
 * Stand-in for the vendor real-time SDK's Rpc (tv.buka.sdk): a typed command, its message and
 * its sender.
 */
package tv.buka.sdk.entity;

public class Rpc {

	private long type;
	private String message;
	private String send_session_id;

	public Rpc(long type, String message, String send_session_id) {
		this.type = type;
		this.message = message;
		this.send_session_id = send_session_id;
	}

	public long getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getSend_session_id() {
		return send_session_id;
	}
}
