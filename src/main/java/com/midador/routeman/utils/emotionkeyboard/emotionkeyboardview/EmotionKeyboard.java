/*
 * Sets up and runs the input-bar controller in steps. with creates it, the set and bind calls
 * store views and flags, and build must come last, because initBar reads those flags and the
 * emotion and root views once while it wires the bar. Every switch between the soft keyboard and a
 * panel follows the same order: lockContentHeight, then the switch, then
 * unlockContentHeightDelayed. The fields locked, savedHeight and savedWeight carry the content's
 * own layout across that gap. Listeners learn of panel and voice changes through notifyEvent and
 * the KeyboardEventListener ids.
 */
package com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.midador.routeman.R;
import com.quaneren.advancedviews.touchview.InputMethodVoiceButton;
import com.quaneren.advancedviews.touchview.RecorderStatusView;

/**
 * Runs the input bar under a chat or comment: the soft keyboard, the emotion panel, the plus panel
 * (camera, album) and the hold-to-talk button take turns below the bar. While one gives way to
 * another, the content above the bar keeps its height, so it does not jump.
 * <p>
 * The bar layout holds, by id: keyboard_bar_voice (switches typing and talking),
 * keyboard_bar_voice_recorder (an InputMethodVoiceButton), keyboard_bar_edit_text,
 * keyboard_bar_emotion, keyboard_bar_plus, btn_send, and the plus panel keyboard_bar_layout_plus
 * with keyboard_bar_camera and keyboard_bar_photo. Style 1 shows what the visibility flags allow;
 * styles 2 and 3 have no plus or voice button, and in style 3 the text is typed outside the bar.
 */
public class EmotionKeyboard {

    /**
     * The style that has neither the expanding buttons nor the bar's own text field; only style 1
     * counts as expandable.
     */
    private static final int STYLE_NO_EXPAND_WITHOUT_EDIT = 3;
    /**
     * The content stays locked this long after a switch, while the window resizes for the keyboard
     * or panel.
     */
    private static final int UNLOCK_DELAY_MS = 200;

    private Activity activity;
    private InputMethodManager inputManager;
    private View emotionLayout;
    private View contentView;
    private ViewGroup rootView;
    private View barLayout;
    private int barStyle = 1;
    private EditText editText;
    private KeyboardEventListener keyboardEventListener;
    private boolean plusButtonVisible = true;
    private boolean voiceButtonVisible = true;
    private boolean sendButtonVisible = true;
    /**
     * Whether switches may fix the content height at all; when it is false, the content resizes
     * with the window.
     */
    private boolean lockContentHeight = true;
    /**
     * True from lockContentHeight until the delayed unlock runs; it stops a second lock from
     * saving the already fixed height as the one to restore.
     */
    private boolean locked;
    /**
     * The content's own layout height and weight, kept here while it is locked.
     */
    private int savedHeight;
    private float savedWeight;

    private View barEditText;
    private View voiceButton;
    private InputMethodVoiceButton voiceRecorderButton;
    private View plusLayout;

    /**
     * Private, so every instance comes from with, which also fetches the InputMethodManager the
     * other methods use.
     */
    private EmotionKeyboard() {
    }

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.activity = activity;
        keyboard.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return keyboard;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        this.emotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard setPlusButtonVisible(boolean visible) {
        this.plusButtonVisible = visible;
        return this;
    }

    public EmotionKeyboard setVoiceButtonVisible(boolean visible) {
        this.voiceButtonVisible = visible;
        return this;
    }

    public EmotionKeyboard setSendButtonVisible(boolean visible) {
        this.sendButtonVisible = visible;
        return this;
    }

    /**
     * The view above the bar whose height is held while the panels change.
     */
    public EmotionKeyboard bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * The activity's root, where the recording status shows over everything.
     */
    public EmotionKeyboard bindToRootView(ViewGroup rootView) {
        this.rootView = rootView;
        return this;
    }

    public EmotionKeyboard bindToEmotionBarLayout(View barLayout, int style) {
        this.barLayout = barLayout;
        this.barStyle = style;
        return this;
    }

