// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark, not served): a layout around a refreshable view;
// pulling it down at its start or up at its end past a threshold calls the listener until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two of the library's modes; it also has DISABLED, PULL_FROM_START and PULL_FROM_END.
     */
    public enum Mode { BOTH, MANUAL_REFRESH_ONLY }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header, footer;
    private final int threshold, touchSlop;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> listener;
    private boolean refreshing, dragging, fromStart;
    private float downY, distance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A fixed 60 dp trigger; the library instead triggers once the pull passes its loading
        // layout's height.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = loadingView();
        footer = loadingView();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderLoadingView(header);
    }

    private TextView loadingView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** places the pull-down indicator (above or inside the refreshable view) */
    protected abstract void addHeaderLoadingView(View header);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        show(header, 0, "");
        show(footer, 0, "");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mode == Mode.MANUAL_REFRESH_ONLY || refreshing) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = e.getY() - downY;
            if (dy > touchSlop && isReadyForPullStart() || dy < -touchSlop && isReadyForPullEnd()) {
                dragging = true;
                fromStart = dy > 0;
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mode == Mode.MANUAL_REFRESH_ONLY || refreshing) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                float dy = e.getY() - downY;
                if (distance == 0 && dy != 0) {
                    fromStart = dy > 0;
                }
                distance = Math.max(0, (fromStart ? dy : -dy) / 2);
                if (fromStart) {
                    show(header, (int) distance, distance >= threshold ? "松开刷新" : "下拉刷新");
                } else {
                    show(footer, (int) distance, distance >= threshold ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (distance >= threshold) {
                    refreshing = true;
                    show(fromStart ? header : footer, threshold, fromStart ? "正在刷新..." : "正在加载...");
                    if (listener != null) {
                        if (fromStart) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    onRefreshComplete();
                }
                distance = 0;
                return true;
        }
        return false;
    }

    /**
     * The stub grows a text label's height, where the library scrolls an animated loading layout
     * into view.
     */
    private void show(TextView view, int height, String text) {
        view.setHeight(height);
        view.setText(text);
        view.setVisibility(height > 0 ? VISIBLE : GONE);
    }
}
