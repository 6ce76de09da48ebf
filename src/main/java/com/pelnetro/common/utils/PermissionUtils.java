/*
 * Checks and requests runtime permissions, delivering the answer to a listener instead of the
 * calling Activity. requestPermission answers at once when everything is already granted or the
 * device is older than Marshmallow. Otherwise it adds a headless RequestFragment carrying the
 * permissions, a new request code and the listener; the fragment asks in onCreate and, on the
 * result, removes itself and reports success or the denied subset. The request code counter is
 * static and only grows, so each request gets its own code and fragment tag.
 */
package com.pelnetro.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. The screens do not forward onRequestPermissionsResult, so each request
 * goes through a headless fragment that receives the answer itself.
 */
public class PermissionUtils {

    /**
     * Permission sets as arrays, in the form requestPermission and isGranted take.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] READ_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] ACCESS_FINE_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Static and never reset, so codes count up from 100 for the life of the process.
     */
    private static int nextRequestCode = 100;

    public interface OnPermissionResultListener {
        void onSuccess(int requestCode, @NonNull String[] perms);

        void onCancel(int requestCode, @NonNull String[] perms);
    }

    public static boolean isREAD_CAMERA(Context context) {
        return isGranted(context, READ_CAMERA);
    }

    private static boolean isGranted(Context context, String[] perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Calls onSuccess when all are granted (at once if they already are), else onCancel. */
    public static void requestPermission(Activity activity, String[] perms, OnPermissionResultListener listener) {
        // A code is used up even when no request is made, and is echoed back to the listener.
        int requestCode = nextRequestCode++;
        // Below API 23 permissions are granted at install time, so success is reported without a
        // request.
        if (isGranted(activity, perms) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onSuccess(requestCode, perms);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.perms = perms;
        fragment.requestCode = requestCode;
        fragment.listener = listener;
        FragmentManager fm = activity.getFragmentManager();
        // commitAllowingStateLoss lets the request start even after the activity saved its state;
        // the code in the tag keeps each fragment distinct. The commit runs later on the main
        // thread, so the system dialog appears only after this returns.
        fm.beginTransaction().add(fragment, "PermissionUtils" + requestCode).commitAllowingStateLoss();
    }

    /**
     * The fields are set directly by requestPermission rather than through arguments, so only the
     * instance created there carries them.
     */
    public static class RequestFragment extends Fragment {
        String[] perms;
        int requestCode;
        OnPermissionResultListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // recreated by the system without its caller: nothing to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Requesting through the fragment routes the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(perms, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as denied: three permissions with two results mark
                // the third denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (getFragmentManager() != null) {
                // Removed before the listener runs; getFragmentManager is null once the fragment
                // is detached.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // An empty permissions array is reported as onCancel with an empty list, not as
            // success; onCancel receives only the denied permissions.
            if (permissions.length > 0 && denied.isEmpty()) {
                listener.onSuccess(code, permissions);
            } else {
                listener.onCancel(code, denied.toArray(new String[0]));
            }
        }
    }
}
