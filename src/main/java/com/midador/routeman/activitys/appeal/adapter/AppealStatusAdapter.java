/*
 * Lists appeal progress entries in a RecyclerView, one card per AppealProgressInfoBean showing
 * status, phone, plate, update time and appeal type. Each card's cancel button asks AppealManager
 * to cancel that appeal. The adapter registers its own guest callback for events 252 and 250 when
 * constructed. A successful cancel reply triggers a fresh progress query, whose successful reply
 * replaces the list and redraws it. The owner must call cleanup to remove the registration, since
 * nothing else in the adapter removes it.
 */
package com.midador.routeman.activitys.appeal.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.appeal.AppealProgressInfoBean;
import com.midador.lib.communication.beans.appeal.CancelAppealInfoResponse;
import com.midador.lib.communication.beans.appeal.GetAppealProgressResponse;
import com.midador.routeman.R;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.error.DataException;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.appeal.AppealManager;
import com.midador.routeman.services.SafeRunnable;
import com.quaneren.utils.Utils;
import com.quaneren.utils.log.LogUtil;

import java.util.List;

public class AppealStatusAdapter extends RecyclerView.Adapter<AppealStatusAdapter.MyViewHolder> {

    public final String TAG = "RouteMan_" + AppealStatusAdapter.class.getSimpleName();

    private Context context;
    /**
     * Stores the caller's list reference as given; processProgressResponse later replaces it with
     * the list from the reply.
     */
    List<AppealProgressInfoBean> appealList;
    /**
     * Bound to the looper of the thread that constructs the adapter; callback work is posted
     * through it.
     */
    private final Handler handler;

    /**
     * Registration happens in the constructor, so every instance needs a matching cleanup call.
     */
    public AppealStatusAdapter(Context context, RecyclerView recyclerView, List<AppealProgressInfoBean> appealList) {
        this.context = context;
        this.appealList = appealList;
        this.handler = new Handler();

        initAppealManagerCallback();

    }

    public void cleanup() {
        uninitAppealManagerCallback();
    }

    @Override
    public int getItemCount() {
        return appealList.size();
    }

