/*
 * Lets the user put together a photo-wall post: pick or shoot photos, reorder them by dragging in
 * a three-column grid, type a short description, and send. The adapter holds the ordered photo
 * paths, and drag moves swap entries in that same list. On confirm, each photo is shrunk and
 * uploaded on its own thread, and its remote path is stored by index in uploadedPaths. Once every
 * index is filled, the post is built with the current location and sent through PostManager. That
 * send is answered on event 286, which closes the screen or allows a retry.
 */
package com.midador.routeman.activitys.postwall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostResponse;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.postwall.adapter.OnRecyclerItemClickListener;
import com.midador.routeman.activitys.postwall.adapter.SwipeRecyclerAdapter;
import com.midador.routeman.activitys.postwall.view.SwipeRecyclerView;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.GifSizeFilter;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.routemancamera.CameraManager;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen state is touched from the UI thread and from upload callbacks. uploadedPaths is locked
 * while writing, but other fields are not.
 */
public class PostUploadActivity extends BaseActivity {

    private SwipeRecyclerView photoRecyclerView;
    private SwipeRecyclerAdapter postAdapter;
    private FrameLayout parentLayout;
    private LinearLayout recyclerContainer;
    private LinearLayout editContainer;
    private TextView textLengthView;
    private EditText contentEditText;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Receives the paths passed in by open() and hands them to the adapter as its starting data.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * Maps each photo's position in the adapter list to its uploaded remote path. Keys run from 0
     * to the photo count minus 1, so a retried upload overwrites its slot and never grows the
     * count.
     */
    private SparseArray<String> uploadedPaths = new SparseArray<>();
    /**
     * Set by trySendPost just before sending, and cleared only when a send response reports
     * failure.
     */
    private boolean sending = false; // 避免重复发送

