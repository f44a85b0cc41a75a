/*
 * Stand-in for the vendor real-time SDK's ReceiptListener (tv.buka.sdk): the answer to a call.
 */
package tv.buka.sdk.listener;

public interface ReceiptListener<T> {

	void onSuccess(T result);

	void onError(Object errorData);
}
