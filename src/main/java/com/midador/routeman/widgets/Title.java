/*
 * Builds a fixed-layout title bar entirely in code: a centred title with an optional spinner,
 * three tap targets pinned left, right and left of the right one, and a bottom divider. The
 * buttons are created once in init and numbered 1 to 3, so listeners and setButtonInfo address
 * them by that number. Colours come from the current theme, with a null theme giving the default
 * coloured bar. applyTheme and updateDivider rerun whenever the theme or the divider setting
 * changes, so those two inputs together decide the look.
 */
package com.midador.routeman.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧按钮(1)、右侧按钮(2)、右侧第二个按钮(3)、居中标题和底部分割线。
 * Buttons stay hidden until setButtonInfo shows them; a tap on a shown button reaches the
 * OnTitleButtonClickListener with the button's index.
 */
public class Title extends RelativeLayout {

    public enum TitleTheme {
        /** White bar, dark text. */
        THEME_LIGHT,
        /** Transparent bar over the page, white text. */
        THEME_TRANSLATE,
        /** Like THEME_TRANSLATE, and the divider is hidden. */
        THEME_TRANSLATE_NODIVIDER
    }

    public interface OnTitleButtonClickListener {
        void onClick(int index, TitleButton button);
    }

    /**
     * What one button shows. index 1 is the left button, 2 the right one and 3 the one left of 2.
     * An icon of 0 or an empty text leaves that part hidden.
     */
    public static class ButtonInfo {
        /**
         * Controls the whole tap target; a visible button with neither icon nor text still takes
         * its 48 dp minimum width.
         */
        public boolean visible;
        public int index;
        public int iconResId;
        public String text;

        public ButtonInfo(boolean visible, int index) {
            this.visible = visible;
            this.index = index;
        }

        public ButtonInfo(boolean visible, int index, int iconResId, String text) {
            this(visible, index);
            this.iconResId = iconResId;
            this.text = text;
        }
    }

    /**
     * The views of one button: view is the tap target holding icon and text.
     */
    public static class TitleButton {
        public final int index;
        public final LinearLayout view;
        public final ImageView icon;
        public final TextView text;

        TitleButton(Context context, int index) {
            this.index = index;
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setGravity(Gravity.CENTER);
            icon = new ImageView(context);
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setSingleLine(true);
            view.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.setVisibility(View.GONE);
        }
    }

    private static final int DARK_TEXT = Color.parseColor("#333333");
    private static final int BAR_COLOR = Color.parseColor("#27BDBB");
    private static final int DIVIDER_COLOR = Color.parseColor("#E5E5E5");

    /**
     * Slot i holds the button numbered i + 1; getButton does that conversion.
     */
    private final TitleButton[] buttons = new TitleButton[3];
    private TextView titleText;
    private ProgressBar pendingView;
    private View divider;
    private boolean showDivider = true;
    /**
     * null is the default look, distinct from all three named themes.
     */
    private TitleTheme theme = null;
    private OnTitleButtonClickListener titleButtonClickListener;

    public Title(Context context) {
        super(context);
        init(context);
    }

    public Title(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        // This 48 dp minimum is also the height onMeasure forces when the parent does not fix one.
        setMinimumHeight(dp(48));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.HORIZONTAL);
        center.setGravity(Gravity.CENTER_VERTICAL);
        // The spinner and the title share a centred row, so showing the spinner shifts the title
        // right by its 16 dp plus the 6 dp gap.
        pendingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        pendingView.setVisibility(View.GONE);
        LinearLayout.LayoutParams pendingParams = new LinearLayout.LayoutParams(dp(16), dp(16));
        pendingParams.rightMargin = dp(6);
        center.addView(pendingView, pendingParams);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // Titles wider than 200 dp are cut at the end with an ellipsis.
        titleText.setMaxWidth(dp(200));
        center.addView(titleText);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(center, centerParams);

