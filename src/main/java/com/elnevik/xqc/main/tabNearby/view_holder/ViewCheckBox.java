/*
 * A text view used as a toggle box in the station filter. Each click flips its checked state,
 * repaints the background and text color, and then reports the stored tracking event through
 * UtilMethod.updataEvent if one is set. Callers can swap in their own background pair with
 * setBackGroundResourceId, where 0 falls back to the default drawables. init runs only after
 * ViewCheckBox_ is notified that its views are ready, so the default look and the click listener
 * exist only from that point on.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EView;

// 搜索筛选 CheckBox 自定义

@EView
public class ViewCheckBox extends AppCompatTextView {

    /**
     * Starts false, which matches the unchecked background and text color that init applies.
     */
    private boolean isChecked = false;
    /**
     * Tracking event sent on each click. Null or empty means no event is reported.
     */
    private String event = null;
    /**
     * Background resource id for the checked state. 0 selects fm_nearby_fil_ck_down.
     */
    private int backGroundResourceOn = 0;
    /**
     * Background resource id for the unchecked state. 0 selects fm_nearby_fil_ck_nor.
     */
    private int backGroundResourceOff = 0;

    public ViewCheckBox(Context context) {
        super(context);
    }

    public ViewCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void init() {
        // Applies the default unchecked look. setPadding takes pixels, so the box is 25 px wide
        // and 12 px tall in padding on every density.
        setBackgroundResource(R.drawable.fm_nearby_fil_ck_nor);
        setTextColor(Color.parseColor("#666666"));
        setGravity(Gravity.CENTER);
        setPadding(25, 12, 25, 12);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled before the event is reported, so the box repaints even when
                // no event is set. Only user clicks report events; setChecked called from code
                // never does.
                setChecked(!getChecked());
                if (!TextUtils.isEmpty(event)) {
                    UtilMethod.updataEvent(event);
                }
            }
        });
    }

    // 设置背景
    public void setBackGroundResourceId(int backGroundResourceIdOff, int backGroundResourceIdOn) {
        // Stores the pair so that later setChecked calls use it, then repaints at once for the
        // current state. For example, (0, id) while checked shows id, and after unchecking it
        // falls back to fm_nearby_fil_ck_nor.
        backGroundResourceOn = backGroundResourceIdOn;
        backGroundResourceOff = backGroundResourceIdOff;
        if (isChecked) {
            if (backGroundResourceIdOn == 0) {
                setBackgroundResource(R.drawable.fm_nearby_fil_ck_down);
            } else {
                setBackgroundResource(backGroundResourceIdOn);
            }
        } else {
            if (backGroundResourceIdOff == 0) {
                setBackgroundResource(R.drawable.fm_nearby_fil_ck_nor);
            } else {
                setBackgroundResource(backGroundResourceIdOff);
            }
        }
    }

    // 设置选中状态
    public void setChecked(boolean checked) {
        // Both the background and the text color follow the flag, and a custom resource overrides
        // the default only when it is non-zero.
        isChecked = checked;
        if (checked) {
            if (backGroundResourceOn == 0) {
                setBackgroundResource(R.drawable.fm_nearby_fil_ck_down);
            } else {
                setBackgroundResource(backGroundResourceOn);
            }
            setTextColor(Color.parseColor("#ffffff"));
        } else {
            if (backGroundResourceOff == 0) {
                setBackgroundResource(R.drawable.fm_nearby_fil_ck_nor);
            } else {
                setBackgroundResource(backGroundResourceOff);
            }
            setTextColor(Color.parseColor("#666666"));
        }
    }

    // 获取选中状态
    public boolean getChecked() {
        return isChecked;
    }

    // 设置埋点事件
    public void setEvent(String event) {
        this.event = event;
    }
}
