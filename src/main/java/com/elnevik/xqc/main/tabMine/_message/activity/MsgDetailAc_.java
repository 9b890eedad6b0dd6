/*
 * Subclass of MsgDetailAc that sets its content view and can be started through an intent builder.
 * onCreate runs init_, which registers no view listeners, and the parent's onCreate with the
 * class's own OnViewChangedNotifier installed. It then restores the previous notifier and sets the
 * msg_detail_ac layout. Each setContentView overload tells that notifier the views changed, and
 * internalFindViewById lets listeners look views up. IntentBuilder_ starts the activity from a
 * context, a platform fragment or a support fragment.
 */
package com.elnevik.xqc.main.tabMine._message.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgDetailAc_
    extends MsgDetailAc
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any listener registered while the own notifier is installed, during init_ or the
        // parent's onCreate, goes to that notifier. The previous one is put back before the layout
        // is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, and the overridden setContentView fires
        // the notifier.
        setContentView(R.layout.msg_detail_ac);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers nothing, so notifyViewChanged has no listener to call unless the parent's onCreate
     * added one.
     */
    private void init_(Bundle savedInstanceState) {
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

    public static MsgDetailAc_.IntentBuilder_ intent(Context context) {
        return new MsgDetailAc_.IntentBuilder_(context);
    }

    public static MsgDetailAc_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MsgDetailAc_.IntentBuilder_(fragment);
    }

    public static MsgDetailAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MsgDetailAc_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MsgDetailAc_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MsgDetailAc_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MsgDetailAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MsgDetailAc_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts for a result through whichever source was given: support fragment first, then
         * platform fragment, then an Activity context. A plain context can return no result, so it
         * only starts the activity with the last options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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
