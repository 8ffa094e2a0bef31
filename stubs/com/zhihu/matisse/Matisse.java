// Stand-in for matisse's (obfuscated fork) Matisse: starts the picker and reads the picked paths back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** Older fork build's name of from(Activity). */
    public static Matisse a(Activity activity) {
        return from(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    /** Older fork build's name of choose(Set, boolean); its creator has that build's method names. */
    public b a(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new b(choose(mimeTypes, mediaTypeExclusive));
    }

    /** The file paths the picker returned in its result intent; null when it carries none. */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    /** Older fork build's name of obtainPathResult(Intent). */
    public static List<String> a(Intent data) {
        return obtainPathResult(data);
    }

    Activity getActivity() {
        return activity.get();
    }
}
