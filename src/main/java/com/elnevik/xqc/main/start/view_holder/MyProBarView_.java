/*
 * Subclass that inflates the progress bar layout into itself once and then runs initView through
 * the AndroidAnnotations view-changed notifier. Code creates it through the build methods, which
 * call onFinishInflate right away. When it is inflated from XML, the framework makes that call.
 */
package com.elnevik.xqc.main.start.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyProBarView_ extends MyProBarView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyProBarView_(Context context) {
        super(context);
        init_();
    }

    public MyProBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyProBarView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calling onFinishInflate here makes the child views exist before the instance is returned.
     */
    public static MyProBarView build(Context context) {
        MyProBarView_ instance = new MyProBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_my_pro_bar, this);
            // Notifying after inflation lets onViewChanged run initView with the child views
            // already in place.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in only while registering, so this view's listener goes
        // into its own notifier, and the previous notifier is then restored for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MyProBarView build(Context context, AttributeSet attrs) {
        MyProBarView_ instance = new MyProBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyProBarView build(Context context, AttributeSet attrs, int defStyle) {
        MyProBarView_ instance = new MyProBarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

}
