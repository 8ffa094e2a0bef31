/*
 * Wraps the support-library permission calls behind an enum of the permissions the app asks for.
 * The single-permission overloads wrap their argument in an array and defer to the array forms.
 * Those share missing() to find what is not yet granted and request only that, so permissions
 * already held are never asked for again. isPermissionGranted is the matching check for the result
 * callback.
 */
package com.midador.lib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. The checkAndRequest methods return true when every permission is
 * held; otherwise they ask for the missing ones under requestCode and return false, and the
 * caller continues in onRequestPermissionsResult.
 */
public class PermissionsUtil {

    /**
     * Each constant carries the manifest permission string that is passed to the system.
     */
    public enum Permission {
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        ACCESS_LOCATION_EXTRA_COMMANDS(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS),
        ACCESS_NETWORK_STATE(Manifest.permission.ACCESS_NETWORK_STATE),
        CHANGE_NETWORK_STATE(Manifest.permission.CHANGE_NETWORK_STATE),
        CAMERA(Manifest.permission.CAMERA),
        READ_CONTACTS(Manifest.permission.READ_CONTACTS),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO);

        private final String name;

        Permission(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static boolean hasPermission(Context context, Permission permission) {
        return ContextCompat.checkSelfPermission(context, permission.getName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the request result grants every permission asked for.
     */
    public static boolean isPermissionGranted(int[] grantResults) {
        // An empty result, which the system delivers when the request is interrupted, counts as
        // denied.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkAndRequestIfNoPermissionForActivity(Activity activity, Permission permission, int requestCode) {
        return checkAndRequestIfNoPermissionForActivity(activity, new Permission[]{permission}, requestCode);
    }

    public static boolean checkAndRequestIfNoPermissionForActivity(Activity activity, Permission[] permissions, int requestCode) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            return true;
        }
        // The answer arrives in the activity's onRequestPermissionsResult with the same
        // requestCode, and grantResults follows the order of the missing array.
        ActivityCompat.requestPermissions(activity, missing, requestCode);
        return false;
    }

    public static boolean checkAndRequestIfNoPermissionForFragment(Fragment fragment, Permission permission, int requestCode) {
        return checkAndRequestIfNoPermissionForFragment(fragment, new Permission[]{permission}, requestCode);
    }

    public static boolean checkAndRequestIfNoPermissionForFragment(Fragment fragment, Permission[] permissions, int requestCode) {
        // fragment.getContext() is null while the fragment is detached, so this must be called
        // only while it is attached.
        String[] missing = missing(fragment.getContext(), permissions);
        if (missing.length == 0) {
            return true;
        }
        // Fragment.requestPermissions routes the answer to the fragment's own
        // onRequestPermissionsResult rather than the activity's.
        fragment.requestPermissions(missing, requestCode);
        return false;
    }

    /**
     * Keeps the input order and any duplicates; an empty input yields an empty array, which the
     * callers read as all granted.
     */
    private static String[] missing(Context context, Permission[] permissions) {
        List<String> missing = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission.getName());
            }
        }
        return missing.toArray(new String[0]);
    }
}
