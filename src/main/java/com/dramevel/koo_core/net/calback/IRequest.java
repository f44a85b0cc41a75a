/*
 * Pair of callbacks that bracket a request, one at its start and one at its end.
 */
package com.dramevel.koo_core.net.calback;

public interface IRequest {
    void onRequestStart();
    void onRequestEnd();
}
