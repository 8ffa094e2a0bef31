/*
 * Builds a chat input panel as a fragment: an input bar with send and thumb-up buttons above a
 * paged emoji board with a row of category tabs. The public setters only store flags and views, so
 * they take effect only if called before onCreateView, which reads those fields, inflates the
 * layout, builds an EmotionKeyboard from the views and fills the pager through EmotionManager.
 * Paging and tab clicks keep each other in step through the cumulative page bounds in pagerConfine
 * and the selected tab index kept in shared preferences. User actions reach the host only through
 * the KeyboardEventListener, as numeric event codes with optional text.
 */
package com.midador.routeman.utils.emotionkeyboard.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.utils.emotionkeyboard.EmotionManager;
import com.midador.routeman.utils.emotionkeyboard.adapter.EmotionPagerAdapter;
import com.midador.routeman.utils.emotionkeyboard.adapter.EmotionTabAdapter;
import com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview.EmojiIndicatorView;
import com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview.EmotionKeyboard;
import com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview.KeyboardEventListener;
import com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview.NoHorizontalScrollerViewPager;
import com.midador.routeman.utils.emotionkeyboard.entity.EmotionInfo;
import com.midador.routeman.utils.emotionkeyboard.model.ImageModel;
import com.midador.routeman.utils.emotionkeyboard.utils.SharedPreferencedUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionMainFragment extends BaseFragment {
    /**
     * Argument key read in onCreateView to prefill the input field and put the cursor after the
     * text.
     */
    public static final String EDIT_TEXT_CONTENT = "EDIT_TEXT_CONTENT";
    private static final String TAG = "RouteMan_" + EmotionMainFragment.class.getSimpleName();
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    /**
     * Shared preference key holding the index of the highlighted category tab;
     * upDataHorizontalRecyclerView reads it as the previous selection.
     */
    private static final String CURRENT_POSITION_FLAG = "CURRENT_POSITION_FLAG";

    /**
     * Argument key for the panel style; the value is handed to bindToEmotionBarLayout, and style 3
     * also makes contentView the edit target instead of the bar field.
     */
    public static final String EMOTION_STYLE_FLAG = "EMOTION_STYLE_FLAG";
    public static final int EMOTION_STYLE_FLAG_FULL = 1;
    public static final int EMOTION_STYLE_FLAG_NO_EXPAND = 2;
    public static final int EMOTION_STYLE_FLAG_NO_EXPAND_WITHOUT_EDIT = 3;

    /**
     * Index into pagerConfine used to size the page indicator before any page is selected; 0 means
     * the first category.
     */
    private int DefaultLocation = 0;

    private RecyclerView recyclerview_horizontal;
    private List<ImageModel> imageModelList;

    private EmotionTabAdapter horizontalRecyclerviewAdapter;

    EmotionManager mEmotionManager = null;

    private EmojiIndicatorView ll_point_group;
    private NoHorizontalScrollerViewPager viewPager;

    private Button btn_send;

    //弹出的表情布局
    private EmotionKeyboard mEmotionKeyboard;

    private View contentView;//内容布局view,即除了表情布局或者软键盘布局以外的布局，用于固定bar的高度，防止跳闪

    private ViewGroup activityRootView;

    private EditText bar_edit_text;//for keyboard bar edittext


    //show or hide
    private boolean plusButtonVisible = true;
    private boolean voiceButtonVisible = true;
    private boolean thumbupButtonVisible = false;
    private boolean mEMOTION_BIG1_TYPE_Enabled = true;

    private View layout_thumbup_container;
    private ImageView btn_thumbup_do;
    private ImageView btn_thumbup_undo;

    /**
     * Passed to EmotionKeyboard.setLockContentHeight right after the keyboard is built.
     */
    private boolean isLockContentHeight = true;

    private boolean sendButtonVisible = true;

    private boolean emotionPageIndicatorVisible = true;


    private KeyboardEventListener keyboardEventListener = null;

    private View.OnFocusChangeListener inputFocusChangeListener = null;

    /**
     * Recomputed in onCreateView from the style flag; decides which EditText gets the prefilled
     * text, the keyboard binding and the EmotionManager binding.
     */
    private boolean isBindToBarEditText = true;

    private int emotion_style_flag = EMOTION_STYLE_FLAG_FULL;

    public void setThumbupButtonVisible(boolean thumbupButtonVisible) {
        this.thumbupButtonVisible = thumbupButtonVisible;
    }

    /**
     * Looks up the thumb-up views and, when enabled, starts with the undo button shown. Clicking
     * undo sends code 9 and swaps to the do button; clicking do sends code 10 and swaps back. The
     * event goes out at once, while the swap waits for the 200 ms animation to end. With no
     * listener set, clicks do nothing.
     */
    private void __initThumbup(View rootview) {
        layout_thumbup_container = rootview.findViewById(R.id.keyboard_bar_layout_thumbup_container);
        btn_thumbup_do = (ImageView) rootview.findViewById(R.id.keyboard_bar_thumbup_do);
        btn_thumbup_undo = (ImageView) rootview.findViewById(R.id.keyboard_bar_thumbup_undo);
        if (thumbupButtonVisible) {
            layout_thumbup_container.setVisibility(View.VISIBLE);
            btn_thumbup_undo.setVisibility(View.VISIBLE);
            btn_thumbup_do.setVisibility(View.GONE);

            btn_thumbup_do.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (keyboardEventListener != null) {

                        __scaleAnimation(btn_thumbup_do, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {


                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                btn_thumbup_do.setVisibility(View.GONE);
                                btn_thumbup_undo.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        keyboardEventListener.onKeyEvent(view, 10, null, (String) null, null);
                    }
                }
            });

            btn_thumbup_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (keyboardEventListener != null) {

                        __scaleAnimation(btn_thumbup_undo, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {


                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                btn_thumbup_do.setVisibility(View.VISIBLE);
                                btn_thumbup_undo.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                        keyboardEventListener.onKeyEvent(view, 9, null, (String) null, null);
                    }
                }
            });

        } else {
            layout_thumbup_container.setVisibility(View.GONE);
            btn_thumbup_undo.setVisibility(View.GONE);
            btn_thumbup_do.setVisibility(View.GONE);
        }
    }

    /**
     * Grows the view from 80% to full size on both axes over 200 ms, pivoting at its top-left
     * corner; the listener lets callers swap buttons when it ends.
     */
    private void __scaleAnimation(View view, Animation.AnimationListener listener) {
        ScaleAnimation animation = new ScaleAnimation(
                0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        animation.setDuration(200);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }


    public void setKeyboardEventListener(KeyboardEventListener keyboardEventListener) {
        this.keyboardEventListener = keyboardEventListener;
    }

    public void setEMOTION_BIG1_TYPE_Enabled(boolean mEMOTION_BIG1_TYPE_Enabled) {
        this.mEMOTION_BIG1_TYPE_Enabled = mEMOTION_BIG1_TYPE_Enabled;
    }

    public void setInputFocusChangeListener(View.OnFocusChangeListener inputFocusChangeListener) {
        this.inputFocusChangeListener = inputFocusChangeListener;
    }

    /**
     * Category ids handed to EmotionManager and used to build the tabs; the switch in initDatas
     * gives an icon and label for ids 0 and 3.
     */
    Integer[] ints = {0, 3};//表情配置由这里控制

    private void initEmotionView() {
        // Dropping id 3 here happens before initDatas builds tabs from the same field, so pages
        // and tabs use one array; once reduced, the field stays reduced.
        if (!mEMOTION_BIG1_TYPE_Enabled) ints = new Integer[]{0};
        mEmotionManager = new EmotionManager(getContext(), ints);

        EmotionInfo eInfo = mEmotionManager.getEmotionDatas();

        viewPager.setAdapter(new EmotionPagerAdapter(eInfo.getEmotiomList()));
        viewPager.setLayoutParams(eInfo.getParams());
        // Cumulative page end positions per category, for example [3, 5] when the first category
        // has 3 pages and the second 2.
        pagerConfine = eInfo.getPagerConfine();

        ll_point_group.initIndicator(pagerConfine.get(DefaultLocation));

        // Maps a global pager position to a category and a page within it, so the dots and the tab
        // highlight follow the swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // oldPagerPos is the page within the current category; emotionType starts at -1 so the
            // first selection always resets the dots and the tab.
            int oldPagerPos = 0;
            int emotionType = -1;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // With pagerConfine [3, 5] and position 4: 4 is not below 3, but is below 5, so i
                // is 1, maxPos is 2 and the local position is 1.
                for (int i = 0; i < pagerConfine.size(); i++) {
                    if (position < pagerConfine.get(i)) {
                        int maxPos;
                        if (i != 0) {
                            maxPos = pagerConfine.get(i) - pagerConfine.get(i - 1);
                            position = position - pagerConfine.get(i - 1);
                        } else
                            maxPos = pagerConfine.get(i);
                        // Entering another category resizes the dots to its page count, restarts
                        // them from page 0 and moves the tab highlight.
                        if (emotionType != i) {
                            ll_point_group.initIndicator(maxPos);
                            oldPagerPos = 0;
                            emotionType = i;
                            upDataHorizontalRecyclerView(i);
                        }

                        ll_point_group.playByStartPointToNext(oldPagerPos, position);
                        oldPagerPos = position;
                        return;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Moves the tab highlight from the index stored in preferences to i, stores i, and redraws the
     * tab row.
     */
    private void upDataHorizontalRecyclerView(int i) {
        int lastPosition = SharedPreferencedUtils.getInteger(getActivity(), CURRENT_POSITION_FLAG, 0);
        SharedPreferencedUtils.setInteger(getActivity(), CURRENT_POSITION_FLAG, i);

        // The stored index must fit imageModelList; initDatas resets it to 0 so an index saved
        // with more tabs cannot exceed the list built this time.
        imageModelList.get(lastPosition).isSelected = false;
        imageModelList.get(i).isSelected = true;

        horizontalRecyclerviewAdapter.notifyDataSetChanged();
    }

    private List<Integer> pagerConfine;//多类型数据的参数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_emotion, container, false);
        // Falls back to the full style when the arguments lack the key.
        emotion_style_flag = args.getInt(EMOTION_STYLE_FLAG, EMOTION_STYLE_FLAG_FULL);


        ll_point_group = (EmojiIndicatorView) rootView.findViewById(R.id.ll_point_group);
        isBindToBarEditText = emotion_style_flag != EMOTION_STYLE_FLAG_NO_EXPAND_WITHOUT_EDIT;

        initView(rootView);
        String editTextContent = args.getString(EDIT_TEXT_CONTENT);
        // Null or empty text leaves the field untouched; otherwise the cursor is placed after the
        // last character.
        if (editTextContent != null && !editTextContent.isEmpty()) {
            if (isBindToBarEditText)
                bar_edit_text.setText(editTextContent);
            else
                ((EditText) contentView).setText(editTextContent);

            (isBindToBarEditText ? bar_edit_text : (EditText) contentView).setSelection(editTextContent.length());
        }
        __initThumbup(rootView);

        // The built keyboard is also used later by hideEmotionPanel and isInterceptBackPress, so
        // those calls are valid only after this view has been created.
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(rootView.findViewById(R.id.ll_emotion_layout))
                .setPlusButtonVisible(plusButtonVisible)
                .setVoiceButtonVisible(voiceButtonVisible)
                .setSendButtonVisible(sendButtonVisible)
                .bindToContent(contentView)
                .bindToRootView(activityRootView)
                .bindToEmotionBarLayout(rootView.findViewById(R.id.include_emotion_view), emotion_style_flag)
                .bindToEditText(isBindToBarEditText ? bar_edit_text : (EditText) contentView)
                .setKeyboardEventListener(keyboardEventListener)
                .build();

        mEmotionKeyboard.setLockContentHeight(isLockContentHeight);

        // initListener needs the views found by initView, and initDatas creates mEmotionManager,
        // which the following lines use.
        initListener();
        initDatas();
        mEmotionManager.setKeyboardEventListener(keyboardEventListener);
        if (isBindToBarEditText)
            mEmotionManager.setmBindingText(bar_edit_text);
        else {
            // In the no-edit style contentView must be an EditText, or this cast throws.
            mEmotionManager.setmBindingText((EditText) contentView);
            mEmotionKeyboard.bindToEditText((EditText) contentView);
        }

        return rootView;

    }


    /**
     * Fills the pager first, because that may shrink ints, then builds one tab per remaining
     * category id with only the first tab selected.
     */
    protected void initDatas() {
        initEmotionView();
        imageModelList = new ArrayList<>();

        for (int i = 0; i < ints.length; i++) {
            ImageModel imodel = new ImageModel();
            switch (ints[i]) {
                case 0: {
                    imodel.icon = getResources().getDrawable(R.mipmap.chat_em_def_smile);
                    imodel.flag = RouteManApplication.getAppContext().getString(R.string.classic_emotion);
                    imodel.isSelected = true;
                    break;
                }
                case 3: {
                    imodel.icon = getResources().getDrawable(R.mipmap.chat_em_routeman_angry);
                    imodel.flag = RouteManApplication.getAppContext().getString(R.string.emoji);
                    imodel.isSelected = false;
                    break;
                }
            }
            imageModelList.add(imodel);
        }

        // Realigns the stored tab index with the freshly built list, where tab 0 is the selected
        // one.
        SharedPreferencedUtils.setInteger(getActivity(), CURRENT_POSITION_FLAG, 0);

        horizontalRecyclerviewAdapter = new EmotionTabAdapter(getActivity(), imageModelList);
        // The adapter exists even when the tab row is hidden, so upDataHorizontalRecyclerView can
        // still update and notify it.
        if (emotionPageIndicatorVisible) {
            //设置布局管理器
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
            //绑定适配器
            recyclerview_horizontal.setHasFixedSize(true);
            recyclerview_horizontal.setAdapter(horizontalRecyclerviewAdapter);
            recyclerview_horizontal.setLayoutManager(layoutManager);
        }

        // A tab click jumps without animation to the first page of its category: with pagerConfine
        // [3, 5], tab 1 goes to page 3 and tab 0 to page 0.
        horizontalRecyclerviewAdapter.setOnClickItemListener(new EmotionTabAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View view, int postion) {

                upDataHorizontalRecyclerView(postion);
                int toFirstPage = 0;
                if (postion != 0) toFirstPage = pagerConfine.get(postion - 1);

                viewPager.setCurrentItem(toFirstPage, false);

            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
    }

    /**
     * Attaches the text watcher and focus forwarding to the bar field only, even when contentView
     * is the bound edit target.
     */
    protected void initListener() {
        if (sendButtonVisible)
            btn_send.setOnClickListener(onKeyboardButtonClickListener);
        bar_edit_text.addTextChangedListener(onKeyboardEditTextClickListener);
        bar_edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (inputFocusChangeListener != null) {
                    inputFocusChangeListener.onFocusChange(view, b);
                }
            }
        });
    }

    /**
     * Finds the tab row only when it is shown, matching initDatas, which touches it under the same
     * flag.
     */
    protected void initView(View rootView) {

        viewPager = (NoHorizontalScrollerViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        if (emotionPageIndicatorVisible)
            recyclerview_horizontal = (RecyclerView) rootView.findViewById(R.id.recyclerview_horizontal);

        btn_send = (Button) rootView.findViewById(R.id.btn_send);
        // A hidden send button also gets no click listener in initListener.
        if (!sendButtonVisible) btn_send.setVisibility(View.GONE);
        bar_edit_text = (EditText) rootView.findViewById(R.id.keyboard_bar_edit_text);
    }

    /**
     * Non-blank text is sent as event code 1 and the field is cleared; whitespace-only text is
     * just cleared. Both steps run only when a listener is set.
     */
    private View.OnClickListener onKeyboardButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String content = bar_edit_text.getText().toString();
            if (keyboardEventListener != null && !content.trim().equals("")) {
                keyboardEventListener.onKeyEvent(view, 1, null, (String) content, null);
                bar_edit_text.setText("");
            }
            if (keyboardEventListener != null && content.trim().equals("")) {
                bar_edit_text.setText("");
            }

        }
    };


    /**
     * After every edit the trimmed bar text and the field itself are passed to the listener.
     */
    private TextWatcher onKeyboardEditTextClickListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = bar_edit_text.getText().toString().trim();
            if (keyboardEventListener != null && content != null && bar_edit_text != null)
                keyboardEventListener.onKeyEvent(content, bar_edit_text);
        }
    };
    /**
     * Needs mEmotionKeyboard, so call only after onCreateView.
     */
    public void hideEmotionPanel(){

        mEmotionKeyboard.hideEmotionLayout(false);

    }
    /**
     * Safe to call before the view exists: the hint is then skipped, not stored.
     */
    public void setInputHint(String hint) {
        if (bar_edit_text == null) return;
        bar_edit_text.setHint(hint);
    }

    /**
     * Returns the bar field even when contentView is the bound edit target; null before
     * onCreateView.
     */
    public View getInputView() {
        return bar_edit_text;
    }

    /**
     * Must be set before onCreateView, which hands it to the keyboard builder.
     */
    public void bindToRootView(ViewGroup rootView) {
        this.activityRootView = rootView;
    }

    /**
     * Must be set before onCreateView; with style 3 it must be an EditText.
     */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setPlusButtonVisible(boolean visible) {
        this.plusButtonVisible = visible;
    }

    public void setVoiceButtonVisible(boolean visible) {
        this.voiceButtonVisible = visible;
    }

    public void setSendButtonVisible(boolean sendButtonVisible) {
        this.sendButtonVisible = sendButtonVisible;
    }

    public void setLockContentHeight(boolean lockContentHeight) {
        this.isLockContentHeight = lockContentHeight;
    }

    /**
     * Delegates to the keyboard, which needs onCreateView to have run first.
     */
    public boolean isInterceptBackPress() {
        return mEmotionKeyboard.interceptBackPress();
    }

    /**
     * Shows the undo button without sending any event; needs the views found by __initThumbup.
     */
    public void setThumnupUndo() {
        btn_thumbup_undo.setVisibility(View.VISIBLE);
        btn_thumbup_do.setVisibility(View.GONE);
    }

    /**
     * Enables or disables the container and both buttons together.
     */
    public void setThumnupEnabled(boolean enabled) {
        layout_thumbup_container.setEnabled(enabled);
        btn_thumbup_do.setEnabled(enabled);
        btn_thumbup_undo.setEnabled(enabled);
    }

    /**
     * Shows the do button without sending any event.
     */
    public void setThumnupDo() {
        btn_thumbup_do.setVisibility(View.VISIBLE);
        btn_thumbup_undo.setVisibility(View.GONE);
    }

    /**
     * Read in initView and initDatas, so it must be set before onCreateView.
     */
    public void setEmotionPageIndicatorVisible(boolean emotionPageIndicatorVisible) {
        this.emotionPageIndicatorVisible = emotionPageIndicatorVisible;
    }
}
