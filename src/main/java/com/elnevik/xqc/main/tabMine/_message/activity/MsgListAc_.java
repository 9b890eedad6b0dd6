/*
 * Subclass of MsgListAc that sets the msg_list_ac layout, binds the three view fields and then
 * runs init. During onCreate it installs its own OnViewChangedNotifier, registers itself on it
 * from init_, restores the previous notifier and sets the layout. Each setContentView overload
 * then calls notifyViewChanged, which reaches onViewChanged. There the views are looked up by id
 * through internalFindViewById before init uses them. IntentBuilder_ starts the screen from a
 * context or from either kind of fragment.
 */
package com.elnevik.xqc.main.tabMine._message.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.swipemenulistview.PullToRefreshSwipeMenuListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgListAc_
    extends MsgListAc
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is installed, so the own one must be in
        // place first; otherwise onViewChanged would never be called for this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so both the view binding and the first message
        // request start from here.
        setContentView(R.layout.msg_list_ac);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity as the listener of the installed notifier.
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

    public static MsgListAc_.IntentBuilder_ intent(Context context) {
        return new MsgListAc_.IntentBuilder_(context);
    }

    public static MsgListAc_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MsgListAc_.IntentBuilder_(fragment);
    }

    public static MsgListAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MsgListAc_.IntentBuilder_(supportFragment);
    }

    /**
     * Each setContentView call runs this again, rebinding the fields and calling init, which sets
     * listeners, a new adapter and a new request.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        psl_msg = ((PullToRefreshSwipeMenuListView) hasViews.internalFindViewById(R.id.psl_msg));
        // init must come after the lookups, as it uses all three fields.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MsgListAc_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MsgListAc_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MsgListAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MsgListAc_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts in the same order as the other builder: support fragment, platform fragment,
         * Activity context, then a plain start for other contexts, where no result can come back.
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
