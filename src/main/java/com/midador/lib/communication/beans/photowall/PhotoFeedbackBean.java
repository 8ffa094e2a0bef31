/*
 * Lists photo feedback kinds, each with a fixed int code read through val(); NONE uses -1.
 */
package com.midador.lib.communication.beans.photowall;

/**
 * 照片反馈（查看、点赞、点踩）参数类
 */
public enum  PhotoFeedbackBean {
    NONE(-1),

    VIEW(1),

    LIKE(2),

    UNLIKE(3) ;

    private final int value;

    private PhotoFeedbackBean(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
