// Stand-in for PhotoPicker's (fork) PhotoPicker builder: opens the MediaStore picker (the matisse stand-in's screen).
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.activity.MatisseActivity;
import com.zhihu.matisse.d.b.a_2;
import com.zhihu.matisse.internal.entity.SelectionSpec;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private boolean showCamera = true;
        private boolean previewEnabled = true;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(intent(activity), requestCode);
        }

        /** The result comes back to the fragment under REQUEST_CODE. */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(intent(context), REQUEST_CODE);
        }

        private Intent intent(Context context) {
            // The options go into Matisse's shared SelectionSpec rather than into extras on the
            // Intent, as the library's builder does, so the opened screen sees whatever the latest
            // call to start wrote.
            SelectionSpec spec = SelectionSpec.getCleanInstance();
            spec.themeId = context.getApplicationInfo().theme;
            spec.maxSelectable = photoCount;
            spec.countable = true;
            spec.capture = showCamera;
            spec.previewEnabled = previewEnabled;
            spec.imageEngine = new a_2();
            return new Intent(context, MatisseActivity.class);
        }
    }
}
