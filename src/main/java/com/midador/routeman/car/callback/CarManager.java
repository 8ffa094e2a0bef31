/*
 * Sends car requests (info lookup, capacity, plate check, update, category, registration) through
 * PushServiceHelper and delivers their responses to one listener per kind. The constructor
 * registers this object as a response handler; onResponse tags each response with a message code
 * and hands it to a Handler bound to the main looper, whose handleMessage casts it back and calls
 * the matching handle method. Each handle method turns the response flag into a success boolean
 * with CommonUtils.isUnder10000 and calls its listener only when one is set. release clears every
 * listener and unregisters the handler, and must be called to stop receiving responses.
 */
package com.midador.routeman.car.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.car.CarVolumeBean;
import com.midador.lib.communication.beans.car.GetCarCategoryRequest;
import com.midador.lib.communication.beans.car.GetCarCategoryResponse;
import com.midador.lib.communication.beans.car.GetCarInfoRequest;
import com.midador.lib.communication.beans.car.GetCarInfoResponse;
import com.midador.lib.communication.beans.car.GetCarVolumeRequest;
import com.midador.lib.communication.beans.car.GetCarVolumeResponse;
import com.midador.lib.communication.beans.car.InitialBean;
import com.midador.lib.communication.beans.car.RegisterAddCarRequest;
import com.midador.lib.communication.beans.car.RegisterAddCarResponse;
import com.midador.lib.communication.beans.car.RegisterVerifyCarPlateNoRequest;
import com.midador.lib.communication.beans.car.RegisterVerifyCarPlateNoResponse;
import com.midador.lib.communication.beans.car.UpdateCarInfoRequest;
import com.midador.lib.communication.beans.car.UpdateCarInfoResponse;
import com.midador.lib.communication.beans.file.ReqCarImageResponse;
import com.midador.lib.communication.beans.file.TransferFileContentBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.ResponseRouter.CarResponseHandler;

import java.util.List;

/**
 * 车辆操作（查询、注册、修改）管理
 */
public class CarManager implements CarResponseHandler {

	private       CarCategoryCallback     categoryListener;    // 车型信息监听
	private       CarInfoCallback         carInfoListener;     // 查询车辆信息监听
	private       CarVolumeCallback       carVolumeListener;   // 获取车辆容量监听
	private       UpdateCarInfoCallback   updateListener;      // 更新车辆信息监听
	private       AddCarCallback          addCarListener;      // 注册新增车辆监听
	private       CarImageCallback        imageListener;       // 品牌车型图片监听
	private       VerifyCarPlateNoCallback verifyListener;     // 验证新车牌号是否重复监听
	/**
	 * Bound to the main looper so every listener callback runs on the main thread, whatever thread
	 * onResponse is called on.
	 */
	private       CallbackHandler         handler            = new CallbackHandler(Looper.getMainLooper());    // 响应处理类


	public CarManager() {
		// Registers for responses as soon as the manager exists; the registration stays until
		// release is called.
		PushServiceHelper.addResponseHandler(this);
	}

	/**
	 * Each of these checks guards a listener call, so a response arriving after its listener was
	 * removed is dropped without effect.
	 */
	private boolean hasCategoryListener() {

		return !(categoryListener == null);
	}

	private boolean hasCarInfoListener() {

		return !(carInfoListener == null);
	}

	private boolean hasCarVolumeListener() {

		return !(carVolumeListener == null);
	}

	private boolean hasAddCarListener() {

		return !(addCarListener == null);
	}

	private boolean hasVerifyListener() {

		return !(verifyListener == null);
	}

	private boolean hasImageListener() {

		return !(imageListener == null);
	}

	private boolean hasUpdateListener() {

		return !(updateListener == null);
	}

	/**
	 * ==================================================
	 * 根据车牌号请求车辆信息
	 */
	public void requestCarInfo(String carTnNo) {

		// Passes null and 0 for the first two request fields, as every request built here except
		// registration does; the reply arrives under code 1001.
		GetCarInfoRequest request = new GetCarInfoRequest(null, 0, carTnNo);

		PushServiceHelper.sendRequest(request);
	}

	/**
	 * ==================================================
	 * 请求获取车辆承载容量
	 */
	public void requestCarVolume(String carId) {

		// The capacity reply reaches carVolumeListener under code 1002.
		GetCarVolumeRequest request = new GetCarVolumeRequest(null, 0, carId);

		PushServiceHelper.sendRequest(request);
	}

	/**
	 * ==================================================
	 * 注册时验证车牌号是否重复
	 */
	public void verifyCarPlateNo(String carPlateNo) {

		PushServiceHelper.sendRequest(new RegisterVerifyCarPlateNoRequest(null, 0, carPlateNo));
	}

