/*
 * Binds the detail activity's views. The constructor finds each required view by id under the
 * given root, assigns it into the activity's fields, and gives eight clickable rows and buttons a
 * debouncing listener that forwards to onViewClicked. This object keeps references to those
 * clickable views so that unbind can detach their listeners later. unbind then clears every field
 * it set, and it can run only once.
 */
package com.midador.routeman.activitys.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImPubGroupChatDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, which uses null to detect a second call.
	 */
	private ImPubGroupChatDetailActivity target;

	/**
	 * Kept only so unbind can remove the click listener from each view.
	 */
	private View llQrView;
	private View btnDeleteView;
	private View membersView;
	private View bulletinView;
	private View nicknameView;
	private View searchMessageView;
	private View photosView;
	private View descriptionView;

	@UiThread
	public ImPubGroupChatDetailActivity_ViewBinding(ImPubGroupChatDetailActivity target) {
		// Uses the window's decor view as the search root, so every id is looked up across the
		// whole activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ImPubGroupChatDetailActivity_ViewBinding(final ImPubGroupChatDetailActivity target, View source) {
		this.target = target;

		View view;
		// Each required lookup fails with the quoted field description when the id is missing or
		// the view has another type, so a layout change shows up at bind time.
		target.civHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
		target.ghvGroupAvatar = Utils.findRequiredViewAsType(source, R.id.ghv_group_avatar, "field 'ghvGroupAvatar'", GroupHeadView.class);
		target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
		target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
		target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
		// The QR row is both a field and a click target, so it is looked up once, cast into llQr
		// and kept in llQrView for unbinding.
		view = Utils.findRequiredView(source, R.id.ll_qr, "field 'llQr' and method 'onViewClicked'");
		target.llQr = Utils.castView(view, R.id.ll_qr, "field 'llQr'", LinearLayout.class);
		llQrView = view;
		// The debouncing listener ignores further clicks until the main thread has handled the
		// current one, so a fast double tap reaches onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tvBulletin = Utils.findRequiredViewAsType(source, R.id.tv_bulletin, "field 'tvBulletin'", TextView.class);
		target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
		target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
		btnDeleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.ipwImg = Utils.findRequiredViewAsType(source, R.id.ipw_img, "field 'ipwImg'", ImagePreviewWatcher.class);
		target.btnPopupCamera = Utils.findRequiredViewAsType(source, R.id.btn_popup_camera, "field 'btnPopupCamera'", Button.class);
		// Bound as a plain View, so no cast is needed.
		target.vQrDivider = Utils.findRequiredView(source, R.id.v_qr_divider, "field 'vQrDivider'");
		// The remaining rows are click targets only and get no activity field.
		view = Utils.findRequiredView(source, R.id.ll_members, "method 'onViewClicked'");
		membersView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_bulletin, "method 'onViewClicked'");
		bulletinView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_nickname, "method 'onViewClicked'");
		nicknameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_search_message, "method 'onViewClicked'");
		searchMessageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_photos, "method 'onViewClicked'");
		photosView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_description, "method 'onViewClicked'");
		descriptionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		// Reading target into a local and nulling the field first makes a second unbind throw
		// instead of clearing the fields again.
		ImPubGroupChatDetailActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.civHeader = null;
		target.tvName = null;
		target.tvMemberCount = null;
		target.ghvGroupAvatar = null;
		target.tvCategory = null;
		target.tvGender = null;
		target.tvLocation = null;
		target.llQr = null;
		target.tvBulletin = null;
		target.tvNickname = null;
		target.tvDescription = null;
		target.btnDelete = null;
		target.ipwImg = null;
		target.btnPopupCamera = null;
		target.vQrDivider = null;

		// Removing each listener also drops that anonymous listener's hold on the activity it
		// forwards to.
		llQrView.setOnClickListener(null);
		llQrView = null;
		btnDeleteView.setOnClickListener(null);
		btnDeleteView = null;
		membersView.setOnClickListener(null);
		membersView = null;
		bulletinView.setOnClickListener(null);
		bulletinView = null;
		nicknameView.setOnClickListener(null);
		nicknameView = null;
		searchMessageView.setOnClickListener(null);
		searchMessageView = null;
		photosView.setOnClickListener(null);
		photosView = null;
		descriptionView.setOnClickListener(null);
		descriptionView = null;
	}
}
