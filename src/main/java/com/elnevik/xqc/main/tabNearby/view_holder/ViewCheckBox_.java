/*
 * Connects ViewCheckBox's init to the view lifecycle. Each constructor registers the instance as a
 * listener on its own OnViewChangedNotifier. The first onFinishInflate fires that notifier, and
 * onViewChanged then calls init. For views created in code, use build, because only inflation from
 * a layout calls onFinishInflate automatically.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewCheckBox_
    extends ViewCheckBox
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the notifier fire only once, so init and its click listener are set up a single time
     * even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewCheckBox_(Context context) {
        super(context);
        init_();
    }

    public ViewCheckBox_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ViewCheckBox_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view made with new is never inflated, so build calls onFinishInflate itself. Without this,
     * init would never run.
     */
    public static ViewCheckBox build(Context context) {
        ViewCheckBox_ instance = new ViewCheckBox_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewCheckBox build(Context context, AttributeSet attrs) {
        ViewCheckBox_ instance = new ViewCheckBox_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewCheckBox build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewCheckBox_ instance = new ViewCheckBox_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier just long enough to register the listener, then puts
        // the previous notifier back so that any enclosing registration is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no child views to bind, so the only work is ViewCheckBox.init.
        init();
    }

}
