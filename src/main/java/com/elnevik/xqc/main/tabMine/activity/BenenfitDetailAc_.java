/*
 * Subclass of BenenfitDetailAc that binds its four text views and offers intent builders. During
 * onCreate it installs its own notifier, registers itself, lets the parent run, restores the
 * earlier notifier and then sets the layout. Setting content fires the notifier, and onViewChanged
 * assigns the views and calls initView, which reads the coupon from the intent. Any later
 * setContentView call repeats both steps.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BenenfitDetailAc_
    extends BenenfitDetailAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_, and firing it from setContentView is what binds
     * the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must enclose init_, because registerOnViewChangedListener adds to whichever
        // notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, so when initView runs from the notify call, both
        // the intent and the views are available.
        setContentView(R.layout.ac_benefit_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each of the three setContentView overloads notifies only after the super call, so the views
     * exist before they are looked up.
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

    public static BenenfitDetailAc_.IntentBuilder_ intent(Context context) {
        return new BenenfitDetailAc_.IntentBuilder_(context);
    }

    public static BenenfitDetailAc_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BenenfitDetailAc_.IntentBuilder_(supportFragment);
    }

    public static BenenfitDetailAc_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new BenenfitDetailAc_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_stationdesc = hasViews.internalFindViewById(R.id.tv_stationdesc);
        tv_money = hasViews.internalFindViewById(R.id.tv_money);
        tv_min_money = hasViews.internalFindViewById(R.id.tv_min_money);
        tv_time = hasViews.internalFindViewById(R.id.tv_time);
        // initView may call finish when the coupon extra is missing; the views above are assigned
        // either way.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BenenfitDetailAc_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BenenfitDetailAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BenenfitDetailAc_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BenenfitDetailAc_.class);
            fragmentSupport = fragment;
        }

        /**
         * Delivery order: a support fragment with only the intent and request code, a platform
         * fragment with lastOptions, an Activity context through ActivityCompat, and otherwise
         * startActivity, in which case requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
