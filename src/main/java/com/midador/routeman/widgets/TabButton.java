/*
 * Tab button layout that swaps its icon between a normal and a selected image, and can show a note
 * label and a number badge. After inflation it binds its child views and installs one click
 * listener. setButtonData must be called before any click or setChecked, since both read the icon
 * ids from the TabData. A click does nothing while disabled. For a user without a car at position
 * 1 or 2, a click shows a dialog asking them to add a car and logs analytics events. Otherwise it
 * toggles the checked state when allowed and reports the click to the registered
 * OnTabClickListener.
 */
package com.midador.routeman.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.car.CarSettingActivity;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.services.RouteManApplication;

/**
 * 带图标、提示和数字角标的标签按钮
 */
public class TabButton extends RelativeLayout{
    /**
     * Position index set by setPositionTag; the click handler branches on it and passes it to the
     * listener.
     */
    private int positionTag;

    /**
     * Receives the clicked button, its position tag and the TabData label, or null for the label
     * when no data was set.
     */
    public static abstract class OnTabClickListener {
        public abstract void onTabClick(View v, int position, String msg);
    }

    public static class TabData {
        /**
         * 气泡是否可见
         */
        public boolean badgeVisible = false;
        /**
         * 标签文本
         */
        public String label = null;
        /**
         * 是否响应点击
         */
        public boolean clickable = true;
        /**
         * 图标样式
         */
        public int iconStyle = 1;
        /**
         * Drawable resource ids shown when unchecked and when checked; both are 0 until assigned.
         */
        public int normalIconRes = 0;
        public int selectedIconRes = 0;
        /**
         * 标签的标识，Tab 按它查找按钮并随切换事件报告
         */
        public String tag = null;
    }

