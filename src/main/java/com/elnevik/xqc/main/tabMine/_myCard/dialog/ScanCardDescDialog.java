/*
 * Shows a dialog with the my_card_scan_desc_dialog layout. Its bt_ok button closes it.
 */
package com.elnevik.xqc.main.tabMine._myCard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.elnevik.xqc.R;

public class ScanCardDescDialog extends Dialog {


    public ScanCardDescDialog(@NonNull Context context) {
        super(context);
        // An empty BitmapDrawable draws nothing, so it replaces the default dialog window
        // background and only the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.my_card_scan_desc_dialog);
        init();
    }

    /**
     * Must run after setContentView, because bt_ok can only be found once the layout is in place.
     */
    private void init(){
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
