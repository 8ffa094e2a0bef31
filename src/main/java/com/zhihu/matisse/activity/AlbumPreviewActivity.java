/*
 * Screen that pages through a list of media items passed in the launching intent and lets the user
 * toggle each one in the shared SelectionCollection. onCreate wires the views, loads the list,
 * attaches the pager and then binds the check view. Page changes and check clicks keep the check
 * mark, the apply button and the GIF size label in step with the collection. Apply returns the
 * selection bundle with RESULT_OK, while back finishes without a result and clears
 * MatisseActivity.shouldScrollToItem.
 */
package com.zhihu.matisse.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectionCollection;
import com.zhihu.matisse.internal.ui.adapter.PreviewPagerAdapter;
import com.zhihu.matisse.internal.ui.widget.CheckView;
import com.zhihu.matisse.internal.utils.AnimationUtils2;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;
import com.zhihu.matisse.internal.utils.StatusBarTinter;

import java.util.List;

public class AlbumPreviewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private LinearLayout backLayout;
    private TextView sizeView;
    private TextView applyView;
    private CheckView checkView;
    private ViewPager viewPager;
    private PreviewPagerAdapter pagerAdapter;
    private SelectionCollection selectedCollection;
    private SelectionSpec selectionSpec;
    private List<Item> selectedItems;


    /**
     * The check view starts as checked, or numbered 1, because the first page is assumed to be a
     * selected item. It reads selectedItems.get(0), so the list must be non-empty.
     */
    private void bindCheckView() {
        checkView.setCountable(selectionSpec.countable);
        checkView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkView.startAnimation(AnimationUtils2.getClickAnimation());
                        Item item = pagerAdapter.getMediaItem(viewPager.getCurrentItem());
                        // An item that is already selected is removed, and the countable view is
                        // given Integer.MIN_VALUE instead of a position.
                        if (selectedCollection.isSelected(item)) {
                            selectedCollection.remove(item);
                            if (selectionSpec.countable) {
                                checkView.setCheckedNum(Integer.MIN_VALUE);
                            } else {
                                checkView.setChecked(false);
                            }
                        } else {
                            // An unselected item is added only if the collection accepts it;
                            // otherwise the view stays unchanged.
                            if (isSelectable(item)) {
                                selectedCollection.add(item);
                                if (selectionSpec.countable) {
                                    checkView.setCheckedNum(selectedCollection.checkedNumOf(item));
                                } else {
                                    checkView.setChecked(true);
                                }
                            }
                        }
                        // Runs after either branch, so the apply count follows each toggle.
                        updateApplyButton();
                    }
                }
        );
        if (selectionSpec.countable) {
            checkView.setCheckedNum(1);
        } else {
            checkView.setChecked(true);
        }
        this.updateSizeInfo(this.selectedItems.get(0));
    }

    private void setStatusBar() {
        // Tinting is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter systemBarTintManager = new StatusBarTinter(this);
            // 设置一个颜色给系统栏
            systemBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.bg_black));
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.preview_viewPager);
        backLayout = (LinearLayout) findViewById(R.id.ll_selected_preview_back);
        sizeView = (TextView) findViewById(R.id.tv_selected_preview_picture_sizes);
        applyView = (TextView) findViewById(R.id.tv_selected_preview_apply);

        checkView = (CheckView) findViewById(R.id.selected_preview_check_view);

        backLayout.setOnClickListener(this);
        applyView.setOnClickListener(this);
    }

    /**
     * Sends back the whole collection as a bundle with the apply flag set, then closes the screen.
     */
    public void applySelection() {
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectedCollection.getDataWithBundle());
        intent.putExtra("extra_result_apply", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Example: 0 selected shows the default text and disables the button. 1 selected in
     * single-selection mode shows the default text, enabled. 3 selected shows button_apply
     * formatted with 3.
     */
    public void updateApplyButton() {
        int selectedCount = selectedCollection.count();
        if (selectedCount == 0) {
            applyView.setText(R.string.button_apply_default);
            applyView.setEnabled(false);
        } else if (selectedCount == 1 && selectionSpec.singleSelectionModeEnabled()) {
            applyView.setText(R.string.button_apply_default);
            applyView.setEnabled(true);
        } else {
            applyView.setEnabled(true);
            applyView.setText(getString(R.string.button_apply, selectedCount));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both back paths here and in onKeyDown reset MatisseActivity.shouldScrollToItem;
        // applySelection leaves it alone.
        if (i == R.id.ll_selected_preview_back) {
            MatisseActivity.shouldScrollToItem = false;
            finish();

        } else if (i == R.id.tv_selected_preview_apply) {
            this.applySelection();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate for it to apply to this activity's views.
        selectionSpec = SelectionSpec.getInstance();
        setTheme(selectionSpec.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // initView must come before updateApplyButton because applyView is used there.
        this.initView();
        this.setStatusBar();
        this.selectedCollection = SelectionCollection.getInstance(this);
        this.updateApplyButton();

        // Expects the intent to carry this bundle with a "state_selection" list; a missing bundle
        // throws here.
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        this.selectedItems = bundle.getParcelableArrayList("state_selection");
        this.viewPager.addOnPageChangeListener(this);
        this.pagerAdapter = new PreviewPagerAdapter(this, selectedItems);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setCurrentItem(0);
        // bindCheckView runs last because it needs pagerAdapter and selectedItems.
        this.bindCheckView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            MatisseActivity.shouldScrollToItem = false;
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateApplyButton();
        Item item = pagerAdapter.getMediaItem(position);
        if (selectionSpec.countable) {
            int checkedNum = selectedCollection.checkedNumOf(item);
            checkView.setCheckedNum(checkedNum);
            // A selected item stays enabled so it can be deselected. An unselected one is disabled
            // once the maximum is reached, e.g. with a limit of 9 and 9 chosen.
            if (checkedNum > 0) {
                checkView.setEnabled(true);
            } else {
                checkView.setEnabled(!selectedCollection.maxSelectableReached());
            }
        } else {
            boolean checked = selectedCollection.isSelected(item);
            checkView.setChecked(checked);
            if (checked) {
                checkView.setEnabled(true);
            } else {
                checkView.setEnabled(!selectedCollection.maxSelectableReached());
            }
        }
        this.updateSizeInfo(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private boolean isSelectable(Item item) {
        // handleCause gets the cause even when it is null, and the item is selectable only when no
        // cause is returned.
        IncapableCause cause = selectedCollection.isAcceptable(item);
        IncapableCause.handleCause(this, cause);
        return cause == null;
    }

    protected void updateSizeInfo(Item item) {
        // The size label is shown only for GIFs, as the megabyte value followed by "M".
        if (item.isGif()) {
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText(PhotoMetadataUtils.getSizeInMB(item.size) + "M");

        } else {
            sizeView.setVisibility(View.GONE);
        }
    }

}
