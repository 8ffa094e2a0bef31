/*
 * Opens a chat screen with an assistant on top of ImChatBaseActivity, which it configures through
 * overrides: assistant source type, contact reference type, no session id, no adapter context and
 * no send restriction. open passes the assistant id and a title as extras. onCreate then sets the
 * title bar from the title extra, or from AssistantUtils' name when that extra is missing or
 * empty.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.chat.adapter.ChatMsgItem;
import com.midador.routeman.assistant.AssistantUtils;
import com.midador.routeman.widgets.Title;

public class ImAssistantChatActivity extends ImChatBaseActivity {

    /**
     * These extra keys are read back by getOwnerId and stopVoicePlayback, so the keys must match.
     */
    public static void open(Context context, int assistantId, String title) {
        Intent intent = new Intent(context, ImAssistantChatActivity.class);
        intent.putExtra("KEY_USER_ID", assistantId);
        intent.putExtra("KEY_ACCOUNT", title);

        context.startActivity(intent);
    }

    private void stopVoicePlayback() {
        // Replaces the title bar's button setup with ButtonInfo(false, 2) before the name is set.
        Title.ButtonInfo info = new Title.ButtonInfo(false, 2);
        getTitleBar().setButtonInfo(info);

        String account = getIntent().getStringExtra("KEY_ACCOUNT");

        if (account == null || account.isEmpty()) {
            account = AssistantUtils.getAssistantName();
        }

        getTitleBar().setTitleNameStr(account);
    }

    @Override
    protected String getSessionId() {
        return null;
    }

    @Override
    protected CotteePbEnum.MsgReferenceType getMsgReferenceType() {
        return CotteePbEnum.MsgReferenceType.CONTACT_REF;
    }

    @Override
    protected CotteePbEnum.MsgSourceType getMsgSourceType() {
        return CotteePbEnum.MsgSourceType.ASSISTANT;
    }

    @Override
    protected boolean isSendRestricted() {
        return false;
    }

    @Override
    protected Object getAdapterContext() {
        return null;
    }

    @Override
    protected int getOwnerId() {
        // Falls back to AssistantUtils.getAssistantId() when the activity was started without
        // KEY_USER_ID.
        return getIntent().getIntExtra("KEY_USER_ID", AssistantUtils.getAssistantId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stopVoicePlayback();
    }

    /**
     * Title actions and message selection do nothing on this screen.
     */
    @Override
    protected void onTitleActionClick() {
    }


    @Override
    protected void onMessageItemSelected(ChatMsgItem item) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_chat;
    }
}
