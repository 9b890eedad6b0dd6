/*
 * FindDetailAc_ is the subclass of FindDetailAc that launchActivity starts. It binds the annotated
 * fields to layout views, connects both click areas to onClick, and then calls initView. onCreate
 * installs its own OnViewChangedNotifier around init_ and super.onCreate, so init_ registers this
 * activity as the listener. Each setContentView call then notifies that listener, and
 * onViewChanged does the binding. IntentBuilder_ offers another way to start the activity, from a
 * context or from either kind of fragment.
 */
package com.elnevik.xqc.main.tabFind.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindDetailAc_
    extends FindDetailAc
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and super.onCreate run and is restored
        // afterwards, so the registration in init_ goes to this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers notifyViewChanged, so the views are
        // bound and initView runs at the end of onCreate.
        setContentView(R.layout.ac_faxian_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies, so any further setContentView call binds the fields
     * again and runs initView again.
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

    public static FindDetailAc_.IntentBuilder_ intent(Context context) {
        return new FindDetailAc_.IntentBuilder_(context);
    }

    public static FindDetailAc_.IntentBuilder_ intent(Fragment fragment) {
        return new FindDetailAc_.IntentBuilder_(fragment);
    }

    public static FindDetailAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FindDetailAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null for an id that is not in the current layout.
        likeTimes = ((TextView) hasViews.internalFindViewById(R.id.tv_like_times));
        shareTimes = ((TextView) hasViews.internalFindViewById(R.id.tv_share_times));
        shareTimesClickArea = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_share_time_click_area));
        ll_wv_father = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_wv_father));
        // The like area has no field, so it is looked up only to attach its click listener.
        View view_like_times_click_area = hasViews.internalFindViewById(R.id.fl_like_times_click_area);
        // The null checks skip the listener when the layout lacks that view.
        if (view_like_times_click_area!= null) {
            view_like_times_click_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindDetailAc_.this.onClick(view);
                }

            });
        }
        if (shareTimesClickArea!= null) {
            shareTimesClickArea.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindDetailAc_.this.onClick(view);
                }

            });
        }
        // initView runs last, after every field is set, because it uses shareTimesClickArea and
        // ll_wv_father.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FindDetailAc_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used, and startForResult uses
         * it to choose who starts the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FindDetailAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FindDetailAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FindDetailAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context. Any other context falls back to plain startActivity, and no result returns
            // from that path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
