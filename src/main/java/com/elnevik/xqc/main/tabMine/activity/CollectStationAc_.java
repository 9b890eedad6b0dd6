/*
 * Subclass of CollectStationAc that binds its view and offers builders for starting the screen.
 * During onCreate it swaps in its own OnViewChangedNotifier, so the listener registered in init_
 * attaches to this instance. It then restores the previous notifier. The later setContentView call
 * fires onViewChanged, which looks up the refresh list view and then runs initView. IntentBuilder_
 * decides how to start the activity from the support fragment, platform fragment or context it was
 * built with.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectStationAc_
    extends CollectStationAc
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registerOnViewChangedListener call in init_ binds to whichever notifier is
        // current, so this swap must come before init_. The previous notifier is put back right
        // after super.onCreate, which limits the swap to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. The overridden setContentView then fires
        // onViewChanged once the views exist.
        setContentView(R.layout.ac_collect_station);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so T is whatever the caller assigns to. A mismatched type fails
        // with ClassCastException at the caller, and an id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies after the layout changes, so fields are re-bound
        // to the layout now in place.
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

    public static CollectStationAc_.IntentBuilder_ intent(Context context) {
        return new CollectStationAc_.IntentBuilder_(context);
    }

    public static CollectStationAc_.IntentBuilder_ intent(Fragment fragment) {
        return new CollectStationAc_.IntentBuilder_(fragment);
    }

    public static CollectStationAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CollectStationAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field becomes null if the layout has no R.id.rrlistview. initView runs only after
        // this lookup, so it sees the bound field.
        requestRefreshListView = ((RequestRefreshListView) hasViews.internalFindViewById(R.id.rrlistview));
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CollectStationAc_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CollectStationAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context; Fragment.getActivity returns null
            // when the fragment is not attached.
            super(fragment.getActivity(), CollectStationAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CollectStationAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins first, then the platform fragment, then an Activity
            // context. The support-fragment branch does not pass lastOptions. A plain Context
            // cannot receive a result, so it falls back to startActivity and requestCode is
            // dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
