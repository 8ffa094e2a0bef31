/*
 * Static helpers that map a message content type to fixed size and quota figures, and classify a
 * reference id string into a reference type.
 */
package com.midador.routeman.chat.message;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.quaneren.utils.Validator;

public class MessageUtil {

    /**
     * AUDIO gives 1048576 when uploading, else 256; PICTURE gives 524288 or 512; any other type
     * gives 0.
     */
    public static long getSizeLimit(CotteePbEnum.MsgContentType msgContentType, boolean isUpload) {
        return msgContentType.equals(CotteePbEnum.MsgContentType.AUDIO) ? (isUpload ? 1024 * 1024 : 256)
            : (msgContentType.equals(CotteePbEnum.MsgContentType.PICTURE) ? (isUpload ? 512 * 1024 : 512) : 0);
    }

    /**
     * TEXT or EMOTION gives 65536 when uploading, else 4096; AUDIO gives 262144 or 1024; PICTURE
     * gives 131072 or 2048; otherwise 0. equals is called on the argument, so a null type throws.
     */
    public static long getQuotaLimit(CotteePbEnum.MsgContentType msgContentType, boolean isUpload) {
        return (msgContentType.equals(CotteePbEnum.MsgContentType.TEXT) || msgContentType.equals(CotteePbEnum.MsgContentType.EMOTION)) ? (isUpload ? 64 * 1024 : 4096)
                : (msgContentType.equals(CotteePbEnum.MsgContentType.AUDIO) ? (isUpload ? 256 * 1024 : 1024)
                        : (msgContentType.equals(CotteePbEnum.MsgContentType.PICTURE) ? (isUpload ? 128 * 1024
                                : 2048) : 0));
    }

    /**
     * The checks run in order (mobile, email, plate) and the first match wins. Any string matching
     * none of them becomes ROUTEMAN_ID_REF.
     */
    public static CotteePbEnum.MsgReferenceType getReferenceType(String referenceId) {
        if (Validator.isMobile(referenceId)) {
            return CotteePbEnum.MsgReferenceType.PHONE_REF;
        }

        if (Validator.isEmail(referenceId)) {
            return CotteePbEnum.MsgReferenceType.EMAIL_REF;
        }

        if (Validator.isPlateNumber(referenceId)) {
            return CotteePbEnum.MsgReferenceType.CAR_PLATE_NO_REF;
        }

        return CotteePbEnum.MsgReferenceType.ROUTEMAN_ID_REF;
    }
}
