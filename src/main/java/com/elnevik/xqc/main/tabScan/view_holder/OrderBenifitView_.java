/*
 * Subclass of OrderBenifitView that inflates R.layout.view_order_benefit into itself and binds its
 * TextView fields. Each build method constructs an instance and calls onFinishInflate at once, so
 * the views exist when build returns. init_ registers the instance with its own notifier, and
 * after inflation that notifier's notifyViewChanged calls onViewChanged to assign the fields.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderBenifitView_ extends OrderBenifitView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls do not add the layout's children a second
     * time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderBenifitView_(Context context) {
        super(context);
        init_();
    }

    public OrderBenifitView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderBenifitView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static OrderBenifitView build(Context context) {
        OrderBenifitView_ instance = new OrderBenifitView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root adds the layout's views as children of this
            // LinearLayout.
            inflate(getContext(), R.layout.view_order_benefit, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes its own notifier the static current one just long enough to register this view as
        // a listener, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's cast decides the view type, as in onViewChanged.
        return ((T) findViewById(id));
    }

    public static OrderBenifitView build(Context context, AttributeSet attrs) {
        OrderBenifitView_ instance = new OrderBenifitView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderBenifitView build(Context context, AttributeSet attrs, int defStyle) {
        OrderBenifitView_ instance = new OrderBenifitView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_benefit_money = ((TextView) hasViews.internalFindViewById(R.id.tv_benefit_money));
        tv_benefit_desc = ((TextView) hasViews.internalFindViewById(R.id.tv_benefit_desc));
        tv_benefit_a = tv_benefit_money;
    }

}
