/*
 * Backs the end-drawer list for one brand: the constructor flattens the brand's manufacturers into
 * header rows, each followed by that manufacturer's car categories. Header rows show the
 * manufacturer name and cannot be clicked; category rows show the category name and an image
 * loaded from a local file or downloaded through TransferManager, with results posted back through
 * a Handler. release cancels this adapter's transfers by trace id and drops the handler so late
 * results are ignored.
 */
package com.midador.routeman.widgets.drawer;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.midador.lib.communication.beans.car.BrandBean;
import com.midador.lib.communication.beans.car.CarCategoryBean;
import com.midador.lib.communication.beans.car.ManufacturerBean;
import com.midador.routeman.R;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.utils.image.ImageLoaderHolder;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor and never changed afterwards.
     */
    private List<CategoryItem> items = new ArrayList<>();
    private BrandBean brand;
    /**
     * Bound to the constructing thread's looper; null after release, which stops pending results
     * from being shown.
     */
    Handler handler;

    public CategoryAdapter(Context context, BrandBean brand) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.brand = brand;
        handler = new Handler();
        // A brand with manufacturer M holding categories C1 and C2, then manufacturer N holding
        // none, yields [M, C1, C2, N], with N a header with no rows under it.
        for (ManufacturerBean manufacturer : brand.getManufacturers()) {
            items.add(new CategoryItem(manufacturer, 0));
            for (CarCategoryBean carcategory : manufacturer.getCategories()) {
                items.add(new CategoryItem(manufacturer, carcategory, 1));
            }
        }
    }

    public class CategoryItem {
        private ManufacturerBean manufacturer;
        private CarCategoryBean category;
        private int type;

        public CategoryItem(ManufacturerBean manufacturer, int type) {
            this.manufacturer = manufacturer;
            this.type = type;
        }

        public CategoryItem(ManufacturerBean manufacturer, CarCategoryBean category, int type) {
            this.manufacturer = manufacturer;
            this.category = category;
            this.type = type;
        }

        public CarCategoryBean getCategory() {
            return category;
        }

        public ManufacturerBean getManufacturer() {
            return manufacturer;
        }

        public int getType() {
            return type;
        }
    }

    final void loadImage(ImageView imageView, String path) {
        ImageLoaderHolder.getInstance().getImageLoader().loadUrlFitted(context, null, imageView, path);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView; both layouts must contain
        // tv_itemTitle, which holds the manufacturer name on headers and the category name
        // otherwise.
        View view = null;
        String text;
        if (items.get(position).getType() == 0) {
            view = inflater.inflate(R.layout.layout_item_carinitial, null);
            text = items.get(position).getManufacturer().getName();

        } else {
            view = inflater.inflate(R.layout.layout_item_cartype, null);
            text = items.get(position).getCategory().getName();
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_category);
            // Category id 7 gives carImage/category/7, used as both the local lookup key and the
            // download key.
            String key = "carImage/category/" + items.get(position).getCategory().getCategoryId();
            loadImageOrDownload(imageView, key);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_itemTitle);
        textView.setText(text);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so the drawer's category click handler only sees items with a
        // category.
        return items.get(position).getType() == 0 ? false : super.isEnabled(position);
    }

    /**
     * The drawer reports this brand together with the chosen category.
     */
    public BrandBean getBrand() {
        return brand;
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

    private void downloadImage(Object o, String key) {
        // The trace id is this adapter's string form, matching the id release cancels by.
        TransferManager.getInstance().downloadAsync("" + this, o,
                key, new TransferManager.TransferListener() {
                    @Override
                    public void OnDownloadSuccess(Object target, String key, String path) {
                        // Skipped when release has already cleared the handler.
                        if (handler != null) {
                            handler.post(new SafeRunnable() {
                                @Override
                                public void runSafely() {
                                    // uses the view captured when the download was requested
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

    /**
     * Call when the drawer is released so pending transfers for this adapter are cancelled.
     */
    public void release() {
        TransferManager.getInstance().releaseActionsByTraceId("" + this);
        if (handler != null) {
            handler = null;
        }
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }
}
