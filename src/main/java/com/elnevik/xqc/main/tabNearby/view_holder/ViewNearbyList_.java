/*
 * Builds the nearby list panel in code. Each constructor registers the view with its own notifier.
 * onFinishInflate inflates view_fm_nearby_list once and then notifies. onViewChanged binds the
 * sort and filter rows with their labels, the station list, the map button, the nested sort and
 * filter panels and the search label, wires four clicks, and calls init last. build creates a
 * panel from code and runs onFinishInflate itself, because only XML inflation would call it
 * otherwise.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_fm_nearby_list, binds fields and click listeners, then runs
 * ViewNearbyList.init.
 */
public final class ViewNearbyList_
    extends ViewNearbyList
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflate, so a later onFinishInflate call neither adds the layout again nor
     * rebinds.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Listens for the one notification after inflation and routes it to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewNearbyList_(Context context) {
        super(context);
        init_();
    }

    public ViewNearbyList_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ViewNearbyList_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use this instead of the constructor when creating the panel in code. A bare constructor
     * leaves every field null.
     */
    public static ViewNearbyList build(Context context) {
        ViewNearbyList_ instance = new ViewNearbyList_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_fm_nearby_list, this);
            // Binding happens here, before the framework's own onFinishInflate handling in super.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is put back right after registering, so registrations made
        // elsewhere are not captured by this panel.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast defers any type mismatch to the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The explicit casts assume these ids name views of the cast types in view_fm_nearby_list.
        // Another type throws ClassCastException here, and a missing id leaves the field null.
        ll_sort = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_sort));
        tv_sort = hasViews.internalFindViewById(R.id.tv_sort);
        ll_fil = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_fil));
        tv_fil = hasViews.internalFindViewById(R.id.tv_fil);
        lv_station = ((ListView) hasViews.internalFindViewById(R.id.lv_station));
        iv_to_map = ((ImageView) hasViews.internalFindViewById(R.id.iv_to_map));
        // vh_sort and vh_fil are the nested sort and filter panels from the same layout, so init
        // can reach them through these fields.
        vh_sort = ((ViewNearbyListSort) hasViews.internalFindViewById(R.id.vh_sort));
        vh_fil = ((ViewNearbyListFil) hasViews.internalFindViewById(R.id.vh_fil));
        tv_search = ((TextView) hasViews.internalFindViewById(R.id.tv_search));
        // All four clickable views call the same onClick(view), which tells them apart by id.
        if (ll_sort!= null) {
            // The null checks leave a click unwired when its view is absent, without failing the
            // whole binding.
            ll_sort.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyList_.this.onClick(view);
                }

            }
            );
        }
        if (ll_fil!= null) {
            ll_fil.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyList_.this.onClick(view);
                }

            }
            );
        }
        if (iv_to_map!= null) {
            iv_to_map.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyList_.this.onClick(view);
                }

            }
            );
        }
        if (tv_search!= null) {
            tv_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyList_.this.onClick(view);
                }

            }
            );
        }
        // Runs after every field is assigned, so init can use any of them.
        init();
    }

}
