/*
 * Shows the contacts returned by ContactProvider's getRankOneContacts() on the blacklist screen
 * and opens a contact's detail page when one is tapped. The list is built on a background thread
 * and handed to the main thread through a Handler; the first load creates the adapter, and later
 * loads replace its contacts. A ContactManager with a sync listener reloads the list after each
 * successful sync and is released in onDestroy. ButterKnife.bind in onCreate fills lvContact, so
 * it has to run before initView and the loader use the list.
 */
package com.midador.routeman.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.adapter.ContactAdapter;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.widgets.Title;

import java.util.ArrayList;
import java.util.List;

public class SettingBlacklistActivity extends BaseActivity
{
	private ContactAdapter contactAdapter;
	private Handler handler;
	private ContactManager syncManager;

	ListView lvContact;

	/**
	 * Starts the screen with no extras.
	 */
	public static void open(Context context)
	{
		context.startActivity(new Intent(context, SettingBlacklistActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		setStatusBarView();
		// Created on the thread running onCreate, which is the main thread, so posted work runs
		// there and may touch views.
		handler = new Handler();
		initSlideCallback();
		initView();
		// Registers the sync listener before the first load is started on the next line.
		destroyImmersionBar();
		initImmersionBar();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_setting_blacklist;
	}

	private void initView()
	{
		lvContact.setOverScrollMode(View.OVER_SCROLL_NEVER);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			lvContact.setDivider(getResources().getDrawable(R.drawable.contact_list_driver));
			// Divider height is in pixels; below Lollipop the list keeps its default divider.
			lvContact.setDividerHeight(2);
		}
	}

	private void initImmersionBar()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; a null or empty result gives an empty list, which is
				// still posted to the adapter.
				List<ContactInfoBean> contactInfoList = ContactProvider.getInstance().getRankOneContacts();
				final List<ContactAdapter.ContactItem> contacts = new ArrayList<>();
				if(contactInfoList != null && !contactInfoList.isEmpty()) {
					for(ContactInfoBean info : contactInfoList) {
						ContactAdapter.ContactItem item = new ContactAdapter.ContactItem();
						// rank holds the contact's user id and is later passed as uid to the
						// detail screen.
						item.rank = info.getContactUserInfo().getUserId();
						// A non-empty remark name takes precedence over the nickname.
						if(info.getRemarkName() != null && !info.getRemarkName().isEmpty()) {
							item.name = info.getRemarkName();
						} else {
							item.name = info.getContactUserInfo().getNickName();
						}
						item.type = 1;
						item.setPayload(info);

						contacts.add(item);
					}
				}

				handler.post(new SafeRunnable() {
					@Override
					public void runSafely() {
						// The first post wires up the adapter and click listener, and later
						// reloads only swap the data, so the list keeps one adapter.
						if(contactAdapter == null) {
							contactAdapter = new ContactAdapter(SettingBlacklistActivity.this, contacts, handler);
							lvContact.setOnItemClickListener(itemClickListener);
							lvContact.setAdapter(contactAdapter);
						} else {
							contactAdapter.setContacts(contacts);
						}
					}
				});
			}
		}).start();

	}

	private void destroyImmersionBar()
	{
		syncManager = new ContactManager();
		syncManager.setSyncContactListener(new SyncContactListener() {
			@Override
			public void onSyncContactResult(boolean isSuccessful, List<ContactInfoBean> contactInfos, List<ContactVersionInfoBean> contactVersionInfos) {
				// A failed sync leaves the current list unchanged; a successful one reloads from
				// ContactProvider instead of using contactInfos.
				if (!isSuccessful) {
					return;
				}else {
					initImmersionBar();
				}
			}
		});
	}

	private void initSlideCallback()
	{
		Title title = (Title)findViewById(R.id.title);
		title.setButtonInfo(new Title.ButtonInfo(true,
				1, R.drawable.selector_btn_titleback, null));
		title.setTitleNameStr(getResources().getString(R.string.blacklist_title));
		title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
			public void onClick(int button, Title.TitleButton v) {
				if (button == 1) {
					finish();
				}
			}
		});
	}

	private void releaseSyncManager()
	{
		// Releases the manager once and clears the reference, so a repeated call does nothing.
		if (syncManager != null) {
			syncManager.release();
			syncManager = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		releaseSyncManager();
		super.onDestroy();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Expects the row's tag to be a ContactViewHolder; any other tag makes this cast
			// throw.
			ContactAdapter.ContactViewHolder viewHolder = (ContactAdapter.ContactViewHolder) view.getTag();
			ContactAdapter.ContactItem contactItem = viewHolder.getContact();
			openContactDetail(contactItem.rank);
		}
	};

	private void openContactDetail(final int uid)
	{
		ImContactDetailActivity.open(this,uid);
	}
}