        for (int i = 0; i < buttons.length; i++) {
            // The number is i + 1, so slots 0, 1 and 2 report 1, 2 and 3.
            final TitleButton button = new TitleButton(context, i + 1);
            // An id is needed because the third button is placed with LEFT_OF relative to the
            // second.
            button.view.setId(View.generateViewId());
            button.view.setPadding(dp(12), 0, dp(12), 0);
            button.view.setMinimumWidth(dp(48));
            // The handler reads titleButtonClickListener at tap time, so a listener set after init
            // still receives clicks.
            button.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleButtonClickListener != null) {
                        titleButtonClickListener.onClick(button.index, button);
                    }
                }
            });
            buttons[i] = button;
        }
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(buttons[0].view, leftParams);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(buttons[1].view, rightParams);
        LayoutParams secondParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        secondParams.addRule(LEFT_OF, buttons[1].view.getId());
        addView(buttons[2].view, secondParams);

        divider = new View(context);
        divider.setBackgroundColor(DIVIDER_COLOR);
        // At least 1 px: at density 1, dp(0.5f) truncates to 0, which would hide the line.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);

        // Runs once with the null theme, so a bar that is never given a theme still gets its
        // colours and divider state.
        applyTheme();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent gives an exact height, the bar is measured at exactly its suggested
        // minimum: 48 dp (96 px at density 2), or more if the background asks for it. wrap_content
        // or AT_MOST never make it taller or shorter.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTheme(TitleTheme theme) {
        this.theme = theme;
        applyTheme();
    }

    private void applyTheme() {
        int textColor;
        if (theme == null) {
            setBackgroundColor(BAR_COLOR);
            textColor = Color.WHITE;
        } else if (theme == TitleTheme.THEME_LIGHT) {
            setBackgroundColor(Color.WHITE);
            textColor = DARK_TEXT;
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            textColor = Color.WHITE;
        }
        titleText.setTextColor(textColor);
        for (TitleButton button : buttons) {
            // Only the button text is recoloured; icons keep their drawable colours.
            button.text.setTextColor(textColor);
        }
        updateDivider();
    }

    private void updateDivider() {
        // THEME_TRANSLATE_NODIVIDER hides the divider even after setShowDivider(true), and
        // switching away from it shows the line again if showDivider is still set.
        boolean shown = showDivider && theme != TitleTheme.THEME_TRANSLATE_NODIVIDER;
        divider.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setShowDivider(boolean show) {
        this.showDivider = show;
        updateDivider();
    }

    public void setTitleNameStr(String name) {
        titleText.setText(name);
    }

    public void setTitleNameRes(int resId) {
        titleText.setText(resId);
    }

    /**
     * Shows a small spinner before the title while something is pending.
     */
    public void setTitlePending(boolean pending) {
        pendingView.setVisibility(pending ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies info to the button at info.index; an index outside 1..3 is ignored.
     */
    public void setButtonInfo(ButtonInfo info) {
        TitleButton button = getButton(info.index);
        if (button == null) {
            return;
        }
        // Each part is cleared when absent, so reusing a button for new info never leaves an old
        // icon or text behind.
        if (info.iconResId != 0) {
            button.icon.setImageResource(info.iconResId);
            button.icon.setVisibility(View.VISIBLE);
        } else {
            button.icon.setImageDrawable(null);
            button.icon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.text)) {
            button.text.setText(info.text);
            button.text.setVisibility(View.VISIBLE);
        } else {
            button.text.setText(null);
            button.text.setVisibility(View.GONE);
        }
        button.view.setVisibility(info.visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the button with this index (1 left, 2 right, 3 second right), or null.
     */
    public TitleButton getButton(int index) {
        // Index 0 or 4 returns null; index 3 returns buttons[2], the button left of the right one.
        if (index < 1 || index > buttons.length) {
            return null;
        }
        return buttons[index - 1];
    }

    public void setOnTitleButtonClickListener(OnTitleButtonClickListener listener) {
        this.titleButtonClickListener = listener;
    }
}
