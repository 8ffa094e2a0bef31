/*
 * Receives the outcome of a car info query with the returned cars and user id.
 */
package com.midador.routeman.car.callback;

import com.midador.lib.communication.beans.base.CarInfoBean;

import java.util.List;

public interface CarInfoCallback {

	void onGetCarInfoResult(boolean isSuccess, String message, List<CarInfoBean> carInfos, int userId);
}
