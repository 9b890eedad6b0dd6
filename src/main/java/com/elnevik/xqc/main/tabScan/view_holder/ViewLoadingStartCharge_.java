/*
 * Subclass that inflates R.layout.view_loading_start_charge into itself once and fills the base
 * class's @ViewById fields. Each constructor registers the instance as a listener on its own
 * notifier. onFinishInflate inflates on its first call and notifies, which runs onViewChanged to
 * look up each child by id. The build methods construct the view and call onFinishInflate
 * themselves, because a view created in code does not get that call from layout inflation.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewLoadingStartCharge_
        extends ViewLoadingStartCharge
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second onFinishInflate adding the layout's children twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewLoadingStartCharge_(Context context) {
        super(context);
        init_();
    }

    public ViewLoadingStartCharge_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewLoadingStartCharge_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use these instead of the constructors when creating the view in code, or the child fields
     * stay null.
     */
    public static ViewLoadingStartCharge build(Context context) {
        ViewLoadingStartCharge_ instance = new ViewLoadingStartCharge_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this as the root, the layout's children are attached directly under this
            // LinearLayout.
            inflate(getContext(), R.layout.view_loading_start_charge, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the fields are filled, so base-class code running here can use them.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier to register the listener, then restores the previous
        // one so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's expected type must match the view with that id.
        return (T) findViewById(id);
    }

    public static ViewLoadingStartCharge build(Context context, AttributeSet attrs) {
        ViewLoadingStartCharge_ instance = new ViewLoadingStartCharge_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewLoadingStartCharge build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewLoadingStartCharge_ instance = new ViewLoadingStartCharge_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Until this runs every field is null, so the base-class methods need the inflation to
        // have happened first.
        tv_msg = ((TextView) hasViews.internalFindViewById(R.id.tv_msg));
        ll_bt = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bt));
        tv_left = ((TextView) hasViews.internalFindViewById(R.id.tv_left));
        tv_right = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        ll_desc = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_desc));
        iv_load = ((ImageView) hasViews.internalFindViewById(R.id.iv_load));
        tv_desc = ((TextView) hasViews.internalFindViewById(R.id.tv_desc));
    }

}
