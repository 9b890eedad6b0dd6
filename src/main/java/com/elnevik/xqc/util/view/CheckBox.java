/*
 * Replaces the platform CheckBox drawing. The class keeps its own reference to the button drawable
 * and, in onDraw, draws only that drawable at its intrinsic size, starting at the left padding and
 * aligned by the view's vertical gravity. Because onDraw never calls super, the text and any other
 * default drawing are not painted.
 */
package com.elnevik.xqc.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 按钮drawable按其固有大小自行绘制的CheckBox
 */

public class CheckBox extends android.widget.CheckBox {
    private Drawable btDrawable;

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setButtonDrawable(@Nullable Drawable drawable) {
        // The drawable is stored here because onDraw reads this field, not the superclass copy;
        // passing null makes onDraw draw nothing.
        this.btDrawable = drawable;
        super.setButtonDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        {
            Drawable buttonDrawable = btDrawable;
            if (buttonDrawable != null) {
                int gravity = getGravity();
                int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                int height = buttonDrawable.getIntrinsicHeight();
                int width = buttonDrawable.getIntrinsicWidth();
                int top = 0;
                // top stays 0 for TOP or any other vertical gravity. Example: a view 100 high with
                // a drawable 40 high under CENTER_VERTICAL gives top 30 and bottom 70.
                switch (verticalGravity) {
                    case Gravity.BOTTOM:
                        top = getHeight() - height;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        top = (getHeight() - height) / 2;
                        break;
                }
                int bottom = top + height;
                int left = getPaddingLeft();
                int right = left + width;
                buttonDrawable.setBounds(left, top, right, bottom);
            }
        }

        Drawable buttonDrawable = btDrawable;
        if (buttonDrawable != null) {
            buttonDrawable.draw(canvas);
        }
    }
}
