/*
 * Extends ListView with an optional blank header row and two footer rows: one for a no-more-data
 * hint and one for an empty-content view. All three rows are created hidden in the constructor.
 * The constructor reads the header height, footer height and footer top margin from the
 * MyListHFView attributes before it builds the rows, because the rows are sized from those fields.
 * Each hint sits in its own LinearLayout wrapper, and each wrapper is added to the list once. The
 * three show methods only switch the inner view between VISIBLE and GONE, so callers never add or
 * remove list headers or footers themselves.
 */
package com.elnevik.xqc.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elnevik.xqc.R;

/**
 * 可以设置头部空白占位，以及底部无更多数据和无内容提示的ListView
 */
public class BLankHNodataFViewListView extends ListView {
    /**
     * 头部留白的view
     */
    private View blankHeader;
    /**
     * 没有更多数据的foot提示view
     */
    private MyListBottomView noDataFooderView;
    /**
     * 底部无内容提示的view
     */
    private MyListNodataView nodataBackView;
    /**
     * 头部空白view的高度，为0时不添加
     */
    private int headViewH;
    /**
     * 默认底布的高度
     */
    private int footerViewH;
    /**
     * 底部view的上边距
     */
    private int footerViewMarginTop;
    /**
     * 底布的父view
     */
    private LinearLayout footerFather;
    /**
     * Holds the empty-content view. The header and each footer view sit in their own LinearLayout,
     * so hiding the inner view collapses it while the row stays in the list.
     */
    private LinearLayout footerFather2;

    public BLankHNodataFViewListView(Context context) {
        this(context, null);
    }

    public BLankHNodataFViewListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BLankHNodataFViewListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNyAtts(attrs);
        creatBlankHAndNodataFooder();
    }

    /**
     * The header height defaults to 0, meaning no header. The footer height defaults to 60 px, and
     * the footer top margin to -1 when the attribute is absent.
     */
    private void initNyAtts(AttributeSet attrs) {
        // The TypedArray is recycled as soon as the three values are copied into fields, so
        // nothing may read it afterwards.
        TypedArray localTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyListHFView);
        headViewH = localTypedArray.getDimensionPixelSize(R.styleable.MyListHFView_headerHeight, 0);
        footerViewH = localTypedArray.getDimensionPixelSize(R.styleable.MyListHFView_footerHeight, 60);
        footerViewMarginTop = localTypedArray.getDimensionPixelSize(R.styleable.MyListHFView_footerTextMarginTop, -1);
        localTypedArray.recycle();
        setBackgroundColor(Color.WHITE);
        // The selector is replaced with the trans color resource and the background is forced to
        // white, whatever the layout sets.
        setSelector(R.color.trans);
    }

    private void creatBlankHAndNodataFooder() {
        // A height of 0 skips the header entirely and leaves blankHeader null, so showBlankHead
        // then returns at once.
        if (headViewH != 0) {
            LinearLayout headerFather = new LinearLayout(getContext());
            blankHeader = new View(getContext());
            blankHeader.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams headAtts = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, headViewH);
            blankHeader.setLayoutParams(headAtts);
            // The header starts GONE, so it takes no space until showBlankHead(true) is called.
            blankHeader.setVisibility(View.GONE);
            headerFather.addView(blankHeader);
            addHeaderView(headerFather);
        }
        // Footers appear in the order they are added, so the no-more-data row sits above the
        // empty-content row at the end of the list.
        footerFather = new LinearLayout(getContext());
        // The top margin is passed unchanged, including -1 when the attribute is absent.
        noDataFooderView = new MyListBottomView(getContext(), footerViewMarginTop);
        // The footer height comes from footerHeight, or 60 px when that attribute is not set.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerViewH);
        noDataFooderView.setLayoutParams(lp);
        noDataFooderView.setVisibility(View.GONE);
        footerFather.addView(noDataFooderView);
        addFooterView(footerFather);
        footerFather2 = new LinearLayout(getContext());
        nodataBackView = new MyListNodataView(getContext());
        // Unlike the other footer, the empty-content view wraps its own content height instead of
        // using footerViewH.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nodataBackView.setLayoutParams(lp2);
        nodataBackView.setVisibility(View.GONE);
        footerFather2.addView(nodataBackView);
        addFooterView(footerFather2);
    }

    /**
     * 设置头部空白是否显示
     */
    public void showBlankHead(boolean showIt) {
        // blankHeader is null only when headViewH was 0, because the header is otherwise built in
        // the constructor.
        if (blankHeader == null) {
            return;
        }
        if (showIt) {
            // Showing checks the current state first, but hiding sets GONE unconditionally.
            if (blankHeader.getVisibility() != View.VISIBLE) {
                blankHeader.setVisibility(View.VISIBLE);
            }
        } else {
            blankHeader.setVisibility(GONE);
        }
    }

    /**
     * 设置底部无更多数据的footer是否显示
     */
    public void showNoDataFooter(boolean showIt) {
        if (noDataFooderView == null) {
            return;
        }
        // Each branch calls setVisibility only when the current state differs from the requested
        // one.
        if (showIt) {
            if (noDataFooderView.getVisibility() != View.VISIBLE) {
                noDataFooderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (noDataFooderView.getVisibility() != View.GONE) {
                noDataFooderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置底部无内容视图是否显示
     */
    public void showNoDataBackGround(boolean showIt) {
        if (nodataBackView == null) {
            return;
        }
        if (showIt) {
            if (nodataBackView.getVisibility() != View.VISIBLE) {
                nodataBackView.setVisibility(View.VISIBLE);
            }
        } else {
            if (nodataBackView.getVisibility() != View.GONE) {
                nodataBackView.setVisibility(View.GONE);
            }
        }
    }
}
