/*
 * Renders incoming system-assistant messages as an appeal status card. isForViewType accepts only
 * incoming rows of item type 0 whose message source is ASSISTANT. convert looks up the card's text
 * views, parses the message content as JSON, and reads a nested "appealInfo" object. It then fills
 * in the phone number, plate, formatted creation time, appeal type label and response text. It
 * also shows a progress label and displays the detail link only while the appeal is still open.
 */
package com.midador.routeman.chat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;
import com.quaneren.utils.Utils;
import com.quaneren.utils.log.LogUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.json.JSONObject;

/**
 * 系统助手的消息内容
 */
public class AssistantComingDelegate implements ItemViewDelegate<ChatMsgItem> {
    private static final String TAG = "RouteMan_" + AssistantComingDelegate.class.getSimpleName();

    /**
     * These fields are reassigned on every convert call, so they point at the views of whichever
     * holder was bound last, not at one particular row.
     */
    TextView phoneText;
    TextView vehicleText;
    TextView dateText;
    TextView overviewText;
    TextView resultText;
    TextView progressText;
    TextView detailText;

    /**
     * The listener is ignored, so this card forwards no clicks.
     */
    public AssistantComingDelegate(OnChatItemClickListener listener) {
    }

    private String getAppealTypeName(int type) {
        // Only type 1 maps to the car-info label; every other value, including 0 or an unknown
        // code, shows the plate appeal label.
        int resId = (type == 1) ? R.string.assistant_modify_car_info : R.string.assistant_appeal_car_plate_no;
        return RouteManApplication.getAppContext().getString(resId);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_chatmsg_assistant_coming;
    }

    @Override
    public boolean isForViewType(ChatMsgItem item, int position) {
        return (item.getMsgItemType() == 0) && item.isComing() && item.getMessageData() != null && item.getMessageData().getMsgSourceType() != null && CotteePbEnum.MsgSourceType.ASSISTANT.equals(item.getMessageData().getMsgSourceType());
    }

    @Override
    public void convert(ViewHolder holder, final ChatMsgItem item, final int position) {
        phoneText = holder.getView(R.id.tv_inputPhone);
        vehicleText = holder.getView(R.id.tv_inputVehicle);
        dateText = holder.getView(R.id.tv_inputDate);
        overviewText = holder.getView(R.id.tv_inputOverview);
        resultText = holder.getView(R.id.tv_inputAppealResult);
        progressText = holder.getView(R.id.tv_appeal_progress);
        detailText = holder.getView(R.id.tv_goto_detail);

        // The content is parsed inside the try below, so content that is not JSON is only logged.
        String json = item.getMessageData().getContentOrFileName();

        try {
            // All seven keys are read before any view is written, so a missing key or a wrong type
            // throws before anything is set and leaves every text view showing what it held
            // before.
            JSONObject appealInfoJson = (new JSONObject(json)).getJSONObject("appealInfo");
            Long createTime = appealInfoJson.getLong("createTime");
            String carPlateNo = appealInfoJson.getString("carPlateNo");
            Integer appealResult = appealInfoJson.getInt("appealResult");
            String responseInfo = appealInfoJson.getString("responseInfo");
            String appealPhoneNo = appealInfoJson.getString("phoneNo");
            Integer appealType = appealInfoJson.getInt("appealType");
            Integer appealProgress = appealInfoJson.getInt("appealProgress");

            phoneText.setText(appealPhoneNo);
            vehicleText.setText(carPlateNo);
            dateText.setText(Utils.strDateFormatDefultTimeZone(createTime, "yyyy-MM-dd HH:mm"));
            overviewText.setText(getAppealTypeName(appealType));
            resultText.setText(responseInfo);
            progressText.setText(getProgressText(appealProgress, appealResult));
            // INVISIBLE rather than GONE keeps the link's space in the layout, so the card keeps
            // the same height whether or not the appeal is still open.
            detailText.setVisibility( (isActionable(appealProgress))?View.VISIBLE:View.INVISIBLE  );

        } catch (Exception ee){
            // Errors are logged but not rethrown, so one malformed message cannot stop the list
            // from binding.
            LogUtil.e(TAG, Log.getStackTraceString(ee));
        }
    }

    /**
     * Progress 1 gives the waiting label, and progress 2 gives the processing label. Progress 3
     * picks a label from the result: 1 approve, 2 reject, 3 cancel. For example, (3, 2) gives
     * reject. Any unmatched value keeps the waiting default, so (3, 0) or (5, 1) also show
     * waiting.
     */
    private String getProgressText(int progress, int result) {
        int resId = R.string.assistant_wait_processing;
        switch (progress) {
            case 1:
                resId = R.string.assistant_wait_processing;
                break;
            case 2:
                resId = R.string.assistant_processing;
                break;
            case 3:
                switch (result) {
                    case 1:
                        resId = R.string.assistant_approve;
                        break;
                    case 2:
                        resId = R.string.assistant_reject;
                        break;
                    case 3:
                        resId = R.string.assistant_cancel;
                        break;
                }
                break;
            default:
                break;
        }
        return RouteManApplication.getAppContext().getString(resId);
    }

    /**
     * Only the two open states, 1 waiting and 2 processing, count as actionable; progress 3 and
     * unknown values hide the detail link.
     */
    private boolean isActionable(int progress) {
        return (progress == 1 || progress == 2);
    }
}
