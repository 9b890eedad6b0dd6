/*
 * Extends ViewNearbyStationDetailTop by inflating ac_nearby_station_detail_top into itself and
 * binding its annotated fields through the AndroidAnnotations notifier API. Each constructor
 * registers the instance on its own notifier. onFinishInflate inflates once and fires that
 * notifier, which runs onViewChanged to look up the views, attach click listeners and then call
 * init(). The build factories do the same for views created in code. The base class's setValues
 * should run only after this binding, since it writes to these fields without null checks.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewNearbyStationDetailTop_
    extends ViewNearbyStationDetailTop
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeated onFinishInflate calls inflate and bind only the first time, so the layout is
     * never added twice.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier for this instance alone, used by init_ to register and by onFinishInflate to
     * trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewNearbyStationDetailTop_(Context context) {
        super(context);
        init_();
    }

    public ViewNearbyStationDetailTop_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewNearbyStationDetailTop_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Goes through the one-argument constructor, the only one that stores the Activity the base
     * class uses for dialing, resources and requests, so the Context must be an Activity.
     */
    public static ViewNearbyStationDetailTop build(Context context) {
        ViewNearbyStationDetailTop_ instance = new ViewNearbyStationDetailTop_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflating with this as root appends the layout's children to this view, and firing the
        // notifier right after lets onViewChanged find them.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.ac_nearby_station_detail_top, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, after the first call has bound the fields.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier sits in the static slot, so this one is swapped
        // in for the single call and the previous one restored, keeping any outer view's
        // registration intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view under that id, or a
        // ClassCastException follows at the assignment.
        return ((T) findViewById(id));
    }

    /**
     * Unlike build(Context), this factory and the three-argument one do not store the Activity in
     * the base class's context field.
     */
    public static ViewNearbyStationDetailTop build(Context context, AttributeSet attrs) {
        ViewNearbyStationDetailTop_ instance = new ViewNearbyStationDetailTop_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewNearbyStationDetailTop build(Context context, AttributeSet attrs, int defStyle) {
        ViewNearbyStationDetailTop_ instance = new ViewNearbyStationDetailTop_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null for an id absent from the layout. The checks below attach
        // listeners only to views that were found, while setValues would fail on a missing one.
        fl_icon_num = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_icon_num));
        iv_icon = ((ImageView) hasViews.internalFindViewById(R.id.iv_icon));
        iv_nav = ((ImageView) hasViews.internalFindViewById(R.id.iv_nav));
        iv_collect = ((ImageView) hasViews.internalFindViewById(R.id.iv_collect));
        iv_share = ((ImageView) hasViews.internalFindViewById(R.id.iv_share));
        tv_icon_num = ((TextView) hasViews.internalFindViewById(R.id.tv_icon_num));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_fast = ((TextView) hasViews.internalFindViewById(R.id.tv_fast));
        tv_slow = ((TextView) hasViews.internalFindViewById(R.id.tv_slow));
        tv_add = ((TextView) hasViews.internalFindViewById(R.id.tv_add));
        tv_type = ((TextView) hasViews.internalFindViewById(R.id.tv_type));
        tv_distance = ((TextView) hasViews.internalFindViewById(R.id.tv_distance));
        tv_ontime = ((TextView) hasViews.internalFindViewById(R.id.tv_ontime));
        tv_pay_type = ((TextView) hasViews.internalFindViewById(R.id.tv_pay_type));
        tv_ope_mode = ((TextView) hasViews.internalFindViewById(R.id.tv_ope_mode));
        tv_ope_state = ((TextView) hasViews.internalFindViewById(R.id.tv_ope_state));
        tv_ope_time = ((TextView) hasViews.internalFindViewById(R.id.tv_ope_time));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_chargingfee = ((TextView) hasViews.internalFindViewById(R.id.tv_chargingfee));
        tv_servicecharge = ((TextView) hasViews.internalFindViewById(R.id.tv_servicecharge));
        tv_parkingrate = ((TextView) hasViews.internalFindViewById(R.id.tv_parkingrate));
        if (tv_phone!= null) {
            tv_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The phone row calls tv_phone(). The other four views share click(view).
                    ViewNearbyStationDetailTop_.this.tv_phone();
                }

            }
            );
        }
        if (iv_share!= null) {
            iv_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyStationDetailTop_.this.click(view);
                }

            }
            );
        }
        if (iv_collect!= null) {
            iv_collect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyStationDetailTop_.this.click(view);
                }

            }
            );
        }
        if (iv_nav!= null) {
            iv_nav.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyStationDetailTop_.this.click(view);
                }

            }
            );
        }
        if (iv_icon!= null) {
            iv_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyStationDetailTop_.this.click(view);
                }

            }
            );
        }

        // Runs the base class's @AfterViews hook last, once every field is bound; its body in the
        // base class is empty.
        init();
    }

}
