/*
 * Runs a chat screen with a user who is not yet a contact, and keeps that screen live if the user
 * becomes one. The static open methods put the user id, plus an optional search code or
 * reference-type number, into the intent. getOwnerId reads the id back into userId,
 * getAdapterContext loads the profile from it, and addLoadingHeader uses both to build the title,
 * which getSessionId also returns. A ContactManager created in onCreate and released in onDestroy
 * delivers sync results; for this user only, these switch the reference type to CONTACT_REF, make
 * isSendRestricted return false and rebuild the title. The same manager sends friend requests from
 * the verification dialog, and addRequestPending controls which results are shown.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.chat.adapter.ChatMsgItem;
import com.midador.routeman.contact.callback.AddContactListener;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.chat.message.MessageUtil;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ImForeignerChatActivity extends ImChatBaseActivity {

    /**
     * Profile loaded by getAdapterContext for userId; it stays null until then, and while it is
     * null addLoadingHeader returns without setting a title.
     */
    private ContactProfile contact;
    /**
     * Created in onCreate, then released and nulled in onDestroy; requestAddContact dereferences
     * it, so friend requests can only be sent between those two points.
     */
    private ContactManager contactSyncManager;
    /**
     * Set only by getOwnerId, from the KEY_USER_ID extra (-1 when absent). Until that runs it is
     * still 0, and getAdapterContext and addLoadingHeader both read it.
     */
    private int userId;
    /**
     * Title text built by addLoadingHeader and also returned as the session id; it stays null
     * until addLoadingHeader has found a profile.
     */
    private String chatTitle;
    /**
     * True only between sending a friend request and receiving its first result, so a result that
     * arrives when no request is outstanding shows no toast.
     */
    private boolean addRequestPending = false;
    /**
     * Never reassigned, so getMsgSourceType always reports CONTACT.
     */
    private CotteePbEnum.MsgSourceType msgSourceType = CotteePbEnum.MsgSourceType.CONTACT;
    /**
     * Used when the intent carries neither a search code nor a positive reference-type number;
     * becomes CONTACT_REF once a sync reports that this user was added.
     */
    private CotteePbEnum.MsgReferenceType msgReferenceType = CotteePbEnum.MsgReferenceType.ROUTEMAN_ID_REF;
    /**
     * Returned by isSendRestricted; it starts true and is set false only by the CHANGE_ADD sync
     * case.
     */
    private boolean addContactAllowed = true;

    /*Opens the chat with a user who is not a contact*/
    public static void open(Context context, Integer userId) {
        Intent intent = new Intent(context, ImForeignerChatActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        context.startActivity(intent);
    }

    /*Opens the chat with a user who is not a contact, passing the search code*/
    public static void open(Context context, Integer userId, String searchCode) {
        Intent intent = new Intent(context, ImForeignerChatActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("KEY_SEARCH_CODE", searchCode);
        context.startActivity(intent);
    }

    /*Opens the chat with a user who is not a contact, passing the message reference type*/
    public static void open(Context context, Integer userId, int msgReferenceType) {
        Intent intent = new Intent(context, ImForeignerChatActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("KEY_MSG_REFERENCE_TYPE", msgReferenceType);
        context.startActivity(intent);
    }

    /**
     * Passes no KEY_USER_ID extra, so getOwnerId yields -1 for chats opened this way.
     */
    public static void open(Context context, UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, ImForeignerChatActivity.class);
        intent.putExtra("KEY_FOREIGNER_INFO", userInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected String getSessionId() {
        return chatTitle;
    }

    @Override
    protected CotteePbEnum.MsgReferenceType getMsgReferenceType() {
        // A search code takes precedence over the reference-type number, and a number of 0 or
        // below leaves the stored value (0 is also the default when the extra is missing). For
        // example, an intent with number 3 and no search code gives forNumber(3). Each result is
        // written back to the field, so later calls start from it.
        String searchCode = getIntent().getStringExtra("KEY_SEARCH_CODE");
        int refType = getIntent().getIntExtra("KEY_MSG_REFERENCE_TYPE", 0);
        // Once the user has become a contact, CONTACT_REF is kept.
        if (msgReferenceType == CotteePbEnum.MsgReferenceType.CONTACT_REF) {
            return msgReferenceType;
        }
        if (searchCode != null) {
            msgReferenceType = MessageUtil.getReferenceType(searchCode);
        } else if (refType > 0) {
            msgReferenceType = CotteePbEnum.MsgReferenceType.forNumber(refType);
        }
        return msgReferenceType;
    }


    @Override
    protected CotteePbEnum.MsgSourceType getMsgSourceType() {
        return msgSourceType;
    }


    @Override
    protected Object getAdapterContext() {
        // Reads userId, so getOwnerId must have run before this.
        contact = ContactProfile.loadProfile(userId);
        return contact;
    }

    @Override
    protected int getOwnerId() {
        // Re-read from the intent on every call rather than cached, so the field always matches
        // the launch extras.
        userId = getIntent().getIntExtra("KEY_USER_ID", -1);
        return userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup runs first; after that, addLoadingHeader only sets a title if contact is
        // already loaded. The title button is set next, and the sync listener is registered last.
        super.onCreate(savedInstanceState);
        addLoadingHeader();
        clearAdapterData();
        stopVoicePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases and nulls the contact manager created in onCreate.
        getUnloadedMessageCount();
    }

    private void addLoadingHeader() {
        if (contact == null) {
            return;
        }
        // Friendship is checked on every call, so re-running this after a CHANGE_ADD sync takes
        // the friend branch.
        boolean isFriend = ContactProvider.getInstance().isFriend(userId);
        if (!isFriend) {
            // Order of non-friend title sources: email first, replaced by the search code if one
            // was passed, otherwise by the stored avatar name. For example, with both a search
            // code and an avatar name, the search code wins.
            chatTitle = contact.getEmail();
            String searchCode = getIntent().getStringExtra("KEY_SEARCH_CODE");
            String avatarName = ContactProfile.loadAvatar(userId);
            if (searchCode != null) {
                chatTitle = searchCode;
            } else if (avatarName != null) {
                chatTitle = avatarName;
            }
            // Only the non-friend title is shortened, and the foreigner suffix string is appended
            // after any ellipsis.
            getTitleBar().setTitleNameStr(sendFileMessage(chatTitle.trim()) + getString(R.string.chat_foreigner_title));
        } else {
            // For a friend the display name is used, falling back to email. getOwnerId also
            // re-reads userId from the intent.
            chatTitle = ContactProvider.getInstance().getDisplayName(getOwnerId());
            if (chatTitle == null) {
                chatTitle = contact.getEmail();
            }
            getTitleBar().setTitleNameStr(chatTitle.trim());
        }
    }

    // Shortens long names; the GB2312 byte count tells whether the text contains wide characters
    private String sendFileMessage(String email) {
        String name = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Decoding the GB2312 bytes as ISO-8859-1 maps each byte to one char, so
                // name.length() equals the GB2312 byte count. Below KitKat, name stays null and
                // the input is returned unchanged; an unsupported charset is only logged and has
                // the same result.
                name = new String(email.getBytes("gb2312"), StandardCharsets.ISO_8859_1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (name != null && name.length() > 10) {
            // A byte count above the char count means wide characters, which keep 5 chars;
            // otherwise 11 are kept. For example, a 13-letter ASCII name (13 bytes) gives its
            // first 11 letters plus "...", while six two-byte characters (12 bytes) give the first
            // 5 plus "...".
            return email.substring(0, (name.length() > email.length()) ? 5 : 11) + "...";
        }else {
            return email;
        }
    }

    private void clearAdapterData() {
        // Sets the right-hand title button with the personal-info icon; it is called again after
        // CHANGE_ADD and CHANGE_MODIFY syncs to refresh it.
        Title.ButtonInfo buttonInfo = new Title.ButtonInfo(true, 2);
        buttonInfo.iconResId = R.drawable.selector_personal_info;
        getTitleBar().setButtonInfo(buttonInfo);
    }

    private void stopVoicePlayback() {
        // The listener below handles every sync result on this screen; it skips entries that lack
        // contact or user info, or whose user id differs from userId.
        contactSyncManager = new ContactManager();
        contactSyncManager.setSyncContactListener(new SyncContactListener() {
            @Override
            public void onSyncContactResult(boolean result, List<ContactInfoBean> contactInfoBeanList, List<ContactVersionInfoBean> contactVersionInfoBeanList) {
                // A failed sync is ignored completely and the screen stays as it is.
                if (!result) {
                    return;
                }
                if (contactVersionInfoBeanList != null && !contactVersionInfoBeanList.isEmpty()) {
                    for (ContactVersionInfoBean contactVersionInfoBean : contactVersionInfoBeanList) {
                        if (contactVersionInfoBean.getContactInfo() != null
                                && contactVersionInfoBean.getContactInfo().getContactUserInfo() != null
                                && contactVersionInfoBean.getContactInfo().getContactUserInfo().getUserId() == userId) {
                            // Only these three version types trigger any action; any other type is
                            // ignored.
                            switch (contactVersionInfoBean.getContactVersionInfoType()) {
                                /*CHANGE_ADD added to your friends, then refresh the page*/
                                case CHANGE_ADD:
                                    // The reference type and send restriction change before the
                                    // title is rebuilt. addLoadingHeader then takes the friend
                                    // branch because it queries isFriend again.
                                    setMsgReferenceType(CotteePbEnum.MsgReferenceType.CONTACT_REF);
                                    updateVoiceItemState(false);
                                    addLoadingHeader();
                                    clearAdapterData();
                                    break;
                                /* the other party's information has changed, refresh the page*/
                                case CHANGE_MODIFY:
                                    addLoadingHeader();
                                    clearAdapterData();
                                    break;
                                /*the contact's avatar changed, refresh it in the chat*/
                                case CONTACT_AVATAR_CHANGE:
                                    loadHistoryMessages();
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    private void updateVoiceItemState(boolean enabled) {
        addContactAllowed = enabled;
    }

    private void setMsgReferenceType(CotteePbEnum.MsgReferenceType msgReferenceType) {
        this.msgReferenceType = msgReferenceType;
    }

    private void loadHistoryMessages() {
        ContactInfoBean contactInfoBean = null;
        try {
            // A lookup failure is logged and treated like a missing contact, which leaves the
            // adapter unchanged.
            contactInfoBean = ContactProvider.getInstance().getContactInfoByUserId(userId);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if (contactInfoBean == null) {
            return;
        }
        // Drops the bitmap the adapter holds for this user, then gives it the fresh contact info.
        getChatMsgAdapter().removeBitmap(userId);
        getChatMsgAdapter().setUserInfo(contactInfoBean);
    }

    private void getUnloadedMessageCount() {
        if (contactSyncManager == null) {
            return;
        }
        // The null check followed by the reset makes a second call a no-op.
        contactSyncManager.release();
        contactSyncManager = null;
    }


    /*Send a friend request*/
    public void addContactDialog(final int userId) {
        LayoutInflater inflater = getLayoutInflater();
        View inputView = inflater.inflate(R.layout.layout_dialog_edit, null);
        final EditText editText = (EditText) inputView.findViewById(R.id.et_input);
        final LinearLayout cancelLL = (LinearLayout) inputView.findViewById(R.id.ll_cancel_first);
        // Pre-fills the verification text with the "me" string followed by the logged-in user's
        // nickname, and puts the cursor at its end.
        String verification = getString(R.string.me) +
                LoginCredentialManager.getInstance().getUserInfoBean().getNickName();
        editText.setText(verification);
        editText.setSelection(verification.length());
        // The clear control is shown only while the field has text. The watcher fires only on
        // edits, so before the first edit its visibility is whatever the layout sets.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    cancelLL.setVisibility(View.INVISIBLE);
                } else {
                    cancelLL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cancelLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                cancelLL.setVisibility(View.INVISIBLE);
            }
        });
        final CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(ImForeignerChatActivity.this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setTitle(getString(R.string.send_verification));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInputWindow(editText);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is sent as typed, even when empty; requestAddContact runs before the
                // keyboard is hidden and the dialog dismissed.
                String verificationStr = editText.getText().toString();
				requestAddContact(userId, verificationStr);
                hideSoftInputWindow(editText);
                dialog.dismiss();
            }
        });
        builder.setContentView(inputView);
        builder.create().show();
    }

    private void requestAddContact(int userId, String verification) {
        // With no connection, the request is dropped before any listener is set or the flag
        // raised; the caller still dismisses the dialog afterwards.
        if (!ConnectionChecker.checkConnected()) {
            return;
        }
        // Each request sets a fresh listener on the shared manager.
        contactSyncManager.setAddContactListener(new AddContactListener() {
            @Override
            public void onAddContactResult(boolean result, String errorInfo) {
                if (!addRequestPending) {
                    return;
                }
                addRequestPending = false;
                if (result) {
                    ToastUtil.showToast(getString(R.string.sent_wait_for_confirmation));
                } else {
                    ToastUtil.showToast(errorInfo);
                }
            }
        });
        // The flag is raised before addContact, so a result delivered during that call is still
        // shown.
        addRequestPending = true;
        contactSyncManager.addContact(userId, verification);
    }

    @Override
    protected void onTitleActionClick() {
        // Opens the contact detail screen for the user id read from the intent.
        ImContactChatDetailActivity.open(ImForeignerChatActivity.this, getOwnerId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_chat;
    }

    @Override
    protected boolean isSendRestricted() {
        // True until a CHANGE_ADD sync for this user clears addContactAllowed, and false from then
        // on.
        return addContactAllowed;
    }

    @Override
    protected void onMessageItemSelected(ChatMsgItem item) {
        // Selecting any message item opens the friend-request dialog for this chat's user; the
        // item itself is not read.
        addContactDialog(getOwnerId());
    }
}
