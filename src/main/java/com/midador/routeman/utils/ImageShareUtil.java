/*
 * Hands one image to another app through the system share sheet, with temporary read access to its
 * URI.
 */
package com.midador.routeman.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ImageShareUtil {

    /**
     * Offers the image to the apps that take a shared image, through the system chooser.
     */
    public static void share(Activity activity, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The grant lets the receiving app open a content URI that it holds no permission for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title gives the chooser the platform's default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
