/*
 * Static factory that makes a VoiceAnimationView and gives it frame layout params matching the
 * parent on both axes; the private constructor leaves only the static method.
 */
package com.midador.routeman.widgets.voiceAnimation;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Makes the playing-voice animation view, sized to fill the frame it is added to.
 */
public final class VoiceAnimationBuilder {

    private VoiceAnimationBuilder() {
    }

    public static VoiceAnimationView build(Context context) {
        VoiceAnimationView view = new VoiceAnimationView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
