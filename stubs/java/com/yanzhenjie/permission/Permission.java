// Stand-in for AndPermission's permission groups (com.yanzhenjie.permission.Permission).
package com.yanzhenjie.permission;

import android.Manifest;

public class Permission {
    public static final class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
    }
}
