/*
 * Stand-in for the vendor real-time SDK's Num (tv.buka.sdk): the number of users in a room.
 */
package tv.buka.sdk.entity;

public class Num {

	private long value;

	public Num(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
