/*
 * Maps each response frame type to the handler interface that receives it. A static block fills
 * one ArrayMap when the class loads, and several frame types share each category. getHandlerMap
 * gives that map to code in the same package. ResponseHandler declares the single onResponse
 * method. The nested category interfaces extend it without adding methods, so the Class stored in
 * the map is the only thing that tells one category apart from another.
 */
package com.midador.routeman.services;

import android.support.v4.util.ArrayMap;

import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbEnum;

public class ResponseRouter {

    /**
     * Keys are CotteePbEnum.FrameHeadType values and values are interface Class objects. Each key
     * maps to exactly one interface, while one interface serves many keys.
     */
    private static ArrayMap<CotteePbEnum.FrameHeadType, Class> handlerMap = new ArrayMap<>();

    static {
        // Order of registration matters only for repeated keys: put replaces any earlier value for
        // the same key, so each frame type keeps the last class stored for it.
        handlerMap.put(CotteePbEnum.FrameHeadType.REQ_PHOTOS_IN_REGION_RESPONSE, PhotoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.REQ_AROUND_PHOTOS_RESPONSE, PhotoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.SEND_PHOTO_INFO_RESPONSE, PhotoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.SEND_PHOTO_FEEDBACK_RESPONSE, PhotoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.SEND_MESSAGE_RESPONSE, MessageResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.SYNC_MESSAGE_INFOS_RESPONSE, MessageResponseHandler.class);
        // SYNC_NOTIFY is the only frame type routed to NotifyResponseHandler.
        handlerMap.put(CotteePbEnum.FrameHeadType.SYNC_NOTIFY, NotifyResponseHandler.class);
        // Six contact frame types, including SYNC_REQUEST_INFOS_RESPONSE, share
        // ContactResponseHandler.
        handlerMap.put(CotteePbEnum.FrameHeadType.SYNC_CONTACT_INFOS_RESPONSE, ContactResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.ADD_CONTACT_CONFIRM_RESPONSE, ContactResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.ADD_CONTACT_RESPONSE, ContactResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.DELETE_CONTACT_RESPONSE, ContactResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_CONTACT_INFO_RESPONSE, ContactResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.SYNC_REQUEST_INFOS_RESPONSE, ContactResponseHandler.class);
        // Eleven group frame types share GroupResponseHandler.
        handlerMap.put(CotteePbEnum.FrameHeadType.CREATE_GROUP_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.GROUP_REQUEST_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.SYNC_GROUP_INFOS_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_GROUP_DESCRIPTION_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_GROUP_SETTING_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_GROUP_BULLETIN_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_GROUP_INFO_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.LEAVE_GROUP_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.KICK_MEMBER_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.GET_GROUP_SETTING_RESPONSE, GroupResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.CONFIRM_GROUP_REQUEST_RESPONSE, GroupResponseHandler.class);
        // PersonalInfoResponseHandler receives ten distinct frame types.
        // UPDATE_PERSONAL_INFO_RESPONSE is put twice with the same class, which leaves a single
        // entry.
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_PERSONAL_INFO_RESPONSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_USER_ACCOUNT_RESPONSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.CHANGE_PASSWORD_RESPONSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_PASSWORD_RESPONSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_PERSONAL_INFO_RESPONSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPLOAD_AVATAR_FILE_INFO_RESPONSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.GET_PERSONAL_MODIFIABLE_INFO_RESOPNSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.GET_PERSONAL_SETTING_RESPONSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_PERSONAL_SETTING_RESPONSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.EMAIL_BINDING_RESPONSE, PersonalInfoResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.PHONE_BINDING_RESPONSE, PersonalInfoResponseHandler.class);
        // The qualified ResponseRouter.UserQueryResponseHandler names the same nested interface as
        // the unqualified names above, and seven frame types route to it.
        handlerMap.put(CotteePbEnum.FrameHeadType.FIND_USER_RESPONSE, ResponseRouter.UserQueryResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.FIND_GROUP_RESPONSE, ResponseRouter.UserQueryResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.FIND_USER_BY_PHONE_NO_LIST_RESPONSE, ResponseRouter.UserQueryResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.GET_USER_INFO_RESPONSE, ResponseRouter.UserQueryResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.GET_GROUP_INFO_RESPONSE, ResponseRouter.UserQueryResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.INVITE_TO_ROUTEMAN_BY_PHONEBOOK_RESPONSE, ResponseRouter.UserQueryResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.AVALIABLE_CONTACTS_FOR_GROUP_RESPONSE, ResponseRouter.UserQueryResponseHandler.class);
        // Three register frame types go to RegisterResponseHandler.
        handlerMap.put(CotteePbEnum.FrameHeadType.REGISTER_USERINFO_RESPONSE, RegisterResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.REGISTER_VERIFY_CODE_RESPONSE, RegisterResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.REGISTER_VERIFY_INFO_RESPONSE, RegisterResponseHandler.class);
        // Seven car frame types share CarResponseHandler, the last category filled.
        handlerMap.put(CotteePbEnum.FrameHeadType.UPDATE_CAR_INFO_REPONSE, CarResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.GET_CAR_CATEGORY_RESPONSE, CarResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.GET_CAR_INFO_RESPONSE, CarResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.REGISTER_ADD_CAR_RESPONSE, CarResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.GET_CAR_VOLUME_RESPONSE, CarResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.REGISTER_VERIFY_CAR_PLATE_NO_RESPONSE, CarResponseHandler.class);
        handlerMap.put(CotteePbEnum.FrameHeadType.REQ_CAR_IMAGE_RESPONSE, CarResponseHandler.class);
    }

    /**
     * Returns the live static map, not a copy, so a put or remove by a caller changes routing for
     * every later lookup. ArrayMap is not synchronized, so such changes need outside coordination
     * across threads.
     */
    static ArrayMap<CotteePbEnum.FrameHeadType, Class> getHandlerMap() {
        return handlerMap;
    }


    /**
     * Every category interface below inherits onResponse, so any handler can be called through
     * this type whatever its category.
     */
    public interface ResponseHandler {
        public void onResponse(Response response);
    }

    /**
     * The interfaces from here on add nothing to ResponseHandler; a handler's category is
     * whichever of them it implements.
     */
    public interface PhotoResponseHandler extends ResponseHandler {
    }

    public interface MessageResponseHandler extends ResponseHandler {
    }

    public interface NotifyResponseHandler extends ResponseHandler {
    }

    public interface ContactResponseHandler extends ResponseHandler {
    }

    public interface GroupResponseHandler extends ResponseHandler {
    }

    public interface PersonalInfoResponseHandler extends ResponseHandler {
    }

    public interface UserQueryResponseHandler extends ResponseHandler {
    }

    public interface RegisterResponseHandler extends ResponseHandler {
    }

    public interface CarResponseHandler extends ResponseHandler {

    }
}
