/*
 * Runs the view-binding sequence around onCreate and then sets the layout
 * ac_nearby_station_icon_show, so the base class sees its field bound before its setup code runs.
 * The activity's own notifier is current while the listener registers and while super.onCreate
 * runs, then the previous one is restored. Each setContentView overload notifies that notifier,
 * and the notification is what calls onViewChanged.
 */
package com.elnevik.xqc.main.tabNearby.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds vp_icon and then runs initView(). This subclass is the one that must be launched, as
 * launchAc does.
 */
public final class NearbyStationIconShowAc_
    extends NearbyStationIconShowAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's single listener. Each notifyViewChanged on it runs onViewChanged
     * again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored, and binding happens inside this call.
        // vp_icon is null until then.
        setContentView(R.layout.ac_nearby_station_icon_show);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before initView runs, so initView can rely on it.
        vp_icon = hasViews.internalFindViewById(R.id.vp_icon);
        initView();
    }

}
