// Stand-in for the PhotoPicker fork's PhotoPickUtils: turns the picker's result into PickHandler calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPickUtils {

    private PhotoPickUtils() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, PickHandler handler) {
        if (requestCode != PhotoPicker.REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onPickCancel();
            return;
        }
        List<String> paths = resultCode == Activity.RESULT_OK && data != null ? Matisse.obtainPathResult(data) : null;
        if (paths == null || paths.isEmpty()) {
            handler.onPickFail("No photo was picked");
        } else {
            handler.onPickSuccess(new ArrayList<>(paths));
        }
    }

    public interface PickHandler {
        void onPickSuccess(ArrayList<String> photos);

        void onPreviewBack(ArrayList<String> photos);

        void onPickFail(String error);

        void onPickCancel();
    }
}
