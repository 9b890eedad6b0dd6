/*
 * A TextView that draws a filled circle at its centre, in its current text colour, whenever radius
 * is positive. drawPwd sets the radius and clearPwd resets it to zero. Both then call invalidate
 * so that onDraw runs again with the new value.
 */
package com.elnevik.xqc.main.tabMine.view_holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * 验证码/密码框的一格: 密码模式下画一个圆点代替文字
 */
public class PwdTextView extends TextView {

    private float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PwdTextView(Context context) {
        super(context);
    }

    public void drawPwd(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void clearPwd() {
        radius = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            paint.setColor(getCurrentTextColor());
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
