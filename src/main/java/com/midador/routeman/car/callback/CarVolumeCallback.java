/*
 * Receives the outcome of a car capacity request with the returned capacity entries.
 */
package com.midador.routeman.car.callback;

import com.midador.lib.communication.beans.car.CarVolumeBean;

import java.util.List;

public interface CarVolumeCallback {

	void onGetCarVolumeResult(boolean isSuccess, String message, List<CarVolumeBean> carVolumes);
}
