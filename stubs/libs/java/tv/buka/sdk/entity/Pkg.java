/*
 * Stand-in for the vendor real-time SDK's Pkg (tv.buka.sdk): a data package's body.
 */
package tv.buka.sdk.entity;

public class Pkg {

	private String body;

	public Pkg(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
