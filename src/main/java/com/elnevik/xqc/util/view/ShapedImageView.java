/*
 * Draws an ImageView's content clipped to a rounded rectangle or a circle, chosen by the
 * shape_mode attribute. init() reads the mode and corner radius and prepares a black paint in
 * DST_IN mode. onLayout builds a RoundRectShape from the radius and sizes it to the view. onDraw
 * draws the image, then draws the shape with that paint, so only the pixels under the shape stay;
 * modes other than 1 and 2 leave the image unclipped.
 */
package com.elnevik.xqc.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnevik.xqc.R;

import java.util.Arrays;

/**
 * 可根据Shape属性以圆角方式显示的图像视图
 */
@SuppressLint("AppCompatCustomView")
public class ShapedImageView extends ImageView {
    private static final int SHAPE_MODE_ROUND_RECT = 1;
    private static final int SHAPE_MODE_CIRCLE = 2;

    private Paint mPaint;
    /**
     * 0 is the attribute default and means no clipping; 1 is a rounded rectangle and 2 is a
     * circle.
     */
    private int mShapeMode = 0;
    private float mRadius = 0;
    private Shape mShape;

    public ShapedImageView(Context context) {
        super(context);
        init(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The hardware layer gives the view its own buffer, so the DST_IN blend in onDraw
            // masks only this view's pixels.
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            mShapeMode = typedArray.getInt(R.styleable.ShapedImageView_shape_mode, 0);
            mRadius = typedArray.getDimension(R.styleable.ShapedImageView_corner_radius, 0);
            typedArray.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.BLACK);
        // DST_IN keeps destination pixels only where the source is opaque, so the black shape acts
        // as a mask over the image already drawn.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!changed) {
            return;
        }
        if (mShapeMode != SHAPE_MODE_ROUND_RECT) {
            if (mShapeMode == SHAPE_MODE_CIRCLE) {
                // Example: a 200 by 120 view gets radius 60 and becomes a pill shape; only a
                // square view becomes a true circle.
                mRadius = Math.min(getWidth(), getHeight()) / 2.0F;
            }
        }
        {
            // Radii are fixed when the shape is first created, except for a circle, whose radius
            // follows each layout. Later layouts only resize it.
            if (mShape == null || mShapeMode == SHAPE_MODE_CIRCLE) {
                float[] radiusArr = new float[8];
                Arrays.fill(radiusArr, mRadius);
                mShape = new RoundRectShape(radiusArr, null, null);
            }
        }
        // Resizing on each changed layout keeps the mask matched to the view's current bounds.
        mShape.resize(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the count taken before save() undoes that save and any left unbalanced by
        // super.onDraw.
        int rcSave = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        if (mShapeMode == SHAPE_MODE_ROUND_RECT || mShapeMode == SHAPE_MODE_CIRCLE) {
            if (mShape != null) {
                mShape.draw(canvas, mPaint);
            }
        }
        canvas.restoreToCount(rcSave);
    }
}
