/*
 * Builds the sort panel's content in code. Each constructor registers this view to be told once
 * its children exist. onFinishInflate inflates view_fm_nearby_list_sort into the view once and
 * then notifies. onViewChanged looks up the two options and the background, sends both option
 * clicks to onClick, and calls init last. build is for creating the panel outside XML inflation:
 * it calls onFinishInflate itself, because the framework calls it only for inflated views.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the sort panel layout and binds its fields and click listeners.
 */
public final class ViewNearbyListSort_
    extends ViewNearbyListSort
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewNearbyListSort_(Context context) {
        super(context);
        init_();
    }

    public ViewNearbyListSort_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ViewNearbyListSort_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The returned panel is fully bound and initialized, but clickCallBack and the background
     * handler still have to be set before use.
     */
    public static ViewNearbyListSort build(Context context) {
        ViewNearbyListSort_ instance = new ViewNearbyListSort_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_fm_nearby_list_sort, this);
            // Notifying right after inflate is what binds the fields. Before this they are null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's own notifier current just long enough to register with it, then
        // restores the previous one. Without the swap the registration would land on whatever
        // notifier an enclosing component has made current.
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
        tv_sort_distance = ((TextView) hasViews.internalFindViewById(R.id.tv_sort_distance));
        tv_sort_fee = ((TextView) hasViews.internalFindViewById(R.id.tv_sort_fee));
        v_sort_bg = hasViews.internalFindViewById(R.id.v_sort_bg);
        // A missing option is skipped rather than failing, and its click is then simply not wired.
        if (tv_sort_distance!= null) {
            tv_sort_distance.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyListSort_.this.onClick(view);
                }

            }
            );
        }
        if (tv_sort_fee!= null) {
            tv_sort_fee.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyListSort_.this.onClick(view);
                }

            }
            );
        }
        // Runs after all three fields are set, because init reads tv_sort_distance and
        // tv_sort_fee.
        init();
    }

}
