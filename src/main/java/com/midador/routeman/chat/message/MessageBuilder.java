/*
 * Builds the message beans for outgoing chat messages and for locally generated event notices.
 * Every creator starts from createBaseMessage, which sets the logged-in user as sender, the
 * recipient, the source and reference types, and marks the bean checked. Each creator then adds
 * content, a content type and a status. The image and audio creators also ask TransferManager for
 * a remote name under a contact or group module and keep the local file path, which is what
 * MessageManager.upload later sends. The sync creator instead assigns a fresh sequence id and a
 * caller-given time.
 */
package com.midador.routeman.chat.message;

import android.util.Log;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.prefs.SequenceGenerator;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.oss.TransferManager;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

public class MessageBuilder {

    private static final String logTag = "RouteMan_" + MessageBuilder.class.getSimpleName();

    /**
     *
     * create a base bean
     * without content,and timestamp
     *
     * */
    private static MessageDataBean createBaseMessage(int to, CotteePbEnum.MsgSourceType sourceType,
                                                     CotteePbEnum.MsgReferenceType refType){
        // Content, content type, status, sequence id and create time are left to the calling
        // creator; the reference type may be null, as createSyncTextMessage passes it.
        MessageDataBean messageDataBean = new MessageDataBean();
        messageDataBean.setFromUserID(RouteManApplication.getLoginUserId());
        messageDataBean.setMsgSourceType(sourceType);
        messageDataBean.setFromUserDisplayName(RouteManApplication.getUserNickName());
        messageDataBean.setToUserId(to);
        messageDataBean.setChecked(true);
        messageDataBean.setMsgReferenceType(refType);
        return messageDataBean;
    }

    /**
     *
     * set image's remote name and local path
     * set image's msg content type
     * and set image's status
     *
     * */
    static MessageDataBean createImageMessage(String path,int to, CotteePbEnum.MsgSourceType sourceType,CotteePbEnum.MsgReferenceType refType){
        MessageDataBean messageDataBean = createBaseMessage(to, sourceType, refType);
        // If anything in this block throws IOException, the error is only logged and the bean is
        // returned with just the base fields: no remote name, no local path, no content type and
        // no status.
        try {
            //shrink the image to at most 300 KB
            File compressedFile =  ImageShrinker.shrinkToFile(path, 307200, false);
            //remote name of the image, falls back to the original path when shrinking gave no file
             String imageName  = TransferManager.getInstance()
                    .getModuleRemotePath(sourceType == CotteePbEnum.MsgSourceType.CONTACT ? TransferManager.ModuleType.MODULE_IMAGE_CONTACT : TransferManager.ModuleType.MODULE_IMAGE_GROUP
                    , compressedFile != null ? compressedFile.getAbsolutePath() : path, RouteManApplication.getLoginUserId() + "");
            // The remote name uses the contact image module when the source is CONTACT and the
            // group image module for every other source type, keyed by the login user id turned
            // into text.
            messageDataBean.setContentOrFileName(imageName);
            // The local path follows the same fallback as the remote name, so both point at the
            // file that will be uploaded: the shrunk copy when one was made, and the original
            // otherwise.
            messageDataBean.setLocalPath(compressedFile != null ? compressedFile.getAbsolutePath() : path);
            messageDataBean.setMsgContentType(CotteePbEnum.MsgContentType.PICTURE);
            messageDataBean.setStatus(2L);
        } catch (IOException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        }
        return messageDataBean;
    }

    /**
     *
     * set text's content
     * set text's status
     * set content type
     * */

    static MessageDataBean createTextMessage(String content,int to, CotteePbEnum.MsgSourceType sourceType,CotteePbEnum.MsgReferenceType refType){
        // Text needs no transfer, so the content itself goes into the content-or-file-name field;
        // for images and audio that field holds the remote name instead.
        MessageDataBean messageDataBean = createBaseMessage(to, sourceType,refType);
        messageDataBean.setContentOrFileName(content);
        messageDataBean.setMsgContentType(CotteePbEnum.MsgContentType.TEXT);
        messageDataBean.setStatus(4L);
        return messageDataBean;
    }


    static MessageDataBean createEmotionMessage(String emotionCode, int to, CotteePbEnum.MsgSourceType sourceType, CotteePbEnum.MsgReferenceType refType){
        // Same shape as createTextMessage: the emotion code is stored as the content, with the
        // EMOTION type and the same status 4.
        MessageDataBean messageDataBean = createBaseMessage(to, sourceType, refType);
        messageDataBean.setContentOrFileName(emotionCode);
        messageDataBean.setMsgContentType(CotteePbEnum.MsgContentType.EMOTION);
        messageDataBean.setStatus(4L);
        return messageDataBean;
    }


    /**
     * set message audio
     * */

    static MessageDataBean createAudioMessage(String path, int duration, int to, CotteePbEnum.MsgSourceType sourceType,CotteePbEnum.MsgReferenceType refType){
        // Audio is not shrunk, so the recorded path serves both for the remote name and as the
        // local path; the duration is stored as given, in whatever unit the caller uses.
        MessageDataBean messageDataBean = createBaseMessage(to, sourceType, refType);
        try {
            // CONTACT sources use the contact audio module and any other source uses the group
            // audio module; on IOException only the base fields stay set.
            String audioName = TransferManager.getInstance()
                    .getModuleRemotePath(sourceType == CotteePbEnum.MsgSourceType.CONTACT ? TransferManager.ModuleType.MODULE_AUDIO_CONTACT : TransferManager.ModuleType.MODULE_AUDIO_GROUP, path,  RouteManApplication.getLoginUserId() + "");
            messageDataBean.setContentOrFileName(audioName);
            messageDataBean.setLocalPath(path);
            messageDataBean.setDuration(duration);
            messageDataBean.setMsgContentType(CotteePbEnum.MsgContentType.AUDIO);
            messageDataBean.setStatus(1L);
        } catch (IOException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        }

        return messageDataBean;
    }


    /**
     * create an event text message with the given status and time
     *
     * */

    static  MessageDataBean createSyncTextMessage(String content,int sourceId , CotteePbEnum.MsgSourceType sourceType,long status,long time){
        // The reference type is null and sourceId becomes the recipient, so the logged-in user
        // still appears as the sender of an event notice.
        MessageDataBean messageDataBean = createBaseMessage(sourceId,sourceType,null);
        // Unlike the other creators, this one takes a new sequence id from SequenceGenerator and
        // the caller's time, so each notice has its own id and carries the time of the event it
        // reports.
        messageDataBean.setSequenceId(SequenceGenerator.getInstance().nextSeq());
        messageDataBean.setCreateTime(time);
        messageDataBean.setContentOrFileName(content);
        messageDataBean.setMsgContentType(CotteePbEnum.MsgContentType.TEXT);
        messageDataBean.setStatus(status);
        return messageDataBean;
    }


}
