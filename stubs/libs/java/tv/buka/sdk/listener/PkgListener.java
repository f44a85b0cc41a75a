/*
 * Stand-in for the vendor real-time SDK's PkgListener (tv.buka.sdk).
 */
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Pkg;

public interface PkgListener {

	void onPkgReceive(Pkg pkg);
}
