/*
 * Start-up for the insurance screen. onCreate makes this activity's notifier current, registers
 * with it, runs the parent onCreate, restores the earlier notifier and then sets ac_insurance.
 * Each setContentView overload notifies after setting the layout, so onViewChanged binds the pager
 * and the three dot images, wires the three ll_ rows to the inherited onClick and calls initView()
 * last. IntentBuilder_ and the static intent methods build the Intent that opens this class.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsuranceAc_
    extends InsuranceAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; listeners registered while it is current are called with
     * this activity each time a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is static and targets the current notifier, so init_ and super.onCreate run
        // inside this swap.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // From here, registrations go to the earlier notifier again.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last makes binding and initView() the final steps of onCreate.
        setContentView(R.layout.ac_insurance);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views must exist before the notification, or the lookups would find nothing.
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
     * Each factory keeps its caller, so a started-for-result screen reports back to that fragment
     * or activity.
     */
    public static InsuranceAc_.IntentBuilder_ intent(Context context) {
        return new InsuranceAc_.IntentBuilder_(context);
    }

    public static InsuranceAc_.IntentBuilder_ intent(Fragment fragment) {
        return new InsuranceAc_.IntentBuilder_(fragment);
    }

    public static InsuranceAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new InsuranceAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field name differs from the layout id; changing either means updating this lookup.
        insuranceViewpager = ((ViewPager) hasViews.internalFindViewById(R.id.vp_wdbx));
        iv_point_1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_point_1));
        iv_point_2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_point_2));
        iv_point_3 = ((ImageView) hasViews.internalFindViewById(R.id.iv_point_3));
        // The three rows are locals, kept only for their listeners.
        View view_ll_crywb = hasViews.internalFindViewById(R.id.ll_crywb);
        View view_ll_jtywb = hasViews.internalFindViewById(R.id.ll_jtywb);
        View view_ll_zhaqb = hasViews.internalFindViewById(R.id.ll_zhaqb);
        // A row missing from the layout gets no listener, and initView() still runs.
        if (view_ll_crywb != null) {
            view_ll_crywb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three rows share one handler, which tells them apart by id.
                    InsuranceAc_.this.onClick(view);
                }
            });
        }
        if (view_ll_jtywb != null) {
            view_ll_jtywb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceAc_.this.onClick(view);
                }
            });
        }
        if (view_ll_zhaqb != null) {
            view_ll_zhaqb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceAc_.this.onClick(view);
                }
            });
        }
        // Called last, once the pager and dots are bound.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<InsuranceAc_.IntentBuilder_>
    {

        /**
         * The constructor used decides which fragment field, if any, is set.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InsuranceAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context for the Intent.
            super(fragment.getActivity(), InsuranceAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InsuranceAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context has no onActivityResult, so requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context so the caller can chain a follow-up call.
            return new PostActivityStarter(context);
        }

    }

}
