/*
 * Generated subclass that connects IntegralAc to view injection and supplies intent builders.
 * onCreate registers this instance on its own notifier around super.onCreate, then sets the
 * layout. Each setContentView overload fires that notifier, which calls onViewChanged to look up
 * rrlistview and run initView. As a result, initView runs only after the content view exists, and
 * it runs again on any later setContentView call.
 */
package com.elnevik.xqc.main.tabMine._integral.activity;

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

public final class IntegralAc_ extends IntegralAc
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ adds this listener to whichever notifier is current, so this instance's notifier
        // is swapped in first. The previous one is restored after super.onCreate so outer
        // registrations stay separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so BaseAc's onCreate runs before any view binding or
        // initView.
        setContentView(R.layout.ac_my_integral_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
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

    /**
     * Builder entry points from ActivityIntentBuilder; IntegralAc.launchActivity starts this class
     * with a plain Intent instead.
     */
    public static IntegralAc_.IntentBuilder_ intent(Context context) {
        return new IntegralAc_.IntentBuilder_(context);
    }

    public static IntegralAc_.IntentBuilder_ intent(Fragment fragment) {
        return new IntegralAc_.IntentBuilder_(fragment);
    }

    public static IntegralAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntegralAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        requestRefreshListView = (RequestRefreshListView) hasViews.internalFindViewById(R.id.rrlistview);
        initView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntegralAc_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, IntegralAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context, and the fragment is kept so a result
            // started from it returns to that fragment.
            super(fragment.getActivity(), IntegralAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IntegralAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter so the result reaches the caller: support fragment first, then
            // framework fragment, then an Activity context. A context that is not an Activity can
            // only start the screen plainly, so requestCode has no effect there.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
