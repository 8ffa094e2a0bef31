/*
 * Lets a WebView host switch its window between full-screen and normal layout.
 */
package com.midador.routeman.activitys.comment;

public interface IFullScreenController {
    void setFullScreen(boolean fullScreen);
}
