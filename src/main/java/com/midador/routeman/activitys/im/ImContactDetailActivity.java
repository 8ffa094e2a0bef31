/*
 * Shows one user's profile page, picked by the "KEY_USER_ID" intent extra. It merges locally
 * stored contact and car data with a network user-info request and a horizontal strip of that
 * user's post photos. onCreate registers this activity as a listener with its presenters, reads
 * the id, and looks up friendship in the local contact store before building the views and sending
 * requests. Results return through onGetUserResult, onAddContactResult, the contact-sync listener
 * and a PostManager event callback. Each writes the shared fields isFriend, needsVerification,
 * contactInfo and userInfo and refreshes the views, and isFriend decides which rows and title
 * buttons are visible.
 */
package com.midador.routeman.activitys.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.UserDetailInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.photowall.post.rb.ReqDetailPostResponse;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.activitys.postwall.PostListActivity;
import com.midador.routeman.activitys.postwall.PostManager;
import com.midador.routeman.activitys.postwall.adapter.PostContactPreviewAdapter;
import com.midador.routeman.activitys.postwall.view.PostLoader;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.contact.callback.AddContactListener;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.UserGroupInfoListener;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.image.preview.ImagePreviewHelper;
import com.midador.routeman.prefs.CarInfoRepository;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog.DialogBuilder;
import com.midador.routeman.widgets.CustomDialog.ThemeStyle;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.Utils;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the user-info listener of its ContactRequestPresenter and the add-contact listener of
 * its ContactManager, so both presenters report results by calling methods on this instance.
 */
public class ImContactDetailActivity extends BaseActivity implements UserGroupInfoListener, AddContactListener {

    /**
     * Right title button (id 2) that opens the contact settings screen; updateRemarkView switches
     * its visible flag and re-applies it to the title bar.
     */
    private Title.ButtonInfo rightButtonInfo;

    private Title titleBar = null;

    private TextView remarksText;

    private TextView idText;

    private TextView carInfoText;

    private TextView birthText;

    private TextView localText;

    private TextView signatureText;

    private ImageView genderImage;

    private TextView carNumText;

    private View addFriendButton;

    private LinearLayout updateRemarkLayout;

    private LinearLayout carNumLayout;

    private View carNumDivider;

    private ImageView headerImage;

    private ImageView headerBgImage;

    private TextView nicknameText;

    private TextView nicknameTagText;

    /**
     * Id of the profile being shown, read from the intent in onCreate; it is 0 when the extra is
     * missing.
     */
    private int userId = 0;

    /**
     * Set in onCreate from the local contact store and set true by a CHANGE_ADD sync event; it
     * picks the chat screen, the visible rows and whether local contact data is loaded.
     */
    private boolean isFriend = false;

    /**
     * Copied from the most recent successful user-info result and false until one arrives, so an
     * add-friend tap before then sends the request without the verification dialog.
     */
    private boolean needsVerification = false;

    /**
     * Set by addContact and cleared once its result has been handled, so onAddContactResult gives
     * feedback only for requests sent from this screen.
     */
    private boolean addContactPending = false;

    /**
     * Stays null for non-friends or when the local lookup throws; getDisplayName and showNickname
     * both handle the null case.
     */
    private ContactInfoBean contactInfo;

    private ImagePreviewWatcher imagePreviewWatcher;

    private RecyclerView postPreviewList;

    private Handler handler;

    /**
     * Latest user data from either the local contact record or the network result; the avatar
     * preview reads it at tap time.
     */
    private UserInfoBean userInfo;

    private ContactRequestPresenter userInfoRequester;

    private ContactManager contactPresenter = null;

    private SyncContactListener syncListener;

    /**
     * Non-null while registered with PostManager; initPostManagerCallbacks checks it to avoid
     * registering twice.
     */
    private EventCallback postCallback = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_contact_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window pan rather than resize when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setStatusBarView();
        handler = new Handler();
        setDblClickEnabled(true);

        // Must run before the listener is handed to contactPresenter below, otherwise a null sync
        // listener would be registered.
        initSyncListener();

        userInfoRequester = new ContactRequestPresenter();
        userInfoRequester.setInfoListener(this);
        contactPresenter = new ContactManager();
        contactPresenter.setAddContactListener(this);
        contactPresenter.setSyncContactListener(syncListener);

        userId = getIntent().getIntExtra("KEY_USER_ID", 0);
        // Friendship has to be known before refreshUserInfo, because it decides whether local
        // contact and car data are loaded at all.
        isFriend = ContactProvider.getInstance().isFriend(userId);

