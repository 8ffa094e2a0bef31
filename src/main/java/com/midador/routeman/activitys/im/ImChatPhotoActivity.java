/*
 * Shows the pictures of one chat grouped by day. onCreate reads the chat id and keeps the picture
 * messages that have a local path. It then builds the ordered list of distinct day strings and
 * wires the views and title bar. onResume creates the ListView adapter, whose rows each hold a day
 * header and a grid RecyclerView of that day's pictures loaded with Glide. Tapping a picture opens
 * the full-screen ImagePreviewWatcher over that grid, back is handled by the watcher first, and
 * its end-of-animation callback restores the status bar and back handling. A long press in the
 * preview routes to showPhotoMenu, whose first button saves the picture to the album.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.helper.ImageSaver;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.activitys.postwall.view.SquareImageView;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.midador.routeman.widgets.MyGridLayoutManager;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.zhihu.matisse.internal.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ImChatPhotoActivity extends BaseActivity implements ImagePreviewWatcher.EndAnimateListener, ImagePreviewWatcher.OnPictureLongPressListener{
    private LinearLayout empty_view;
    private ListView photo_listview;
    private ImagePreviewWatcher imagePreviewWatcher;
    /**
     * Only messages with a local path; ChatPhotoAdapter builds file URIs from them.
     */
    private List<MessageDataBean> photoMessages = new ArrayList<>();
    /**
     * Distinct day strings in first-seen order, one ListView row each.
     */
    private List<String> dateTexts;
    /**
     * The "ID" extra, or 0 when it is absent.
     */
    private int chatId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_chat_photo;
    }

    private void initView() {
        empty_view = findViewById(R.id.ll_photo_empty);
        photo_listview = findViewById(R.id.lv_chat_photo);
        imagePreviewWatcher = (ImagePreviewWatcher) findViewById(R.id.ipw_watcher);
    }

    private void initImmersionBar() {
        // A new adapter is built on every resume; the empty view shows when there are no day rows.
        ChatPhotoAdapter adapter = new ChatPhotoAdapter(this, dateTexts, photoMessages);
        photo_listview.setAdapter(adapter);
        if(adapter.getCount() == 0){
            empty_view.setVisibility(View.VISIBLE);
        }else{
            empty_view.setVisibility(View.GONE);
        }
    }

    private void destroyImmersionBar() {
        // Reads the same "ID" extra that open writes. This must run before buildDateList, which
        // reads photoMessages.
        chatId = getIntent().getIntExtra("ID", 0);
        addPhotoMessages(MessageProvider.getInstance().getPictureMessagesByOwnerId(chatId));
    }

    private void initSlideCallback(){
        Title titleBar = findViewById(R.id.title);
        titleBar.setTheme(Title.TitleTheme.THEME_LIGHT);
        titleBar.setTitleNameStr(getString(R.string.titleStr_ImChatPicActivity));
        titleBar.setShowDivider(false);

        // The listener below finishes the screen for button id 1.
        Title.ButtonInfo info = new Title.ButtonInfo(true, 1);
        info.iconResId = R.drawable.selector_btn_titleback;

        titleBar.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int buttonId, Title.TitleButton btn) {
                if (buttonId == 1) {
                    finish();
                }
            }
        });

        titleBar.setButtonInfo(info);
    }

    /**
     * For example, three pictures taken on two days give two entries. Empty format results are
     * skipped.
     */
    private void buildDateList(){
        List<String> nameList = new ArrayList<>();   // 相同日期
        if(photoMessages != null){
            for(MessageDataBean item : photoMessages){
                // java.sql.Time is used here only as a Date built from the creation time in
                // milliseconds.
                String date = formatDate(new Time(item.getCreateTime()));
                if(!date.equals("")){
                    nameList.add(date);
                }
            }
            dateTexts = removeDuplicate(nameList);
        }
    }

    /**
     * Only the id goes into the intent, under the "ID" key.
     */
    public static void open(Context context, int id, boolean showCompletelyFirstPhoto) {
        Intent intent = new Intent(context, ImChatPhotoActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    private void addPhotoMessages(List<MessageDataBean> message) {
        for (MessageDataBean item: message){
            if(item.getLocalPath() == null){
                continue;
            }

            photoMessages.add(item);
        }
    }

    @Override
    public void endAnimateListener() {
        setStatusBarView();
        enableBack();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        destroyImmersionBar();
        buildDateList();
        initView();
        initSlideCallback();
        setDblClickEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The watcher consumes back while it can close its preview. Otherwise the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && imagePreviewWatcher.handleBackPressed())
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri pictureUri, int pos) {
        showPhotoMenu(pictureUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initImmersionBar();
    }

    /**
     * Changes the list passed in and returns it. LinkedHashSet keeps the first occurrence of each
     * value, so [a, b, a] becomes [a, b].
     */
    public List<String> removeDuplicate(List<String> list) {
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Used by both buildDateList and getView, so the headers and the per-row filter produce
     * exactly matching strings.
     */
    private String formatDate(Date date) {
        return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_ALL_YEAR_MONTH);
    }

    private void showPhotoMenu(Uri uri){
        ActionSheetDialog popupDlg = new ActionSheetDialog(this, R.style.MyDialogAnimation);

        popupDlg.addButton(
                new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, getString(R.string.activity_PopupButton))
        );

        popupDlg.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton button) {
                switch (button) {
                    case Button_First: {
                        // The path is decoded and saved to the album. An IOException is logged
                        // with the path, and the dialog is dismissed either way.
                        String path = uri.getPath();
                        if (path != null) {
                            try {
                                ImageSaver.saveBitmapToAlbum(ImChatPhotoActivity.this, ImageShrinker.decodeFile(path));

                            } catch (IOException e) {
                                LogUtil.e(TAG, Log.getStackTraceString(e)+"\n" + path);
                            }
                        }

                        popupDlg.dismiss();
                        break;
                    }

                    case Button_CANCEL: {
                        popupDlg.dismiss();
                        break;
                    }

                    case DISMISS: {
                        // DISMISS calls disableStatusBar instead of dismissing the dialog.
                        disableStatusBar();
                        break;
                    }
                }
            }
        });
    }

    /**
     * One row per day string. It reads the activity's lists passed in, not copies.
     */
    public class ChatPhotoAdapter extends BaseAdapter {
        private Context context;

        private final List<String> dateTexts;
        private List<MessageDataBean> photoMessages;

        public ChatPhotoAdapter(Context context,List<String> dateTexts, List<MessageDataBean> photoMessages) {
            this.context = context;
            this.dateTexts = dateTexts;
            this.photoMessages = photoMessages;
        }

        @Override
        public int getCount() {
            return dateTexts.size();
        }

        @Override
        public Object getItem(int position) {
            return dateTexts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A fresh list is assigned on each getView call, so grid adapters made for earlier rows
         * keep their own URIs.
         */
        private List<Uri> uris = new ArrayList<>();

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                View view = View.inflate(context, R.layout.item_chat_picture,null);
                holder.dateView = (TextView) view.findViewById(R.id.tv_chat_photo_mouth);
                holder.photoRecycler = (RecyclerView) view.findViewById(R.id.rl_chat_photo);
                view.setTag(holder);
                convertView = view;
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // 每一行只显示该日期的图片
            uris = new ArrayList<>();
            // Scans every message for each row, so the work is rows times messages. The row keeps
            // those whose formatted day equals its header.
            for (MessageDataBean item: photoMessages){
                //取出时间
                String date = formatDate(new Time(item.getCreateTime()));
                //判断日期是否相等
                if(dateTexts.get(position).equals(date)){
                    //添加 file:// + 路径
                    uris.add(Uri.fromFile(new File(item.getLocalPath())));
                }
            }


            holder.dateView.setText(dateTexts.get(position));

            // A new grid adapter and layout manager are made for each call. The span count comes
            // from UIUtils.spanCount and the grid_expected_size dimension.
            GlideAdapter glideAdapter = new GlideAdapter(context,uris,holder.photoRecycler);
            int spanCount = UIUtils.spanCount(ImChatPhotoActivity.this, getResources().getDimensionPixelSize(R.dimen.grid_expected_size));
            holder.photoRecycler.setLayoutManager(new MyGridLayoutManager(context, spanCount));
            holder.photoRecycler.setAdapter(glideAdapter);
            return convertView;
        }

        protected class ViewHolder
        {
            TextView dateView;
            RecyclerView photoRecycler;
        }
    }

    /**
     * Grid of one day's pictures. It keeps its RecyclerView so the preview can be attached to it.
     */
    public class GlideAdapter extends RecyclerView.Adapter<GlideAdapter.ViewHolder>{

        private Context context;
        private List<Uri> uris = new ArrayList<>();
        private final RecyclerView recyclerView;

        public GlideAdapter(Context context,List<Uri> args,RecyclerView recyclerView) {
            this.context = context;
            this.uris = args;
            this.recyclerView = recyclerView;
            System.out.println("数据库传来的图片：" + uris.size());
        }

        @Override
        public int getItemCount() {
            return uris == null ? 0 : uris.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private final SquareImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (SquareImageView) itemView;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Cells are square image views made in code, centre-cropped and padded by
            // imv_chatpic_padding.
            ImageView view = new SquareImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int padding = getResources().getDimensionPixelSize(R.dimen.imv_chatpic_padding);
            view.setPadding(padding,padding,padding,padding);
            return new ViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            Glide.with(context)
                    .load(uris.get(i))
                    .into(viewHolder.imageView);

            // Captured so the click opens the preview at this cell's index.
            final int position = i;
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {  //设置全屏查看控件
                @Override
                public void onClick(View v) {
                    ImagePreviewWatcher watcher = imagePreviewWatcher;
                    watcher.setOnPictureLongPressListener(ImChatPhotoActivity.this);
                    watcher.setEndAnimateListener(ImChatPhotoActivity.this);
                    // The preview is given this grid, offset 0, the tapped view, its index and
                    // this day's URIs, so it pages only through that day. Status bar and back stay
                    // disabled until endAnimateListener runs.
                    watcher.setRecyclerView(recyclerView).setOffset(0).show((ImageView) v, position, uris);
                    disableStatusBar();
                    disableBack();
                }
            });
        }
    }
}
