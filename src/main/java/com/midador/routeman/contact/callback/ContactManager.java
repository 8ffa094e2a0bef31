/*
 * Sends contact requests (add, confirm, delete, update, mute, and sync of contacts and of pending
 * requests) through PushServiceHelper and passes each server reply to the one listener set for
 * that kind. The constructor registers the instance as a response handler. onResponse tags each
 * reply with a message code and posts it to a handler on the main looper, where handleMessage
 * casts it back and calls the matching handle method, so every listener callback runs on the main
 * thread. The listener fields are the only mutable state; release clears them all and undoes the
 * registration.
 */
package com.midador.routeman.contact.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.ContactGroupInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.SyncRequestInfosRequest;
import com.midador.lib.communication.beans.base.SyncRequestInfosResponse;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.im.contact.AddContactConfirmRequest;
import com.midador.lib.communication.beans.im.contact.AddContactConfirmResponse;
import com.midador.lib.communication.beans.im.contact.AddContactRequest;
import com.midador.lib.communication.beans.im.contact.AddContactResponse;
import com.midador.lib.communication.beans.im.contact.DeleteContactRequest;
import com.midador.lib.communication.beans.im.contact.DeleteContactResponse;
import com.midador.lib.communication.beans.im.contact.SyncContactInfosRequest;
import com.midador.lib.communication.beans.im.contact.SyncContactInfosResponse;
import com.midador.lib.communication.beans.im.contact.UpdateContactInfoRequest;
import com.midador.lib.communication.beans.im.contact.UpdateContactInfoResponse;
import com.midador.lib.communication.beans.personal.setting.UpdateChatSettingRequest;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.ResponseRouter;
import com.midador.routeman.services.RouteManApplication;

import java.util.List;

public class ContactManager implements ResponseRouter.ContactResponseHandler {

    /**
     * One listener per reply kind: setting a new one replaces the old, and a null field means
     * replies of that kind are dropped when they are handled.
     */
    private AddContactListener addContactListener;
    private AddContactConfirmListener addContactConfirmListener;
    private SyncContactListener syncContactListener;
    private UpdateContactListener updateContactListener;
    private DeleteContactListener deleteContactListener;
    private SyncRequestInfosListener syncRequestInfosListener;

    private boolean hasAddContactConfirmListener(){
        return addContactConfirmListener != null;
    }

    private boolean hasAddContactListener(){
        return addContactListener != null;
    }

    private boolean hasDeleteContactListener(){
        return deleteContactListener != null;
    }

    private boolean hasSyncContactListener(){
        return syncContactListener != null;
    }

    private boolean hasSyncRequestInfosListener(){
        return syncRequestInfosListener != null;
    }

    private boolean hasUpdateContactListener(){
        return updateContactListener != null;
    }

    public void clearAddContactConfirmListener(){
        this.addContactConfirmListener = null;
    }

    public void clearAddContactListener() {
        this.addContactListener = null;
    }

    public void clearDeleteContactListener(){
        this.deleteContactListener = null;
    }

    public void clearSyncContactListener(){
        this.syncContactListener = null;
    }

    public void clearSyncRequestInfosListener(){
        this.syncRequestInfosListener = null;
    }

    public void clearUpdateContactListener(){
        this.updateContactListener = null;
    }

    public void syncContacts(){
        // The version map cached in AppPrefs goes with the request; the reply arrives later
        // through onResponse as a SyncContactInfosResponse and reaches syncContactListener.
        VersionBean contactVersionInfo = new VersionBean(AppPrefs.getVersionMap());
        PushServiceHelper.sendRequest(new SyncContactInfosRequest(null,0,contactVersionInfo));
    }

    public void syncRequestInfos(){
        VersionBean contactVersionInfo = new VersionBean(AppPrefs.getVersionMap());
        // Same version map as syncContacts, but the reply comes back as a SyncRequestInfosResponse
        // for syncRequestInfosListener.
        PushServiceHelper.sendRequest(new SyncRequestInfosRequest(null,0,contactVersionInfo));
    }