        // Title and views must exist before refreshUserInfo and the update calls, since those
        // write straight into the widgets and rightButtonInfo.
        initTitle();
        initViews();
        refreshUserInfo();
        updateRemarkView();
        updateAddFriendView();
        // The post callback is registered before the request goes out, so the response cannot
        // arrive with no listener.
        initPostManagerCallbacks();
        requestPostPreview();

        PushManager.getInstance().onEvent(this, "userInfoPage");
    }

    @Override
    protected void onDestroy() {
        // Releasing the presenters and dropping the requester's listeners stops late results from
        // calling back into a destroyed activity.
        if (contactPresenter != null) {
            contactPresenter.release();
            contactPresenter = null;
        }

        if (userInfoRequester != null) {
            userInfoRequester.clearAllListeners();
            userInfoRequester = null;
        }

        // Unregisters the post callback in case no response arrived, which is the case where
        // processPostResponse never removed it.
        removePostManagerCallbacks();
        PostLoader.self().remove();

        super.onDestroy();
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.llUpdateRemark:
                ImContactDetailSettingActivity.open(this, userId, getDisplayName(contactInfo), false);
                break;

            case R.id.contactButtonChat:
                // When the message manager is busy with a different user, its busy state and last
                // sync id are reset and the main screen is brought back before the chat opens.
                if (MessageManager2.getInstance().isBusy() && MessageManager2.getInstance().getLastSyncId() != userId) {
                    MessageManager2.getInstance().setBusy(false);
                    MessageManager2.getInstance().setLastSyncId(-1);
                    MainBgVActivity.backToMain(this);
                }
                // Friends get the contact chat; others get the foreigner chat, which also receives
                // the search code when this screen was opened through the three-argument open.
                if (isFriend) {
                    ImContactChatActivity.open(this, userId);
                } else {
                    String searchCode = getIntent().getStringExtra("KEY_SEARCH_CODE");
                    if (searchCode != null) {
                        ImForeignerChatActivity.open(this, userId, searchCode);
                    } else {
                        ImForeignerChatActivity.open(this, userId);
                    }
                }
                PushManager.getInstance().onEvent(this, "userInfoPage_chat");
                break;

            case R.id.contactDetailBtnAddFriend:
                // Without a connection the method returns here, so neither a request nor the
                // analytics event is sent.
                if (!ConnectionChecker.checkConnected()) {
                    return;
                }
                // A user who requires verification gets a dialog to type a message first;
                // otherwise the request goes out at once with an empty message.
                if (needsVerification) {
                    showAddFriendDialog();
                } else {
                    addContact(userId, "");
                }
                PushManager.getInstance().onEvent(this, "userInfoPage_addContact");
                break;

            default:
                break;
        }
    }

    @Override
    public void onGetUserResult(boolean success, UserInfoBean userInfo, CarInfoBean carInfo, String trackId,
            boolean needsVerification) {
        // On failure every field, including needsVerification, keeps its previous value.
        if (!success) {
            return;
        }
        this.userInfo = userInfo;
        // The field is assigned even when the result carries a null user, but only non-null data
        // is drawn.
        if (userInfo != null) {
            showUserInfo(userInfo);
        }
        if (carInfo != null) {
            showCarInfo(carInfo);
        }
        this.needsVerification = needsVerification;
    }

    @Override
    public void onGetGroupResult(boolean success, long groupId, GroupInfoBean groupInfo, String trackId) {
    }

    @Override
    public void onAddContactResult(boolean result, String errorString) {
        // Ignores results that this screen did not request, or that were already handled.
        if (!addContactPending) {
            return;
        }

        // The success toast depends on needsVerification: a request awaiting confirmation versus a
        // contact added directly.
        if (result) {
            if (needsVerification) {
                ToastUtil.showToast(getString(R.string.sent_wait_for_confirmation));
            } else {
                ToastUtil.showToast(getString(R.string.contact_added));
            }
        } else {
            // On failure a dialog shows the server's error text with a single dismiss button.
            DialogBuilder builder = new DialogBuilder(this);
            builder.setTheme(ThemeStyle.THEME_NORMAL);
            builder.setTitle(getString(R.string.send_failed));
            builder.setMessage(errorString);
            builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        addContactPending = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open image preview first
        if (KeyEvent.KEYCODE_BACK == keyCode && imagePreviewWatcher.handleBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts this screen for one user; the other overloads add a new-task flag or a search code.
     */
    public static void open(Context context, int userId) {
        Intent intent = new Intent(context, ImContactDetailActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        context.startActivity(intent);
    }

    public static void openInNewTask(Context context, int userId) {
        Intent intent = new Intent(context, ImContactDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_USER_ID", userId);
        context.startActivity(intent);
    }

    public static void open(Context context, int userId, String searchCode) {
        Intent intent = new Intent(context, ImContactDetailActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("KEY_SEARCH_CODE", searchCode);
        context.startActivity(intent);
    }

    public void removePostManagerCallbacks() {
        // Removes by the same string form of this activity that addGuestCallback used as the trace
        // id, so the two keys match.
        PostManager.self().removeGuestCallbackByTraceId("" + this);
        postCallback = null;
    }

    private void loadLocalCarInfo() {
        CarInfoBean carInfo = null;
        // A RouteException is printed and treated the same as having no stored car data.
        try {
            carInfo = CarInfoRepository.getInstance().loadCarInfo(userId);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if (carInfo == null) {
            return;
        }
        showCarInfo(carInfo);
    }

    private void initSyncListener() {
        syncListener = new SyncContactListener() {
            @Override
            public void onSyncContactResult(boolean result, List<ContactInfoBean> contactInfos,
                    List<ContactVersionInfoBean> contactVersionInfos) {
                if (!result) {
                    return;
                }
                // A failed sync or an empty change list leaves the screen untouched.
                if (contactVersionInfos == null || contactVersionInfos.isEmpty()) {
                    return;
                }
                for (ContactVersionInfoBean contactVersionInfo : contactVersionInfos) {
                    int syncUserId = contactVersionInfo.getContactInfo().getContactUserInfo().getUserId();
                    // Sync batches can cover many contacts; only entries for the user shown here
                    // are acted on.
                    if (userId != syncUserId) {
                        continue;
                    }
                    switch (contactVersionInfo.getContactVersionInfoType()) {
                        // The user just became a contact, so friendship is set first and the
                        // friend-only views are revealed before reloading. For example, while
                        // viewing user 42 a CHANGE_ADD for 42 hides the add button, shows the car
                        // number row, reloads local contact and car data, and re-requests the
                        // user.
                        case CHANGE_ADD:
                            isFriend = true;
                            updateRemarkView();
                            updateAddFriendView();
                            refreshUserInfo();
                            fetchUser(syncUserId);
                            break;
                        default:
                            // Any other change for this user only reloads the local data and asks
                            // the server again.
                            refreshUserInfo();
                            fetchUser(syncUserId);
                            break;
                    }
                }
            }
        };
    }

    /**
     * Local data, available only to friends, is drawn first for an immediate display; the network
     * request is always sent and later overwrites it through onGetUserResult.
     */
    private void refreshUserInfo() {
        if (isFriend) {
            loadContactInfo();
            loadLocalCarInfo();
        }
        fetchUser(userId);
    }

    private void initPostManagerCallbacks() {
        LogUtil.d(TAG, "initPostManagerCallbacks");
        if (postCallback != null) {
            LogUtil.d(TAG, "already init");
            return;
        }
        postCallback = new EventCallback() {

            @Override
            public String getName() {
                // Combines the callback's and this activity's string forms, so the name is unique
                // per screen instance.
                return this + "@" + ImContactDetailActivity.this;
            }

            @Override
            public void onCallback(int protocolId, long result, long arg3, Object arg4) {
                // Only the protocol id registered below is handled; any other id is ignored.
                switch (protocolId) {

                    case 298:
                        processPostResponse(protocolId, result, arg3, arg4);
                        break;
                }
            }
        };
        // Subscribes this callback, keyed by this activity's string form, to that single protocol
        // id.
        PostManager.self().addGuestCallback("" + this, new int[]{
                298
        }, postCallback);
    }

    private void initTitle() {
        titleBar = (Title) findViewById(R.id.title);
        titleBar.setTitleNameStr("");
        titleBar.setTheme(Title.TitleTheme.THEME_TRANSLATE_NODIVIDER);
        // Button id 1 is the back button, which calls finish; the right button with id 2 is only
        // put on the bar later, by updateRemarkView.
        Title.ButtonInfo buttonLeftInfo = new Title.ButtonInfo(true, 1);
        buttonLeftInfo.iconResId = R.drawable.selector_btn_titlebackblack;
        titleBar.setButtonInfo(buttonLeftInfo);

        rightButtonInfo = new Title.ButtonInfo(true, 2);
        rightButtonInfo.iconResId = R.mipmap.alter_content;

        titleBar.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int id, Title.TitleButton button) {
                switch (id) {
                    case 1:
                        finish();
                        break;

                    case 2:
                        // Same settings screen as the remark row, but opened with the last
                        // argument set to true instead of false.
                        ImContactDetailSettingActivity.open(ImContactDetailActivity.this, userId, getDisplayName(contactInfo), true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void loadContactInfo() {
        try {
            // When the lookup throws, contactInfo keeps whatever it held before, which is null on
            // first use.
            contactInfo = ContactProvider.getInstance().getContactInfoByUserId(userId);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if (contactInfo == null) {
            return;
        }
        // contactInfo is already assigned here, which showNickname inside showUserInfo relies on
        // to decide whether the nickname row appears.
        showRemarks(contactInfo);
        showUserInfo(contactInfo.getContactUserInfo());
        userInfo = contactInfo.getContactUserInfo();
    }

    private void initViews() {
        headerImage = (ImageView) findViewById(R.id.contactDetailImgHeader);
        headerBgImage = (ImageView) findViewById(R.id.contactDetailImgHeaderBg);
        remarksText = (TextView) findViewById(R.id.contactDetailTextRemarks);
        idText = (TextView) findViewById(R.id.contactDetailTextID);
        carInfoText = (TextView) findViewById(R.id.contactDetailTextCarInfo);
        birthText = (TextView) findViewById(R.id.contactDetailTextBirth);
        localText = (TextView) findViewById(R.id.contactDetailTextLocal);
        signatureText = (TextView) findViewById(R.id.contactDetailTextSignature);
        genderImage = (ImageView) findViewById(R.id.contactDetailImgGender);
        addFriendButton = findViewById(R.id.contactDetailBtnAddFriend);
        carNumText = (TextView) findViewById(R.id.contactDetailTextCarNum);
        updateRemarkLayout = (LinearLayout) findViewById(R.id.llUpdateRemark);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        nicknameTagText = (TextView) findViewById(R.id.tv_nickname_tag);
        carNumLayout = (LinearLayout) findViewById(R.id.contact_ItemCarNum);
        carNumDivider = findViewById(R.id.view_contact_ItemCarNum);

        postPreviewList = (RecyclerView) findViewById(R.id.rv_post_preview);
        // The listener reads the userInfo field when tapped, so it previews whichever user data
        // was loaded most recently.
        headerBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewAvatar(userInfo, v);
            }
        });
        imagePreviewWatcher = (ImagePreviewWatcher) findViewById(R.id.ipw_img);
    }

    private void previewAvatar(UserInfoBean userInfo, View view) {
        File tempFile = null;
        // With no known avatar the file stays null, and the preview helper is still called with
        // it.
        if (userInfo != null && userInfo.getAvatar() != null) {
            tempFile = AvatarLoader.getInstance().getAvatarFile(userInfo.getAvatar());
        }
        ImagePreviewHelper.show(this, imagePreviewWatcher, headerImage, tempFile);
    }

    private void fetchUser(int userId) {
        // Offline requests are skipped silently; nothing retries them later in this class.
        if (!ConnectionChecker.isConnected()) {
            return;
        }
        userInfoRequester.requestUserInfo(userId);
    }

    private void showUserInfo(UserInfoBean userInfo) {
        loadAvatar(userInfo);
        showUniqueId(userInfo.getUniqueuserId());
        // For non-friends the main name line shows the nickname; for friends it keeps the remark
        // or name from showRemarks.
        showRemarksIfNotFriend(userInfo.getNickName());
        showNickname(userInfo.getNickName());
        UserDetailInfoBean userDetailInfoBean = userInfo.getUserDetailInfoBean();
        // Without detail data, gender, birthday, location and signature keep whatever they showed
        // before.
        if (userDetailInfoBean == null) {
            return;
        }
        showGender(userDetailInfoBean.getGender());
        showBirthday(userDetailInfoBean.getBirthday());
        showLocation(userDetailInfoBean.getProvince(), userDetailInfoBean.getCity());
        showSignature(userDetailInfoBean.getPersonalSignature());
    }

    private void requestPostPreview() {
        // The response is delivered asynchronously to the callback registered in
        // initPostManagerCallbacks, not returned here.
        PostManager.self().sendReqDetailPostsRequest(CotteePbPhotoWall.ReqPostTargetType.USER, userId, 4, null);
    }

    private void updateAddFriendView() {
        // Friends see the car number row and its divider instead of the add-friend button;
        // non-friends see the opposite.
        if (isFriend) {
            addFriendButton.setVisibility(View.GONE);
            carNumLayout.setVisibility(View.VISIBLE);
            carNumDivider.setVisibility(View.VISIBLE);
        } else {
            addFriendButton.setVisibility(View.VISIBLE);
            carNumLayout.setVisibility(View.GONE);
            carNumDivider.setVisibility(View.GONE);
        }
    }

    private void updateRemarkView() {
        // The remark row and the settings button appear only for a friend who is not the logged-in
        // user.
        if (userId != LoginCredentialManager.getInstance().getUserId() && isFriend) {
            updateRemarkLayout.setVisibility(View.VISIBLE);
            rightButtonInfo.visible = true;
        } else {
            updateRemarkLayout.setVisibility(View.GONE);
            rightButtonInfo.visible = false;
        }
        // Re-applying the button info is what makes the changed visible flag take effect on the
        // title bar.
        titleBar.setButtonInfo(rightButtonInfo);
    }

    private void loadAvatar(UserInfoBean userInfo) {
        AvatarLoader.getInstance().loadAvatar(this, headerImage, userInfo, new Handler());
    }

    private void showRemarks(ContactInfoBean contactInfo) {
        String remarks = getDisplayName(contactInfo);
        // Null means there is no contact record, so the name line keeps its current text.
        if (remarks == null) {
            return;
        }
        remarksText.setText(remarks.trim());
    }

    private void showUniqueId(String uniqueId) {
        if (uniqueId == null) {
            return;
        }
        idText.setText(uniqueId);
    }

    private void showRemarksIfNotFriend(String remarks) {
        if (remarks == null) {
            return;
        }
        if (!isFriend) {
            remarksText.setText(remarks.trim());
        }
    }

    private void showNickname(String nickname) {
        // The nickname row is shown only when a non-empty remark name replaces the nickname on the
        // main line. For example, remark "Coach" with nickname " rider7 " shows "Coach" above and
        // "rider7" in this row.
        if (contactInfo == null || contactInfo.getRemarkName() == null || contactInfo.getRemarkName().isEmpty()) {
            nicknameTagText.setVisibility(View.GONE);
            nicknameText.setVisibility(View.GONE);
            return;
        }
        if (nickname == null) {
            nicknameTagText.setVisibility(View.GONE);
            nicknameText.setVisibility(View.GONE);
            return;
        }
        nicknameText.setVisibility(View.VISIBLE);
        nicknameTagText.setVisibility(View.VISIBLE);
        nicknameText.setText(nickname.trim());
    }

    private void showCarInfo(CarInfoBean carInfo) {
        String carInfoText = null;
        // Brand and category are joined with " / " only when both exist: brand X with category Y
        // gives "X / Y", a missing category gives "X", and a missing brand gives "" even if a
        // category exists.
        String brandName = carInfo.getCarBrandDisplayName();
        if (brandName != null) {
            String categoryName = carInfo.getCarCategoryDisplayName();
            if (categoryName != null) {
                brandName += " / " + categoryName;
            }
        }
        carInfoText = brandName;
        if (carInfoText == null) {
            carInfoText = "";
        }
        this.carInfoText.setText(carInfoText);

        // Plate numbers are shown in upper case, and a missing plate clears the field.
        this.carNumText.setText(carInfo.getCarPlateNo() == null ? "" : carInfo.getCarPlateNo().toUpperCase());
    }

    private void showSignature(String signature) {
        if (signature == null) {
            return;
        }
        signatureText.setText(signature.trim());
    }

    private void showLocation(String province, String city) {
        // Location is shown only when both province and city exist, joined by one space.
        if (province == null || city == null) {
            return;
        }
        localText.setText(province + " " + city);
    }

    private void showBirthday(Date birthdayDate) {
        if (birthdayDate == null) {
            return;
        }
        // Only month and day are shown, formatted in the default time zone, so the year is never
        // displayed.
        String birthday = Utils.strDateFormatDefultTimeZone(birthdayDate.getTime(), "MM月dd日");
        birthText.setText(birthday);
    }

    private void showGender(CotteePbEnum.Gender gender) {
        // A null gender or a value other than male or female hides the icon with INVISIBLE, which
        // keeps its layout space.
        if (gender == null) {
            genderImage.setVisibility(View.INVISIBLE);
            return;
        }
        if (CotteePbEnum.Gender.MALE == gender) {
            genderImage.setImageResource(R.mipmap.sex_boy);
        } else if (CotteePbEnum.Gender.FEMALE == gender) {
            genderImage.setImageResource(R.mipmap.sex_girl);
        } else {
            genderImage.setVisibility(View.INVISIBLE);
        }
    }

    public void showAddFriendDialog() {
        final View view = getLayoutInflater().inflate(R.layout.layout_dialog_edit,
                null);
        final EditText inputEditText = (EditText) view
                .findViewById(R.id.et_input);

        final LinearLayout cancelFirst = (LinearLayout) view
                .findViewById(R.id.ll_cancel_first);

        // The text box is prefilled with the "me" string followed by the logged-in user's
        // nickname.
        String nickname = RouteManApplication.getUserNickName();
        nickname = getString(R.string.me) + nickname;

        inputEditText.setText(nickname);
        // Places the cursor at the end of the prefilled text but no further than position 32; for
        // example, a 40-character text puts it at 32.
        int inputLength = nickname.length() <= 32 ? nickname.length() : 32;
        inputEditText.setSelection(inputLength);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear button is shown only while the box has text.
                if (s.toString().isEmpty()) {
                    cancelFirst.setVisibility(View.INVISIBLE);
                } else {
                    cancelFirst.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged, which hides the button anyway;
                // hiding it here as well keeps the state explicit.
                inputEditText.setText("");
                cancelFirst.setVisibility(View.INVISIBLE);
            }
        });

        DialogBuilder builder = new DialogBuilder(this);
        builder.setTheme(ThemeStyle.THEME_NORMAL);
        builder.setTitle(getString(R.string.send_verification));
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        hideSoftInputWindow(inputEditText);
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Whatever was typed is sent, including an empty string.
                        String info = inputEditText.getText().toString();
                        addContact(userId, info);
                        hideSoftInputWindow(inputEditText);
                        dialog.dismiss();
                    }
                });
        builder.setCustomView(view);
        builder.create().show();
    }

    private void addContact(int userId, String info) {
        // The flag is set before the request so that its result passes the check in
        // onAddContactResult.
        addContactPending = true;
        contactPresenter.addContact(userId, info);
    }

    private String getDisplayName(ContactInfoBean contact) {
        if (contact == null) {
            return null;
        }

        // A non-empty remark name wins; a null or empty one falls back to the contact's nickname,
        // and a null contact gives null.
        String name = contact.getRemarkName();
        if (name == null || name.isEmpty()) {
            name = contact.getContactUserInfo().getNickName();
        }
        return name;
    }

    private void showPostPreview(final List<PostPhotoBean> photos) {
        // Posts through the handler created in onCreate, so the RecyclerView is set up on the
        // thread that created the activity's views.
        handler.post(new SafeRunnable() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void runSafely() {
                LinearLayoutManager manager = new LinearLayoutManager(ImContactDetailActivity.this,
                        LinearLayoutManager.HORIZONTAL, false);
                postPreviewList.setLayoutManager(manager);
                postPreviewList.setNestedScrollingEnabled(false);
                postPreviewList.setAdapter(new PostContactPreviewAdapter(ImContactDetailActivity.this, photos, handler));
                // The listener consumes every touch by returning true, so the strip neither
                // scrolls nor delivers item taps; lifting a finger anywhere on it opens this
                // user's post list.
                postPreviewList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_UP:
                                PostListActivity.open(ImContactDetailActivity.this, userId);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
            }
        });
    }

    private void processPostResponse(int protocolId, long result, long arg3, Object arg4) {
        LogUtil.d(TAG, "processReqDetailPostsResponse " + protocolId + result + arg3 + arg4);
        // A payload of any other type skips straight to removing the callback.
        if (arg4 instanceof ReqDetailPostResponse) {
            ReqDetailPostResponse response = (ReqDetailPostResponse) arg4;
            List<PostBean> posts = response.getPostBeanList();

            // With no posts the method returns before the removal below, so the callback stays
            // registered until onDestroy.
            if (posts == null || posts.isEmpty()) {
                return;
            }

            List<PostPhotoBean> postPhotos = new ArrayList<>();
            // Photos from all posts are flattened into one list, in post order, for the single
            // preview strip.
            for (PostBean post : posts) {
                postPhotos.addAll(post.getPostPhotos());
            }

            showPostPreview(postPhotos);
        }

        // Unregistering after the first handled response stops later responses from rebuilding the
        // strip.
        removePostManagerCallbacks();
    }

}
