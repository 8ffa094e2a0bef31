/*
 * Reads the phone's local contacts, asks the server which of their phone numbers belong to
 * registered users, and lists them as a registered section followed by an invite section. onCreate
 * binds views and builds the title bar and list adapter, then starts the read and the lookup, then
 * wires a slide-in search panel whose text filters the adapter. Tapping a row's action adds a
 * registered non-friend as a contact, with a note dialog when confirmation is needed, or invites
 * an unregistered number by phone. userQueryHelper is created lazily and shared by the lookup and
 * the invitation. The two in-progress flags gate which result callbacks show a toast.
 */
package com.midador.routeman.activitys.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.other.FindUserResultBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.contact.callback.AddContactListener;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.FindUserByPhoneListListener;
import com.midador.routeman.contact.callback2.InviteToRoutemanListener;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.helper.LocalContactReader;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchLocalContactActivity extends BaseActivity {
    
    /**
     * Assigned by ButterKnife.bind in onCreate; initSlideCallback later reassigns llSearch,
     * btnCancel and svSearch with findViewById to the same ids.
     */
    ListView lvLocalContact;
    LinearLayout llContactResult;
    LinearLayout llContactEmpty;
    SearchView svSearch;
    Button btnCancel;
    LinearLayout llSearch;
    
    /**
     * Created in initImmersionBar; searchQueryListener and mergeContactResults both dereference
     * it, so it must exist before either runs.
     */
    private LocalContactAdapter localContactAdapter;
    
    /**
     * Created on first use by queryRegisteredUsers or inviteByPhone; each of those calls installs
     * its own listener on it before sending a request.
     */
    private ContactRequestPresenter userQueryHelper;
    private ContactManager contactAddHelper;
    
    /**
     * Filtering happens on every keystroke, so submitting only has to hide the keyboard.
     */
    private SearchView.OnQueryTextListener searchQueryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            localContactAdapter.getFilter().filter(newText);
            return true;
        }
        
        @Override
        public boolean onQueryTextSubmit(String query) {
            hideSoftKeyBoard();
            return true;
        }
    };
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_local_contact;
    }
    
    /**
     * The adapter receives this listener and must tag each clickable view with its
     * LocalContactModel; any other tag makes the cast throw a ClassCastException.
     */
    private View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            onContactClicked((LocalContactModel) tag, v);
        }
    };
    
    /**
     * Installs the result listener before sending the request so the reply is handled. On failure
     * the merge runs with null, so every contact lands in the invite section. The callback
     * captures contacts, and mergeContactResults later removes entries from that list.
     */
    private void queryRegisteredUsers(final List<LocalContactModel> contacts) {
        
        if (userQueryHelper == null) {
            userQueryHelper = new ContactRequestPresenter();
        }
        
        userQueryHelper.setPhoneListListener(new FindUserByPhoneListListener() {
            
            @Override
            public void onFindUserByPhoneNoListResult(boolean isSuccessful, List<FindUserResultBean> resultBeans) {
                
                // Dismissed for both outcomes, which pairs it with the showWaitingDialog call
                // before the request.
                dismissWaitingDialog();
                
                if (isSuccessful) {
                    mergeContactResults(resultBeans, contacts);
                } else {
                    mergeContactResults(null, contacts);
                }
            }
        });
        
        List<String> phoneNumList = extractPhoneNumbers(contacts);
        
        LogUtil.d(TAG, "phoneNumList: " + phoneNumList);
        
        showWaitingDialog();
        userQueryHelper.findUsersByPhoneList(phoneNumList);
    }
    
    /**
     * Keeps only non-null, non-empty numbers, in their original order; contacts with "123", null
     * and "" yield ["123"].
     */
    private List<String> extractPhoneNumbers(List<LocalContactModel> contacts) {
        
        List<String> result = new ArrayList<>();
        
        for (LocalContactModel contactModel : contacts) {
            String phoneNumber = contactModel.getPhoneNo();
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                result.add(phoneNumber);
            }
        }
        
        return result;
    }
    
    /**
     * Creates the adapter with the shared action-click listener and a new Handler. It also makes a
     * tap on a whole row open the contact detail page, but only for registered users.
     */
    private void initImmersionBar() {
        
        localContactAdapter = new LocalContactAdapter(this, new Handler(), contactClickListener);
        lvLocalContact.setAdapter(localContactAdapter);
        
        lvLocalContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftKeyBoard();
                // The row view's tag is expected to be the adapter's ContactHolder; rows whose
                // model is not registered only hide the keyboard.
                LocalContactModel localContactModel = ((LocalContactAdapter.ContactHolder) view.getTag()).getLocalContactModel();
                if (localContactModel.isRegistered()) {
                    ImContactDetailActivity.open(SearchLocalContactActivity.this, localContactModel.getUserInfoBean().getUserId());
                }
            }
        });
    }
    
    /**
     * Reads the device contacts and resets both panels to hidden before choosing one. A null or
     * empty list shows the empty panel and sends no network request. Otherwise the result panel
     * appears and the registration lookup starts.
     */
    private void destroyImmersionBar() {
        final List<LocalContactModel> contacts = LocalContactReader.readLocalContacts(SearchLocalContactActivity.this);
        
        llContactEmpty.setVisibility(View.GONE);
        llContactResult.setVisibility(View.GONE);
        
        if (contacts != null && !contacts.isEmpty()) {
            llContactResult.setVisibility(View.VISIBLE);
            queryRegisteredUsers(contacts);
        } else {
            llContactEmpty.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Must run after ButterKnife binding and before the search panel is shown, because the title's
     * search button uses llSearch and svSearch.
     */
    private void initSlideCallback() {
        llSearch = findViewById(R.id.ll_search);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides the panel out and clears the query; clearing the text reaches
                // onQueryTextChange, which resets the adapter filter to the full list.
                Animation slide = AnimationUtils.loadAnimation(SearchLocalContactActivity.this, R.anim.view_right_out);
                llSearch.setAnimation(slide);
                svSearch.setQuery("", true);
                llSearch.setVisibility(View.GONE);
            }
        });
        svSearch = findViewById(R.id.sv_search);
        // Keeps the query field expanded instead of collapsing it to an icon.
        svSearch.setIconifiedByDefault(false);
        svSearch.setOnQueryTextListener(searchQueryListener);
        // Runs after svSearch is assigned because it looks up views inside it.
        customizeSearchViewIcons();
    }
    
    /**
     * Button ids 1 and 2 given to ButtonInfo here are the ids the switch in the click listener
     * matches on.
     */
    private void initTitleBar() {
        
        Title title = findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getString(R.string.titleStr_AddressBookActivity));
        title.setShowDivider(false);
        
        Title.ButtonInfo backButton = new Title.ButtonInfo(true, 1);
        backButton.iconResId = R.drawable.selector_btn_titleback;
        Title.ButtonInfo searchButton = new Title.ButtonInfo(true, 2, R.mipmap.ic_search_btn, null);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            
            @Override
            public void onClick(int buttonId, Title.TitleButton clickedButton) {
                
                switch (buttonId) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        // Slides the search panel in, focuses the query field and shows the
                        // keyboard.
                        Animation slide = AnimationUtils.loadAnimation(SearchLocalContactActivity.this, R.anim.view_right_in);
                        llSearch.setAnimation(slide);
                        llSearch.setVisibility(View.VISIBLE);
                        svSearch.requestFocus();
                        showSoftKeyBoard();
                        break;
                }
            }
        });
        title.setButtonInfo(backButton);
        title.setButtonInfo(searchButton);
    }
    
    /**
     * Finds SearchView's internal views by their framework resource names. The indicator is
     * collapsed to 0×0 only when it is found. The close button is set to 52×52 with padding 5;
     * LayoutParams and padding values are raw pixels.
     */
    private void customizeSearchViewIcons() {
        
        int searchIconId = svSearch.getContext().getResources().getIdentifier("android:id/search_indicator_image", null, null);
        ImageView searchIcon = svSearch.findViewById(searchIconId);
        if (null != searchIcon) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            searchIcon.setLayoutParams(layoutParams);
        }
        
        int closeBtnId = svSearch.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        int plateId = svSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        ImageView closeBtn = ((LinearLayout) svSearch.findViewById(plateId)).findViewById(closeBtnId);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) closeBtn.getLayoutParams();
        lp.width = 52;
        lp.height = 52;
        closeBtn.setLayoutParams(lp);
        closeBtn.setPadding(5, 5, 5, 5);
        closeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.contact_delete));
    }
    
    public static void open(Context context) {
        Intent intent = new Intent(context, SearchLocalContactActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * Shows an input dialog prefilled with a prefix string plus the user's nickname. Confirm
     * passes the edited text as the note to addContact and then closes the dialog. Cancel only
     * hides the keyboard and closes it.
     */
    public void addContactDialog(final int userId, final boolean contactConfirmation, final View v) {    
        View content = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        final EditText input = (EditText) content
                .findViewById(R.id.et_input);
        final String nikename = getString(R.string.add_contact_dialog_myself) + RouteManApplication.getUserNickName();
        input.setText(nikename);
        // The cursor goes to the end of the prefill but no further than 32; a 40-character text
        // puts it at 32, a 10-character text at 10.
        input.setSelection(nikename.length() <= 32 ? nikename.length() : 32);

        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(SearchLocalContactActivity.this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_INPUT_EDITEXT);
        builder.setTitle(getString(R.string.add_contact_dialog_myself));
        builder.setNegativeButton(getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                hideSoftInputWindow(input);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                String note = input.getText().toString();
                addContact(userId,note,contactConfirmation,v);
                hideSoftInputWindow(input);
                dialog.dismiss();
            }
        });
        builder.setContentView(content);
        CustomDialog dialogInput = builder.create();
        dialogInput.show();
    }

    /**
     * Order matters: views are bound first, and the adapter is created before destroyImmersionBar
     * starts the lookup whose result fills it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setStatusBarView();
        initTitleBar();
        initImmersionBar();
        destroyImmersionBar();
        initSlideCallback();
    }
    
    /**
     * Releases both helpers before super.onDestroy and nulls them, so any later use would create
     * fresh instances.
     */
    @Override
    protected void onDestroy() {
        if (userQueryHelper != null) {
            userQueryHelper.clearAllListeners();
            userQueryHelper = null;
        }
        
        if (contactAddHelper != null) {
            contactAddHelper.release();
            contactAddHelper = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Matches each server result to the first local contact with an equal phone number, marks that
     * contact registered, and moves it into registeredContacts. Non-friends are inserted at the
     * front and friends are appended, so results in the order friend A, non-friend B give [B, A].
     * The final list is an optional "registered" header plus those contacts, then an "inviting"
     * header plus the unmatched contacts. The invite header is added even when no contacts remain.
     */
    private void mergeContactResults(List<FindUserResultBean> resultBeans, List<LocalContactModel> contacts) {
        
        List<LocalContactModel> registeredContacts = new ArrayList<>();
        List<LocalContactModel> mergedContacts = new ArrayList<>();
        if (resultBeans != null && !resultBeans.isEmpty()) {
            for (FindUserResultBean resultBean : resultBeans) {
                // The userInfoBean lookup sits inside this loop, so it is repeated for each
                // candidate contact.
                for (LocalContactModel localContactModel : contacts) {
                    
                    UserInfoBean userInfoBean = resultBean.getUserInfo();
                    
                    if (localContactModel.getPhoneNo() != null && localContactModel.getPhoneNo().equals(userInfoBean.getPhoneNo())) {
                        localContactModel.setUserInfoBean(userInfoBean);
                        localContactModel.setContactConfirmation(resultBean.isContactConfirmation());
                        localContactModel.setRegistered(true);
                        // registered users who are not friends yet are listed first
                        if (!ContactProvider.getInstance().isFriend(localContactModel.getUserInfoBean().getUserId())) {
                            registeredContacts.add(0, localContactModel);
                        } else {
                            registeredContacts.add(localContactModel);
                        }
                        // Removing from the list being iterated is only safe because the break
                        // right after leaves the for-each loop before its iterator advances.
                        // Without the break, the next step would throw
                        // ConcurrentModificationException.
                        contacts.remove(localContactModel);
                        break;
                    }
                }
            }
        }
        
        if (!registeredContacts.isEmpty()) {
            // Section headers are LocalContactModel instances built with 0 and a title string and
            // placed in the same list as real contacts.
            LocalContactModel registeredSideBarItem = new LocalContactModel(0, getString(R.string.local_contact_registered));
            mergedContacts.add(registeredSideBarItem);
            mergedContacts.addAll(registeredContacts);
        }
        
        LocalContactModel notRegisteredSideBarItem = new LocalContactModel(0, getString(R.string.local_contact_inviting));
        mergedContacts.add(notRegisteredSideBarItem);
        mergedContacts.addAll(contacts);
        
        localContactAdapter.setLocalContactModelList(mergedContacts);
    }
    
    /**
     * Registered friends are ignored. A registered non-friend whose result asked for confirmation
     * gets the note dialog, and other registered users are added with an empty note. Unregistered
     * contacts are invited by their phone number.
     */
    private void onContactClicked(LocalContactModel localContactModel, View v) {
        
        if (localContactModel.isRegistered()) {
            int userId = localContactModel.getUserInfoBean().getUserId();
            
            if (ContactProvider.getInstance().isFriend(userId)) {
                return;
            }

            final boolean contactConfirmation = localContactModel.isContactConfirmation();

            if (contactConfirmation){
                addContactDialog(userId,contactConfirmation,v);
            }else {
                addContact(userId, "",contactConfirmation,v);
            }
        } else {
            String phoneNo = localContactModel.getPhoneNo();
            inviteByPhone(phoneNo);
        }
    }
    
    /**
     * Each flag is set just before its request is sent, and its callback acts only while the flag
     * is true, then resets it; a callback that arrives while the flag is false shows nothing.
     */
    boolean addContactInProgress = false;
    boolean inviteInProgress = false;
    
    /**
     * Returns without a request when checkConnected reports no connection. Each call replaces the
     * listener, so the toast wording follows the contactConfirmation of the most recent call:
     * "sent, waiting for confirmation" versus "contact added". A failure shows the server's error
     * text.
     */
    private synchronized void addContact(int userId, String note, final boolean contactConfirmation, View v) {
        
        if (!ConnectionChecker.checkConnected()) {
            return;
        }
        
        if (contactAddHelper == null) {
            contactAddHelper = new ContactManager();
        }
        
        contactAddHelper.setAddContactListener(new AddContactListener() {
            @Override
            public void onAddContactResult(boolean isSuccessful, String errMsg) {
                if (addContactInProgress) {
                    if (isSuccessful) {
                        if (contactConfirmation){
                            ToastUtil.showToast(getString(R.string.sent_wait_for_confirmation));
                        }else {
                            ToastUtil.showToast(getString(R.string.contact_added));
                        }
                    } else {
                        ToastUtil.showToast(errMsg);
                    }
                    
                    addContactInProgress = false;
                }
            }
        });
        
        addContactInProgress = true;
        contactAddHelper.addContact(userId, note);
    }
    
    /**
     * Uses the same userQueryHelper as the registration lookup, adding an invite listener. It
     * sends a one-element list holding the clicked contact's number.
     */
    private synchronized void inviteByPhone(String phoneNo) {
        
        if (!ConnectionChecker.checkConnected()) {
            return;
        }
        
        if (userQueryHelper == null) {
            userQueryHelper = new ContactRequestPresenter();
        }
        
        userQueryHelper.setInviteListener(new InviteToRoutemanListener() {
            @Override
            public void onInviteToRoutemanByPhoneBookResult(boolean isSuccessful, String errMsg) {
                if (inviteInProgress) {
                    if (isSuccessful) {
                        ToastUtil.showToast(getString(R.string.search_local_invite_success));
                    } else {
                        ToastUtil.showToast(errMsg);
                    }
                    
                    inviteInProgress = false;
                }
            }
        });
        
        List<String> phoneNoList = new ArrayList<>();
        phoneNoList.add(phoneNo);
        
        inviteInProgress = true;
        userQueryHelper.inviteByPhoneBook(phoneNoList);
    }
    
}
