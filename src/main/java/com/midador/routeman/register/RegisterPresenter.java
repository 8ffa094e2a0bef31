/*
 * Wraps three register round trips over the push service. Each request method sends a request bean
 * and returns at once. The matching reply later reaches onResponse, possibly on another thread,
 * where it is only tagged by type and posted to a Handler. The handler unwraps the RMessageBean
 * and calls the listener for that step with a success flag and the server's message text.
 */
package com.midador.routeman.register;

import android.os.Handler;
import android.os.Message;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.register.RegisterUserInfoRequest;
import com.midador.lib.communication.beans.register.RegisterUserInfoResponse;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeResponse;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoResponse;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.ResponseRouter;

/**
 * Sends the register requests (verify info: send me a code; verify code: check it; user info:
 * register or set the password) and hands each reply to its one listener, on the thread that built
 * the presenter. It registers itself on construction, so every instance must be paired with
 * destroy(). A reply whose listener is unset is dropped.
 */
public class RegisterPresenter implements ResponseRouter.RegisterResponseHandler {
    /**
     * Plain fields read on the handler thread when a reply is handled, not when it arrives. A
     * listener set after a reply is queued but before it runs still receives that reply.
     */
    private RegisterVerifyInfoListener verifyInfoListener;
    private RegisterVerifyCodeListener verifyCodeListener;
    private RegisterUserInfoListener userInfoListener;

    /**
     * new Handler() with no Looper binds to the constructing thread's Looper. The presenter must
     * therefore be built on a thread that has one, such as the main thread, or construction
     * throws.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The casts match the types checked in onResponse, the only sender of these codes.
                // Any other what value is ignored.
                case 1000:
                    handleVerifyInfoResult((RegisterVerifyInfoResponse) msg.obj);
                    break;
                case 1001:
                    handleVerifyCodeResult((RegisterVerifyCodeResponse) msg.obj);
                    break;
                case 1002:
                    handleUserInfoResult((RegisterUserInfoResponse) msg.obj);
                    break;
            }
        }
    };

    public RegisterPresenter() {
        PushServiceHelper.addResponseHandler(this);
    }

    public void setVerifyInfoListener(RegisterVerifyInfoListener listener) {
        this.verifyInfoListener = listener;
    }

    public void setVerifyCodeListener(RegisterVerifyCodeListener listener) {
        this.verifyCodeListener = listener;
    }

    public void setUserInfoListener(RegisterUserInfoListener listener) {
        this.userInfoListener = listener;
    }

    /**
     * Asks the server to send a verify code to account (a phone number or an email).
     */
    public void requestVerifyInfo(CotteePbEnum.VerifyPurpose purpose, CotteePbEnum.UserIdType userIdType, String account) {
        // Fire-and-forget: the result returns later through onResponse as a
        // RegisterVerifyInfoResponse, not as a return value.
        PushServiceHelper.sendRequest(new RegisterVerifyInfoRequest(purpose, userIdType, account, 0));
    }

    /**
     * Sends the code the user typed for the server to check.
     */
    public void requestVerifyCode(CotteePbEnum.VerifyPurpose purpose, CotteePbEnum.UserIdType userIdType,
                                  String account, String verifyCode, String userId) {
        PushServiceHelper.sendRequest(new RegisterVerifyCodeRequest(purpose, userIdType, account, verifyCode, userId, 0));
    }

    public void registerUserInfo(String nickName, String password, CotteePbEnum.UserIdType userIdType, String account) {
        // The outcome arrives as a RegisterUserInfoResponse and goes to userInfoListener.
        PushServiceHelper.sendRequest(new RegisterUserInfoRequest(nickName, password, userIdType, account, 0));
    }

    /**
     * Unregistering first stops new replies from being queued. A message already posted still runs
     * afterwards, but it finds the listeners null and is dropped.
     */
    public void destroy() {
        PushServiceHelper.removeResponseHandler(this);
        verifyInfoListener = null;
        verifyCodeListener = null;
        userInfoListener = null;
    }

    @Override
    public void onResponse(Response response) {
        // Does no listener work here, so listeners only ever run on the handler's thread. Response
        // types other than these three fall through untouched.
        if (response instanceof RegisterVerifyInfoResponse) {
            handler.obtainMessage(1000, response).sendToTarget();
        } else if (response instanceof RegisterVerifyCodeResponse) {
            handler.obtainMessage(1001, response).sendToTarget();
        } else if (response instanceof RegisterUserInfoResponse) {
            handler.obtainMessage(1002, response).sendToTarget();
        }
    }

    private void handleVerifyInfoResult(RegisterVerifyInfoResponse response) {
        if (verifyInfoListener != null) {
            RMessageBean message = response.getrMessageBean();
            // The flag's protobuf number decides success through CommonUtils.isUnder10000. The
            // message text is passed either way, so a failure still carries the server's text.
            verifyInfoListener.onRegisterVerifyInfoResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
        }
    }

    private void handleVerifyCodeResult(RegisterVerifyCodeResponse response) {
        if (verifyCodeListener != null) {
            RMessageBean message = response.getrMessageBean();
            // Same success rule as the verify-info result.
            verifyCodeListener.onRegisterVerifyCodeResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
        }
    }

    private void handleUserInfoResult(RegisterUserInfoResponse response) {
        if (userInfoListener != null) {
            RMessageBean message = response.getrMessageBean();
            // Same success rule again, for the user-info step.
            userInfoListener.onRegisterUserInfoResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
        }
    }
}
