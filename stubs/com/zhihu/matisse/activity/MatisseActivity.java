// Stand-in for matisse's picker screen: a grid of MediaStore images; applying returns their uris and paths.
package com.zhihu.matisse.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectionCollection;
import com.zhihu.matisse.internal.ui.widget.CheckView;
import com.zhihu.matisse.internal.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one grid of every matching image with no album switcher, unlike matisse's picker, which
 * lets the user choose an album.
 */
public class MatisseActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_PREVIEW = 1;

    /** Cleared by the preview screen when it is left without applying. */
    public static boolean shouldScrollToItem;

    private SelectionSpec spec;
    private SelectionCollection selection;
    private final List<Item> items = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> gridAdapter;
    private TextView previewView;
    private TextView applyView;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(spec.orientation);
        }
        selection = SelectionCollection.getInstance(this);
        selection.clear();
        // The MediaStore query runs here on the main thread before any view is built, unlike
        // matisse, which loads albums and media in the background through loaders.
        loadItems();

        int spanCount = UIUtils.spanCount(this, spec.gridExpectedSize);
        cellSize = getResources().getDisplayMetrics().widthPixels / spanCount;
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, spanCount));
        gridAdapter = new GridAdapter();
        grid.setAdapter(gridAdapter);

        previewView = new TextView(this);
        previewView.setText("Preview");
        previewView.setVisibility(spec.previewEnabled ? View.VISIBLE : View.INVISIBLE);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MatisseActivity.this, AlbumPreviewActivity.class);
                intent.putExtra("extra_default_bundle", selection.getDataWithBundle());
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            }
        });
        applyView = new TextView(this);
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySelection();
            }
        });
        LinearLayout bar = new LinearLayout(this);
        int pad = cellSize / 8;
        bar.setPadding(pad, pad, pad, pad);
        bar.addView(previewView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(applyView);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateBottomBar();
    }

    /** Images of the offered mime types, newest first. */
    private void loadItems() {
        List<String> types = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        for (MimeType type : spec.mimeTypeSet) {
            where.append(where.length() == 0 ? "" : " OR ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");
            types.add(type.getMimeTypeName());
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                where.toString(), types.toArray(new String[0]), MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                items.add(Item.valueOf(cursor));
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(Item item) {
        if (selection.isSelected(item)) {
            selection.remove(item);
        } else {
            IncapableCause cause = selection.isAcceptable(item);
            IncapableCause.handleCause(this, cause);
            if (cause == null) {
                selection.add(item);
            }
        }
        gridAdapter.notifyDataSetChanged();
        updateBottomBar();
    }

    private void updateBottomBar() {
        int count = selection.count();
        previewView.setEnabled(count > 0);
        applyView.setEnabled(count > 0);
        applyView.setText(count == 0 || (count == 1 && spec.singleSelectionModeEnabled())
                ? getString(R.string.button_apply_default) : getString(R.string.button_apply, count));
    }

    private void applySelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : selection.asList()) {
            uris.add(item.getContentUri());
            paths.add(item.path);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PREVIEW) {
            return;
        }
        // The selection the preview screen returns in its intent is never read here, unlike
        // matisse, which replaces its selection with it before going on.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("extra_result_apply", false)) {
            applySelection();
        } else {
            gridAdapter.notifyDataSetChanged();
            updateBottomBar();
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
            ImageView thumbnail = new ImageView(parent.getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(thumbnail, new FrameLayout.LayoutParams(cellSize, cellSize));
            CheckView check = new CheckView(parent.getContext(), null);
            check.setCountable(spec.countable);
            cell.addView(check, new FrameLayout.LayoutParams(cellSize / 4, cellSize / 4, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Item item = items.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * spec.thumbnailScale),
                        (ImageView) cell.getChildAt(0), item.getContentUri());
            }
            CheckView check = (CheckView) cell.getChildAt(1);
            check.setCheckedNum(selection.checkedNumOf(item));
            check.setChecked(selection.isSelected(item));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