    /**
     * Must be set through setButtonData before updateImage or refreshCheckedImage runs, since both
     * dereference it.
     */
    private TabData buttonData = null;
    /**
     * 按钮是否被选中
     */
    private boolean checked = false;
    /**
     * Set only through setDisabled. When true, every click is ignored before any other check.
     */
    private boolean disabled = false;
    /**
     * 是否响应点击以及显示点击后的选中状态
     */
    private boolean toggleOnClick = true;
    private TextView noteTextView;
    private FrameLayout noteNumLayout;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isDisabled()) { // 禁用时触摸按钮不做任何反应
                return;
            }
            // Branches on the user's authorization type from the application. Only NO_CAR_USER
            // gets the add-car prompt that depends on the position.
            switch (RouteManApplication.getUserAuthorizedType()) {
                case NO_CAR_USER:
                    switch (positionTag) {
                        // Positions 1 and 2 build the same prompt. The positive button opens
                        // CarSettingActivity with KEY_DATA_TYPE 0 and logs addCar_dialogAdd, the
                        // negative button logs addCar_dialogCancel, and the pop event is logged
                        // after show. The tab is neither toggled nor reported to the listener.
                        case 1:
                            CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(getContext());
                            dialogBuilder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
                            dialogBuilder.setMessage(RouteManApplication.getAppContext().getString(R.string.need_to_add_car_firstly));
                            dialogBuilder.setPositiveButton(RouteManApplication.getAppContext().getString(R.string.add_car), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent data = new Intent(getContext(), CarSettingActivity.class);
                                    data.putExtra("KEY_DATA_TYPE", 0);
                                    getContext().startActivity(data);
                                    dialog.dismiss();
                                    PushManager.getInstance().onEvent(getContext(), "addCar_dialogAdd");
                                }
                            });
                            dialogBuilder.setNegativeButton(RouteManApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PushManager.getInstance().onEvent(getContext(), "addCar_dialogCancel");
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.create().show();
                            PushManager.getInstance().onEvent(getContext(), "addCar_dialogPop");
                            break;
                        case 2:
                            CustomDialog.DialogBuilder alertBuilder = new CustomDialog.DialogBuilder(getContext());
                            alertBuilder.setMessage(RouteManApplication.getAppContext().getString(R.string.need_to_add_car_firstly));
                            alertBuilder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
                            alertBuilder.setPositiveButton(RouteManApplication.getAppContext().getString(R.string.add_car), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), CarSettingActivity.class);
                                    intent.putExtra("KEY_DATA_TYPE", 0);
                                    getContext().startActivity(intent);
                                    dialog.dismiss();
                                    PushManager.getInstance().onEvent(getContext(), "addCar_dialogAdd");
                                }
                            });
                            alertBuilder.setNegativeButton(RouteManApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PushManager.getInstance().onEvent(getContext(), "addCar_dialogCancel");
                                }
                            });
                            alertBuilder.create().show();
                            PushManager.getInstance().onEvent(getContext(), "addCar_dialogPop");
                            break;
                        default:
                            // Other positions act as for any other user type. refreshCheckedImage
                            // sets the same icon that updateImage would.
                            if (toggleOnClick) {
                                checked = !checked;
                                refreshCheckedImage();
                            }
                            if (tabClickListener != null) {
                                // The listener runs after the toggle, so isChecked already returns
                                // the new state.
                                tabClickListener.onTabClick(TabButton.this, positionTag, buttonData != null ? buttonData.label : null);
                            }
                            break;
                    }
                    break;
                default:
                    if (toggleOnClick) {
                        checked = !checked;
                        updateImage();
                    }
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(TabButton.this, positionTag, buttonData != null ? buttonData.label : null);
                    }
                    break;
            }
        }
    };
    private OnTabClickListener tabClickListener = null;
    private ImageView frontImage = null;
    private TextView noteNumText = null;

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setButtonData(TabData btnData) {
        this.buttonData = btnData;
        // clickable decides whether clicks flip the checked state. badgeVisible becomes the
        // initial checked state, so true shows the selected icon at once.
        this.toggleOnClick = btnData.clickable;
        int defaultImg = buttonData.iconStyle;
        this.checked = buttonData.badgeVisible;
        updateImage();
    }

    public void setChecked(boolean checked) {
        // Changes the icon right away but does not call the click listener.
        this.checked = checked;
        updateImage();
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setNoteNumText(String noteNumText) {
        // The badge and note views are bound in onFinishInflate, so these setters work only after
        // inflation.
        this.noteNumText.setText(noteNumText);
    }

    public void setNoteNumVisiable(int visiable) {
        // Takes View visibility constants such as View.VISIBLE or View.GONE.
        noteNumLayout.setVisibility(visiable);
    }

    public void setNoteVisible(int visiable) {
        noteTextView.setVisibility(visiable);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setPositionTag(int tag) {
        this.positionTag = tag;
    }

    private void initViews() {

        findViewById(R.id.tabFrontCell);

        frontImage = (ImageView) findViewById(R.id.tabFrontImg);
        noteNumLayout = (FrameLayout) findViewById(R.id.fl_tab_note_num);
        noteNumText = (TextView) findViewById(R.id.tabNoteNum);
        noteTextView = (TextView) findViewById(R.id.tabNote);

        // The whole layout is the click target, so touches on child views that do not handle
        // clicks themselves reach clickListener.
        this.setOnClickListener(clickListener);
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public void updateImage() {
        // Shows selectedIconRes when checked and normalIconRes otherwise. refreshCheckedImage
        // gives the same result.
        int image = this.buttonData.normalIconRes;
        if (checked) {
            image = this.buttonData.selectedIconRes;
            frontImage.setImageResource(image);
        } else {
            image = this.buttonData.normalIconRes;
            frontImage.setImageResource(image);
        }
    }

    public void refreshCheckedImage() {
        if (checked) {
            int chooseImg = buttonData.selectedIconRes;
            frontImage.setImageResource(chooseImg);
        } else {
            int chooseImg = buttonData.normalIconRes;
            frontImage.setImageResource(chooseImg);
        }

    }

    public boolean isChecked() {
        // Reflects changes from clicks, setChecked and setButtonData alike.
        return this.checked;
    }

}
