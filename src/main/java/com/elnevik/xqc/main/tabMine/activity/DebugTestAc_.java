/*
 * Subclass of DebugTestAc that binds its four views, forwards list clicks to itemClick and offers
 * builders for starting the screen. onCreate installs its own OnViewChangedNotifier while init_
 * registers this instance, then restores the previous one. Setting the layout afterwards fires
 * onViewChanged. That method fills the view fields, attaches the item listener and calls initView,
 * so initView always runs after binding. IntentBuilder_ chooses the starting path from the support
 * fragment, platform fragment or context it was given.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DebugTestAc_
    extends DebugTestAc
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this swap must
        // come before init_. The old notifier is restored after super.onCreate, limiting the swap
        // to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged through the overridden
        // setContentView below.
        setContentView(R.layout.ac_debug_test);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a wrong expected type throws ClassCastException in the caller,
        // and an absent id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after replacing the layout, so the fields are
        // re-bound to the new views.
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

    public static DebugTestAc_.IntentBuilder_ intent(Context context) {
        return new DebugTestAc_.IntentBuilder_(context);
    }

    public static DebugTestAc_.IntentBuilder_ intent(Fragment fragment) {
        return new DebugTestAc_.IntentBuilder_(fragment);
    }

    public static DebugTestAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DebugTestAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these fields is null if the layout lacks its id. initView dereferences them all
        // without checks.
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        tv_nowUrl = ((TextView) hasViews.internalFindViewById(R.id.tv_nowUrl));
        lv_url = ((ListView) hasViews.internalFindViewById(R.id.lv_url));
        // The click listener is attached only when the list exists; a missing list would otherwise
        // throw here.
        if (lv_url!= null) {
            lv_url.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only the row position is forwarded. itemClick resolves it against the
                    // adapter data, and the row id is ignored.
                    itemClick(i);
                }

            });
        }
        // initView runs last so it can fill the list and set the selection on views bound above.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DebugTestAc_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DebugTestAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context; Fragment.getActivity returns null for a
            // detached fragment.
            super(fragment.getActivity(), DebugTestAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DebugTestAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence runs support fragment, platform fragment, Activity context. The support
            // path omits lastOptions. A non-Activity context cannot return a result, so it uses
            // startActivity and ignores requestCode.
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
