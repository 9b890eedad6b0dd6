/*
 * Shows a pop-up with one image at a fixed 270 dp width and a height scaled to keep its
 * proportions. A detail button opens the linked info page, and a close button appears only after
 * two seconds. Callers get an instance through getInstance and then call setVaues, which sizes the
 * image, loads it, wires the detail button and shows the dialog itself.
 */
package com.elnevik.xqc.main.tabNearby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabFind.activity.FindDetailAc;
import com.elnevik.xqc.main.tabNearby.bean.ResWindowFindBean;
import com.elnevik.xqc.util.http.DisplayImgUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

public class DialogForFindNew extends Dialog {

    private Context context;
    private ImageView iv_img;
    private ImageView iv_close;

    /**
     * Removes the title bar and gives the window a plain bitmap background before setting the
     * layout, because a window feature must be requested before content is set.
     */
    private DialogForFindNew(@NonNull Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_find_new);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        setCancelable(true);
    }

    public static DialogForFindNew getInstance(Context context) {
        return new DialogForFindNew(context);
    }

    public void setVaues(final ResWindowFindBean findBean) {
        int dp270 = UtilMethod.dp2px(context, 270);
        // Keeps the image's aspect ratio at a 270-unit width. For example, width 540 and height
        // 720 give 540/270.0 = 2.0, then 720/2.0 = 360, which is converted to pixels as 360 dp.
        int dpHeight = UtilMethod.dp2px(context, (int) (findBean.height / (findBean.width / 270.0)));
        ViewGroup.LayoutParams layoutParams = iv_img.getLayoutParams();
        layoutParams.width = dp270;
        layoutParams.height = dpHeight;
        DisplayImgUtil.displayImg(context, iv_img, findBean.pic);
        findViewById(R.id.bt_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindDetailAc.launchActivity(context, findBean.infoType, findBean.infoId);
                dismiss();
            }
        });
        show();
        // Until this delay ends, the dialog can only be left by cancelling or through the detail
        // button. The close button's listener is attached at the moment the button becomes
        // visible.
        iv_close.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_close.setVisibility(View.VISIBLE);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }, 2000);
    }
}
