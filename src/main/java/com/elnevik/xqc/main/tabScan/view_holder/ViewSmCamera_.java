/*
 * Builds the panel's view tree. On the first onFinishInflate it inflates the panel layout into
 * itself, and its OnViewChangedNotifier then calls onViewChanged. That method binds fl_sm, routes
 * both buttons to the parent onClick and finally runs init. Create the panel with a build method
 * or by XML inflation, since both reach onFinishInflate; the parent class alone never binds fl_sm
 * or runs init.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewSmCamera_ extends ViewSmCamera implements HasViews, OnViewChangedListener {

    /**
     * Prevents inflating twice, since build calls onFinishInflate itself and the framework also
     * calls it after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewSmCamera_(Context context) {
        super(context);
        init_();
    }

    public ViewSmCamera_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewSmCamera_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewSmCamera build(Context context) {
        ViewSmCamera_ instance = new ViewSmCamera_(context);
        // Calls onFinishInflate directly because a view made in code is never inflated from XML,
        // so nothing else would trigger the binding.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_sm_camera, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the static current one only while registering, then restores
        // the previous one, so this view registers with its own notifier and any outer notifier is
        // left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller must ask for the type the view really has.
        return (T) findViewById(id);
    }

    public static ViewSmCamera build(Context context, AttributeSet attrs) {
        ViewSmCamera_ instance = new ViewSmCamera_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewSmCamera build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewSmCamera_ instance = new ViewSmCamera_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fl_sm = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_sm));
        View view_scan_tv_input = hasViews.internalFindViewById(R.id.scan_tv_input);
        View view_scan_tv_set = hasViews.internalFindViewById(R.id.scan_tv_set);
        if (view_scan_tv_input != null) {
            view_scan_tv_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewSmCamera_.this.onClick(view);
                }
            });
        }
        if (view_scan_tv_set != null) {
            view_scan_tv_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewSmCamera_.this.onClick(view);
                }
            });
        }
        // init runs last, after every view and click listener is bound.
        init();
    }
}
