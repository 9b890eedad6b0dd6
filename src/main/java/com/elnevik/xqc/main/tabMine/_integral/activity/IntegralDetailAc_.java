/*
 * Generated subclass that binds IntegralDetailAc's views and clicks. onCreate makes this
 * instance's notifier current while registering and calling super.onCreate, restores the previous
 * one, then sets the layout. Every setContentView overload fires the notifier. onViewChanged then
 * assigns the four view fields, connects the three tiles to onClick and calls initView last. The
 * static intent methods and IntentBuilder_ let the screen be started from a context or either
 * fragment type, alongside the parent's launchActivity helper.
 */
package com.elnevik.xqc.main.tabMine._integral.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntegralDetailAc_ extends IntegralDetailAc
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this instance's notifier
        // is swapped in first; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout is set only after super.onCreate, so BaseAc setup comes before view binding and
        // initView.
        setContentView(R.layout.ac_integral_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies only after the superclass has installed the views, so the lookups in
     * onViewChanged can find them.
     */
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

    public static IntegralDetailAc_.IntentBuilder_ intent(Context context) {
        return new IntegralDetailAc_.IntentBuilder_(context);
    }

    public static IntegralDetailAc_.IntentBuilder_ intent(Fragment fragment) {
        return new IntegralDetailAc_.IntentBuilder_(fragment);
    }

    public static IntegralDetailAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntegralDetailAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvIntegralCount = (TextView) hasViews.internalFindViewById(R.id.tv_integral_count);
        integral_2 = (RelativeLayout) hasViews.internalFindViewById(R.id.iv_integral_2);
        integral_5 = (RelativeLayout) hasViews.internalFindViewById(R.id.iv_integral_5);
        integral_10 = (RelativeLayout) hasViews.internalFindViewById(R.id.iv_integral_10);
        // Each tile is looked up again and given a listener only if it is present, so a layout
        // without one of the ids skips that tile instead of failing. Every listener forwards to
        // the parent onClick, which maps the id to 2, 5 or 10.
        View view_iv_integral_5 = hasViews.internalFindViewById(R.id.iv_integral_5);
        if (view_iv_integral_5 != null) {
            view_iv_integral_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntegralDetailAc_.this.onClick(view);
                }
            });
        }
        View view_iv_integral_10 = hasViews.internalFindViewById(R.id.iv_integral_10);
        if (view_iv_integral_10 != null) {
            view_iv_integral_10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntegralDetailAc_.this.onClick(view);
                }
            });
        }
        View view_iv_integral_2 = hasViews.internalFindViewById(R.id.iv_integral_2);
        if (view_iv_integral_2 != null) {
            view_iv_integral_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntegralDetailAc_.this.onClick(view);
                }
            });
        }
        // Called last, after every field is assigned, because initView writes tvIntegralCount.
        initView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntegralDetailAc_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, IntegralDetailAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment is kept so startForResult can deliver the result to it rather than to
            // its activity.
            super(fragment.getActivity(), IntegralDetailAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IntegralDetailAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: support fragment, then framework fragment, then an Activity context; a
            // plain context starts the screen without a result.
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