	/**
	 * 移除注册新增车辆监听
	 */
	public void removeAddCarListener() {

		// Removing a listener does not cancel a request already sent; its later response is simply
		// ignored.
		addCarListener = null;
	}

	/**
	 * 移除车牌号验证监听
	 */
	public void removeVerifyListener() {

		verifyListener = null;
	}

	/**
	 * 移除品牌车型车图图片监听
	 */
	public void removeImageListener() {

		imageListener = null;
	}

	/**
	 * 移除车辆信息更新监听
	 */
	public void removeUpdateListener() {

		updateListener = null;
	}

	/**
	 * 取消车型信息监听
	 */
	public void removeCategoryListener() {

		categoryListener = null;
	}

	/**
	 * 取消查询车辆信息监听
	 */
	public void removeCarInfoListener() {

		carInfoListener = null;
	}

	/**
	 * 取消获取车辆容量监听
	 */
	public void removeCarVolumeListener() {

		carVolumeListener = null;
	}

	/**
	 * ==================================================
	 * 请求更新车辆信息
	 *
	 * @param carInfoBean 车辆信息Bean对象
	 */
	public void updateCarInfo(CarInfoBean carInfoBean, boolean hasModifyCarVolume) {
		UpdateCarInfoRequest request = new UpdateCarInfoRequest(null, 0, carInfoBean, hasModifyCarVolume);
		PushServiceHelper.sendRequest(request);
	}

	/**
	 * ==================================================
	 * 根据指定的车型版本号请求车型数据
	 *
	 * @param categoryVersion 车型版本号
	 */
	public void requestCarCategory(String categoryVersion) {

		GetCarCategoryRequest request = new GetCarCategoryRequest(null, 0, categoryVersion);

		// The version string is sent as given; the reply reaches categoryListener under code 1000.
		PushServiceHelper.sendRequest(request);
	}

	/**
	 * ==================================================
	 * 注册新增车辆
	 */
	public void registerAddCar(List<CarInfoBean> carInfoBeanList) {
		// The whole list goes out in one request; the reply reaches addCarListener under code 1004
		// with the new car ids.
		RegisterAddCarRequest request = new RegisterAddCarRequest(carInfoBeanList);

		PushServiceHelper.sendRequest(request);
	}

	/**
	 * Only one listener per kind is kept; setting a new one replaces the previous one.
	 */
	public void setCategoryListener(CarCategoryCallback categoryListener) {
		this.categoryListener = categoryListener;
	}

	public void setCarInfoListener(CarInfoCallback carInfoListener) {
		this.carInfoListener = carInfoListener;
	}

	public void setCarVolumeListener(CarVolumeCallback carVolumeListener) {
		this.carVolumeListener = carVolumeListener;
	}

	public void setUpdateListener(UpdateCarInfoCallback updateListener) {
		this.updateListener = updateListener;
	}

	public void setAddCarListener(AddCarCallback addCarListener) {
		this.addCarListener = addCarListener;
	}

	public void setImageListener(CarImageCallback imageListener) {
		this.imageListener = imageListener;
	}

	public void setVerifyListener(VerifyCarPlateNoCallback verifyListener) {
		this.verifyListener = verifyListener;
	}

	/**
	 * ==================================================
	 * 释放车辆管理占用资源
	 */
	public void release() {
		// Listeners are cleared first, so any message already queued on the handler finds no
		// listener and does nothing.
		removeCategoryListener();
		removeCarInfoListener();
		removeAddCarListener();
		removeCarVolumeListener();
		removeUpdateListener();
		removeImageListener();
		removeVerifyListener();

		PushServiceHelper.removeResponseHandler(this);
	}

	//==========================================================
	// 回调处理部分开始
	//==========================================================
	@Override
	public void onResponse(Response response) {
		// The codes are tags matched by CallbackHandler.handleMessage; each code must pair with
		// the same response type there or the cast fails. Responses of any other type are ignored.
		if (response instanceof UpdateCarInfoResponse) {
			// obtainMessage stores the response in msg.obj and sendToTarget queues it on the main
			// looper.
			handler.obtainMessage(1003, response).sendToTarget();

		} else if (response instanceof GetCarCategoryResponse) {
			handler.obtainMessage(1000, response).sendToTarget();

		} else if (response instanceof GetCarInfoResponse) {
			handler.obtainMessage(1001, response).sendToTarget();

		} else if (response instanceof RegisterAddCarResponse) {
			handler.obtainMessage(1004, response).sendToTarget();

		} else if (response instanceof GetCarVolumeResponse) {
			handler.obtainMessage(1002, response).sendToTarget();

		} else if (response instanceof ReqCarImageResponse) {
			handler.obtainMessage(1005, response).sendToTarget();

		} else if (response instanceof RegisterVerifyCarPlateNoResponse) {
			handler.obtainMessage(1006, response).sendToTarget();
		}
	}