    /**
     * send an request to add a contact.
     * the operation result will be notified to you via a AddContactListener callback interface
     */
    public void addContact(int friendId,String postscript){
        // The requester is always the logged-in user; the outcome is not returned here but arrives
        // later through onResponse.
        int userId = RouteManApplication.getLoginUserId();
        PushServiceHelper.sendRequest(new AddContactRequest(null,userId,friendId,postscript,0));
    }

    /**
     * send an request to setting a chat muted
     */
    public void setContactMuted(int targeId,boolean isMute){
        ChatSettingBean bean = new ChatSettingBean();
        // Marks the setting as a contact chat, identified by targeId, with the given mute flag.
        bean.setChatType (CotteePbBaseDefine.ChatSetting.ChatType.CONTACT);
        bean.setTargeId(targeId);
        bean.setMute(isMute);
        PushServiceHelper.sendRequest(new UpdateChatSettingRequest(null,0, bean));
    }

    /**
     * Send an request to confirm to add a contact.
     * the operation result will be notified to you via a AddContactConfirmListener callback interface
     */
    public void respondToContactRequest(int friendId, Boolean confirmed){
        // confirmed must not be null: the Boolean is unboxed here and a null would throw
        // NullPointerException. true maps to ACCEPT_FOR_REQUEST, false to REJECT_FOR_REQUEST.
        CotteePbEnum.RespondToRequest status = confirmed ? CotteePbEnum.RespondToRequest.ACCEPT_FOR_REQUEST : CotteePbEnum.RespondToRequest.REJECT_FOR_REQUEST;
        int userId = RouteManApplication.getLoginUserId();
        PushServiceHelper.sendRequest(new AddContactConfirmRequest(userId ,friendId, status));
    }

    public void deleteContact(int friendId){
        int userId = RouteManApplication.getLoginUserId();
        PushServiceHelper.sendRequest(new DeleteContactRequest(null,0, userId, friendId));
    }

    public void updateContactInfo(int contactId, String remarkName,ContactGroupInfoBean newGroup){
        PushServiceHelper.sendRequest(new UpdateContactInfoRequest(null,0,contactId,remarkName,newGroup));
    }

    public void setAddContactListener(AddContactListener listener){
        this.addContactListener = listener;
    }

    public void setSyncContactListener(SyncContactListener listener) {
        this.syncContactListener = listener;
    }

    public void setUpdateContactListener(UpdateContactListener listener){
        this.updateContactListener = listener;
    }

    public void setDeleteContactListener(DeleteContactListener listener){
        this.deleteContactListener = listener;
    }

    public void setAddContactConfirmListener(AddContactConfirmListener listener){
        this.addContactConfirmListener = listener;
    }

    public void setSyncRequestInfosListener(SyncRequestInfosListener listener){
        this.syncRequestInfosListener = listener;
    }

    public void release(){

        // Listeners are cleared before unregistering, so replies already queued on the main looper
        // still reach handleMessage but find no listener and are dropped.
        clearAddContactListener();
        clearSyncRequestInfosListener();
        clearSyncContactListener();
        clearDeleteContactListener();
        clearAddContactConfirmListener();
        clearUpdateContactListener();

        PushServiceHelper.removeResponseHandler(this);
    }