    /**
     * Touching the text closes an open panel and brings up the soft keyboard in its place.
     */
    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        // The text takes focus at once, so the soft keyboard opens on it whenever it is shown.
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_UP makes one switch per tap rather than one per move
                // event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isPanelShown()) {
                        lockContentHeight();
                        hidePanels();
                        showSoftInput();
                        unlockContentHeightDelayed();
                    }
                    // Sent on every tap-up, even when the soft keyboard was already up.
                    notifyEvent(KeyboardEventListener.EV_ID_KEYBOARD_HIGHT_EXPEND);
                }
                // Returning false leaves the touch to the EditText, so the cursor still moves and
                // focus works as usual.
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard setKeyboardEventListener(KeyboardEventListener listener) {
        this.keyboardEventListener = listener;
        return this;
    }

    public void setLockContentHeight(boolean lockContentHeight) {
        this.lockContentHeight = lockContentHeight;
    }

    public EmotionKeyboard build() {
        // SOFT_INPUT_ADJUST_RESIZE makes the window shrink for the keyboard, which is the change
        // the content lock hides; ALWAYS_HIDDEN keeps the keyboard down when the screen opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        // Without a bar layout no button is wired; only the edit-text tap and the public hide and
        // back calls still act.
        if (barLayout != null) {
            initBar();
        }
        return this;
    }

    private void initBar() {
        boolean expandable = barStyle == 1;
        barEditText = barLayout.findViewById(R.id.keyboard_bar_edit_text);
        voiceButton = barLayout.findViewById(R.id.keyboard_bar_voice);
        voiceRecorderButton = barLayout.findViewById(R.id.keyboard_bar_voice_recorder);
        View emotionButton = barLayout.findViewById(R.id.keyboard_bar_emotion);
        View plusButton = barLayout.findViewById(R.id.keyboard_bar_plus);
        View sendButton = barLayout.findViewById(R.id.btn_send);
        plusLayout = barLayout.findViewById(R.id.keyboard_bar_layout_plus);

        // Starting state: the text shows unless the style is 3, the recorder and both panels are
        // hidden, and the buttons show as the style and flags allow. For example, style 2 with
        // every flag true shows only the text, emotion and send views.
        setVisible(barEditText, barStyle != STYLE_NO_EXPAND_WITHOUT_EDIT);
        setVisible(voiceButton, expandable && voiceButtonVisible);
        setVisible(voiceRecorderButton, false);
        setVisible(plusButton, expandable && plusButtonVisible);
        setVisible(sendButton, sendButtonVisible);
        setVisible(plusLayout, false);
        setVisible(emotionLayout, false);

        // Ids missing from the layout come back null and are skipped here and in setVisible, so a
        // bar may leave out any of these views.
        if (emotionButton != null) {
            emotionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePanel(emotionLayout);
                }
            });
        }
        if (plusButton != null) {
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePanel(plusLayout);
                }
            });
        }
        if (plusLayout != null) {
            bindEventButton(plusLayout.findViewById(R.id.keyboard_bar_camera), KeyboardEventListener.EV_ID_CAMERA);
            bindEventButton(plusLayout.findViewById(R.id.keyboard_bar_photo), KeyboardEventListener.EV_ID_PHOTO);
        }
        if (voiceButton != null && voiceRecorderButton != null) {
            voiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The voice button's selected flag is the mode itself: selected means talking.
                    setVoiceMode(!voiceButton.isSelected());
                }
            });
            // rootView must be bound before build, or the recorder gets no status view.
            if (rootView != null) {
                RecorderStatusView statusView = new RecorderStatusView(activity, rootView, null);
                statusView.setVisibility(View.GONE);
                voiceRecorderButton.setRecorderStatusView(statusView);
            }
            voiceRecorderButton.setOnVoiceEvent(new InputMethodVoiceButton.OnVoiceEvent() {
                @Override
                public void onVoiceRecorderStart() {
                    notifyEvent(KeyboardEventListener.EV_ID_VOICE_RECORDER_START);
                }

                @Override
                public void onVoiceRecorderOver(String filePath, int secondLong) {
                    // The listener gets the recorder button as the source view, the file path as
                    // the fourth argument and the length in seconds under KEY_DURATION.
                    if (keyboardEventListener != null) {
                        Bundle extras = new Bundle();
                        extras.putInt(KeyboardEventListener.KEY_DURATION, secondLong);
                        keyboardEventListener.onKeyEvent(voiceRecorderButton,
                                KeyboardEventListener.EV_ID_VOICE_RECORDER, null, filePath, extras);
                    }
                }
            });
        }
    }

    /**
     * The camera and photo buttons report their event id with the tapped view and no payload.
     */
    private void bindEventButton(View button, final int eventId) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyboardEventListener != null) {
                        keyboardEventListener.onKeyEvent(v, eventId, null, null, null);
                    }
                }
            });
        }
    }

    /**
     * Talking hides the text, the panels and the soft keyboard; typing brings the soft keyboard
     * back.
     */
    private void setVoiceMode(boolean voice) {
        voiceButton.setSelected(voice);
        setVisible(voiceRecorderButton, voice);
        setVisible(barEditText, !voice && barStyle != STYLE_NO_EXPAND_WITHOUT_EDIT);
        if (voice) {
            // Closes the panels first, which also sends the close event if one was open, and then
            // drops the keyboard.
            hideEmotionLayout(false);
            hideSoftInput();
        } else {
            showSoftInput();
        }
    }

    /**
     * Opens the panel in place of the soft keyboard or another panel, or closes it and brings the
     * soft keyboard back.
     */
    private void togglePanel(View panel) {
        // Null when the bar has no plus panel or no emotion view was set; the tap then does
        // nothing.
        if (panel == null) {
            return;
        }
        // Leaving voice mode here brings the text back without the soft keyboard that
        // setVoiceMode(false) would show.
        if (voiceButton != null && voiceButton.isSelected()) {
            voiceButton.setSelected(false);
            setVisible(voiceRecorderButton, false);
            setVisible(barEditText, barStyle != STYLE_NO_EXPAND_WITHOUT_EDIT);
        }
        // The lock comes before anything changes height, so the height measured now is the one
        // held.
        lockContentHeight();
        // Tapping the button of the open panel closes it and brings the keyboard back; tapping it
        // while the other panel or the keyboard is up swaps that one out for this panel.
        if (panel.getVisibility() == View.VISIBLE) {
            hideEmotionLayout(true);
        } else {
            hidePanels();
            // The other panel and the keyboard go first, so only this panel remains under the bar.
            hideSoftInput();
            panel.setVisibility(View.VISIBLE);
            notifyEvent(KeyboardEventListener.EV_ID_KEYBOARD_HIGHT_EXPEND);
        }
        unlockContentHeightDelayed();
    }

    /**
     * Closes the emotion and plus panels, then brings up the soft keyboard if asked, or else
     * tells the listener that the area under the bar closed.
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        // Read before hidePanels, so the close event fires only when something actually closed; a
        // repeated call stays silent.
        boolean wasShown = isPanelShown();
        hidePanels();
        if (showSoftInput) {
            showSoftInput();
        } else if (wasShown) {
            notifyEvent(KeyboardEventListener.EV_ID_KEYBOARD_HIGHT_CLOSE);
        }
    }

    /**
     * A back press closes an open panel and is used up by it; otherwise it is left to the caller.
     */
    public boolean interceptBackPress() {
        if (isPanelShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private boolean isPanelShown() {
        return isVisible(emotionLayout) || isVisible(plusLayout);
    }

    private void hidePanels() {
        setVisible(emotionLayout, false);
        setVisible(plusLayout, false);
    }

    private void showSoftInput() {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        // Posted, so the request runs after the other changes made by the same tap rather than in
        // the middle of them.
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, 0);
            }
        });
    }

    private void hideSoftInput() {
        // Falls back to the focused view when no edit text is bound; with neither, nothing is
        // hidden.
        View focus = editText != null ? editText : activity.getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Fixes the content at its present height, so the space freed or taken below the bar does not
     * move it.
     */
    private void lockContentHeight() {
        // Skips when locking is off, there is no content, the content is not laid out yet (height
        // 0), or it is already locked.
        if (!lockContentHeight || contentView == null || contentView.getHeight() <= 0 || locked) {
            return;
        }
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        savedHeight = params.height;
        // A fixed pixel height replaces values such as MATCH_PARENT or 0, and weight goes to 0 so
        // a vertical LinearLayout cannot stretch the content. For example, height 0 with weight 1
        // showing at 1200 px becomes 1200 px with weight 0, and is later restored to 0 and 1.
        params.height = contentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            savedWeight = ((LinearLayout.LayoutParams) params).weight;
            ((LinearLayout.LayoutParams) params).weight = 0.0f;
        }
        contentView.setLayoutParams(params);
        locked = true;
    }

    /**
     * Gives the content its own layout back once the soft keyboard or panel has settled.
     */
    private void unlockContentHeightDelayed() {
        // There is nothing to undo when lockContentHeight skipped.
        if (!locked) {
            return;
        }
        // A lock tried within this delay is skipped as already locked, so the runnable restores
        // the first saved layout; a second unlock posted meanwhile also runs, but writes back the
        // same values.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.height = savedHeight;
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = savedWeight;
                }
                contentView.setLayoutParams(params);
                locked = false;
            }
        }, UNLOCK_DELAY_MS);
    }

    private void notifyEvent(int eventId) {
        if (keyboardEventListener != null) {
            // Events from this path carry the bar layout as their source view.
            keyboardEventListener.onKeyEvent(barLayout, eventId, null, null, null);
        }
    }

    private static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
