/*
 * Receives the outcome of a car info update with the server message.
 */
package com.midador.routeman.car.callback;

public interface UpdateCarInfoCallback {

	void onUpdateCarInfoResult(boolean isSuccess, String message);
}
