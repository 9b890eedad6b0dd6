/*
 * Lets the user sort stations either nearest first or lowest price first, using two selectable
 * text views backed by the shared NearbyFm.filAndSortBean. init marks the option that matches the
 * stored minFeeSort once the views are bound. A click stores the new choice, updates the
 * selection, notifies clickCallBack and hides the panel. The owner supplies the background click
 * handler through setVhSortBg.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabNearby.activity.NearbyFm;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 排序面板:距离最近或价格最低,写入NearbyFm.filAndSortBean.minFeeSort
 */
@EViewGroup(R.layout.view_fm_nearby_list_sort)
public class ViewNearbyListSort extends FrameLayout {

    /** 价格从低到高 */
    public static final String SORT_MIN_FEE = "1";

    @ViewById
    protected TextView tv_sort_distance, tv_sort_fee;
    @ViewById
    protected View v_sort_bg;
    private ViewNearbyListClickCallBack clickCallBack;

    public ViewNearbyListSort(Context context) {
        super(context);
    }

    public ViewNearbyListSort(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewNearbyListSort(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * v_sort_bg is null until views are bound, so this must be called after binding.
     */
    public void setVhSortBg(OnClickListener onClickListener) {
        v_sort_bg.setOnClickListener(onClickListener);
    }

    public void setClickCallBack(ViewNearbyListClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @AfterViews
    protected void init() {
        // Anything other than exactly "1" in minFeeSort shows distance as selected, including an
        // empty or null value.
        showSort(SORT_MIN_FEE.equals(NearbyFm.filAndSortBean.minFeeSort));
    }

    @Click({R.id.tv_sort_distance, R.id.tv_sort_fee})
    protected void onClick(View v) {
        // Any clicked id other than tv_sort_fee counts as distance, which stores an empty
        // minFeeSort.
        boolean byFee = v.getId() == R.id.tv_sort_fee;
        NearbyFm.filAndSortBean.minFeeSort = byFee ? SORT_MIN_FEE : "";
        showSort(byFee);
        // clickCallBack must be set before the first click. The panel hides only after the owner
        // has been told about the change.
        clickCallBack.toSortOk();
        setVisibility(GONE);
    }

    private void showSort(boolean byFee) {
        tv_sort_distance.setSelected(!byFee);
        tv_sort_fee.setSelected(byFee);
    }
}