    /**
     * A rejected flag leaves the current list unchanged; on success the whole list is swapped and
     * notifyDataSetChanged rebinds every row.
     */
    private void processProgressResponse(Object object) {
        LogUtil.d(TAG, "__processGET_APPEAL_PROGRESS_RESPONSE");
        GetAppealProgressResponse response = (GetAppealProgressResponse) object;
        if (!CommonUtils.isUnder10000(response.getrMessage().getFlag().getNumber())) {
            return;
        }
        appealList = response.getAppealProgressInfoList();
        AppealStatusAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A position at or past the end of the list is logged and the holder keeps whatever it
        // showed before; e.g. position 3 with 3 entries.
        try {
            checkPosition(position);
        } catch (DataException e) {
            LogUtil.e(TAG, e.toString());
            return;
        }
        final AppealProgressInfoBean appealProgressInfoBean = appealList.get(position);

        // A new listener is set on each bind and captures this row's bean, so a recycled holder
        // cancels the appeal it currently shows.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v, appealProgressInfoBean);
            }
        });
        holder.currentAppealView.setText(getStatusText(appealProgressInfoBean));
        holder.phoneView.setText(appealProgressInfoBean.getPhoneNo());
        holder.carPlateView.setText(appealProgressInfoBean.getCarPlateNo());

        // Update time is formatted as yyyy-MM-dd HH:mm in the default time zone.
        holder.dateView.setText(Utils.strDateFormatDefultTimeZone(appealProgressInfoBean.getUpdateTime(), "yyyy-MM-dd HH:mm"));
        holder.overviewView.setText(getAppealTypeText(appealProgressInfoBean));

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.appeal_status_item, parent, false));
        return myViewHolder;
    }

    /**
     * 实现撤销申诉
     */
    private void onCancelClick(View v, AppealProgressInfoBean appealProgressInfoBean) {
        LogUtil.d(TAG, "__processHolderBtn_cancelSetOnClickListener");
        AppealManager.self().cancelAppealInfo(appealProgressInfoBean.getAppealId());
    }

    private void initAppealManagerCallback() {
        LogUtil.d(TAG, "__initAppealManagerCallabck");
        // 252: cancel appeal info response, 250: get appeal progress response
        AppealManager.self().addGuestCallback("" + this, new int[]{252, 250},
                new EventCallback() {
                    @Override
                    public String getName() {
                        return this + " | " + AppealStatusAdapter.this;
                    }

                    @Override
                    public void onCallback(final int type, long arg1, long arg2, final Object object) {
                        // Events are re-posted to the handler so list replacement and
                        // notifyDataSetChanged run on its thread.
                        AppealStatusAdapter.this.handler.post(new SafeRunnable() {
                            @Override
                            public void runSafely() {
                                switch (type) {
                                    case 252:
                                        processCancelResponse(object);
                                        break;
                                    case 250:
                                        //撤销申诉后,再次获取申诉进度
                                        processProgressResponse(object);
                                        break;
                                }
                            }

                        });
                    }
                });
    }

    private void processCancelResponse(Object object) {
        LogUtil.d(TAG, "__processCANCEL_APPEAL_INFO_RESPONSE");
        CancelAppealInfoResponse response = (CancelAppealInfoResponse) object;
        // A rejected cancel reply is dropped with no message to the user and no progress query.
        if (!CommonUtils.isUnder10000(response.getrMessage().getFlag().getNumber())) {
            return;
        }
        AppealManager.self().getAppealProgress();
    }

    private void uninitAppealManagerCallback() {
        LogUtil.d(TAG, "__uninitAppealManagerCallabck");
        AppealManager.self().removeGuestCallbackByTraceId("" + this);
    }

    /**
     * Starts from the wait-processing text; PROCESSING overrides it, and COMPLETE picks approve,
     * reject or cancel by result. Any other case, e.g. COMPLETE with an unlisted result, keeps the
     * default.
     */
    private String getStatusText(AppealProgressInfoBean appealProgressInfoBean) {
        int strId = R.string.assistant_wait_processing;
        switch (appealProgressInfoBean.getAppealProgressType()) {
            case PROCESSING:
                strId = R.string.assistant_processing;
                break;
            case COMPLETE:
                switch (appealProgressInfoBean.getAppealResult()) {
                    case APPEAL_APPROVE:
                        strId = R.string.assistant_approve;
                        break;
                    case APPEAL_REJECT:
                        strId = R.string.assistant_reject;
                        break;
                    case USER_CANCEL:
                        strId = R.string.assistant_cancel;
                        break;
                }
                break;
        }

        return context.getString(strId);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views written in onBindViewHolder; the other lookups in the constructor stay local.
         */
        TextView currentAppealView, phoneView, carPlateView, dateView, overviewView;
        Button cancelButton;

        public MyViewHolder(View view) {
            super(view);
            ImageView tipsView = (ImageView) view.findViewById(R.id.imv_tips);
            TextView statusView = (TextView) view.findViewById(R.id.tv_status);
            currentAppealView = (TextView) view.findViewById(R.id.tv_currentAppeal);
            phoneView = (TextView) view.findViewById(R.id.tv_inputPhone);
            carPlateView = (TextView) view.findViewById(R.id.tv_inputVehicle);
            TextView dateTextView = (TextView) view.findViewById(R.id.tv_date);
            dateView = (TextView) view.findViewById(R.id.tv_inputDate);
            TextView overviewTextView = (TextView) view.findViewById(R.id.tv_overview);
            overviewView = (TextView) view.findViewById(R.id.tv_inputOverview);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);

            LinearLayout confirmPhoneLayout = (LinearLayout) view.findViewById(R.id.ll_tv_phone);
            TextView phoneFirstText = (TextView) view.findViewById(R.id.tv_phone_firsttext);
            TextView phoneSecondText = (TextView) view.findViewById(R.id.tv_phone_secondtext);
            TextView phoneThirdText = (TextView) view.findViewById(R.id.tv_phone_thirdtext);

            LinearLayout ConfirmCarlicenseLinearLayout = (LinearLayout) view.findViewById(R.id.ll_tv_carlicence);
            TextView carlicenseFirstText = (TextView) view.findViewById(R.id.tv_carlicence_firsttext);
            TextView carlicenseSecondText = (TextView) view.findViewById(R.id.tv_carlicence_secondtext);
            TextView carlicenseThirdText = (TextView) view.findViewById(R.id.tv_carlicence_thirdtext);
        }
    }
    /**
     * Throws DataException when position is at or beyond the list size; onBindViewHolder catches
     * and logs it.
     */
    private void checkPosition(int position) throws DataException{
        if(position >= appealList.size()){
            throw new DataException("invalid position = " + position);
        }
    }

    /**
     * Every appeal type except MODIFY_CAR_INFO shows the car plate number appeal text.
     */
    private String getAppealTypeText(AppealProgressInfoBean appealProgressInfoBean) {
        int strId = R.string.assistant_appeal_car_plate_no;

        switch (appealProgressInfoBean.getAppealType()) {
            case MODIFY_CAR_INFO://修改车辆信息
                strId = R.string.assistant_modify_car_info;
                break;
            default:
                break;
        }

        return context.getString(strId);

    }

}
