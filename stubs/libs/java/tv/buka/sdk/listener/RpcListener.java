/*
 * Stand-in for the vendor real-time SDK's RpcListener (tv.buka.sdk).
 */
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Rpc;

public interface RpcListener {

	void onRpcReceive(Rpc rpc);
}
