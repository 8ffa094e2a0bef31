/*
 * Shows the list of pending friend and group requests and lets the user open, delete or accept
 * each one. Requests are read from ContactProvider into a list that is shown by NewFriendAdapter.
 * Taps on a row are routed by view id to a detail screen, a delete dialog or an accept action.
 * Accepting goes through GroupManager or ContactManager, whose callbacks update the request's
 * status and redraw the list through the shared Handler. ContactRequestPresenter fills in missing
 * user and group names by calling back into onGetUserResult and onGetGroupResult, and those
 * changes are saved back to the provider.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.lib.communication.beans.base.RequestVersionInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.search.SearchRemoteContactActivity;
import com.midador.routeman.adapter.NewFriendAdapter;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.contact.callback.AddContactConfirmListener;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.contact.callback.SyncRequestInfosListener;
import com.midador.routeman.group.api.ConfirmGroupRequestListener;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.UserGroupInfoListener;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;
import com.stfalcon.chatkit.utils.SwipeDeleteButton.SwipeLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友页面
 */
public class ImContactNewActivity extends BaseActivity implements UserGroupInfoListener {
    /**
     * Built with the activity, so it is bound to the looper of the thread that creates it.
     * refreshList and showResultToast post through it so that adapter and toast updates run on
     * that thread.
     */
    private Handler handler = new Handler();
    private LinearLayout emptyView;
    private ListView requestListView;
    /**
     * Holds every stored request and is passed to the adapter. The result callbacks change the
     * beans in this list in place and then ask the adapter to redraw.
     */
    private List<RequestInfoBean> requests;
    private NewFriendAdapter requestAdapter;
    /**
     * Used only to fill in missing user and group names. It reports back through this activity's
     * UserGroupInfoListener methods.
     */
    private ContactRequestPresenter infoFetcher;
    /**
     * Created in destroyImmersionBar. confirmContactRequest reuses it because it is already
     * non-null at that point.
     */
    private ContactManager syncManager;
    /**
     * Created the first time a group request is accepted and released in onDestroy.
     */
    private GroupManager groupConfirmer;

