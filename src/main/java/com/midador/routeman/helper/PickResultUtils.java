/*
 * Turns the result of a Matisse picking activity into PickHandler callbacks, passing the picked
 * file paths on success or a localized message on failure.
 */
package com.midador.routeman.helper;

import android.content.Intent;

import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickUtils;

public class PickResultUtils {
    /**
     * Passes the paths picked in Matisse to the handler when the result is OK (-1).
     */
    public static void handlePickResult(int resultCode, Intent data, PhotoPickUtils.PickHandler handler) {
        // Other result codes, such as a cancel, produce no callback at all.
        if (resultCode == -1) {
            if (data != null) {
                List<String> paths = Matisse.obtainPathResult(data);
                // A null path list returns without calling the handler.
                if (paths == null) {
                    return;
                }
                if (paths.size() > 0) {
                    // The cast needs the returned list to be an ArrayList; any other List type
                    // would throw ClassCastException.
                    handler.onPickSuccess((ArrayList<String>) paths);
                } else {
                    handler.onPickFail(RouteManApplication.getInstance().getString(R.string.pic_not_choose));
                }
            } else {
                handler.onPickFail(RouteManApplication.getInstance().getString(R.string.pic_choose_fail));
            }
        }
    }
}
