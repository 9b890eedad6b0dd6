/*
 * Wraps ShareAc with its view wiring. onCreate registers this activity on its own
 * OnViewChangedNotifier and then inflates ac_share. Each setContentView overload fires the
 * notifier, so onViewChanged binds bt_share, routes its taps to ShareAc.onClick and then calls
 * initView. The static intent methods return an IntentBuilder_ aimed at this class that remembers
 * the requesting fragment, so startForResult can send the result back to it.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareAc_
    extends ShareAc
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ must happen while onViewChangedNotifier_ is the library's current
        // notifier; the old one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the notifier is restored, is what fires onViewChanged; before this
        // call bt_share is still null.
        setContentView(R.layout.ac_share);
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
        // Because each overload notifies, a later setContentView rebinds bt_share, adds a new
        // listener and reruns initView.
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

    public static ShareAc_.IntentBuilder_ intent(Context context) {
        return new ShareAc_.IntentBuilder_(context);
    }

    public static ShareAc_.IntentBuilder_ intent(Fragment fragment) {
        return new ShareAc_.IntentBuilder_(fragment);
    }

    public static ShareAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShareAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bt_share = ((Button) hasViews.internalFindViewById(R.id.bt_share));
        // bt_share is null if the layout lacks that id, so the listener is attached only when the
        // lookup succeeds.
        if (bt_share!= null) {
            bt_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareAc_.this.onClick(view);
                }

            }
            );
        }
        // Called after binding, so initView runs with bt_share already in place.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShareAc_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShareAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's getActivity becomes the builder's context, so the fragment should be
            // attached when intent(fragment) is called.
            super(fragment.getActivity(), ShareAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ShareAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment first, then platform fragment, then an Activity
            // context. Any other Context gets a plain startActivity and no result.
            if (fragmentSupport_ != null) {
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
