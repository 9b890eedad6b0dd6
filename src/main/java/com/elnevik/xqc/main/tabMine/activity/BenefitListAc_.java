/*
 * Subclass of BenefitListAc that binds the list view and starts the screen. onCreate registers
 * this instance with its own notifier while the parent's onCreate runs, restores the previous
 * notifier and then sets the layout. setContentView fires the notifier, and onViewChanged looks up
 * rrlistview and calls initView, which therefore sends a new data request each time content is
 * set. The intent builders start the screen from a context or a fragment.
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

public final class BenefitListAc_
    extends BenefitListAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is installed during onCreate are
     * called when content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before, and it is restored right
        // after super.onCreate so registrations made elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged, so the list view is assigned
        // only from this point on.
        setContentView(R.layout.ac_benefitlist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the shared view-binding code look up views through this activity's own
        // findViewById.
        return findViewById(id);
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

    public static BenefitListAc_.IntentBuilder_ intent(Context context) {
        return new BenefitListAc_.IntentBuilder_(context);
    }

    public static BenefitListAc_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BenefitListAc_.IntentBuilder_(supportFragment);
    }

    public static BenefitListAc_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new BenefitListAc_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is looked up by the rrlistview id named in the parent's annotation, and
        // initView uses it without a null check.
        requestRefreshListView = hasViews.internalFindViewById(R.id.rrlistview);
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BenefitListAc_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BenefitListAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BenefitListAc_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BenefitListAc_.class);
            fragmentSupport = fragment;
        }

        /**
         * Starts the screen in this order: support fragment, then platform fragment, then an
         * Activity context through ActivityCompat. For any other context it uses a plain
         * startActivity that returns no result. The returned PostActivityStarter wraps the
         * builder's context.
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
