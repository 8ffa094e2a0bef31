/*
 * Lists the pictures exchanged with one chat owner, grouped into rows by formatted creation date,
 * each row holding a four-column thumbnail grid. onCreate reads the owner id and loads the picture
 * messages, then turns their creation times into distinct date strings. onResume builds a
 * ChatPhotoAdapter from those lists, and each date row collects the local files of its matching
 * messages into a GlideAdapter. Tapping a thumbnail opens the preview watcher, which reapplies the
 * status bar style when its animation ends. A long press in the preview offers a share action.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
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
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.utils.ImageShareUtil;
import com.midador.routeman.utils.selectimg.util.ImageUriUtil;
import com.midador.routeman.activitys.postwall.view.SquareImageView;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.midador.routeman.widgets.MyDialog;
import com.midador.routeman.widgets.MyGridLayoutManager;
import com.midador.routeman.widgets.StatusBarHelper;
import com.midador.routeman.widgets.Title;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.io.File;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ImChatPicActivity extends BaseActivity implements ImagePreviewWatcher.EndAnimateListener, ImagePreviewWatcher.OnPictureLongPressListener {

    private ListView chatList;
    private LinearLayout emptyLayout;
    /**
     * Owner id from the launching intent; 0 when the extra is missing.
     */
    private int ID;
    /**
     * May be null; then dateHeaders is empty, so the row adapter never iterates it.
     */
    private List<MessageDataBean> messages;
    /**
     * Distinct date strings in the order their messages first appear; one list row per entry.
     */
    private List<String> dateHeaders;
    private boolean pendingRefresh = false;
    private StatusBarHelper statusBarHelper;
    private ImagePreviewWatcher previewWatcher;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_chatpic;
    }

    @Override
    protected void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        // Must run before buildDateHeaders, which reads the messages loaded here; the list adapter
        // itself is only set in onResume.
        getIntentData();
        buildDateHeaders();
        getViews();
        // On API 23 and above this also creates statusBarHelper, which the status bar helpers
        // below rely on.
        setTopLayoutHeight();
        setTitleLayout();
        setDblClickEnabled(true);
    }

    private void getIntentData() {
        this.ID = getIntent().getIntExtra("ID", 0);
        messages = MessageProvider.getInstance().getPictureMessagesByOwnerId(ID);
    }

    private void getViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_photo_empty);
        chatList = (ListView) findViewById(R.id.lv_chat_photo);
        previewWatcher = (ImagePreviewWatcher) findViewById(R.id.ipw_watcher);
    }

    /**
     * The context is cast to BaseActivity for the transition, so it must be one; the animation
     * runs after startActivity.
     */
    public static void open(Context context, int ID, boolean hasFadeAnim) {
        Intent intent = new Intent(context, ImChatPicActivity.class);
        intent.putExtra("ID", ID);
        context.startActivity(intent);

        if (hasFadeAnim) {
            ((BaseActivity) context).fadeAnim();
        } else {
            ((BaseActivity) context).goNextAnim();
        }
    }

    private void restoreStatusBar() {
        // statusBarHelper is only created under this same check in setTopLayoutHeight, so the
        // guard keeps it from being null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHelper.restore();
        }
    }

    private void applyStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHelper.apply();
        }
    }

    /**
     * 初始化标题栏
     */
    private void setTitleLayout() {
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getString(R.string.titleStr_ImChatPicActivity));
        title.setShowDivider(false);
        // Id 1 marks the back button; the listener above reacts only to that id.
        Title.ButtonInfo buttonInfo = new Title.ButtonInfo(true, 1);
        buttonInfo.iconResId = R.drawable.selector_btn_titleback;
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int id, Title.TitleButton view) {
                if (id == 1) {
                    finish();
                    goPreAnim();
                }
            }
        });
        title.setButtonInfo(buttonInfo);
    }

    /**
     * 调整顶部区域的高度
     */
    private void setTopLayoutHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.apply();
            // The spacer view takes the status bar's height so the title sits below it.
            int statusBarHeight = statusBarHelper.getStatusBarHeight(this);
            View margin = findViewById(R.id.view_margin);
            ViewGroup.LayoutParams lp = margin.getLayoutParams();
            lp.height = statusBarHeight;
            margin.setLayoutParams(lp);
        }
    }

    /**
     * 处理时间头
     */
    private void buildDateHeaders() {
        List<String> photoAll = new ArrayList<>();

        if (messages != null) {
            for (MessageDataBean message : messages) {
                // The creation time is passed to the Time constructor, which takes milliseconds.
                // Messages whose times format to the same string share one row.
                String date = formatDate(new Time(message.getCreateTime()));
                // Empty formatted dates are skipped, so they never produce a blank row.
                if (!date.equals("")) {
                    photoAll.add(date);
                }
            }

        }

        // Example: four messages, three formatting to date A and one to date B, give photoAll [A,
        // A, A, B] and headers [A, B].
        dateHeaders = removeDuplicate(photoAll);
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        // A fresh adapter is built from the same lists on every resume. The empty view shows
        // exactly when there are no date headers.
        ChatPhotoAdapter adapter = new ChatPhotoAdapter(this, dateHeaders, messages);
        chatList.setAdapter(adapter);
        if (adapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 返回时间格式
     */
    private String formatDate(Date date) {
        return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_ALL_YEAR_MONTH);
    }

    /**
     * 时间日期去重
     */
    public List<String> removeDuplicate(List<String> list) {
        // LinkedHashSet drops repeats but keeps first-occurrence order, e.g. [A, B, A] becomes [A,
        // B].
        Set set = new LinkedHashSet<>();
        set.addAll(list);
        // The argument list is emptied and refilled in place, so the returned list is the same
        // object that was passed in.
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    public void endAnimateListener() {
        // Called when the preview animation ends, reapplying the status bar style that the
        // thumbnail click restored before opening the preview.
        applyStatusBar();
    }

    @Override
    public void onPictureLongPress(final ImageView v, final Uri pictureUrl, int pos) {
        // Only the picture's URI is used; the view and position are ignored.
        showPictureMenu(pictureUrl);
    }

    private void showPictureMenu(final Uri uri) {
        final MyDialog dialog = new MyDialog(this, R.style.MyDialogAnimation);
        dialog.addButton(new MyDialog.DialogButtonItem(MyDialog.DialogButtonType.Button_First,
                getString(R.string.activity_PopupButton)));

        dialog.setOnDialogClickListener(new MyDialog.DialogClickListener() {
            @Override
            public void onClick(MyDialog.DialogButtonType type) {
                switch (type) {
                    case Button_First:
                        // The URIs come from Uri.fromFile in the row adapter, so the path is the
                        // local file path.
                        String path = uri.getPath();
                        if (path != null) {
                            // A null path skips sharing, but the dialog is still closed below.
                            ImageShareUtil.share(ImChatPicActivity.this, ImageUriUtil.fromPath(path));
                        }
                        dialog.close();
                        break;

                    case Button_CANCEL:
                        dialog.close();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdapter();
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent e) {
        if (key == KeyEvent.KEYCODE_BACK) {
            // The preview watcher gets the back key first; when it consumes it, the activity stays
            // open.
            if (previewWatcher.handleBackPressed()) {
                return true;
            }
        }

        return super.onKeyDown(key, e);
    }

    /**
     * One row per date header; the row count comes from dates, not messages.
     */
    public class ChatPhotoAdapter extends BaseAdapter {
        private List<MessageDataBean> messages;
        private final List<String> dates;
        private List<Uri> uries = new ArrayList<>();
        private Context context;

        public ChatPhotoAdapter(Context context, List<String> date, List<MessageDataBean> messages) {
            this.context = context;
            this.dates = date;
            this.messages = messages;
        }


        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_chat_picture, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_chat_photo_mouth);
                holder.photoList = (RecyclerView) convertView.findViewById(R.id.rl_chat_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each date row gets its own list of pictures
            uries = new ArrayList<>();
            for (MessageDataBean message : messages) {
                String date = formatDate(new Time(message.getCreateTime()));
                if (dates.get(position).equals(date)) {
                    // The local path becomes a file URI, which the share menu later turns back
                    // into a path.
                    uries.add(Uri.fromFile(new File(message.getLocalPath())));
                }
            }

            holder.dateText.setText(dates.get(position));
            GlideAdapter adapter = new GlideAdapter(context, uries, holder.photoList);
            // The layout manager and grid adapter are replaced on every bind, including recycled
            // rows, so a reused row never shows another date's pictures.
            holder.photoList.setLayoutManager(new MyGridLayoutManager(context, 4));
            holder.photoList.setAdapter(adapter);
            return convertView;
        }

        protected class ViewHolder {
            TextView dateText;
            RecyclerView photoList;
        }
    }

    /**
     * Thumbnail grid for one date row; a tap opens the shared preview watcher on the tapped
     * position within this row's list.
     */
    public class GlideAdapter extends RecyclerView.Adapter<GlideAdapter.ViewHolder> {

        private List<Uri> uries = new ArrayList<>();
        private Context context;
        /**
         * The row's grid, passed to the preview watcher along with the tapped view and position.
         */
        private final RecyclerView recyclerView;

        public GlideAdapter(Context context, List<Uri> uries, RecyclerView recyclerView) {
            this.context = context;
            this.uries = uries;
            this.recyclerView = recyclerView;
            System.out.println("数据库传来的图片：" + uries.size());
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
            SquareImageView imageView = new SquareImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The same padding on all sides sets the gap between square cells.
            int imvPadding = getResources().getDimensionPixelSize(R.dimen.imv_chatpic_padding);
            imageView.setPadding(imvPadding, imvPadding, imvPadding, imvPadding);
            final ViewHolder viewHolder = new ViewHolder(imageView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            Glide.with(context)
                    .load(uries.get(position))
                    .into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status bar is restored before the preview opens; endAnimateListener
                    // applies it again afterwards.
                    restoreStatusBar();
                    // Listeners are set on each tap, so the watcher always reports back to this
                    // activity.
                    previewWatcher.setOnPictureLongPressListener(ImChatPicActivity.this);
                    previewWatcher.setEndAnimateListener(ImChatPicActivity.this);
                    previewWatcher.setRecyclerView(recyclerView)
                            .setOffset(0)
                            .show((ImageView) v, position, uries);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null guard; a null list shows an empty grid.
            return uries == null ? 0 : uries.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final SquareImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                // The item view is the square image itself, as created in onCreateViewHolder.
                imageView = (SquareImageView) itemView;
            }
        }
    }
}
