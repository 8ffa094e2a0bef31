/*
 * Checks that the logged-in user's profile has a known gender, and if not, opens a gender dialog
 * and sends the choice to the server as a partial profile update. Control runs isGenderSelected,
 * then showGenderDialog, then saveGender, then sendUserInfo, and the listener is called only after
 * a successful update. One PersonalSettingsPresenter is created when needed and released after
 * each result. The context must be a BaseActivity, because it is cast to one to show and dismiss
 * the waiting dialog.
 */
package com.midador.routeman.activitys.login;

import android.content.Context;

import com.midador.lib.communication.beans.base.UserDetailInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.callback2.PersonalInfoUpdateListener;
import com.midador.routeman.callback2.PersonalSettingsPresenter;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.views.GenderDialog;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.log.LogUtil;

public class GenderSelectionDelegate {
    private static final String TAG = "RouteMan_" + GenderSelectionDelegate.class.getSimpleName();
    private Context context;
    private PersonalSettingsPresenter updater;
    private GenderSelectionDelegate.OnGenderSelectedListener onGenderSelectedListener;

    public GenderSelectionDelegate(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the user info, its detail bean and a gender other than UNKNOWN are
     * all present. Each false return has already opened the dialog, so callers should wait for the
     * listener rather than ask again.
     */
    public boolean isGenderSelected() {

        // 查看性别是否有效
        UserInfoBean userInfoBean = LoginCredentialManager.getInstance().getUserInfoBean();

        // 用户个人信息是否有
        if (userInfoBean == null) {
            showGenderDialog();
            return false;
        }

        UserDetailInfoBean userDetailInfoBean = userInfoBean.getUserDetailInfoBean();
        if (userDetailInfoBean == null) {
            showGenderDialog();
            return false;
        }

        // 查看性别是否有效
        CotteePbEnum.Gender gender = userDetailInfoBean.getGender();
        // A null gender and UNKNOWN both count as unset, so either one triggers the dialog.
        if (gender == null || gender.equals(CotteePbEnum.Gender.UNKNOWN)) {
            showGenderDialog();
            return false;
        }

        return true;
    }

    public GenderSelectionDelegate setOnGenderSelectedListener(OnGenderSelectedListener listener) {
        this.onGenderSelectedListener = listener;
        return this;
    }

    private void releaseUpdater() {
        if (updater == null) return;
        updater.release();
        updater = null;
    }

    private void showGenderDialog() {
        LogUtil.d(TAG, "select gender");
        GenderDialog.GenderDialogBuilder builder = new GenderDialog.GenderDialogBuilder(context);
        builder.setOnConfirmClickListener(index -> {
            LogUtil.d(TAG, "gender selected " + index);
            // The dialog index is used directly as the Gender enum number, so the dialog's order
            // must match the enum's numbers.
            saveGender(CotteePbEnum.Gender.forNumber(index));
        });
        builder.showDialog();
    }

    private void saveGender(CotteePbEnum.Gender gender) {
        // The new detail bean carries only the gender, sent with the current user id, so the
        // request holds just this one field.
        UserDetailInfoBean userDetailInfoBean = new UserDetailInfoBean();
        userDetailInfoBean.setGender(gender);

        UserInfoBean userInfoBean = new UserInfoBean(LoginCredentialManager.getInstance().getUserId());
        userInfoBean.setUserDetailInfoBean(userDetailInfoBean);

        sendUserInfo(userInfoBean);
    }

    private void sendUserInfo(UserInfoBean userInfoBean) {
        // With no connection it returns quietly: no waiting dialog, no toast, and the listener is
        // not called.
        if (!ConnectionChecker.checkConnected()) return;

        // Kept between calls until a result arrives, then released.
        if (updater == null) updater = new PersonalSettingsPresenter();
        updater.setPersonalInfoCallback(new PersonalInfoUpdateListener() {
            @Override
            public void onUpdatePersonalInfoResult(boolean isSuccess, UserInfoBean userInfoBean1, String info) {
                ((BaseActivity) context).dismissWaitingDialog();
                if (isSuccess) {
                    if (onGenderSelectedListener != null)
                        onGenderSelectedListener.onGenderSelected();
                } else {
                    ToastUtil.showToast(info);
                }
                // Runs after both success and failure, so the next save builds a new presenter.
                releaseUpdater();
            }
        });
        ((BaseActivity) context).showWaitingDialog();
        // The waiting dialog is shown before the request so the callback's dismiss always has a
        // dialog to close.
        updater.updatePersonalInfo(userInfoBean);
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected();
    }
}
