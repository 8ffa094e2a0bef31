/*
 * Receives one car image file per response, with its position within the total file count.
 */
package com.midador.routeman.car.callback;

import com.midador.lib.communication.beans.file.TransferFileContentBean;

public interface CarImageCallback {

	void onCarImageResult(boolean isSuccess, String message, int currentIndex, int totalCount, TransferFileContentBean carImage);

}
