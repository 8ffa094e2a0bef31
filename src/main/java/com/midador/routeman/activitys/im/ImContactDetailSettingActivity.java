/*
 * Screen for editing one contact's remark name, adding the contact to or removing it from the
 * blacklist, and deleting the contact. open puts the user id, current remark name and a visibility
 * flag into the Intent. onCreate reads them, loads the contact from ContactProvider and sets up a
 * ContactManager whose update and delete listeners both lead to handleOperationResult. Leaving by
 * the back key or the title back button compares the edited text with the original and may ask
 * whether to save. Saves, blacklist changes and deletions reach ContactManager only after
 * ConnectionChecker reports a connection, and pendingRefresh decides whether a successful update
 * redraws the screen or closes it.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.ContactGroupInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.DeleteContactListener;
import com.midador.routeman.contact.callback.UpdateContactListener;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;

/**
 * 联系人详情信息，编辑界面<br/>
 */
public class ImContactDetailSettingActivity extends BaseActivity {
	/**
	 * Null until loadContactInfo succeeds, and stays null if the provider throws; initView treats
	 * null as not blacklisted.
	 */
	private ContactInfoBean contactInfo;
	/**
	 * Read from KEY_USER_ID in onCreate, 0 when the extra is missing; every ContactManager call
	 * uses it.
	 */
	private int userId;
	EditText etRemarkName;
	ImageView ivClearContent;
	LinearLayout llNormal;
	Button btnAddToBlacklist;
	Button btnRemoveFromBlacklist;
	/**
	 * Remark name passed to open; when it is null, every save sends an update, even for text the
	 * user did not change.
	 */
	private String originalRemarkName = null;
	/** 是否一个刷新标记*/
	private boolean pendingRefresh=false;
	
	/**
	 * Created in onCreate, released in onDestroy, and created again by any action that finds it
	 * null.
	 */
	private ContactManager contactEditor;
	
	/**
	 * Created in onCreate and used only to delay the redraw after a blacklist change.
	 */
	private Handler handler;

	/**
	 * Ids match the buttons registered in initTitleBar: 1 is back, 2 is finish.
	 */
	private Title.OnTitleButtonClickListener titleClickListener = new Title.OnTitleButtonClickListener() {
		@Override
		public void onClick(int id, Title.TitleButton button) {
			/***
			 * 根据点击标题栏上的ID，做出对应的动作
			 */
			if (id == 1) {
				destroyImmersionBar();
			} else if (id == 2) {
				saveRemarkName();
			}
		}
	};

