/*
 * Shows the detail screen of a public group chat. refreshGroup looks up the group's stored info
 * and fills the header, name, member count, avatar, bulletin, location, category, nickname, gender
 * and description views, and it hides the delete button and the QR row for system groups. Tapping
 * the header opens a full-screen preview. For the group owner, that preview carries a camera
 * button whose action sheet either picks an image from the gallery or takes a photo, after asking
 * for storage or camera permissions. Picked or taken images are cropped through one shared
 * ImageSelector, and an image path returned to onActivityResult under 2108 is sent on as the new
 * group avatar while connected.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.image.StorageUtil;
import com.midador.routeman.image.preview.ImagePreviewHelper;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.utils.selectimg.cropimage.ImageSelector;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;
import com.midador.routeman.widgets.routemancamera.CameraManager;
import com.quaneren.utils.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ImPubGroupChatDetailActivity extends ImGroupChatDetailBaseActivity {

	/**
	 * ImPubGroupChatDetailActivity_ViewBinding assigns these fields and its unbind sets them back
	 * to null, so they must stay package-visible and must not be read after unbinding.
	 */
	CircleImageView civHeader;
	TextView tvName;
	TextView tvMemberCount;
	GroupHeadView ghvGroupAvatar;
	TextView tvCategory;
	TextView tvGender;
	TextView tvLocation;
	LinearLayout llQr;
	TextView tvBulletin;
	TextView tvNickname;
	TextView tvDescription;
	Button btnDelete;
	ImagePreviewWatcher ipwImg;
	Button btnPopupCamera;
	View vQrDivider;

	private ActionSheetDialog actionDialog;
	/**
	 * Created lazily by the first gallery, camera or crop step and then reused, so every path
	 * crops into the same head.png under external storage.
	 */
	private ImageSelector cropHelper;

	@Override
	protected CotteePbEnum.GroupType getGroupType() {
		return CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2106 carries a gallery pick that still has to be cropped; request 2108 carries
		// the path of a finished image.
		switch (requestCode) {
			case 2106:
				cropPickedImage(data);
				LogUtil.d(TAG, "receive photo from album");
				break;
			case 2108: // a new group avatar path was returned
				if (data != null && data.getStringExtra("path") != null) {
					// Without a connection the new path is dropped and the preview stays open,
					// because the return also skips the handleBackPressed call below.
					if (!ConnectionChecker.checkConnected()) {
						return;
					}
					String path = data.getStringExtra("path");
					updateGroupAvatar(path);
					// Closes the image preview once the update has been sent; onKeyDown uses the
					// same call for the back key.
					ipwImg.handleBackPressed();
				}
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarView();
		setDblClickEnabled(true);
		// initView attaches listeners to civHeader and btnPopupCamera, so those fields must
		// already be bound when super.onCreate returns.
		initView();
		// Sets up the title bar: the left button finishes the screen and the right one opens the
		// group settings.
		deleteLocalGroup();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_im_pub_group_chat_detail;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open image preview; the default back handling runs only when
		// handleBackPressed reports nothing to close.
		if (KeyEvent.KEYCODE_BACK == keyCode && ipwImg.handleBackPressed()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 摄像头、内存权限请求回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 125 matches the camera request made from the action sheet, and 126 matches the
		// storage request. On a grant the interrupted step runs again and the sheet is closed; on
		// a denial the code only logs and the sheet stays open.
		if (requestCode == 125) {
			if (PermissionsUtil.isPermissionGranted(grantResults)) {
				initListeners();
				exitToMain();
			} else {
				LogUtil.e(TAG, "Request camera fail");
			}
		}
		if (requestCode == 126) {
			if (PermissionsUtil.isPermissionGranted(grantResults)) {
				getOwnerDisplayName();
				exitToMain();
			} else {
				LogUtil.e(TAG, "Request external storage fail");
			}
		}
		// Runs for every request code, including codes this screen did not raise.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onViewClicked(View view) {
		// Clicks arrive here from the binder's debouncing listeners; any id without a case falls
		// through to default and does nothing.
		switch (view.getId()) {
			case R.id.ll_qr:
				openQrCode();
				break;
			case R.id.ll_bulletin:
				editAnnouncement(getTextString(tvBulletin), 2);
				break;
			case R.id.ll_nickname:
				showNicknameDialog(getTextString(tvNickname));
				break;
			case R.id.ll_description:
				editInstruction(getTextString(tvDescription));
				break;
			case R.id.ll_members:
				openMemberList();
				break;
			case R.id.ll_photos:
				ImChatPhotoActivity.open(this, getGroupId(), false);
				break;
			case R.id.btn_delete:
				showDeleteAndExitDialog();
				break;
			default:
				break;
		}
	}

	private void cropPickedImage(Intent data) {
		// A null result is ignored and leaves cropHelper untouched.
		if (data == null) {
			return;
		}
		if (cropHelper == null) {
			cropHelper = new ImageSelector(this, StorageUtil.getExternalStoragePath() + "/head.png");
		}
		cropHelper.handlePickResult(data);
	}

	private void checkModifyPermission(String path) {
		// Called from the camera callback; a null path is ignored.
		if (path == null) {
			return;
		}
		if (cropHelper == null) {
			cropHelper = new ImageSelector(this, StorageUtil.getExternalStoragePath() + "/head.png");
		}
		cropHelper.cropFromPath(path);
	}

	@Override
	protected void refreshGroup(int groupId) {
		GroupInfoBean bean = findGroupInfo(groupId);
		if (bean != null) {
			hideForSystemGroup(bean);
			showHeader(bean);
			showName(bean);
			showMemberCount(bean);
			showAvatar(bean);
			showBulletin(bean);
			showLocation(bean);
			showCategory(bean);
			showNickname(bean);
			showGender(bean);
			showDescription(bean);
		}
	}

	private void hideForSystemGroup(GroupInfoBean bean) {
		// Only system groups lose the delete button, the QR row and its divider. Nothing here
		// makes them visible again, so once hidden they stay hidden for this screen.
		if (!bean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)) {
			return;
		}
		btnDelete.setVisibility(View.GONE);
		llQr.setVisibility(View.GONE);
		vQrDivider.setVisibility(View.GONE);
	}

	private void showHeader(GroupInfoBean bean) {
		AvatarLoader.getInstance().loadAvatar(this, civHeader, bean, getHandler());
	}

	private void showName(GroupInfoBean bean) {
		tvName.setText(bean.getGroupName().trim());
	}

	private void showMemberCount(GroupInfoBean bean) {
		// For a member list of 12 entries this shows "(12)".
		String count = "("+bean.getGroupMemberList().size()+")";
		tvMemberCount.setText(count);
	}

	private void showAvatar(GroupInfoBean bean) {
		AvatarLoader.getInstance().loadAvatarOrGroup(this, ghvGroupAvatar, bean, getHandler(), true);
	}

	private void showBulletin(GroupInfoBean bean) {
		if (bean.getBulletin() == null) {
			return;
		}
		String bulletin = bean.getBulletin().getBulletin();
		// When the bulletin text is null or empty the placeholder hint stays; otherwise the hint
		// is cleared and the trimmed text is set.
		if (bulletin != null && !bulletin.isEmpty()) {
			tvBulletin.setHint("");
			tvBulletin.setText(bulletin.trim());
		}
	}

	private void showLocation(GroupInfoBean bean) {
		if (bean.getGroupProperty() == null) {
			return;
		}
		String province = bean.getGroupProperty().getGroupLocationLevel1();
		// Without a first-level location nothing is shown, even if a second level exists. With
		// both parts, for example "A" and "B", the text becomes "A B".
		if (province == null || province.isEmpty()) {
			return;
		}
		String location = province;
		String city = bean.getGroupProperty().getGroupLocationLevel2();
		if (city != null && !city.isEmpty()) {
			location = province + " " + city;
		}
		tvLocation.setText(location);
	}

	private void showCategory(GroupInfoBean bean) {
		if (bean.getGroupProperty() == null) {
			return;
		}
		String category = bean.getGroupProperty().getCarBrandDisplayName();
		// The sub-category is appended only to a non-empty brand, so "X" and "Y" give "X/Y". An
		// empty brand leaves the view unchanged.
		if (category == null || category.isEmpty()) {
			return;
		}

		String subCategory = bean.getGroupProperty().getCarCategoryDisplayName();
		if (subCategory != null && !subCategory.isEmpty()) {
			category = category + "/" + subCategory;
		}
		tvCategory.setText(category);
	}

	private void showNickname(GroupInfoBean bean) {
		tvNickname.setText(getSelfDisplayName(bean).trim());
	}

	private  void showGender(GroupInfoBean bean) {
		// Starts from the unrestricted label, so a missing property, a null gender or any value
		// other than MALE or FEMALE shows that label.
		String gender = this.getResources().getString(R.string.gender_unrestricted);
		GroupPropertyBean property = bean.getGroupProperty();
		if (property != null) {
			CotteePbEnum.Gender restrictedGender = property.getRestrictedGender();
			if (restrictedGender != null) {
				switch (restrictedGender) {
					case MALE:
						gender = this.getResources().getString(R.string.gender_male);
						break;
					case FEMALE:
						gender = this.getResources().getString(R.string.gender_female);
						break;
					default:
						break;
				}
			}
		}
		tvGender.setText(gender);
	}

	private void showDescription(GroupInfoBean bean) {
		String description = bean.getStrDescription();
		// Same rule as the bulletin: a null or empty description keeps the hint, otherwise the
		// hint is cleared and the trimmed text is shown.
		if (description != null && !description.isEmpty()) {
			tvDescription.setHint("");
			tvDescription.setText(description.trim());
		}
	}

	private void showAvatarPreview(ImageView view) {
		// The preview file stays null when the group info or its avatar path is missing, and the
		// helper receives that null as it is.
		GroupInfoBean groupInfo = findGroupInfo(getGroupId());
		String path = null;
		if (groupInfo != null) {
			path = findGroupInfo(getGroupId()).getGroupAvatar();
		}
		File file = null;
		if (path != null) {
			file = AvatarLoader.getInstance().getAvatarFile(path);
		}
		// only the group owner gets the button to change the avatar
		if (groupInfo != null && groupInfo.getGroupOwnerId() == LoginCredentialManager.getInstance().getUserId()) {
			ImagePreviewHelper.showWithButton(this, ipwImg, view, file, btnPopupCamera);
		} else {
			ImagePreviewHelper.show(this, ipwImg, view, file);
		}
	}

	private void initListeners() {
		// Opens the camera under request code 125; the callback below acts only on photos returned
		// with that same code and sends their path to be cropped.
		CameraManager.getInstance().open(this, 125);
		CameraManager.getInstance().setPictureCallback((requestCode, path) -> {
			if (requestCode == 125) {
				checkModifyPermission(path);
			}
		});
	}

	private void showPhotoOptionsDialog() {
		// A new sheet is built on each tap and stored in actionDialog, so exitToMain closes the
		// latest one. The first button picks from the gallery after a storage check; the second
		// takes a photo after camera and storage checks.
		actionDialog = new ActionSheetDialog(this, R.style.MyDialogAnimation);
		actionDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, getString(R.string.activity_Dialog_genders2)));
		actionDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_Second, getString(R.string.activity_Dialog_genders1)));
		actionDialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
			@Override
			public void onClick(ActionSheetDialog.ActionSheetButton which) {
				switch (which) {
					case Button_First:
						// When the permission is missing, the request is raised under code 126 and
						// the sheet stays open; the pick then resumes from
						// onRequestPermissionsResult.
						if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(ImPubGroupChatDetailActivity.this,
								PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, 126)) {
							return;
						}
						getOwnerDisplayName();
						exitToMain();
						break;
					case Button_Second:
						// Asks for camera, read storage and write storage together under code 125,
						// the same code that onRequestPermissionsResult and the camera callback
						// check.
						if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(ImPubGroupChatDetailActivity.this,
								new PermissionsUtil.Permission[]{PermissionsUtil.Permission.CAMERA,
										PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
										PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE},
								125)) {
							return;
						}
						initListeners();
						exitToMain();
						break;
					case Button_CANCEL:
						exitToMain();
						break;

					default:
						break;
				}
			}
		});
	}

	private void getOwnerDisplayName() {
		// Opens the gallery through the shared cropHelper, first creating it if no other step has.
		if (cropHelper == null) {
			cropHelper = new ImageSelector(this, StorageUtil.getExternalStoragePath() + "/head.png");
		}
		cropHelper.pickFromGallery();
	}

	private void exitToMain() {
		// Does nothing until the sheet has been built at least once.
		if (actionDialog != null) {
			actionDialog.close();
		}
	}

	private void deleteLocalGroup() {
		Title settingTitle = findViewById(R.id.title);
		settingTitle.setTitleNameStr(getString(R.string.titleStr_ImChatDetail));
		settingTitle.setShowDivider(false);
		// Button id 1 is the back icon and id 2 is the settings text; the listener below switches
		// on these same ids.
		Title.ButtonInfo leftBtnInfo = new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null);
		Title.ButtonInfo rightBtnInfo = new Title.ButtonInfo(true, 2, 0, getString(R.string.group_setting));
		settingTitle.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
			@Override
			public void onClick(int whichBtn, Title.TitleButton button) {
				switch (whichBtn) {
					case 1:
						finish();
						break;
					case 2:
						ImPubGroupSettingActivity.open(ImPubGroupChatDetailActivity.this, getGroupId());
						break;
				}
			}
		});
		settingTitle.setButtonInfo(leftBtnInfo);
		settingTitle.setButtonInfo(rightBtnInfo);
	}

	private void initView() {
		civHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAvatarPreview((ImageView) view);
			}
		});
		btnPopupCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPhotoOptionsDialog();
			}
		});
	}

	/**
	 * The bean travels as the "KEY_OBJ" extra next to the group id; the other overload passes only
	 * the id.
	 */
	public static void open(Context context, int groupId, GroupInfoBean groupInfoBean) {
		Intent intent = new Intent(context, ImPubGroupChatDetailActivity.class);
		intent.putExtra("KEY_GROUP_ID", groupId);
		intent.putExtra("KEY_OBJ", groupInfoBean);
		context.startActivity(intent);
	}

	public static void open(Context context, int groupId) {
		Intent intent = new Intent(context, ImPubGroupChatDetailActivity.class);
		intent.putExtra("KEY_GROUP_ID", groupId);
		context.startActivity(intent);
	}
}
