/*
 * Shows a fixed description dialog with no title bar and no dimming. It is closed by its close
 * icon or by cancelling.
 */
package com.elnevik.xqc.main.tabNearby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.elnevik.xqc.R;

public class DialogForNearbyMapDesc extends Dialog {

    public DialogForNearbyMapDesc(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_nearby_map_desc);
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        getWindow().setDimAmount(0.0f);
        setCancelable(true);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