	/**
	 * Hides all three parts first, so a second call after a blacklist change leaves only the
	 * button for the new rank. When the flag is false nothing stays visible, and a missing contact
	 * or group info shows the add button.
	 */
	private void initView(){
		etRemarkName = (EditText) findViewById(R.id.et_remark_name);
		llNormal.setVisibility(View.GONE);
		btnAddToBlacklist.setVisibility(View.GONE);
		btnRemoveFromBlacklist.setVisibility(View.GONE);
		if(getIntent().getBooleanExtra("visible_or_gone", true)) {
			llNormal.setVisibility(View.VISIBLE);
			if(contactInfo != null && contactInfo.getContactGroupInfo()!=null){
				// rank 1 marks a blacklisted contact
				if(contactInfo.getContactGroupInfo().getRank()==1){
					btnRemoveFromBlacklist.setVisibility(View.VISIBLE);
				}else{
					btnAddToBlacklist.setVisibility(View.VISIBLE);
				}
			}else{
				btnAddToBlacklist.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Clears MessageManager2's busy state and resets its last sync id to -1 when it is busy, then
	 * returns to the main screen. It is called only after a successful deletion.
	 */
	private void initImmersionBar() {
		if(MessageManager2.getInstance().isBusy()) {
			MessageManager2.getInstance().setBusy(false);
			MessageManager2.getInstance().setLastSyncId(-1);
		}
		MainBgVActivity.backToMain(this);
	}

	/**
	 * Exit path for the back key and the title back button. Unchanged text against a non-null
	 * original closes at once; otherwise a dialog offers to save through saveRemarkName or to
	 * discard.
	 */
	private void destroyImmersionBar() {
		String newRemarkName = etRemarkName.getText().toString();
		if(originalRemarkName != null && newRemarkName.equals(originalRemarkName)){
			closeWithoutSaving();
			return;
		}
		CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
		builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
		builder.setMessage(getResources().getString(R.string.com_save_changed));
		builder.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				saveRemarkName();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.com_giveup), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				closeWithoutSaving();
			}
		});
		CustomDialog customDialog = builder.create();
		customDialog.show();
	}

	/**
	 * Shows the delete confirmation; only the positive button reaches deleteContact.
	 */
	private void initSlideCallback() {
		CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
		builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
		builder.setMessage(getResources().getString(R.string.contactInfoDetailDelContactVerify));
		builder.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.d(TAG, "delete user(" + userId + ")");
				dialog.dismiss();
				deleteContact(userId);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog customDialog = builder.create();
		customDialog.show();
	}
	/**
	 * Hides the keyboard for the remark field before finishing.
	 */
	private void closeWithoutSaving() {
		this.hideSoftInputWindow(this.etRemarkName);
		this.finish();
	}
	
	/**
	 * The listener checks that the clicked view is the clear icon, then empties the remark field.
	 */
	private void bindClearButton(){
		View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(final View v) {
                if(ivClearContent.equals(v))
                    etRemarkName.setText("");
            }
        };
        ivClearContent.setOnClickListener(clickListener);
	}
	
	/**
	 * On RouteException the stack trace is printed and contactInfo keeps its earlier value, which
	 * is null on the first load.
	 */
	private void loadContactInfo() {
		try {
			this.contactInfo = ContactProvider.getInstance().getContactInfoByUserId(this.userId);
		} catch (RouteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Extras are read back under the same keys in onCreate, initRemarkName and initView. The last
	 * argument becomes visible_or_gone, which shows or hides the blacklist part.
	 */
	public static void open(Context context, int userId, String remarkName, boolean isBlacklist) {
		Intent intent = new Intent(context, ImContactDetailSettingActivity.class);
		intent.putExtra("KEY_USER_ID", userId);
		intent.putExtra("original_remark_name", remarkName);
		intent.putExtra("visible_or_gone",isBlacklist);
		context.startActivity(intent);
	}
	
	/**
	 * Both listeners lead to handleOperationResult; only deletion passes closeAndReturn as true.
	 */
	private void initContactEditor() {
		this.contactEditor = new ContactManager();
		this.contactEditor.setUpdateContactListener(new UpdateContactListener() {
			@Override
			public void onUpdateContactResult(boolean ok, String desc) {
				handleOperationResult(ok, desc, false);
			}
		});
		this.contactEditor.setDeleteContactListener(new DeleteContactListener() {
			@Override
			public void onDeleteContactResult(boolean ok, String desc) {
				handleOperationResult(ok, desc, true);
			}
		});
	}

	private void initRemarkName() {
		this.originalRemarkName = getIntent().getStringExtra("original_remark_name");
		if(this.originalRemarkName != null) {
			etRemarkName.setText(this.originalRemarkName);
			// Puts the cursor at the end of the name but no further than index 16: a 20-character
			// name puts it at 16, a 5-character name at 5.
			etRemarkName.setSelection(this.originalRemarkName.length() <= 16 ? this.originalRemarkName.length() : 16);
		}
	}

	/**
	 * Registers button ids 1 and 2, which titleClickListener handles.
	 */
	private void initTitleBar() {
		Title title = (Title) findViewById(R.id.title);
		title.setOnTitleButtonClickListener(this.titleClickListener);
		title.setTitleNameRes(R.string.titleStr_contactInfoDetail);
		title.setShowDivider(false);
		// back button
		Title.ButtonInfo buttonInfo = new Title.ButtonInfo(true, 1);
		buttonInfo.iconResId = R.drawable.selector_btn_titleback;
		title.setButtonInfo(buttonInfo);
		// finish button
		buttonInfo = new Title.ButtonInfo(true, 2);
		buttonInfo.text = getResources().getString(R.string.com_complete);
		title.setButtonInfo(buttonInfo);
	}

	/**
	 * Unchanged text only closes the screen. Otherwise, when connected, it sends only the new
	 * remark name with null group info. The update listener then closes the screen on success
	 * unless a blacklist refresh is pending.
	 */
	private void saveRemarkName() {
		String newRemarkName = etRemarkName.getText().toString();
		if (this.originalRemarkName != null && newRemarkName.equals(this.originalRemarkName)) {
			closeWithoutSaving();
		} else {
			if(!ConnectionChecker.checkConnected()) return;
			LogUtil.d(TAG, "change user(" + this.userId + ") remark name from " + (this.originalRemarkName == null ? "" : this.originalRemarkName) + " to " + newRemarkName);
			if (this.contactEditor == null) {
				initContactEditor();
			}
			this.contactEditor.updateContactInfo(this.userId, newRemarkName,null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarView();
		// Binds fields and click handlers through ImContactDetailSettingActivity_ViewBinding. This
		// must run before initView, which uses llNormal and both blacklist buttons.
		ButterKnife.bind(this);

		initTitleBar();
		this.userId = getIntent().getIntExtra("KEY_USER_ID", 0);
		this.handler = new Handler();
		// contactInfo must be loaded before initView chooses between the add and remove buttons.
		this.loadContactInfo();
		this.initContactEditor();
		this.initView();
		this.initRemarkName();
		this.bindClearButton();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_im_contact_detail_setting;
	}

	@Override
	protected void onDestroy() {
		// Releases the manager and clears the field so later actions create a new one.
		if (this.contactEditor != null) {
			this.contactEditor.release();
			this.contactEditor = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so leaving always goes through the unsaved-changes check.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.destroyImmersionBar();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Click target for the three buttons wired in the view binding.
	 */
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_add_to_blacklist:
				confirmBlacklistChange(true);
				break;
			case R.id.btn_del_contact:
				initSlideCallback();
				break;
			case R.id.btn_remove_from_blacklist:
				confirmBlacklistChange(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Failures show desc and keep the screen open. A success after a blacklist change clears the
	 * flag and reloads and redraws after 200 ms. Any other success closes the screen, and a
	 * deletion also returns to the main screen.
	 */
	private void handleOperationResult(boolean ok, String desc, boolean closeAndReturn) {
		dismissWaitingDialog();
		if (!ok) {
			ToastUtil.showToast(desc);
		} else {
			if(pendingRefresh){
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadContactInfo();
						initView();
					}
				}, 200);
				pendingRefresh=false;
			}else{
				closeWithoutSaving();
				if(closeAndReturn) {
					initImmersionBar();
				}
			}
		}
	}
	
	private void deleteContact(int userId) {
		if(!ConnectionChecker.checkConnected()) return;
		if(this.contactEditor == null) {
			initContactEditor();
		}
		this.contactEditor.deleteContact(userId);
		this.showWaitingDialog();
	}

	private void updateBlacklistState(int userId, boolean addOrRemove) {
		if(!ConnectionChecker.checkConnected()) return;
		if(this.contactEditor == null) {
			initContactEditor();
		}
		ContactGroupInfoBean groupInfoBean = new ContactGroupInfoBean();
		// Rank 1 adds the contact to the blacklist and 0 removes it. The remark name is null, so
		// only group info is sent.
		groupInfoBean.setRank(addOrRemove ? 1 : 0);
		this.contactEditor.updateContactInfo(userId,null,groupInfoBean);
		this.showWaitingDialog();
		// Makes the next successful result refresh this screen instead of closing it.
		this.pendingRefresh=true;
	}
	/**
	 * true asks to add to the blacklist and false to remove. Confirming leads to
	 * updateBlacklistState with the same value.
	 */
	private void confirmBlacklistChange(final boolean addOrRemove) {
		CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
		builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
		builder.setMessage(addOrRemove ? getResources().getString(R.string.notice_add_to_blacklist) : getResources().getString(R.string.notice_remove_from_blacklist));
		builder.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.d(TAG, "handle blacklist user(" + userId + ") " + addOrRemove);
				dialog.dismiss();
				updateBlacklistState(userId,addOrRemove);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog customDialog = builder.create();
		customDialog.show();
	}
}