    private void handleDeleteContactResponse(DeleteContactResponse response){
        if(hasDeleteContactListener()){
            // Success is whatever CommonUtils.isUnder10000 reports for the numeric flag in the
            // reply's RMessageBean; the server message is passed on either way.
            boolean result = CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber());
            deleteContactListener.onDeleteContactResult(result,response.getrMessageBean().getMsg());
        }
    }

    private void handleUpdateContactInfoResponse(UpdateContactInfoResponse response){
        if(hasUpdateContactListener()){
            boolean result = CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber());
            updateContactListener.onUpdateContactResult(result,response.getrMessageBean().getMsg());

        }
    }

    private void handleSyncContactInfosResponse(SyncContactInfosResponse response){
        if(hasSyncContactListener()){
            // Both lists are handed to the listener as the response holds them, whether or not
            // result is true.
            List<ContactInfoBean> diffAddContact = response.getContactInfoBeans();
            List<ContactVersionInfoBean> newVersionInfo = response.getContactVersionInfoBeans();
            boolean result = CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber());
            syncContactListener.onSyncContactResult(result,diffAddContact,newVersionInfo);
        }
    }

    private void handleAddContactResponse(AddContactResponse response){

        if(hasAddContactListener()){
            RMessageBean rMessage = response.getrMessage();
            boolean result = CommonUtils.isUnder10000(rMessage.getFlag().getNumber());
            addContactListener.onAddContactResult(result,rMessage.getMsg());
        }
    }

    private void handleAddContactConfirmResponse(AddContactConfirmResponse response){

        if(hasAddContactConfirmListener()){
            boolean result = CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber());
            // Besides the boolean, this callback also gets the raw flag number, so the listener
            // can act on the exact status the server sent.
            addContactConfirmListener.onAddContactConfirmResult(result,response.getrMessageBean().getMsg(),response.getrMessageBean().getFlag().getNumber());
        }
    }

    private void handleSyncRequestInfosResponse(SyncRequestInfosResponse response){
        if(hasSyncRequestInfosListener()){
            boolean result = CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber());
            syncRequestInfosListener.onSyncRequestInfosResult(result,response.getRequestVersionInfos(),response.getrMessageBean().getMsg());
        }
    }

    @Override
    public void onResponse(Response response) {

        // Only these six response types are handled; any other Response is ignored. Each gets a
        // code (1000 add, 1001 confirm, 1002 contact sync, 1003 delete, 1004 update, 1005 request
        // sync) that handleMessage must match exactly.
        if (response instanceof AddContactResponse){
            handler.obtainMessage(1000,response).sendToTarget();
        } else if (response instanceof AddContactConfirmResponse){
            handler.obtainMessage(1001,response).sendToTarget();
        } else if(response instanceof DeleteContactResponse){
            handler.obtainMessage(1003,response).sendToTarget();
        }
        else if(response instanceof SyncContactInfosResponse){
            handler.obtainMessage(1002,response).sendToTarget();
        }
        else if(response instanceof UpdateContactInfoResponse){
            handler.obtainMessage(1004,response).sendToTarget();
        }
        else if (response instanceof SyncRequestInfosResponse){
            handler.obtainMessage(1005,response).sendToTarget();
        }
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor registers the instance and a reply can be posted at once.
     */
    private ContactManager.MainThreadHandler handler = new ContactManager.MainThreadHandler(Looper.getMainLooper());

    public ContactManager(){
        // Each new instance starts receiving replies as soon as it is built; pair every instance
        // with release, which removes this registration.
        PushServiceHelper.addResponseHandler(this);
    }

    /**
     * Bound to the looper passed in, here the main looper, so handleMessage and the listener
     * callbacks run on the main thread.
     */
    private class MainThreadHandler extends Handler{

        MainThreadHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // Each cast depends on onResponse pairing a code with its response class; changing a
            // code in one place but not the other would throw ClassCastException here.
            switch (msg.what){

                case 1000: // add contact
                    handleAddContactResponse((AddContactResponse)msg.obj);
                    break;
                case 1001: //confirm
                    handleAddContactConfirmResponse((AddContactConfirmResponse)msg.obj);
                    break;
                case 1002:
                    handleSyncContactInfosResponse((SyncContactInfosResponse)msg.obj);
                    break;
                case 1003:
                    handleDeleteContactResponse((DeleteContactResponse)msg.obj);
                    break;
                case 1004:
                    handleUpdateContactInfoResponse((UpdateContactInfoResponse)msg.obj);
                    break;
                case 1005:
                    handleSyncRequestInfosResponse((SyncRequestInfosResponse)msg.obj);
                default: break;
            }
        }
    }
}
