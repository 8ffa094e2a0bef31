/*
 * Builds and returns a themed Android dialog through a fluent builder. The setters only record
 * text, listeners, views and a theme. create() inflates the layout chosen by the theme, then fills
 * the title, an optional input view, up to three list items, two optional buttons and the message
 * body into views found by fixed ids. setTheme must be called before create(), because switching
 * on a null enum throws NullPointerException. Each layout is expected to hold the ids that
 * create() looks up for the options in use.
 */
package com.midador.routeman.widgets;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.routeman.R;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog {


    /**
     * Each constant picks its own layout resource in create(). Only THEME_SETTING_GENDER also
     * reads bottomText.
     */
    public enum ThemeStyle {
        THEME_UPDATE, THEME_CREATE_GROUP_GENDER, THEME_SETTING_GENDER, THEME_NORMAL, THEME_INPUT_EDITEXT, THEME_OFFICIAL_GROUP_WELCOME, THEME_OPEN_APP_NOTICE, THEME_PRIVACY_NOTICE
    }

    /**
     * theme is a style resource id. The builder always passes R.style.Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every field stays null until its setter runs, and create() treats null as "not configured"
     * for that part of the dialog.
     */
    public static class DialogBuilder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String bottomText;
        private String negativeText;
        /**
         * Used only when message is null, and shown in the messagetwo view with link handling, so
         * that clickable spans respond to taps.
         */
        private SpannableString spannableMessage;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Receives the tapped item's position, 0 to 2, as its which argument. It must be non-null
         * whenever items are set, since the item click handlers call it unchecked.
         */
        private DialogInterface.OnClickListener messageListener;
        /**
         * Attached to the whole inflated layout. The dialog is stored as that view's tag, so the
         * listener can reach it through v.getTag().
         */
        private View.OnClickListener contentClickListener;
        /**
         * Replaces every child of the layout's content container, but only when neither message
         * nor spannableMessage is set.
         */
        private View contentView;
        /**
         * create() reads index 2 unconditionally, so any array passed here needs at least three
         * elements. An empty third entry switches to the two-item form.
         */
        private CharSequence[] messages;
        private ThemeStyle theme;
        /**
         * Added into input_layout and passed to bindClearButton, so it must contain views with ids
         * et_input and btn_del.
         */
        private View customView;

        /**
         * 使用Context构造DialogBuilder
         */
        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setSpannableMessage(SpannableString spanMessage) {
            this.spannableMessage = spanMessage;
            return this;
        }


        /**
         * 设置提示信息
         */
        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置标题
         */
        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置列表
         */
        public DialogBuilder setItems(CharSequence[] messages, DialogInterface.OnClickListener messageListener) {
            // Only the array reference is stored, so changes to its elements before create()
            // appear in the dialog.
            this.messages = messages;
            this.messageListener = messageListener;
            return this;
        }

        /**
         * 设置"确定"按钮
         *
         * @param text     按钮文本
         * @param listener 按钮点击响应事件
         */
        public DialogBuilder setPositiveButton(String text,
                                               DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 绑定清空按钮
         */
        private void bindClearButton(View view) {
            // Links the input text to its delete button. The button stays visible while any text
            // is present and turns INVISIBLE when the text is empty, so its space in the layout is
            // kept. Until the first text change, the button keeps whatever visibility the view
            // already had.
            EditText editText = (EditText) view.findViewById(R.id.et_input);
            Button delBtn = (Button) view.findViewById(R.id.btn_del);
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (!s.toString().isEmpty()) {
                        delBtn.setVisibility(View.VISIBLE);
                    } else {
                        delBtn.setVisibility(View.INVISIBLE);
                    }
                }

                // This callback and afterTextChanged are empty because TextWatcher requires all
                // three methods. Only the new text matters here.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires onTextChanged with an empty sequence, which hides
                    // the delete button again.
                    editText.setText("");
                }
            });
        }

        /**
         * 设置"取消"按钮
         *
         * @param text     按钮文本
         * @param listener 按钮点击响应事件
         */
        public DialogBuilder setNegativeButton(String text,
                                               DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }


        /**
         * 设置内容视图，在没有提示信息时替换 content 中的内容
         */
        public DialogBuilder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public DialogBuilder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public DialogBuilder setBottomText(String text) {
            this.bottomText = text;
            return this;
        }

        public DialogBuilder setTheme(ThemeStyle theme) {
            this.theme = theme;
            return this;
        }

        public DialogBuilder setContentClickListener(View.OnClickListener listener) {
            this.contentClickListener = listener;
            return this;
        }

        /**
         * 创建自定义Dialog
         *
         * @return 返回最终生成的自定义Dialog
         */
        public CustomDialog create() {
            // The dialog exists before any inflation, so the early return below still hands back a
            // usable, though empty, dialog.
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater, none of the configured title, items, buttons or message is
            // applied.
            if (inflater == null) return dialog;
            View layout = null;
            switch (theme) {
                case THEME_UPDATE: {
                    layout = inflater.inflate(R.layout.layout_mydialog_updtae, null);
                }
                break;
                case THEME_NORMAL:
                    // 默认的（自定义按钮名的布局）
                    layout = inflater.inflate(R.layout.layout_mydialog, null);
                    break;
                case THEME_INPUT_EDITEXT:
                    layout = inflater.inflate(R.layout.layout_mydialog_addveiw, null);
                    break;
                // 用户设置界面的性别选择
                case THEME_SETTING_GENDER:
                    layout = inflater.inflate(R.layout.layout_mydialog_user_gender, null);
                    if (bottomText != null) {
                        ((TextView) layout.findViewById(R.id.dialog_bottom_text)).setText(bottomText);
                    }
                    break;
                case THEME_CREATE_GROUP_GENDER:
                    layout = inflater.inflate(R.layout.layout_mydialog_group_gender, null);
                    break;
                case THEME_OFFICIAL_GROUP_WELCOME:
                    layout = inflater.inflate(R.layout.layout_mydialog_group_officialwelcom, null);
                    break;
                case THEME_OPEN_APP_NOTICE:
                    layout = inflater.inflate(R.layout.layout_mydialog_opennotice, null);
                    break;
                case THEME_PRIVACY_NOTICE:
                    layout = inflater.inflate(R.layout.layout_mydialog_privacynotice, null);
                    break;
                // Every current constant has its own case, so this fallback is reached only if a
                // constant is added without a case.
                default:
                    layout = inflater.inflate(R.layout.layout_mydialog, null);
                    break;
            }
            dialog.addContentView(layout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));


            /**
             * 自定义Dialog标题
             */
            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            }

            // The lookup runs even without a custom view. It only needs to succeed when customView
            // is set.
            RelativeLayout addView = (RelativeLayout) layout.findViewById(R.id.input_layout);
            if (customView != null) {
                addView.addView(customView);
                bindClearButton(customView);
            }

            if(messages != null) {
                // A non-empty third item selects three rows, else a non-empty first item selects
                // two, else no rows are filled. For example, {"Camera", "Album", ""} fills message
                // and messagetwo, which report 0 and 1. In the two-row form messagethree is left
                // as the layout defines it.
                if (messages[2].length() >= 1) {
                    TextView txt1 = (TextView)layout.findViewById(R.id.message);
                    txt1.setText(messages[0]);
                    txt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener runs before dismiss, so it can still read the dialog's
                            // views.
                            messageListener.onClick(dialog,0);
                            dialog.dismiss();
                        }
                    });
                    TextView txt2 = (TextView) layout.findViewById(R.id.messagetwo);
                    txt2.setText(messages[1]);
                    txt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageListener.onClick(dialog,1);
                            dialog.dismiss();
                        }
                    });
                    TextView txt3 = (TextView) layout.findViewById(R.id.messagethree);
                    txt3.setText(messages[2]);
                    txt3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageListener.onClick(dialog,2);
                            dialog.dismiss();
                        }
                    });
                } else if (messages[0].length() >= 1) {
                    TextView txt1 = (TextView)layout.findViewById(R.id.message);
                    txt1.setText(messages[0]);
                    txt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageListener.onClick(dialog,0);
                            dialog.dismiss();
                        }
                    });
                    TextView txt2 = (TextView) layout.findViewById(R.id.messagetwo);
                    txt2.setText(messages[1]);
                    txt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageListener.onClick(dialog,1);
                            dialog.dismiss();
                        }
                    });
                }
            }

            // 设置按钮
            if (negativeText == null || positiveText == null){
                // The divider between the buttons is only kept when both buttons have text.
                layout.findViewById(R.id.view_interval).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.btn_dialog_cancel)).setText(negativeText);
                if (negativeListener != null) {
                    // The cancel button reports -1 as which and does not dismiss the dialog, so
                    // the listener must call dismiss itself. The handler reads negativeListener
                    // from the builder at click time.
                    layout.findViewById(R.id.btn_dialog_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            -1);
                                }
                            });
                }
            } else {
                // 如果不设置按钮的文字，则不显示按钮
                layout.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
            }
            // The OK button mirrors the cancel logic but reports -2 as which, and it also leaves
            // dismissing to the listener. A button with no text is hidden entirely.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.btn_dialog_ok)).setText(positiveText);
                if (positiveListener != null) {
                    layout.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    -2);
                        }
                    });
                }
            } else {
                // 如果不设置按钮的文字，则不显示按钮
                layout.findViewById(R.id.btn_dialog_ok).setVisibility(View.GONE);
            }

            // 设置内容消息
            if (message != null) {
                ((TextView) layout.findViewById(R.id.messagetwo)).setText(message);
            } else if(spannableMessage != null) {
                // A plain message, when set, takes precedence over this and writes the same
                // messagetwo view. Either one overwrites the second list item's text but leaves
                // its click handler in place.
                TextView msgView = (TextView)layout.findViewById(R.id.messagetwo);
                msgView.setText(spannableMessage);
                // LinkMovementMethod is what makes ClickableSpan regions in the spannable text
                // react to touches.
                msgView.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (contentView != null) {
                // 如果没有message内容,则从指定的contentview中获取
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.MATCH_PARENT));
            }

            // The layout becomes the dialog's content view after all views are filled, so every
            // lookup above ran on the inflated tree.
            dialog.setContentView(layout);

            // The root only receives clicks that its child views do not consume.
            if (contentClickListener != null) {
                layout.setOnClickListener(contentClickListener);
                layout.setTag(dialog);
            }

            // 返回最终包含指定自定义样式的Dialog
            return dialog;
        }
    }
}
