// Stand-in for OnekeyShare: shares through the chosen Platform and shows how it ended (here always failed).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String platform;
    private Bitmap imageData;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    /**
     * This stub shares at once with no dialog and never passes the image on, whereas OnekeyShare
     * first shows its platform list or edit page.
     */
    public void show(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        Platform target = ShareSDK.getPlatform(platform);
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                toast(main, context, "Shared");
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                toast(main, context, "Share failed: " + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform p, int action) {
                toast(main, context, "Share cancelled");
            }
        });
        target.share();
    }

    private static void toast(Handler main, final Context context, final String text) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
