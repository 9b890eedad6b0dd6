/*
 * Builds the map filter container in code. Each constructor registers the view with its own
 * notifier. onFinishInflate inflates view_fm_nearby_map_fil once and notifies. onViewChanged binds
 * the inner list filter panel and then runs init, which installs the background-click handler.
 * build does the same for panels made from code by calling onFinishInflate directly.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_fm_nearby_map_fil, binds the inner filter panel, then runs
 * ViewNearbyMapFil.init.
 */
public final class ViewNearbyMapFil_
    extends ViewNearbyMapFil
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewNearbyMapFil_(Context context) {
        super(context);
        init_();
    }

    public ViewNearbyMapFil_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ViewNearbyMapFil_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Returns a bound panel. setClickCallBack can be called on it right away.
     */
    public static ViewNearbyMapFil build(Context context) {
        ViewNearbyMapFil_ instance = new ViewNearbyMapFil_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_fm_nearby_map_fil, this);
            // Fires onViewChanged, so vh_list_fil is non-null from this point on.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the notifier in and back out ties the registration to this view alone.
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
        // If the layout lacked vh_list_fil this would be null, and init would throw a
        // NullPointerException.
        vh_list_fil = ((ViewNearbyListFil) hasViews.internalFindViewById(R.id.vh_list_fil));
        init();
    }

}
