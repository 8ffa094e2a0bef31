/*
 * Plays the voice-message animation in a list row: each start builds a new VoiceAnimationView,
 * adds it to the row's fl_voice_anim container and starts it with msgId and direction code 1 or 2.
 * Only the most recently started view is remembered, so stop acts on that one alone.
 */
package com.midador.routeman.voice;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.midador.routeman.R;
import com.midador.routeman.widgets.voiceAnimation.VoiceAnimationBuilder;
import com.midador.routeman.widgets.voiceAnimation.VoiceAnimationView;
import com.quaneren.utils.log.LogUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class VoiceAnimationHelper {
    /**
     * Overwritten on every start; views started earlier stay in their containers and stop no
     * longer reaches them.
     */
    private VoiceAnimationView animationView;
    private String logTag = "RouteMan_" + VoiceAnimationHelper.class.getSimpleName();
    private Context context;

    public VoiceAnimationHelper(Context context) {
        this.context = context;
    }

    public void startLeftAnimation(int msgId, ViewHolder holder) {
        LogUtil.d(logTag, "startLeftAnimation");
        FrameLayout flAnim = holder.getView(R.id.fl_voice_anim);
        // Only the left variant makes the container visible; the right variant leaves its
        // visibility as it is.
        flAnim.setVisibility(View.VISIBLE);
        animationView = VoiceAnimationBuilder.build(context);
        // Views are added without removing earlier ones, so starting twice on the same holder
        // leaves two views in the container.
        flAnim.addView(animationView);
        animationView.startAnimation(msgId, 1);
    }
    public void startRightAnimation(int msgId, ViewHolder holder) {
        LogUtil.d(logTag, "startRightAnimation");
        FrameLayout flAnim = holder.getView(R.id.fl_voice_anim);
        animationView = VoiceAnimationBuilder.build(context);
        flAnim.addView(animationView);
        animationView.startAnimation(msgId, 2);
    }
    /**
     * Does nothing before any start. A NullPointerException from stopAnimation is logged, not
     * rethrown, and the view stays attached to its container.
     */
    public void stop(){
        LogUtil.d(logTag, "stop");
        if(animationView!=null){
            try {
                animationView.stopAnimation();
            }catch (NullPointerException e){
                LogUtil.e(logTag, Log.getStackTraceString(e));
            }
        }
    }
}
