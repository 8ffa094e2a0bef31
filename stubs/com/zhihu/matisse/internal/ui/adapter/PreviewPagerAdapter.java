// Stand-in for matisse's PreviewPagerAdapter: one full image page per item.
package com.zhihu.matisse.internal.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.List;

/**
 * A `Matisse` FragmentPagerAdapter can't be shown as this stub; its pages are plain image views,
 * while matisse gives each item a preview fragment.
 */
public class PreviewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Item> items;

    public PreviewPagerAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    public Item getMediaItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is a bare ImageView here, while matisse's adapter is a FragmentPagerAdapter
        // that hands each item to a preview fragment.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (SelectionSpec.getInstance().imageEngine != null) {
            SelectionSpec.getInstance().imageEngine.loadImage(context, imageView, items.get(position).getContentUri());
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
