/*
 * Binds the views of IntegralExchangeAc and runs its initView once a layout is set, and offers
 * intent builders for starting the screen. onCreate makes this activity's own notifier current
 * while registering itself as a listener, then restores the previous notifier and sets the layout.
 * Each setContentView variant notifies, which calls onViewChanged: it looks up every annotated
 * field by id and then calls initView. IntentBuilder_ starts the activity for a result through a
 * support fragment, a platform fragment, an activity or a plain context, whichever it was built
 * from.
 */
package com.elnevik.xqc.main.tabMine._integral.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass in the AndroidAnnotations pattern. This class, not IntegralExchangeAc, is the one to
 * start, because only it binds the views and calls initView.
 */
public final class IntegralExchangeAc_
    extends IntegralExchangeAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, so view-changed events from this activity reach only its own
     * listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this activity's notifier has to
        // be current during that call; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notify, then onViewChanged, then initView, so all fields are
        // bound before initView touches them.
        setContentView(R.layout.ac_integral_exchange);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The lookup that onViewChanged uses to resolve each field.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies. Setting content again therefore rebinds all
        // fields and runs initView again, which attaches a fresh click listener.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must match the one in the parent's @ViewById annotation; an id absent from the
        // layout leaves its field null when initView runs.
        ivIntegralLogo = ((ImageView) hasViews.internalFindViewById(R.id.iv_integral_2));
        tv_num = ((TextView) hasViews.internalFindViewById(R.id.tv_num));
        tv_num_need = ((TextView) hasViews.internalFindViewById(R.id.tv_num_need));
        btnChangeIntegral = ((TextView) hasViews.internalFindViewById(R.id.bt_change_integral));
        tvIntegralDes1 = ((TextView) hasViews.internalFindViewById(R.id.tv_integral_des1));
        tvIntegralDes3 = ((TextView) hasViews.internalFindViewById(R.id.tv_integral_des3));
        totalTextView = ((TextView) hasViews.internalFindViewById(R.id.tv_integral_exchange));
        total_des = ((TextView) hasViews.internalFindViewById(R.id.tv_total_des));
        // Called only after all eight fields are assigned, because initView reads every one of
        // them.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor; startForResult uses
         * it to decide who launches.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IntegralExchangeAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the intent and the returned
            // PostActivityStarter have one.
            super(fragment.getActivity(), IntegralExchangeAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IntegralExchangeAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first; its call here takes no options, so
            // lastOptions is not applied on this path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so it does a
                        // plain start and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
