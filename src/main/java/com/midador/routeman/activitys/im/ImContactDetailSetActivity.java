/*
 * Edits a contact's remark name and can delete the contact, talking to the server through a
 * ContactManager. The launching intent supplies the user id, the current remark and whether the
 * delete button shows. Update and delete results both arrive through listeners and funnel into
 * onContactOperationDone, which closes the page on success (then opening MainActivity after a
 * delete) or shows the error message. The manager is created in onCreate and released in
 * onDestroy. A save request is sent only when the text is non-empty and differs from the original;
 * leaving with other text first asks whether to save.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.DeleteContactListener;
import com.midador.routeman.contact.callback.UpdateContactListener;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.StatusBarHelper;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.CustomDialog.DialogBuilder;
import com.midador.routeman.widgets.CustomDialog.ThemeStyle;
import com.quaneren.utils.log.LogUtil;

public class ImContactDetailSetActivity extends BaseActivity {
    /**
     * Contact id from the intent; 0 when the extra is missing.
     */
    private int userId;
    private EditText remarkEdit;
    private ContactManager contactManager;
    /**
     * Stays null when the intent has no remark; then any non-empty text counts as a change.
     */
    private String originalRemark = null;
    private ImageView clearButton;

    @Override
    protected void onDestroy() {
        // contactManager is always created in onCreate, so it is non-null here; it is released
        // before the base class tears down.
        contactManager.release();
        super.onDestroy();
    }

    /**
     * isVisible decides whether the delete button shows. The context is cast to BaseActivity for
     * the transition, so it must be one.
     */
    public static void open(Context context, int userId, String remarkName, boolean isVisible) {
        Intent intent = new Intent(context, ImContactDetailSetActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("original_remark_name", remarkName);
        intent.putExtra("visible_or_gone", isVisible);
        context.startActivity(intent);
        ((BaseActivity) context).goNextAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_contact_detail_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews must run before initData and initOnClick, which use the edit field and clear
        // button it looks up.
        setTitle();
        this.userId = getIntent().getIntExtra("KEY_USER_ID", 0);
        initContactManager();
        setViews();
        initData();
        initOnClick();
    }

    private void initContactManager() {
        contactManager = new ContactManager();
        contactManager.setUpdateContactListener(new UpdateContactListener() {
            @Override
            public void onUpdateContactResult(boolean success, String message) {
                onContactOperationDone(success, message, false);
            }
        });

        contactManager.setDeleteContactListener(new DeleteContactListener() {
            @Override
            public void onDeleteContactResult(boolean success, String message) {
                onContactOperationDone(success, message, true);
            }
        });
    }

    private void onContactOperationDone(boolean success, String message, boolean openMainActivity) {
        // The waiting dialog is dismissed on every result, success or not.
        dismissWaitingDialog();
        if (success) {
            exitPage();
            // Only the delete callback passes true, so after a delete the page finishes and
            // MainActivity is started.
            if (openMainActivity) {
                openMainActivity();
            }
        } else {
            ToastUtil.showToast(message);
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void exitPage() {
        hideSoftInputWindow(remarkEdit);
        finish();
        goPreAnim();
    }

    private void initData() {
        originalRemark = getIntent().getStringExtra("original_remark_name");
        if (originalRemark != null) {
            remarkEdit.setText(originalRemark);
            // Puts the cursor at the end of the prefilled remark.
            remarkEdit.setSelection(originalRemark.length());
        }
    }

    private void setViews() {
        remarkEdit = (EditText) findViewById(R.id.et_remark_name);
        clearButton = (ImageView) findViewById(R.id.clear_content);
        Button delContactButton = (Button) findViewById(R.id.contactInfoDetailSetButtonDelet);
        Intent intent = getIntent();
        // Missing extra defaults to true, so the delete button shows unless the caller hides it.
        boolean isee = intent.getBooleanExtra("visible_or_gone", true);
        if (isee) {
            delContactButton.setVisibility(View.VISIBLE);
        } else {
            delContactButton.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            // On API 23 and above the status bar is made white.
            statusBarHelper.setStatusBarColor(getResources().getColor(R.color.white), 0);
        }
        Title title = (Title) findViewById(R.id.title);
        title.setOnTitleButtonClickListener(titleListener);
        title.setTitleNameRes(R.string.titleStr_contactInfoDetail);
        title.setShowDivider(false);
        // Id 1 is the back button and id 2 the text button; titleListener dispatches on these ids.
        Title.ButtonInfo buttonInfo = new Title.ButtonInfo(true, 1);
        buttonInfo.iconResId = R.drawable.selector_btn_titleback;
        title.setButtonInfo(buttonInfo);
        buttonInfo = new Title.ButtonInfo(true, 2);
        buttonInfo.text = getResources().getString(R.string.com_complete);
        title.setButtonInfo(buttonInfo);
    }

    private Title.OnTitleButtonClickListener titleListener = new Title.OnTitleButtonClickListener() {

        @Override
        public void onClick(int id, Title.TitleButton view) {
            if (id == 1) {
                confirmExit();
            } else if (id == 2) {
                saveRemarkName();
            }
        }
    };

    private void saveRemarkName() {
        String remarkName = remarkEdit.getText().toString();
        // Empty or unchanged text just leaves the page without a request; e.g. with original
        // "Tom", the text "Tom" exits. An empty remark can therefore never be saved.
        if (remarkName.isEmpty() || remarkName.equals(originalRemark)) {
            exitPage();
            return;
        }

        // Without a connection nothing is sent and the page stays open.
        if (!ConnectionChecker.checkConnected()) {
            return;
        }

        LogUtil.d(TAG, "change user(" + userId + ") remark name from " + originalRemark + " to " + remarkName);
        // The outcome arrives through the UpdateContactListener set in initContactManager, which
        // finishes the page on success or shows the message.
        contactManager.updateContactInfo(userId, remarkName, null);
    }

    @Override
    public void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.contactInfoDetailSetButtonDelet) {
            DialogBuilder dialogBuilder = new DialogBuilder(this);
            dialogBuilder.setTheme(ThemeStyle.THEME_NORMAL)
                    .setMessage(getResources().getString(R.string.contactInfoDetailDelContactVerify))
                    .setPositiveButton(getResources().getString(R.string.com_confirm),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    LogUtil.d(TAG, "delete user(" + userId + ")");
                                    // The waiting dialog stays until onContactOperationDone
                                    // dismisses it.
                                    showWaitingDialog();
                                    contactManager.deleteContact(userId);

                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.com_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.dismiss();
                                }
                            }).create().show();

        }
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent keyEvent) {
        // The back key is always consumed here so confirmExit decides; every other key goes to the
        // base class.
        if (key == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        } else {
            return super.onKeyDown(key, keyEvent);
        }
        return true;
    }

    private void confirmExit() {
        String remarkName = remarkEdit.getText().toString();
        // Same test as saveRemarkName, so the page closes without a prompt exactly when saving
        // would send nothing.
        if (remarkName.isEmpty() || remarkName.equals(originalRemark)) {
            exitPage();
        } else {
            new DialogBuilder(this)
                    .setTheme(ThemeStyle.THEME_NORMAL)
                    .setMessage(getResources().getString(R.string.com_save_changed))
                    .setPositiveButton(getResources().getString(R.string.com_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    // If saving then finds no connection, the page stays open with
                                    // the edited text.
                                    saveRemarkName();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.com_giveup),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    exitPage();
                                }
                            }).create().show();
        }
    }

    private void initOnClick() {
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (clearButton.equals(view)) {
                    // Clearing the text makes the next exit skip the save prompt, because empty
                    // text counts as unchanged.
                    remarkEdit.setText("");
                }
            }
        };
        clearButton.setOnClickListener(clickListener);
    }

}
