package net.bralario.msk.util;

import android.content.Context;

/**
 * 按名称取资源id
 */
public class UR {
    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
