// Stand-in for chatkit's MessageContentType: marks messages with custom or image content.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
    }
}
