/*
 * Stand-in for the vendor real-time SDK's Room (tv.buka.sdk): the room's snapshot, a JSON array
 * of the commands kept for late comers.
 */
package tv.buka.sdk.entity;

public class Room {

	private String snapshot_data;

	public Room(String snapshot_data) {
		this.snapshot_data = snapshot_data;
	}

	public String getSnapshot_data() {
		return snapshot_data;
	}
}
