/*
 * Ties NearbyFm to the fm_nearby layout. This instance's notifier is current only while onCreate
 * registers the fragment, and onViewCreated fires it once the view tree exists. onViewChanged then
 * fills the two view fields before initView runs.
 */
package com.elnevik.xqc.main.tabNearby.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyList;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds vh_map and vh_list and then calls NearbyFm.initView once the
 * fragment's view exists.
 */
public final class NearbyFm_
    extends NearbyFm
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ lands on it, and
        // puts the previous one back after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fm_nearby layout is inflated only when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fm_nearby, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first because NearbyFm.onDestroyView still uses vh_map and vh_list;
        // clearing them before that call would make it fail.
        super.onDestroyView();
        contentView_ = null;
        vh_map = null;
        vh_list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vh_map = ((ViewNearbyMap) hasViews.internalFindViewById(R.id.vh_map));
        vh_list = ((ViewNearbyList) hasViews.internalFindViewById(R.id.vh_list));
        // Called only after both fields are set, because initView uses both at once.
        initView();
    }

}