    /**
     * Both buttons first close any open swipe row, so the exposed delete button goes away whether
     * or not the deletion goes ahead.
     */
    private void showDeleteConfirmDialog(final RequestInfoBean request) {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setMessage(getString(R.string.group_kick_member) + "?");
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SwipeLayoutManager.getInstance().closeOpenInstance();
                deleteRequest(request);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SwipeLayoutManager.getInstance().closeOpenInstance();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Removes the row from the adapter before checking for the empty state, so the count check
     * sees the new size. The request is also deleted from the store by its id.
     */
    private void deleteRequest(RequestInfoBean request) {
        if (requestAdapter != null)
            requestAdapter.removeRequest(request);
        ContactProvider.getInstance().deleteRequestByKey(request.getId());
        updateEmptyView();
    }

    /**
     * Saves the CONFIRMED status to the store. markConfirmed, by contrast, only changes the
     * in-memory bean.
     */
    private void confirmRequest(RequestInfoBean request) {
        request.setStatus(RequestInfoBean.STATUS.CONFIRMED);
        saveRequest(request);
        refreshList();
    }

    /**
     * A RouteException is logged and swallowed. The bean keeps its new values in memory even when
     * the store was not updated.
     */
    private void saveRequest(RequestInfoBean request) {
        try {
            ContactProvider.getInstance().updateRequest(request);
        } catch (RouteException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void initView() {
        requestListView = (ListView) findViewById(R.id.lv_request_info);
        emptyView = (LinearLayout) findViewById(R.id.ll_request_empty);
    }

    /**
     * Loads every stored request, from offset 0 up to Integer.MAX_VALUE. The first time, it
     * creates the adapter with a click listener that dispatches on the tapped view's id. Later
     * calls only hand the adapter the new list. A null or empty result shows the empty view.
     */
    private void initImmersionBar() {
        requests = ContactProvider.getInstance().listRequests(0, Integer.MAX_VALUE);
        if (requests != null && !requests.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            if (requestAdapter == null) {
                requestAdapter = new NewFriendAdapter(this, requests, handler, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_swipe_delete:
                                SwipeLayoutManager.getInstance().closeOpenInstance();
                                // The row's tag holds its RequestInfoBean. A missing tag means
                                // there is nothing to delete, so the tap is ignored.
                                final RequestInfoBean deleteRequest = (RequestInfoBean) v.getTag();
                                if (deleteRequest == null) {
                                    return;
                                }
                                showDeleteConfirmDialog(deleteRequest);
                                break;
                            case R.id.ll_contact_new:
                                final RequestInfoBean itemRequest = (RequestInfoBean) v.getTag();
                                if (itemRequest == null) {
                                    return;
                                }
                                // A group invite opens the group detail screen by group id. Every
                                // other request type opens the peer user's contact detail screen.
                                switch (itemRequest.getRequestVersionInfoType()) {
                                    case GROUP_INVITE_MEMBER: {
                                        ImPubGroupDetailActivity.open(ImContactNewActivity.this, itemRequest.getGroupId());
                                    }
                                    break;

                                    default: {
                                        ImContactDetailActivity.open(ImContactNewActivity.this, itemRequest.getPeerUserId());
                                    }
                                    break;
                                }
                                break;
                            case R.id.newFriendItemStatusText:
                                // When checkConnected reports no connection, the tap on the status
                                // text does nothing here.
                                if (!ConnectionChecker.checkConnected()) {
                                    return;
                                }
                                final RequestInfoBean statusRequest = (RequestInfoBean) v.getTag();
                                if (statusRequest != null) {
                                    handleRequestAction(statusRequest);

                                }
                                break;
                        }
                    }
                });
                requestListView.setAdapter(requestAdapter);
            } else
                requestAdapter.setRequests(requests);
        } else
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Registers a listener that reloads the list from the store after a successful request sync. A
     * failed sync leaves the current list as it is.
     */
    private void destroyImmersionBar() {
        syncManager = new ContactManager();
        syncManager.setSyncRequestInfosListener(new SyncRequestInfosListener() {
            @Override
            public void onSyncRequestInfosResult(boolean success, ArrayList<RequestVersionInfoBean> versionInfoList, String failMsg) {
                if (!success) {
                    return;
                }
                initImmersionBar();
            }
        });

    }

    /**
     * Must run after initImmersionBar, because it reads the requests that method loaded. Lookups
     * are only requested while a connection is present.
     */
    private void initSlideCallback() {
        infoFetcher = new ContactRequestPresenter();
        infoFetcher.setInfoListener(this);

        if (requests != null && !requests.isEmpty() && ConnectionChecker.isConnected()) {
            for (RequestInfoBean request : requests) {
                switch (request.getRequestVersionInfoType()) {
                    case GROUP_INVITE_MEMBER:
                        // For a group invite, the group name and the avatar both come from the
                        // group, so missing either one triggers a group lookup.
                        if (request.getGroupName() == null || request.getGroupName().isEmpty()
                                || request.getUserAvatar() == null || request.getUserAvatar().isEmpty())
                            infoFetcher.requestGroupInfo(request.getGroupId());
                        break;
                }
                // This check applies to every request type. For example, a group invite missing
                // both its group name and its user name issues two lookups: requestGroupInfo and
                // requestUserInfo.
                if (request.getUserName() == null || request.getUserName().isEmpty())
                    infoFetcher.requestUserInfo(request.getPeerUserId());
            }
        }
    }

    /**
     * Button 1 is the back arrow and button 2 is add-contact. titleClickListener handles them by
     * these same numbers.
     */
    private void setupTitle() {
        Title titleBar = (Title) findViewById(R.id.title);
        titleBar.setTitleNameStr(getString(R.string.titleStr_ImNewFriend));
        titleBar.setShowDivider(false);
        titleBar.setOnTitleButtonClickListener(titleClickListener);
        titleBar.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null));
        titleBar.setButtonInfo(new Title.ButtonInfo(true, 2, R.drawable.selector_btn_addcontact, null));

    }

    /**
     * Only ever shows the empty view and never hides it. It expects requestAdapter to exist; it is
     * reached only from the adapter's own delete flow.
     */
    private void updateEmptyView() {
        if (requestAdapter.getCount() == 0)
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Posting moves notifyDataSetChanged onto the handler's thread, whichever thread the callback
     * that calls it ran on.
     */
    private void refreshList() {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (requestAdapter != null)
                    requestAdapter.notifyDataSetChanged();
            }
        });
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, ImContactNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_contact_new;
    }

    /**
     * Order matters here. The views must be found before initImmersionBar loads the list, and
     * initSlideCallback needs the requests that load produced.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        setupTitle();
        initView();
        initImmersionBar();
        initSlideCallback();
        destroyImmersionBar();
    }

    @Override
    protected void onDestroy() {
        // Each helper is released and its reference cleared before the activity is torn down.
        if (infoFetcher != null) {
            infoFetcher.clearAllListeners();
            infoFetcher = null;
        }
        if (syncManager != null) {
            syncManager.release();
            syncManager = null;
        }
        if (groupConfirmer != null) {
            groupConfirmer.release();
            groupConfirmer = null;
        }
        super.onDestroy();
    }

    private Title.OnTitleButtonClickListener titleClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int buttonType, Title.TitleButton buttonInfo) {
            // 1 and 2 are the button numbers assigned in setupTitle.
            if (buttonType == 1)
                finish();
            else if (buttonType == 2) {
                SearchRemoteContactActivity.open(ImContactNewActivity.this, 1);
            }
        }
    };

    @Override
    public void onGetGroupResult(boolean succss, long groupId, GroupInfoBean groupInfo, String failMsg) {
        if (succss) {
            if (requests != null) {
                for (RequestInfoBean request : requests) {
                    if (groupInfo.getGroupId() == request.getGroupId()) {
                        request.setGroupName(groupInfo.getGroupName());
                        if (request.getRequestVersionInfoType().equals(CotteePbEnum.RequestVersionInfoType.GROUP_INVITE_MEMBER))
                            request.setUserAvatar(groupInfo.getGroupAvatar());
                        saveRequest(request);
                    }
                }
                refreshList();
            }
        }
    }

    @Override
    public void onGetUserResult(boolean succss, UserInfoBean userInfo, CarInfoBean caInfoBean, String failMsg, boolean quietRefresh) {
        // Each request matched by peer user id gets the user's nickname. The avatar is copied only
        // for types other than group invites, so the group avatar those rows show is not
        // overwritten.
        if (succss) {
            if (requests != null) {
                for (RequestInfoBean request : requests) {
                    if (userInfo.getUserId() == request.getPeerUserId()) {
                        request.setUserName(userInfo.getNickName());
                        if (!request.getRequestVersionInfoType().equals(CotteePbEnum.RequestVersionInfoType.GROUP_INVITE_MEMBER))
                            request.setUserAvatar(userInfo.getAvatar());
                        saveRequest(request);
                    }
                }
                refreshList();
            }
        }
    }

    /**
     * Each call registers fresh listeners bound to this request. The confirm result goes to
     * handleConfirmResult. Any group sync result closes the waiting dialog, and a GROUP_CHANGE or
     * MEMBER_JOIN entry for the same group id marks the request confirmed in memory.
     */
    private void confirmGroupRequest(RequestInfoBean request) {
        final RequestInfoBean finalRequest = request;
        int groupId = request.getGroupId();
        if (groupConfirmer == null)
            groupConfirmer = new GroupManager();
        groupConfirmer.setConfirmGroupRequestListener(new ConfirmGroupRequestListener() {
            @Override
            public void onConfirmGroupRequestResult(boolean succss, String failMsg) {
                handleConfirmResult(succss, failMsg, finalRequest);
            }
        });
        groupConfirmer.setSyncGroupListener(new SyncGroupListener() {
            @Override
            public void onSyncGroupResult(boolean succss, List<GroupInfoBean> groupInfoList, List<GroupVersionInfoBean> versionInfoList) {
                dismissWaitingDialog();
                if (succss) {
                    if (versionInfoList != null && !versionInfoList.isEmpty()) {
                        for (GroupVersionInfoBean versionInfo : versionInfoList) {
                            switch (versionInfo.getGroupVersionInfoType()) {
                                case GROUP_CHANGE:
                                    if (finalRequest.getGroupId() == versionInfo.getGroupinfo().getGroupId())
                                        markConfirmed(finalRequest);
                                    break;
                                case MEMBER_JOIN:
                                    if (finalRequest.getGroupId() == versionInfo.getGroupinfo().getGroupId())
                                        markConfirmed(finalRequest);
                                    break;
                            }
                        }

                    }
                }
            }
        });
        // For a group invite the accepting user is the logged-in user. For other group requests,
        // such as a member joining, it is the peer user from the request.
        int userId;
        if (request.getRequestVersionInfoType().equals(CotteePbEnum.RequestVersionInfoType.GROUP_INVITE_MEMBER))
            userId = LoginCredentialManager.getInstance().getUserId();
        else
            userId = request.getPeerUserId();
        // The dialog stays up until a failure toast or a sync callback closes it.
        showWaitingDialog();
        groupConfirmer.confirmGroupRequest(userId, groupId, true);
    }

    private void markConfirmed(RequestInfoBean request) {
        request.setStatus(RequestInfoBean.STATUS.CONFIRMED);
        refreshList();
    }

    /**
     * The confirm result goes to handleContactConfirmResult. A later contact sync that reports the
     * peer as added closes the waiting dialog and marks the request confirmed in memory.
     */
    private void confirmContactRequest(RequestInfoBean request) {
        final RequestInfoBean finalRequest = request;
        int userId = request.getPeerUserId();
        if (syncManager == null)
            syncManager = new ContactManager();
        syncManager.setAddContactConfirmListener(new AddContactConfirmListener() {
            @Override
            public void onAddContactConfirmResult(boolean succss, String failMsg, int code2) {
                handleContactConfirmResult(succss, failMsg, code2, finalRequest);
            }
        });
        syncManager.setSyncContactListener(new SyncContactListener() {
            @Override
            public void onSyncContactResult(boolean succss, List<ContactInfoBean> contactInfoList, List<ContactVersionInfoBean> versionInfoList) {
                if (succss) {
                    if (versionInfoList != null && !versionInfoList.isEmpty()) {
                        for (ContactVersionInfoBean versionInfo : versionInfoList) {
                            // An entry with no type ends the scan, so the entries after it are not
                            // examined.
                            if (versionInfo.getContactVersionInfoType() == null)
                                return;
                            switch (versionInfo.getContactVersionInfoType()) {
                                case CHANGE_ADD:
                                    // Only a CHANGE_ADD entry whose contact user id equals the
                                    // request's peer id counts. It closes the dialog and stops the
                                    // scan at the first match.
                                    if (versionInfo.getContactInfo().getContactUserInfo().getUserId() == finalRequest.getPeerUserId()) {
                                        dismissWaitingDialog();
                                        markConfirmed(finalRequest);
                                        return;
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        });
        showWaitingDialog();
        syncManager.respondToContactRequest(userId, true);
    }

    /**
     * Request types not listed here have no accept action, so tapping their status does nothing.
     */
    private void handleRequestAction(RequestInfoBean request) {
        CotteePbEnum.RequestVersionInfoType requestType = request.getRequestVersionInfoType();
        switch (requestType) {
            case GROUP_INVITE_MEMBER:
                confirmGroupRequest(request);
                break;
            case GROUP_MEMBER_JOIN:
                confirmGroupRequest(request);
                break;
            case CONTACT_ADD:
                confirmContactRequest(request);
                break;
        }
    }

    /**
     * Only the failure case acts: it closes the waiting dialog and shows the message. On success
     * the dialog is left open for the sync callbacks to close.
     */
    private void showResultToast(boolean succss, String failMsg) {
        final boolean finalSuccss = succss;
        final String finalFailMsg = failMsg;
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (!finalSuccss) {
                    dismissWaitingDialog();
                    ToastUtil.showToast(finalFailMsg);
                }
            }
        });
    }

    private void handleConfirmResult(boolean succss, String failMsg, RequestInfoBean finalRequest) {
        showResultToast(succss, failMsg);
        // Skips the save when the status is already CONFIRMED, for example after the group sync
        // callback's markConfirmed has run first.
        if (succss
                && (finalRequest.getStatus() == null || !finalRequest.getStatus().equals(RequestInfoBean.STATUS.CONFIRMED)))
            confirmRequest(finalRequest);
    }

    private void handleContactConfirmResult(boolean succss, String failMsg, int code2, RequestInfoBean finalRequest) {
        showResultToast(succss, failMsg);
        // The request is saved as confirmed only when code2 equals 10031, whatever the success
        // flag says. Any other code leaves the request unchanged.
        if (code2 == 10031)
            confirmRequest(finalRequest);
    }
}
