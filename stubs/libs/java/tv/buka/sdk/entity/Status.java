/*
 * Stand-in for the vendor real-time SDK's Status (tv.buka.sdk): a tagged state that a session
 * publishes in its room, such as a media stream.
 */
package tv.buka.sdk.entity;

public class Status {

	private String session_id;
	private String tag;
	private String status_extend;

	public Status(String session_id, String tag, String status_extend) {
		this.session_id = session_id;
		this.tag = tag;
		this.status_extend = status_extend;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getTag() {
		return tag;
	}

	public String getStatus_extend() {
		return status_extend;
	}
}
