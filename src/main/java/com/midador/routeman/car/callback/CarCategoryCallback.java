/*
 * Receives the outcome of a car category request along with the returned category list.
 */
package com.midador.routeman.car.callback;

import com.midador.lib.communication.beans.car.InitialBean;

import java.util.List;

public interface CarCategoryCallback {

    void onGetCarCategoryResult(boolean isSuccess, String message, List<InitialBean> categories);
}