    /**
     * Starts this screen with preselected photo paths under the extra key that initImmersionBar
     * reads back.
     */
    public static void open(Context context, ArrayList<String> picPath) {
        Intent intent = new Intent(context, PostUploadActivity.class);
        intent.putStringArrayListExtra("POST_PATH_LIST", picPath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_upload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarViewKeyboard();

        initAdapter();
        initView();
        initTitle();
        setupItemListeners();
        setupDragHelper();
        addTextLimitWatcher();
        initImmersionBar();
        registerPostCallback();
    }

    @Override
    protected void onDestroy() {
        removeCallback();
        super.onDestroy();
    }

    private void initView() {
        recyclerContainer = (LinearLayout) findViewById(R.id.ll_recycler_view);
        editContainer = (LinearLayout) findViewById(R.id.ll_edit_view);
        parentLayout = (FrameLayout) findViewById(R.id.fl_parent_layout);
        contentEditText = (EditText) findViewById(R.id.et_input_content);
        textLengthView = (TextView) findViewById(R.id.tv_current_edit_length);
        photoRecyclerView = (SwipeRecyclerView) findViewById(R.id.srv_photowall_pic);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoRecyclerView.setAdapter(postAdapter);
        // Keeps the text input drawn above the photo list by default; long-press dragging swaps
        // this order for the duration of a drag.
        parentLayout.bringChildToFront(editContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 11) {
            List<String> result = Matisse.obtainPathResult(data);
            // An OK result with no paths is logged as a cancel, not a send.
            if (result != null && !result.isEmpty()) {
                postAdapter.addData(result);
                PushManager.getInstance().onEvent(this, "sendPost_albumSend");
            } else {
                PushManager.getInstance().onEvent(this, "sendPost_albumCancel");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 权限回调处理
        if (requestCode == 150 && PermissionsUtil.isPermissionGranted(grantResults)) {
            openCamera();
        } else if (requestCode == 151 && PermissionsUtil.isPermissionGranted(grantResults)) {
            openAlbum();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initAdapter() {
        postAdapter = new SwipeRecyclerAdapter(this);
        // One listener serves both the photo or add cell and its delete button, told apart by the
        // clicked view's id.
        postAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.hiv_item_image:
                        //点击拍照/选择
                        initSlideCallback();
                        break;
                    case R.id.iv_delete_image:
                        //点击删除
                        String deletePath = (String) v.getTag(R.id.iv_delete_image);
                        postAdapter.removeData(deletePath);
                        break;
                }
            }
        });
    }

    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getString(R.string.title_post_upload));
        title.setShowDivider(true);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            // Ids 1 and 2 are the ones given to the two ButtonInfo objects built at the end of
            // this method.
            @Override
            public void onClick(int id, Title.TitleButton title) {
                switch (id) {
                    case 1://取消
                        PostUploadActivity.this.finish();
                        break;

                    case 2://确认
                        confirmAndSend();
                        break;
                }
            }
        });
        Title.ButtonInfo cancel = new Title.ButtonInfo(true, 1, 0, getString(R.string.cancel));
        title.setButtonInfo(cancel);
        Title.ButtonInfo ok = new Title.ButtonInfo(true, 2, 0, getString(R.string.com_confirm));
        title.setButtonInfo(ok);
    }

    private void setupItemListeners() {
        // Returning true marks a key event for Enter as handled. Other editor actions, which
        // arrive with a null event, get their default handling.
        contentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“回车键”
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        photoRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(photoRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //拖动时把图片列表置于最上层
                parentLayout.bringChildToFront(recyclerContainer);
                // When getSurplusCount is 0 every cell is a photo and any of them may be dragged.
                // Otherwise the last cell is the add button and stays fixed.
                if (postAdapter.getSurplusCount() == 0) {
                    itemTouchHelper.startDrag(vh);
                } else {
                    //图片未满时，最后的“+”按钮位置不能动
                    if (vh.getLayoutPosition() != postAdapter.getItemCount() - 1) {
                        itemTouchHelper.startDrag(vh);
                    }
                }
            }
        });
    }

    private void setupDragHelper() {
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                //不使用item自带的拖曳
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                ViewCompat.animate(viewHolder.itemView)
                        .setDuration(100)
                        .scaleX(1f)
                        .scaleY(1f)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                postAdapter.notifyDataSetChanged();
                            }
                        })
                        .start();
                //恢复输入区域在最上层
                parentLayout.bringChildToFront(editContainer);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    ViewCompat.animate(viewHolder.itemView)
                            .setDuration(100)
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .start();
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    //拖拽的方向
                    final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlag, 0);
                } else {
                    //拖拽的方向
                    final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlag, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //得到当拖拽的viewHolder的Position
                final int fromPosition = viewHolder.getAdapterPosition();
                //拿到目标item的Position
                final int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    //图片已满时可以移动到任意位置，未满时不能移动到最后的“+”位置
                    if (postAdapter.getSurplusCount() == 0 || toPosition < postAdapter.getItemCount() - 1) {
                        //item 实际数据集合顺序交换.
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(postAdapter.getPostPathList(), i, i + 1);
                        }
                    } else {
                        return false;
                    }
                } else if (fromPosition > toPosition) {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(postAdapter.getPostPathList(), i, i - 1);
                    }
                } else {
                    // Equal positions mean the cell has not moved, so there is nothing to swap or
                    // report.
                    return false;
                }
                postAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        });

        itemTouchHelper.attachToRecyclerView(photoRecyclerView);
    }

    private void addTextLimitWatcher() {
        // Keeps the description at no more than 100 characters, shows the current length, and
        // turns the counter red when the limit is hit. bool makes the limit toast show once, until
        // the text drops below 100 again.
        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            private boolean bool = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the full new text for afterTextChanged, which uses its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                textLengthView.setText("" + temp.length());
                editStart = contentEditText.getSelectionStart();
                editEnd = contentEditText.getSelectionEnd();
                if (temp.length() > 100) {
                    if (!bool) {
                        ToastUtil.showToast(getResources().getString(R.string.photo_wall_et_max_toast));
                        bool = true;
                    }
                    // Removes the range from one before the cursor start to the cursor end, which
                    // for a single typed character is the character just entered. The edit fires
                    // this watcher again, and that inner run sets the counter green before this
                    // run sets it red.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editEnd;
                    contentEditText.setSelection(tempSelection);
                    textLengthView.setTextColor(getResources().getColor(R.color.red3));
                } else {
                    textLengthView.setTextColor(getResources().getColor(R.color.appGreen));
                }
                // The text has to fall strictly below 100, not merely back to 100, before the
                // toast can show again.
                if (temp.length() < 100) {
                    bool = false;
                }
            }
        };
        contentEditText.addTextChangedListener(textWatcher);
    }

    private void openCamera() {
        // When any permission is missing, the check asks for it with code 150 and returns false.
        // onRequestPermissionsResult then calls this method again once the permissions are
        // granted.
        if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this,
                new PermissionsUtil.Permission[]{PermissionsUtil.Permission.CAMERA,
                        PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
                        PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE},
                150)) {
            return;
        }
        CameraManager cameraManager = CameraManager.getInstance();
        cameraManager.open(this, 1);
        cameraManager.setPictureCallback(new CameraManager.PictureCallback() {
            @Override
            public void onPictureTaken(int captureType, String realPath) {
                // Only a capture type of 1, the same value passed to open, adds a photo; other
                // types are ignored.
                if (captureType != 1) {
                    return;
                }
                // This local list shadows the field of the same name and carries just the one new
                // path.
                List<String> pathList = new ArrayList<>();
                pathList.add(realPath);
                postAdapter.addData(pathList);
            }
        });
    }

    private void openAlbum() {
        // Asks with code 151 when permission is missing, and onRequestPermissionsResult comes back
        // here once it is granted.
        if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this,
                PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
                151)) {
            return;
        }

        // The picker is limited to the adapter's remaining free slots, so the grid cannot go past
        // its capacity. Its result comes back to onActivityResult under request code 11.
        final SelectionCreator selectionCreator = Matisse.from(this)
                .choose(MimeType.a(), false)
                .b(true)
                .a(false)
                .captureStrategy(new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider"))
                .c(postAdapter.getSurplusCount())
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .b(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .d(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.d.b.a_2());
        selectionCreator.a(11);
    }

    private void initSlideCallback() {
        // Builds the add-photo action sheet: the first button opens the album and the second opens
        // the camera. Each of those runs its own permission check, and the sheet is dismissed
        // after either choice.
        final ActionSheetDialog sheetDialog = new ActionSheetDialog(this, R.style.MyDialogAnimation);
        sheetDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, getString(R.string.activity_Dialog_genders2)));
        sheetDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_Second, getString(R.string.activity_Dialog_genders1)));
        sheetDialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton actionSheetButton) {
                switch (actionSheetButton) {
                    case Button_First:
                        openAlbum();
                        break;
                    case Button_Second:
                        openCamera();
                        break;
                }
                sheetDialog.dismiss();
            }
        });
    }

    private void initImmersionBar() {
        // A start without the extra leaves the grid empty, so only the add cell shows.
        ArrayList<String> list = getIntent().getStringArrayListExtra("POST_PATH_LIST");
        if (list == null) {
            return;
        }
        pathList.addAll(list);
        postAdapter.setData(pathList);
    }

    private void registerPostCallback() {
        // Listens only for event 286, which carries the send-post response. It is registered under
        // the trace id "" + this, the same id removeCallback uses in onDestroy.
        EventCallback callback = new EventCallback() {
            @Override
            public String getName() {
                return this + "@" + this;
            }

            @Override
            public void onCallback(int what, long arg1, long arg2, Object object) {
                if (what == 286) {
                    handleSendResponse(object);
                }
            }
        };
        int[] events = {286};
        PostManager.self().addGuestCallback("" + this, events, callback);
    }

    private boolean allPhotosUploaded() {
        // Compares filled upload slots with the adapter's photo count. For example, 2 of 3 uploads
        // done gives 2 != 3, so nothing is sent yet.
        return uploadedPaths.size() == postAdapter.getPostCount();
    }

    private void confirmAndSend() {
        // No photos means no upload. A photo set with an empty trimmed description asks for
        // confirmation first, and a description goes straight to uploading.
        if (postAdapter.getPostCount() == 0) {
            ToastUtil.showToast(getString(R.string.pic_not_choose));
        } else {
            if (contentEditText.getText().toString().trim().isEmpty()) {
                CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
                dialogBuilder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
                dialogBuilder.setMessage(getString(R.string.dialog_release_confirm));
                dialogBuilder.setPositiveButton(getString(R.string.dialog_btn_release), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadAll();
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton(getString(R.string.com_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                CustomDialog dialog = dialogBuilder.create();
                dialog.show();
            } else {
                uploadAll();
            }
        }
    }

    private void uploadAll() {
        // Starts one upload per path, in the adapter's current order. The loop index becomes that
        // photo's key in uploadedPaths, which fixes its place in the sent post.
        showWaitingDialog();
        for (int index = 0; index < postAdapter.getPostPathList().size(); index++) {
            String item = postAdapter.getPostPathList().get(index);
            uploadPost(item, index);
        }
    }

    private void trySendPost() {
        // Called after each successful upload under the uploadedPaths lock. The sending flag stops
        // a second send when the last uploads finish close together or a retry refills slots.
        if (allPhotosUploaded() && !sending) {
            sending = true;
            sendPost();
        }
    }

    private void onUploadFailed() {
        // Hides the waiting dialog and shows a retry message. Each failing photo calls this once,
        // so several failures show several toasts.
        dismissWaitingDialog();
        ToastUtil.showToast(getString(R.string.upload_failure_try_again));
    }

    private void sendPost() {
        // The post uses the last known location: its coordinates, and an address made by joining
        // the city, district and place name with no separator.
        TencentLocation locationInfo = LocationClient.self().getLastLocation();
        CoordinateBean coordinateBean = new CoordinateBean(locationInfo.getLatitude(), locationInfo.getLongitude());
        String address = locationInfo.getCity() + locationInfo.getDistrict() + locationInfo.getName();
        List<PostPhotoBean> photos = new ArrayList<>();
        // Reads the keys 0 to size minus 1 in order, so the photos keep the order they had when
        // uploadAll ran.
        for (int index = 0; index < uploadedPaths.size(); ++index) {
            PostPhotoBean bean = new PostPhotoBean();
            bean.setPhotoFileName(uploadedPaths.get(index));
            photos.add(bean);
        }
        PostBean postBean = new PostBean();
        postBean.setPostPhotos(photos);
        postBean.setPostGps(coordinateBean);
        postBean.setPostLocation(address);
        postBean.setPostDescription(contentEditText.getText().toString().trim());
        // Only the request id is logged; the result comes back through the event 286 callback set
        // up in registerPostCallback.
        int requestId = PostManager.self().sendPostRequest(postBean);
        LogUtil.d(TAG, "send post " + requestId);
    }

    private void handleSendResponse(Object object) {
        dismissWaitingDialog();
        SendPostResponse response = (SendPostResponse) object;
        int code = response.getrMessageBean().getFlag().getNumber();
        // A flag number that CommonUtils.isUnder10000 accepts counts as success and closes the
        // screen. Any other value clears sending so a new confirm can upload and send again.
        boolean done = CommonUtils.isUnder10000(code);
        if (!done) {
            sending = false;
            return;
        }
        finish();
    }

    public void uploadPost(String path, final int index) {
        // Each photo runs on its own thread: shrink to a temporary file, work out its remote path
        // for the logged-in user, then start an async upload. A null path or either IOException
        // stops this photo and reports failure, and the other photos keep going.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (path == null) {
                    onUploadFailed();
                    return;
                }
                String compressPath;
                try {
                    File compressFile = ImageShrinker.shrinkToFile(path, 307200, false);
                    compressPath = compressFile.getAbsolutePath();
                } catch (IOException ex) {
                    onUploadFailed();
                    return;
                }

                String relativePath;
                try {
                    relativePath = TransferManager.getInstance().getModuleRemotePath(
                            TransferManager.ModuleType.MODULE_POST_WALL,
                            compressPath, "" + RouteManApplication.getLoginUserId());
                } catch (IOException ex) {
                    LogUtil.e(TAG, Log.getStackTraceString(ex));
                    onUploadFailed();
                    return;
                }
                // The same compressed path is passed as two arguments, and the listener gets it
                // back as localPath. The file is marked for deletion when the JVM exits, whether
                // the upload worked or not.
                TransferManager.getInstance().uploadAsync(
                        "" + this,
                        compressPath, compressPath, relativePath,
                        new TransferManager.TransferListener() {
                            @Override
                            public void OnUploadFailure(Object object, String remotePath,
                                                        String localPath) {
                                LogUtil.d(TAG, "OnUploadFailure remotePath = " + remotePath + ", localPath = " + localPath);
                                onUploadFailed();
                                new File(localPath).deleteOnExit();
                                super.OnUploadFailure(object, remotePath, localPath);
                            }

                            @Override
                            public void OnUploadSuccess(Object key, String remotePath, String localPath) {
                                LogUtil.d(TAG, "OnUploadSuccess remotePath = " + remotePath + ", localPath = " + localPath);
                                // Writing the slot and checking completion happen under one lock,
                                // so two uploads finishing together cannot both see a partly
                                // filled map.
                                synchronized (uploadedPaths) {
                                    uploadedPaths.put(index, remotePath);
                                    trySendPost();
                                }
                                new File(localPath).deleteOnExit();
                                super.OnUploadSuccess(key, remotePath, localPath);
                            }
                        }
                );
            }
        }).start();
    }

    private void removeCallback() {
        // Uses the same trace id as registerPostCallback, so this screen's event 286 listener
        // stops after destroy.
        PostManager.self().removeGuestCallbackByTraceId("" + this);
    }
}
