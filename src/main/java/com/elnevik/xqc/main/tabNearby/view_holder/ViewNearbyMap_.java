/*
 * Builds a ViewNearbyMap that inflates its own layout and binds its child views through the
 * AndroidAnnotations view-notifier API. Each constructor registers the instance as a listener on
 * its own notifier. onFinishInflate then inflates view_fm_nearby_map once and fires that notifier,
 * which calls onViewChanged. onViewChanged looks up the search text, the map, the image buttons
 * and the filter panel, sends the five clickable views to the inherited click(view), and finally
 * calls afterViews(). The static build methods construct the view and call onFinishInflate
 * themselves, for code that creates it without an XML inflater.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewNearbyMap_
    extends ViewNearbyMap
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeated onFinishInflate calls inflate the layout and bind the views only on the first
     * call, so the children are never added twice.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier for this instance alone: init_ registers this view with it, and onFinishInflate
     * fires it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewNearbyMap_(Context context) {
        super(context);
        init_();
    }

    public ViewNearbyMap_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewNearbyMap_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made with new never gets onFinishInflate from an inflater, so the factory calls it to
     * inflate and bind before returning.
     */
    public static ViewNearbyMap build(Context context) {
        ViewNearbyMap_ instance = new ViewNearbyMap_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_fm_nearby_map, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook still runs on every call, and after binding on the first call, so
        // any logic there sees the assigned fields.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier sits in the static slot, so
        // this instance's notifier is swapped in for that one call and the previous one is put
        // back right after, leaving any outer view's registration undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the view under that id, or a
        // ClassCastException surfaces at the assignment.
        return ((T) findViewById(id));
    }

    public static ViewNearbyMap build(Context context, AttributeSet attrs) {
        ViewNearbyMap_ instance = new ViewNearbyMap_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewNearbyMap build(Context context, AttributeSet attrs, int defStyle) {
        ViewNearbyMap_ instance = new ViewNearbyMap_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the inflated layout; the null checks
        // below then skip wiring that view instead of failing.
        tv_search = ((TextView) hasViews.internalFindViewById(R.id.tv_search));
        mv_map = ((TextureMapView) hasViews.internalFindViewById(R.id.mv_map));
        iv_to_list = ((ImageView) hasViews.internalFindViewById(R.id.iv_to_list));
        iv_desc = ((ImageView) hasViews.internalFindViewById(R.id.iv_desc));
        iv_filter = ((ImageView) hasViews.internalFindViewById(R.id.iv_filter));
        iv_location = ((ImageView) hasViews.internalFindViewById(R.id.iv_location));
        vh_fil = ((ViewNearbyMapFil) hasViews.internalFindViewById(R.id.vh_fil));
        if (iv_desc!= null) {
            iv_desc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyMap_.this.click(view);
                }

            }
            );
        }
        if (iv_filter!= null) {
            iv_filter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyMap_.this.click(view);
                }

            }
            );
        }
        if (iv_location!= null) {
            iv_location.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyMap_.this.click(view);
                }

            }
            );
        }
        if (iv_to_list!= null) {
            iv_to_list.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyMap_.this.click(view);
                }

            }
            );
        }
        if (tv_search!= null) {
            tv_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyMap_.this.click(view);
                }

            }
            );
        }

        // Runs last, so the base class's after-views code sees every field above assigned and
        // every click listener installed.
        afterViews();
    }

}
