/*
 * Binds the TextView and FrameLayout fields of RechargeDetailAc from the ac_recharge_detail
 * layout, then calls its init(). During onCreate it swaps in its own OnViewChangedNotifier, so
 * init_ registers this activity as a listener on that notifier. It then restores the previous
 * notifier and sets the content view. Each setContentView overload then notifies listeners, which
 * runs onViewChanged, so the fields are bound before init() runs. The static intent methods return
 * an IntentBuilder_ that launches this activity from a Context, a framework Fragment or a support
 * Fragment.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeDetailAc_ extends RechargeDetailAc
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_ so that registerOnViewChangedListener attaches this
        // activity to onViewChangedNotifier_ rather than to whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier right after super.onCreate keeps later registrations
        // from landing on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the overridden setContentView, which fires
        // onViewChanged and binds the fields.
        setContentView(R.layout.ac_recharge_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller that assigns the result to the wrong view type gets a
        // ClassCastException at the assignment, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the views exist by the time onViewChanged
        // looks them up by id.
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

    public static RechargeDetailAc_.IntentBuilder_ intent(Context context) {
        return new RechargeDetailAc_.IntentBuilder_(context);
    }

    public static RechargeDetailAc_.IntentBuilder_ intent(
            Fragment fragment) {
        return new RechargeDetailAc_.IntentBuilder_(fragment);
    }

    public static RechargeDetailAc_.IntentBuilder_ intent(
            android.support.v4.app.Fragment fragment) {
        return new RechargeDetailAc_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the current layout leaves its field null, because findViewById
        // returns null when nothing matches.
        tv_order_num = (TextView) hasViews.internalFindViewById(R.id.tv_order_num);
        tv_recharge_model = (TextView) hasViews.internalFindViewById(R.id.tv_recharge_model);
        tv_recharge_model0 = (TextView) hasViews.internalFindViewById(R.id.tv_recharge_model0);
        tv_recharge_state0 = (TextView) hasViews.internalFindViewById(R.id.tv_recharge_state0);
        tv_recharge_state = (TextView) hasViews.internalFindViewById(R.id.tv_recharge_state);
        tv_starttime0 = (TextView) hasViews.internalFindViewById(R.id.tv_starttime0);
        tv_starttime = (TextView) hasViews.internalFindViewById(R.id.tv_starttime);
        tv_endtime0 = (TextView) hasViews.internalFindViewById(R.id.tv_endtime0);
        tv_endtime = (TextView) hasViews.internalFindViewById(R.id.tv_endtime);
        tv_count = (TextView) hasViews.internalFindViewById(R.id.tv_count);
        tv_count0 = (TextView) hasViews.internalFindViewById(R.id.tv_count0);
        fl_starttime = (FrameLayout) hasViews.internalFindViewById(R.id.fl_starttime);
        fl_endtime = (FrameLayout) hasViews.internalFindViewById(R.id.fl_endtime);
        // init() is called only after every field above is assigned, so it can use them.
        init();
    }

    /**
     * Collects the target class and the caller (context, framework fragment or support fragment)
     * so startForResult can pick the right start call.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<RechargeDetailAc_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeDetailAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, and the fragment is kept so
            // results are delivered back to it.
            super(fragment.getActivity(), RechargeDetailAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeDetailAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the framework fragment, then an Activity
            // context. A support fragment start does not pass lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context for any follow-up after the launch.
            return new PostActivityStarter(context);
        }

    }

}
