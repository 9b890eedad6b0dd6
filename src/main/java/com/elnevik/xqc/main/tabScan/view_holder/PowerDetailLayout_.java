/*
 * Subclass of PowerDetailLayout that inflates R.layout.view_pay_detail into itself, assigns its
 * five TextView fields and then runs init. A build method creates the instance and calls
 * onFinishInflate immediately, so the fields are set before it is returned. A layout inflated from
 * XML takes the same path when the framework calls onFinishInflate.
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

public final class PowerDetailLayout_ extends PowerDetailLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate, so a later call does not inflate the layout into this view
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PowerDetailLayout_(Context context) {
        super(context);
        init_();
    }

    public PowerDetailLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PowerDetailLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PowerDetailLayout build(Context context) {
        PowerDetailLayout_ instance = new PowerDetailLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_pay_detail, this);
            // Dispatches to onViewChanged, which was registered through init_ in the constructor,
            // so the field lookups happen only after the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the static current one so that registration
        // targets it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static PowerDetailLayout build(Context context, AttributeSet attrs) {
        PowerDetailLayout_ instance = new PowerDetailLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PowerDetailLayout build(Context context, AttributeSet attrs, int defStyle) {
        PowerDetailLayout_ instance = new PowerDetailLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title0 = ((TextView) hasViews.internalFindViewById(R.id.tv_title0));
        tv_data0 = ((TextView) hasViews.internalFindViewById(R.id.tv_data0));
        tv_title1 = ((TextView) hasViews.internalFindViewById(R.id.tv_title1));
        tv_data1 = ((TextView) hasViews.internalFindViewById(R.id.tv_data1));
        tv_end = ((TextView) hasViews.internalFindViewById(R.id.tv_end));
        // Runs after all five fields are set, which is the point where the @AfterViews method may
        // use them.
        init();
    }

}