	/**
	 * 响应消息--更新车辆信息
	 * @param response
	 */

	private void handleUpdateCarInfo(UpdateCarInfoResponse response) {
		// The flag number is reduced to a success boolean by CommonUtils.isUnder10000, and the
		// message text is passed on unchanged.
		if (hasUpdateListener()) {
			RMessageBean rMessage = response.getrMessage();

			updateListener.onUpdateCarInfoResult(CommonUtils.isUnder10000(rMessage.getFlag()
			                                                                      .getNumber()), rMessage.getMsg());
		}
	}

	/**
	 * 响应消息--车辆分类
	 * @param response
	 */
	private void handleCarCategory(GetCarCategoryResponse response) {
		// The category list is handed over as received, even when the flag marks failure.
		if (hasCategoryListener()) {
			RMessageBean rMessage = response.getrMessageBean();
			List<InitialBean> initialBeanList = response.getInitialBeanList();

			categoryListener.onGetCarCategoryResult(CommonUtils.isUnder10000(rMessage.getFlag().getNumber()), rMessage.getMsg(), initialBeanList);
		}
	}

	/**
	 * 响应消息--查询车辆信息
	 * @param response
	 */
	private void handleCarInfo(GetCarInfoResponse response) {
		if (hasCarInfoListener()) {
			RMessageBean rMessageBean = response.getrMessage();
			List<CarInfoBean> carInfoBeans = response.getCarInfos();
			// The user id comes from the response and is forwarded next to the car list.
			int userId = response.getUserId();

			carInfoListener.onGetCarInfoResult(CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber()), rMessageBean.getMsg(), carInfoBeans, userId);
		}
	}

	/**
	 * 响应消息--注册新增车辆信息
	 * @param response
	 */
	private void handleAddCar(RegisterAddCarResponse response) {
		if (hasAddCarListener()) {
			RMessageBean           rMessageBean = response.getrMessage();
			List<Integer> carIdList    = response.getCarIdList();

			// carIdList is passed whether or not the flag marks success.
			addCarListener.onRegisterAddCarResult(CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber()), rMessageBean.getMsg(), carIdList);
		}
	}

	/**
	 * 响应消息--车辆承载容量
	 * @param response
	 */
	private void handleCarVolume(GetCarVolumeResponse response) {
		if (hasCarVolumeListener()) {
			RMessageBean rMessageBean = response.getrMessage();
			List<CarVolumeBean> carVolumeInfo = response.getCarVolumes();

			carVolumeListener.onGetCarVolumeResult(CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber()), rMessageBean.getMsg(), carVolumeInfo);
		}
	}

	/**
	 * 响应消息--车型图片
	 * @param response
	 */
	private void handleCarImage(ReqCarImageResponse response) {
		if (hasImageListener()) {
			RMessageBean                rMessage = response.getrMessage();
			int                     totalCount  = response.getFileCount();
			// Each response carries one file; the callback takes currentIndex before totalCount,
			// the reverse of the order they are read here.
			int                     currentIndex  = response.getFileIndex();
			TransferFileContentBean carImage    = response.getFileContent();

			imageListener.onCarImageResult(CommonUtils.isUnder10000(rMessage.getFlag().getNumber()), rMessage.getMsg(), currentIndex, totalCount, carImage);
		}
	}

	/**
	 * 响应消息--注册验证车牌号
	 * @param response
	 */
	private void handleVerifyCarPlateNo(RegisterVerifyCarPlateNoResponse response) {
		if (hasVerifyListener()) {
			RMessageBean rMessage = response.getrMessage();

			// Only the success boolean reaches the listener; the response message text is not
			// passed on.
			verifyListener.OnRegisterVerifyCarPlateNo(CommonUtils.isUnder10000(rMessage.getFlag().getNumber()));
		}
	}

	/**
	 * Runs handle methods on the looper given at construction, here the main looper.
	 */
	private class CallbackHandler extends Handler {

		CallbackHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes without a case are ignored; every code onResponse sends has a case here.
			switch (msg.what) {
				case 1000:
					handleCarCategory((GetCarCategoryResponse) msg.obj);
					break;

				case 1001:
					handleCarInfo((GetCarInfoResponse) msg.obj);
					break;

				case 1002:
					handleCarVolume((GetCarVolumeResponse) msg.obj);
					break;

				case 1003:
					handleUpdateCarInfo((UpdateCarInfoResponse) msg.obj);
					break;

				case 1004:
					handleAddCar((RegisterAddCarResponse) msg.obj);
					break;

				case 1005:
					handleCarImage((ReqCarImageResponse) msg.obj);
					break;

				case 1006:
					handleVerifyCarPlateNo((RegisterVerifyCarPlateNoResponse) msg.obj);
					break;
			}
		}
	}
}
