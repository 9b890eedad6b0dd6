// Stand-in for PhotoView (com.bm.library), a zoomable ImageView: the app uses none of its own
// members, so it is a plain ImageView here.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
