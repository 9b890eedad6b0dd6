// Stand-in for AndPermission (com.yanzhenjie.permission): asks for runtime permissions. When all are
// granted it answers at once; else it asks the platform through the activity (a headless fragment
// of the FragmentActivity receives the user's answer) and hands that answer back.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    public static void request(Context context, String[] permissions, Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            // nothing to ask the user through
            callback.onDenied();
            return;
        }
        Request request = new Request();
        request.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(request, "permission_request").commitNowAllowingStateLoss();
        request.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /** Receives the platform's answer for its activity. */
    public static class Request extends Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
