/*
 * Subclass of BaseAc that gives it a view-change notifier and a launch builder. During onCreate
 * its own OnViewChangedNotifier is made current, init_ runs (it does nothing), and the previous
 * notifier is restored after super.onCreate. Each setContentView overload calls notifyViewChanged,
 * which reaches only listeners registered on this notifier. The static intent() methods return an
 * IntentBuilder_ aimed at BaseAc_ from a context, a platform fragment or a support fragment.
 */
package com.elnevik.xqc.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class BaseAc_
    extends BaseAc
    implements org.androidannotations.api.view.HasViews
{

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap must bracket init_ and super.onCreate so registrations made there go to this
        // instance's notifier, not another component's.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Registers no listener, so the notifications below have no receiver here.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is in place, so listeners can look up views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BaseAc_.IntentBuilder_ intent(Context context) {
        return new BaseAc_.IntentBuilder_(context);
    }

    public static BaseAc_.IntentBuilder_ intent(Fragment fragment) {
        return new BaseAc_.IntentBuilder_(fragment);
    }

    public static BaseAc_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new BaseAc_.IntentBuilder_(fragment);
    }

    /**
     * Builds the launch intent for BaseAc_; extras and options come from ActivityIntentBuilder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BaseAc_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BaseAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is the launch context, so the fragment should be attached here.
            super(fragment.getActivity(), BaseAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BaseAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment is tried first, then platform fragment, then an Activity context,
            // and only then any other context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Non-activity context: plain start, request code unused, no result
                        // returned.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
