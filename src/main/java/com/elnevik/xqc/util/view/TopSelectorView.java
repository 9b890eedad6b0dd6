/*
 * A two-option selector: left and right text labels with a green underline that slides between
 * them. The constructor reads leftText and rightText from attributes. Once the layout's views are
 * bound, initView shows the texts and selects the left label. onClick moves the underline,
 * notifies the listener, then updates which label is selected; TopSelectorView_ binds the views
 * and routes clicks here.
 */
package com.elnevik.xqc.util.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 顶部左右选择器控件
 */
@EViewGroup(R.layout.view_top_selector)
public class TopSelectorView extends RelativeLayout {
    private String leftText;
    private String rightText;
    /**
     * These stay null until TopSelectorView_ binds them in onViewChanged, so initView and onClick
     * work only after that.
     */
    @ViewById protected TextView tv_left_text;
    @ViewById protected TextView tv_right_text;
    @ViewById protected View v_green_line;
    private Context mContext;
    public TopSelectorView(Context context) {
        this(context, null);
    }

    public TopSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.TopSelectorView);
            leftText = a.getString(R.styleable.TopSelectorView_leftText);
            rightText = a.getString(R.styleable.TopSelectorView_rightText);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    @AfterViews
    protected void initView() {
        tv_left_text.setSelected(true);
        tv_left_text.setText(leftText);
        tv_right_text.setText(rightText);
    }

    @Click({R.id.tv_left_text, R.id.tv_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_text:
                // A nonzero offset means the underline sits under the right label, so it slides
                // back; clicking the already selected left label starts no animation.
                if (v_green_line.getTranslationX() != 0) {
                    endAnimator();
                }
                if (onClikckListener != null) {
                    onClikckListener.onLeftClick();
                }
                tv_left_text.setSelected(true);
                tv_right_text.setSelected(false);
                break;
            case R.id.tv_right_text:
                // Only a zero offset starts the slide, so repeated right clicks don't restart it.
                if (v_green_line.getTranslationX() == 0) {
                    startAnimator();
                }
                if (onClikckListener != null) {
                    onClikckListener.onRigthClick();
                }
                tv_right_text.setSelected(true);
                tv_left_text.setSelected(false);
                break;
        }
    }

    private void startAnimator() {
        // Both animators use the same offset, UtilMethod.dp2px(mContext, 60), so the line always
        // returns exactly to 0.
        ObjectAnimator.ofFloat(v_green_line, "translationX", 0, UtilMethod.dp2px(mContext, 60)).start();
    }

    private void endAnimator() {
        ObjectAnimator.ofFloat(v_green_line, "translationX", UtilMethod.dp2px(mContext, 60), 0).start();
    }


    /**
     * Optional; while it is null, clicks only move the underline and change the selection.
     */
    private TopSelectorView.OnClikckListener onClikckListener;
    public void setOnClikckListener(TopSelectorView.OnClikckListener onClikckListener) {
        this.onClikckListener = onClikckListener;
    }
    public interface OnClikckListener {
        void onLeftClick();
        void onRigthClick();
    }
}
