/*
 * Subclass that inflates view_station_lv_no_more into the view and binds tv_station_count.
 * Constructors register this instance on its own OnViewChangedNotifier; onFinishInflate inflates
 * once and notifies it, which calls onViewChanged. Code should create instances through the build
 * methods, which call onFinishInflate so the field is bound before setCount is used.
 */
package com.elnevik.xqc.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewForStationLvNoMore_
        extends ViewForStationLvNoMore
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a later call does not add a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewForStationLvNoMore_(Context context) {
        super(context);
        init_();
    }

    public ViewForStationLvNoMore_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewForStationLvNoMore_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ViewForStationLvNoMore build(Context context) {
        ViewForStationLvNoMore_ instance = new ViewForStationLvNoMore_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_station_lv_no_more, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap makes registerOnViewChangedListener target this instance's notifier, then puts
        // the previous static notifier back for any enclosing code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's assignment fixes the type.
        return ((T) findViewById(id));
    }

    public static ViewForStationLvNoMore build(Context context, AttributeSet attrs) {
        ViewForStationLvNoMore_ instance = new ViewForStationLvNoMore_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewForStationLvNoMore build(Context context, AttributeSet attrs, int defStyle) {
        ViewForStationLvNoMore_ instance = new ViewForStationLvNoMore_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only this field is bound; this view has no click handlers or after-view hook.
        tv_station_count = ((TextView) hasViews.internalFindViewById(R.id.tv_station_count));
    }

}
