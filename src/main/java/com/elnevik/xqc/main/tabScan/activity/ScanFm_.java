/*
 * Subclass of ScanFm that connects its views. onCreate registers this object as a view-changed
 * listener while its own notifier is the current one. onCreateView keeps the root view.
 * onViewCreated then fires that notifier, which calls onViewChanged to look up each field by id
 * and attach the recharge click. onDestroyView clears the root and every looked-up field, so no
 * field points into a destroyed layout. Instances come from builder(), whose build passes the
 * gathered arguments to a new ScanFm_.
 */
package com.elnevik.xqc.main.tabScan.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabScan.view_holder.ViewLoadingStartCharge;
import com.elnevik.xqc.main.tabScan.view_holder.ViewSmCamera;
import com.elnevik.xqc.main.tabScan.view_holder.ViewSmCharging;
import com.elnevik.xqc.main.tabScan.view_holder.ViewSmInput;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanFm_ extends ScanFm
    implements HasViews, OnViewChangedListener
{

    /**
     * Root from onCreateView. internalFindViewById searches only below it, so lookups return null
     * before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScanFm_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Registration in init_ goes to whichever notifier is current, so this one is swapped in
        // first. The previous notifier is restored only after super.onCreate, so registration and
        // the superclass setup both happen inside that window.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Unchecked cast: the caller's target type must match the view with that id, or a
        // ClassCastException is thrown where the result is assigned.
        return (contentView_ == null ? null : (T) contentView_.findViewById(i));
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // A null from the superclass means it supplied no view, so fm_scan is inflated here.
        // Passing false leaves attaching the view to the container to the fragment framework.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fm_scan, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        tv_center = null;
        view_camera = null;
        view_input = null;
        view_charging = null;
        view_loading_start_charge = null;
        ll_wallet_msg = null;
        tv_wallet_msg = null;
        tv_to_recharge = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        tv_center = (TextView)hasviews.internalFindViewById(R.id.tv_center);
        view_camera = (ViewSmCamera)hasviews.internalFindViewById(R.id.view_camera);
        view_input = (ViewSmInput)hasviews.internalFindViewById(R.id.view_input);
        view_charging = (ViewSmCharging)hasviews.internalFindViewById(R.id.view_charging);
        view_loading_start_charge = (ViewLoadingStartCharge)hasviews.internalFindViewById(R.id.view_loading_start_charge);
        ll_wallet_msg = (LinearLayout)hasviews.internalFindViewById(R.id.ll_wallet_msg);
        tv_wallet_msg = (TextView)hasviews.internalFindViewById(R.id.tv_wallet_msg);
        tv_to_recharge = (TextView)hasviews.internalFindViewById(R.id.tv_to_recharge);
        // Only the recharge text gets a listener, and only when the layout has that id. Its clicks
        // go to click in ScanFm.
        if(tv_to_recharge != null)
            tv_to_recharge.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    click(view);
                }

            }
);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs after the superclass, so the root is already kept in contentView_ when
        // onViewChanged looks views up through it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ScanFm>
    {

        public ScanFm build()
        {
            ScanFm_ scanfm_ = new ScanFm_();
            // args holds whatever was set through the FragmentBuilder calls before build.
            scanfm_.setArguments(args);
            return scanfm_;
        }

        public FragmentBuilder_()
        {
        }
    }

}
