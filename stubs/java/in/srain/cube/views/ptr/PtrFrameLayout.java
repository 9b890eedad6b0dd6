// Stand-in for ultra-ptr's PtrFrameLayout (in.srain.cube.views.ptr, load-more variant not served): pull the content down
// past the header's height to refresh, or up at its end to load more; refreshComplete ends either.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PtrFrameLayout extends FrameLayout {

    public enum Mode { NONE, REFRESH, LOAD_MORE, BOTH }

    private final TextView header, footer;
    /** pull needed to start, also the header's and footer's height */
    private final int threshold;
    private final int touchSlop;
    private Mode mode = Mode.REFRESH;
    private PtrHandler handler;
    private boolean loading, pulling, pullDown;
    private float downY;
    private float offset;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull needed is fixed at 60 dp here, while ultra-ptr derives it from the header's
        // measured height times a ratio.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(Gravity.TOP);
        footer = indicator(Gravity.BOTTOM);
    }

    private TextView indicator(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(INVISIBLE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, gravity));
        return tv;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    /** refreshes as if pulled, whatever the mode */
    public void autoRefresh() {
        if (!loading) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        loading = false;
        moveTo(0);
    }

    private boolean canRefresh() {
        return mode == Mode.REFRESH || mode == Mode.BOTH;
    }

    private boolean canLoadMore() {
        return (mode == Mode.LOAD_MORE || mode == Mode.BOTH) && handler instanceof PtrDefaultHandler2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = content();
        if (content == null || loading) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                // A pull starts here whenever the content cannot scroll further that way, while
                // ultra-ptr asks the handler's checkCanDoRefresh instead.
                if (!pulling && (dy > touchSlop && canRefresh() && !content.canScrollVertically(-1)
                        || dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1))) {
                    pulling = true;
                    pullDown = dy > 0;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // The content follows half the finger's distance, a fixed resistance, while
                    // ultra-ptr lets setResistance change it.
                    moveTo(pullDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (offset >= threshold) {
                        startRefresh();
                    } else if (-offset >= threshold) {
                        startLoadMore();
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void startRefresh() {
        loading = true;
        moveTo(threshold);
        header.setText("正在刷新...");
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        moveTo(-threshold);
        footer.setText("正在加载...");
        ((PtrDefaultHandler2) handler).onLoadMoreBegin(this);
    }

    /** slides the content by offset (down > 0, up < 0) and the header or footer in with it */
    private void moveTo(float offset) {
        this.offset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(offset - threshold);
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        header.setText(offset >= threshold ? "释放立即刷新" : "下拉刷新");
        footer.setTranslationY(offset + threshold);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        footer.setText(-offset >= threshold ? "释放加载更多" : "上拉加载更多");
    }
}
