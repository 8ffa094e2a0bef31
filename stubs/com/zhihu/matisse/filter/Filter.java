// Stand-in for matisse's Filter: app rules that may refuse an item of some mime types.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    /** The mime types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null accepts the item; a cause refuses it. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        // This stub compares the stored mime type only, while matisse checks the uri's resolved
        // type and path extensions.
        for (MimeType type : constraintTypes()) {
            if (type.getMimeTypeName().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
