/*
 * Backs the brand list in the car category drawer with two kinds of rows: type 0 items are letter
 * headers that show only their name and cannot be clicked, and other items are brands that show
 * the brand name and an image. Each brand image is loaded from a local file if TransferManager
 * already holds one; otherwise it is downloaded asynchronously, and the result is posted through a
 * Handler onto the thread that built the adapter. release cancels this adapter's transfers and
 * drops the handler, so later download results are ignored.
 */
package com.midador.routeman.widgets.drawer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.car.BrandBean;
import com.midador.routeman.R;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.utils.image.ImageLoaderHolder;

import java.io.FileNotFoundException;
import java.util.List;

public class BrandAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows in display order, headers mixed with brands; null until setBrands runs, and getCount,
     * getItem and getView all dereference it, so setBrands must come before the adapter is
     * attached to a list.
     */
    private List<BrandItem> brands;
    private Context context;
    /**
     * Bound to the constructing thread's looper; download results are posted here and dropped once
     * release sets it to null.
     */
    private Handler handler;

    public BrandAdapter(Context context) {
        this.context = context;
        handler = new Handler();
    }

    public List<BrandItem> getBrands() {
        return brands;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Both branches inflate a new row through bindView; only the holder object is taken from
        // the recycled view's tag, and bindView overwrites its fields.
        if (convertView == null) {
            BrandViewHolder holder = new BrandViewHolder(brands.get(position).getType());
            view = bindView(brands.get(position), holder);
        } else {
            BrandViewHolder holder = (BrandViewHolder) convertView.getTag();
            view = bindView(brands.get(position), holder);
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // Blocking descendant focus keeps row children from taking focus, so taps reach the
        // ListView's item click listener; the cast needs each row layout's root to be a ViewGroup.
        viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled so they cannot be clicked, which lets the drawer's brand click
        // handler read a BrandBean from every clicked item.
        return brands.get(position).getType() == 0 ? false : super.isEnabled(position);
    }


    private void loadImage(ImageView imageView, String path) {
        ImageLoaderHolder.getInstance().getImageLoader().loadUrlFitted(context, null, imageView, path);
    }

    public class BrandViewHolder {
        TextView nameView;
        ImageView brandImage;
        TextView initialView;

        public BrandViewHolder(int type) {

        }

        public void bind(BrandItem item) {

        }
    }

    public void setBrands(List<BrandItem> brands) {
        this.brands = brands;
    }

    /**
     * Casts the context to Activity to reach its inflater, so the adapter must be built with an
     * Activity context.
     */
    private View bindView(BrandItem item, BrandViewHolder holder) {
        View view = null;
        if (item.getType() == 0) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_item_carinitial, null);
            holder.initialView = (TextView) view.findViewById(R.id.tv_itemTitle);
            holder.initialView.setText(item.getName());
        } else {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_item_initialandtype, null);
            holder.brandImage = (ImageView) view.findViewById(R.id.iv_brand);
            holder.nameView = (TextView) view.findViewById(R.id.title);
            holder.nameView.setText(item.getBrand().getName());
            // Brand id 12 gives the key carImage/brand/12, used both for the local lookup and for
            // the download.
            String key = "carImage/brand/" + item.getBrand().getBrandId();
            loadImageOrDownload(holder.brandImage, key);
        }
        holder.bind(item);
        view.setTag(holder);
        return view;
    }

    private void downloadImage(Object view, String key) {
        // The trace id is this adapter's string form, the same id release cancels by; the view is
        // passed through and comes back as the callback's first argument.
        TransferManager.getInstance().downloadAsync(this + "", view,
                key, new TransferManager.TransferListener() {
                    @Override
                    public void OnDownloadSuccess(Object o, String key, String path) {
                        if (handler != null) {
                            // A null handler means release already ran, so the finished download
                            // is not shown.
                            handler.post(new SafeRunnable() {
                                @Override
                                public void runSafely() {
                                    loadImage((ImageView) o, path);
                                }
                            });
                        }
                    }

                    @Override
                    public void OnDownloadFailure(Object o, String key) {
                    }
                });
    }

    private void loadImageOrDownload(ImageView imageView, String key) {
        if (TransferManager.getInstance().isFileDownloaded(key)) {
            try {
                String path = TransferManager.getInstance().getDownloadedFile(key).getPath();
                loadImage(imageView, path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            downloadImage(imageView, key);
        }
    }

    public void release() {
        TransferManager.getInstance().releaseActionsByTraceId(this + "");
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * 车辆品牌数据基类
     */
    public static class BrandItem {
        private BrandBean brand;
        private String name;
        private int type;

        /**
         * Header constructor: brand stays null, so getBrand must not be used on type 0 items.
         */
        public BrandItem(String name, int type) {
            this.name = name;
            this.type = type;
        }

        /**
         * In CarCategoryDrawer the name holds the brand's index letter, which sorting and headers
         * group by, while the shown title comes from the BrandBean.
         */
        public BrandItem(BrandBean brand, String name, int type) {
            this.brand = brand;
            this.name = name;
            this.type = type;
        }

        public BrandBean getBrand() {
            return brand;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
