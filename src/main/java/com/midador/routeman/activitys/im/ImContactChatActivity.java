/*
 * Runs a one-to-one text-and-image chat with a single contact, whose user id comes from the
 * launching intent under KEY_USER_ID and is read again by getOwnerId on every call. The base chat
 * screen takes its reference and source types, layout, send rule and adapter context from the
 * overrides here. onCreate puts the contact's display name in the title, adds a personal-info
 * title button and creates a ContactManager; that manager's sync listener refreshes the title or
 * the adapter's user data when this contact changes, and onDestroy releases it. Selecting a
 * message opens a dialog that sends a verification request through the same manager, and
 * addingContact decides whether the result callback shows a toast.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.chat.adapter.ChatMsgItem;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.contact.callback.AddContactListener;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;

import java.util.List;

/**
 * 与人图文聊天的类
 */
public class ImContactChatActivity extends ImChatBaseActivity {

    /**
     * Raised just before addContact and lowered by the first result callback; a result that
     * arrives while it is false is dropped, so a callback with no request in flight shows no
     * toast.
     */
    private boolean addingContact = false;
    /**
     * Created in onCreate and released and nulled in onDestroy; the sync listener and the
     * add-contact request both use this one instance.
     */
    private ContactManager contactManager;

    /**
     * Always null in this class; the chat peer is identified by getOwnerId() instead.
     */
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
        return CotteePbEnum.MsgSourceType.CONTACT;
    }

    /**
     * Looks up the contact for the current owner id; a RouteException is printed and turns into a
     * null return, so the adapter can receive null as its user info.
     */
    @Override
    protected Object getAdapterContext() {
        ContactInfoBean contact = null;
        try {
            contact = ContactProvider.getInstance().getContactInfoByUserId(getOwnerId());
        } catch (RouteException e) {
            e.printStackTrace();
        }
        return contact;
    }

    /**
     * Reads the extra from the intent each time it is called; the result is -1 when the activity
     * was started without the KEY_USER_ID extra.
     */
    @Override
    protected int getOwnerId() {
        Intent args = getIntent();
        int user = args.getIntExtra("KEY_USER_ID", -1);
        return user;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_chat;
    }

    @Override
    protected boolean isSendRestricted() {
        return false;
    }

    /**
     * Runs the base setup first, then sets the title from the display name, installs a title
     * button with action id 2 and the personal-info icon, and finally registers the contact-sync
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLoadingHeader();

        Title.ButtonInfo buttonInfo = new Title.ButtonInfo(true, 2);
        buttonInfo.iconResId = R.drawable.selector_personal_info;
        getTitleBar().setButtonInfo(buttonInfo);

        stopVoicePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAdapterData();
    }

    /**
     * 跳往用户聊天详情界面的点击事件
     */
    @Override
    protected void onTitleActionClick() {
        ImContactChatDetailActivity.open(this, getOwnerId());
    }

    /**
     * The dialog is addressed to the owner id carried in the selected message's data, not to
     * getOwnerId().
     */
    @Override
    protected void onMessageItemSelected(ChatMsgItem msgItem) {
        addContactDialog(msgItem.getMessageData().getOwnerId());
    }

    /**
     * Stores the user id under KEY_USER_ID, the key that getOwnerId reads back.
     */
    public static void open(Context context, int userId) {
        Intent intent = new Intent(context, ImContactChatActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        context.startActivity(intent);
    }

    // 监听本地联系人有无变更,如果有就进行处理
    private void stopVoicePlayback() {
        contactManager = new ContactManager();
        contactManager.setSyncContactListener(new SyncContactListener() {
            @Override
            public void onSyncContactResult(boolean result, List<ContactInfoBean> contactInfos, List<ContactVersionInfoBean> changedVerions) {
                // A failed sync, or one with no changed versions, leaves the screen as it is.
                if (!result) {
                    return;
                }
                if (changedVerions == null || changedVerions.isEmpty()) {
                    return;
                }
                // Entries without contact or user info are skipped, and only entries for the
                // current peer reach the switch; for example, a batch with changes for users 5 and
                // 9, seen while chatting with 9, acts on the entry for 9 alone.
                for (ContactVersionInfoBean centactVersion : changedVerions) {
                    if (centactVersion.getContactInfo() == null || centactVersion.getContactInfo().getContactUserInfo() == null) {
                        continue;
                    }
                    int userId = centactVersion.getContactInfo().getContactUserInfo().getUserId();
                    if (userId != getOwnerId()) {
                        continue;
                    }
                    // CHANGE_MODIFY reloads the display name into the title; version types other
                    // than the two handled here do nothing.
                    switch (centactVersion.getContactVersionInfoType()) {
                        case CHANGE_MODIFY: {
                            addLoadingHeader();
                            break;
                        }
                        case CONTACT_AVATAR_CHANGE:
                            // An avatar change pushes the owner id and a freshly loaded contact,
                            // which may be null, into the chat adapter.
                            getUnloadedMessageCount();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Leaves the title unchanged when the provider returns no display name, and otherwise trims
     * surrounding whitespace.
     */
    private void addLoadingHeader() {
        String displayName = ContactProvider.getInstance().getDisplayName(getOwnerId());
        if (displayName != null) {
            getTitleBar().setTitleNameStr(displayName.trim());
        }
    }

    /**
     * The null check makes a second call, or a call before the manager exists, do nothing.
     */
    private void clearAdapterData() {
        if (contactManager == null) {
            return;
        }
        contactManager.release();
        contactManager = null;
    }

    // 头像变更后刷新聊天列表中的用户信息
    private void getUnloadedMessageCount() {
        // Removes the adapter's bitmap entry for this user before handing it the contact freshly
        // loaded by getAdapterContext.
        getChatMsgAdapter().removeBitmap(getOwnerId());
        getChatMsgAdapter().setUserInfo(getAdapterContext());
    }

    // 弹出“发送验证请求”对话框,并设置取消和确定按钮
    public void addContactDialog(int user) {
        // Inflates the dialog body, which holds the input and its clear control, then fills the
        // input with the "me" string followed by the logged-in user's nickname.
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        EditText etInput = view.findViewById(R.id.et_input);
        LinearLayout llCancelFirst = view.findViewById(R.id.ll_cancel_first);
        String verificationText = getString(R.string.me) + LoginCredentialManager.getInstance().getUserInfoBean().getNickName();
        etInput.setText(verificationText);
        // Places the cursor at the end of the text, but no further than position 32; a
        // 40-character prefill puts it at 32 and a 12-character one at 12.
        etInput.setSelection(verificationText.length() <= 32 ? verificationText.length() : 32);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear control is hidden while the input is empty and shown whenever it has
                // text.
                if (s.toString().isEmpty()) {
                    llCancelFirst.setVisibility(View.INVISIBLE);
                } else {
                    llCancelFirst.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        llCancelFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the input and hides the control, the same state the watcher
                // sets for empty text.
                etInput.setText("");
                llCancelFirst.setVisibility(View.INVISIBLE);
            }
        });
        CustomDialog.DialogBuilder addContactDialog = new CustomDialog.DialogBuilder(this);
        addContactDialog.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        addContactDialog.setTitle(getString(R.string.send_verification));
        addContactDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInputWindow(etInput);
                dialog.dismiss();
            }
        });
        addContactDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends whatever the input holds, even empty text, and only then hides the
                // keyboard and closes the dialog.
                String input = etInput.getText().toString();
                sendContactRequest(user, input);
                hideSoftInputWindow(etInput);
                dialog.dismiss();
            }
        });
        addContactDialog.setCustomView(view);
        CustomDialog dialog = addContactDialog.create();
        dialog.show();
    }

    // 联网时发送添加联系人的验证请求,并以提示框显示结果
    private void sendContactRequest(int userId, String requestMessage) {
        // Returns without sending when there is no connection; this method itself gives the user
        // no message in that case.
        if (!ConnectionChecker.checkConnected()) {
            return;
        }

        // A fresh result listener is set on the manager for each request, before addContact is
        // called.
        contactManager.setAddContactListener(new AddContactListener() {
            @Override
            public void onAddContactResult(boolean result, String message) {
                if (!addingContact)
                    return;
                addingContact = false;

                // Success shows a fixed waiting-for-confirmation toast; failure shows the message
                // the manager passed back.
                if (result) {
                    ToastUtil.showToast(getString(R.string.sent_wait_for_confirmation));
                } else {

                    ToastUtil.showToast(message);
                }
            }
        });

        // The flag is raised before the call, so a result delivered during addContact is still
        // accepted.
        addingContact = true;
        contactManager.addContact(userId, requestMessage);
    }
}
