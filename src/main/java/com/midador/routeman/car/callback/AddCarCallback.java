/*
 * Receives the outcome of registering new cars, with their returned car ids.
 */
package com.midador.routeman.car.callback;

import java.util.List;

public interface AddCarCallback {

	void onRegisterAddCarResult(boolean isSuccess, String message, List<Integer> carIdList);
}
