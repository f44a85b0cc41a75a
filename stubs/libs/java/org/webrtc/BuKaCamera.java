/*
 * Stand-in for the vendor's camera capturer in its WebRTC build (a device); the app only holds
 * it in com.minerel.StreamStatus.
 */
package org.webrtc;

public class BuKaCamera {
}
