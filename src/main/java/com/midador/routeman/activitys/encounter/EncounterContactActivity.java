/*
 * Shows the stored list of users met on the road and lets the user open a person's detail screen,
 * remove a row after a swipe and a confirmation, or send a contact request. onCreate binds the
 * views and builds the title, then loadEncounters reads the stored ids and shows either the empty
 * view or the list. initEncounterList routes every row click through one listener that branches on
 * the clicked view's id. A contact request goes through requestAddContact, which creates one
 * ContactManager on first use, replaces its two listeners on each call and shows a waiting dialog
 * that the add-result callback closes. onDestroy releases the controller and the adapter.
 */
package com.midador.routeman.activitys.encounter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.encounter.adapter.EncounterListAdapter;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.encounter.EncounterPrefs;
import com.midador.routeman.contact.callback.AddContactListener;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.overscrolllayout.OverScrollLayout;
import com.stfalcon.chatkit.utils.SwipeDeleteButton.SwipeLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EncounterContactActivity extends BaseActivity {

    /**
     * These three view fields are filled by EncounterContactActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, and cleared by its unbind.
     */
    RecyclerView rvEncounter;
    LinearLayout llNoneFriend;
    OverScrollLayout oslEncounter;
    // Variables
    private EncounterListAdapter adapter;
    /**
     * Created in onCreate before loadEncounters, because initEncounterList passes it to the
     * adapter's constructor.
     */
    private Handler uiHandler;
    // IM Controller
    private ContactManager contactController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passbyfriend;
    }

    /**
     * Builds a new adapter for the given ids and installs a click listener. Every branch of the
     * listener reads the row's ContactProfile from a view tag keyed by the same id as the clicked
     * view.
     */
    private void initEncounterList(List<Integer> userIds) {
        rvEncounter.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EncounterListAdapter(this, uiHandler);
        rvEncounter.setAdapter(adapter);
        adapter.setData(userIds);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_encounter: {
                        // A missing tag means the row has no profile bound yet, so the click does
                        // nothing.
                        ContactProfile contactProfile = (ContactProfile) view.getTag(R.id.ll_encounter);
                        if (contactProfile == null) {
                            return;
                        } else {
                            int userId = contactProfile.getId();
                            ImContactDetailActivity.open(EncounterContactActivity.this, userId);
                        }
                        break;
                    }
                    case R.id.btn_swipe_delete: {
                        // The open swipe row is closed before the confirmation dialog appears, so
                        // the row is not left showing its delete button.
                        SwipeLayoutManager.getInstance().closeOpenInstance();
                        ContactProfile contactProfile = (ContactProfile) view.getTag(R.id.btn_swipe_delete);
                        if (contactProfile == null) {
                            return;
                        }
                        showDeleteDialog(contactProfile);
                        break;
                    }
                    case R.id.iv_add: {
                        // Press feedback: the button shrinks to 90% around its centre over 100 ms.
                        // It runs before the tag check, so it also plays when nothing else
                        // happens.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                        animation.setDuration(100);
                        view.startAnimation(animation);
                        ContactProfile contactProfile = (ContactProfile) view.getTag(R.id.iv_add);
                        if (contactProfile == null) {
                            return;
                        }
                        int userId = contactProfile.getId();
                        // A user who is already a friend gets no request.
                        if (ContactProvider.getInstance().isFriend(userId)) {
                            return;
                        } else {
                            // A blocked profile goes through the note dialog, and isBlocked is
                            // passed on as needsVerification. An unblocked one is sent at once
                            // with an empty note and needsVerification false, which later picks
                            // the "contact added" toast.
                            if (contactProfile.isBlocked()) {
                                showAddContactDialog(userId, contactProfile.isBlocked());
                            } else {
                                requestAddContact(userId, "", contactProfile.isBlocked());
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Nulling the field after release makes the next requestAddContact build a new ContactManager,
     * and makes a second call here do nothing.
     */
    private void releaseContactController() {
        if (contactController != null) {
            contactController.release();
            contactController = null;
        }
    }

    /**
     * Ids are stored as strings and converted one by one; for example the stored set {"12","7"}
     * becomes [12, 7] in the set's iteration order. A null or empty set shows the empty view and
     * creates no adapter, which is why onDestroy checks adapter for null.
     */
    private void loadEncounters() {
        Set<String> userIds = EncounterPrefs.getEncounterUserIds();
        if (null == userIds || userIds.isEmpty()) {
            llNoneFriend.setVisibility(View.VISIBLE);
            oslEncounter.setVisibility(View.GONE);
        } else {
            llNoneFriend.setVisibility(View.GONE);
            oslEncounter.setVisibility(View.VISIBLE);
            List<Integer> realIds = new ArrayList<>();
            for (String s : userIds) {
                realIds.add(Integer.valueOf(s));
            }
            initEncounterList(realIds);
        }
    }

    /**
     * The back button is registered with id 1 through ButtonInfo(true, 1), and the listener
     * finishes the activity only for that same id.
     */
    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getString(R.string.title_PassbyFriendActivity));
        Title.ButtonInfo backButtonInfo = new Title.ButtonInfo(true, 1);
        backButtonInfo.iconResId = R.drawable.selector_btn_titleback;
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int buttonId, Title.TitleButton titleButton) {
                if (buttonId == 1) {
                    finish();
                }
            }
        });
        title.setButtonInfo(backButtonInfo);
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, EncounterContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the view fields, so it has to run before initTitle and
        // loadEncounters touch them.
        ButterKnife.bind(this);
        // The permission check may start a request with code 9999 and finishes the activity when
        // it returns false.
        if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this, PermissionsUtil.Permission.READ_PHONE_STATE, 9999)) {
            finish();
        }
        setStatusBarView();
        // The handler must exist before loadEncounters, because the adapter receives it.
        uiHandler = new Handler();
        initTitle();
        loadEncounters();
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the adapter so that no add or sync callback can reach
        // an adapter that has already been torn down.
        releaseContactController();
        if (adapter != null) {
            adapter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Asks for a note before a contact request is sent. The text box is pre-filled with the
     * localized "me" string followed by the user's nickname.
     */
    public void showAddContactDialog(final int contactUserId, final boolean needsVerification) {
        View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.et_input);
        final LinearLayout clearButton = (LinearLayout) dialogView.findViewById(R.id.ll_cancel_first);
        String defaultHint = getString(R.string.me) + RouteManApplication.getUserNickName();
        editText.setText(defaultHint);
        // The cursor is placed at the end of the pre-filled text, but never past 32. A
        // 20-character text puts it at 20, and a 40-character one at 32.
        editText.setSelection(defaultHint.length() <= 32 ? defaultHint.length() : 32);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box has text, and the onClick below
                // hides it again after emptying the box.
                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                clearButton.setVisibility(View.INVISIBLE);
            }
        });
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setTitle(getString(R.string.send_verification));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The keyboard is hidden before the dismiss, while the edit text is still attached
                // to a window.
                hideSoftInputWindow(editText);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The note is read when confirm is pressed, so any edits the user made are
                // included.
                String note = editText.getText().toString();
                requestAddContact(contactUserId, note, needsVerification);
                hideSoftInputWindow(editText);
                dialog.dismiss();
            }
        });
        builder.setContentView(dialogView);
        builder.create().show();
    }

    /**
     * Confirming removes the profile from the adapter's list. Both buttons close any open swipe
     * row, so no row stays open after either choice.
     */
    private void showDeleteDialog(final ContactProfile contactProfile) {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setMessage(getString(R.string.group_kick_member) + "?");
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.remove(contactProfile);
                SwipeLayoutManager.getInstance().closeOpenInstance();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SwipeLayoutManager.getInstance().closeOpenInstance();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Each call sets both listeners again on the shared controller, so the callbacks refer to the
     * contactUserId and needsVerification of the latest request only.
     */
    private void requestAddContact(final int contactUserId, final String note, final boolean needsVerification) {
        if (contactController == null) {
            contactController = new ContactManager();
        }
        contactController.setAddContactListener(new AddContactListener() {

            @Override
            public void onAddContactResult(boolean successful, String hint) {
                // This closes the waiting dialog that was opened right after addContact.
                dismissWaitingDialog();
                if (successful) {
                    if (needsVerification) {
                        ToastUtil.showToast(getString(R.string.sent_wait_for_confirmation));
                    } else {
                        ToastUtil.showToast(getString(R.string.contact_added));
                    }
                } else {
                    // A failure opens an error dialog that shows the hint from the result
                    // callback. Its single button is labelled cancel and only closes the dialog.
                    CustomDialog.DialogBuilder builderError = new CustomDialog.DialogBuilder(EncounterContactActivity.this);
                    builderError.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
                    builderError.setTitle(getString(R.string.send_failed));
                    builderError.setMessage(hint);
                    builderError.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builderError.create().show();
                }
            }
        });
        // After a successful sync, the row for contactUserId is refreshed when that user appears
        // in the contact list or, failing that, in the version list. The first match refreshes the
        // row and returns, so the row is refreshed only once.
        contactController.setSyncContactListener(new SyncContactListener() {

            @Override
            public void onSyncContactResult(boolean syncSuccessful, List<ContactInfoBean> contactInfoList, List<ContactVersionInfoBean> contactVersionList) {
                if (!syncSuccessful) {
                    return;
                }
                if (contactInfoList != null && !contactInfoList.isEmpty()) {
                    for (ContactInfoBean info : contactInfoList) {
                        if (info.getContactUserInfo().getUserId() == contactUserId) {
                            adapter.notifyItemChangedByUserId(contactUserId);
                            return;
                        }
                    }
                }
                if (contactVersionList != null && !contactVersionList.isEmpty()) {
                    for (ContactVersionInfoBean version : contactVersionList) {
                        if (version.getContactInfo().getContactUserInfo().getUserId() == contactUserId) {
                            adapter.notifyItemChangedByUserId(contactUserId);
                            return;
                        }
                    }
                }
            }
        });
        // The request is sent before the waiting dialog is shown; the result listener set above is
        // what closes that dialog.
        contactController.addContact(contactUserId, note);
        showWaitingDialog();
    }
}
