/*
 * Receives only whether the plate number verification succeeded, without a message.
 */
package com.midador.routeman.car.callback;

public interface VerifyCarPlateNoCallback {

	void OnRegisterVerifyCarPlateNo(boolean isSuccess);
}
