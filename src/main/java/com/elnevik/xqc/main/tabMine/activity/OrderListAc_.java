/*
 * Subclass of OrderListAc that looks up its views, wires the back button and runs initView once
 * the layout is set, and offers an intent builder for starting it. onCreate makes its own
 * OnViewChangedNotifier the current one while init_ registers this activity and the base onCreate
 * runs, then restores the previous notifier and sets the layout. Every setContentView overload
 * notifies that listener. This calls onViewChanged, which fills the view fields, routes back
 * clicks to OrderListAc.onClick and runs initView. OrderListAc.launchActivity starts this class,
 * not the base one.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.view.TopSelectorView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListAc_
    extends OrderListAc
    implements HasViews,
    OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current so it can be put back afterwards;
        // the static registration in init_ reaches onViewChangedNotifier_ only while it is the
        // current one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the overridden setContentView notifies
        // onViewChangedNotifier_ directly, so onViewChanged and initView run from here.
        setContentView(R.layout.ac_my_order_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails only where the result is
        // assigned, as a ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the views already exist when onViewChanged
        // looks them up.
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

    public static OrderListAc_.IntentBuilder_ intent(Context context) {
        return new OrderListAc_.IntentBuilder_(context);
    }

    /**
     * Despite the parameter name this overload takes a framework Fragment, and startForResult then
     * starts through that fragment.
     */
    public static OrderListAc_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new OrderListAc_.IntentBuilder_(supportFragment);
    }

    public static OrderListAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OrderListAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives null here; only iv_back is checked before use, while
        // initView uses tsv_top_view directly.
        tsv_top_view = ((TopSelectorView) hasViews.internalFindViewById(R.id.tsv_top_view));
        iv_back = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderListAc_.this.onClick(view);
                }

            }
            );
        }
        // initView runs on every notification, so each setContentView call builds the fragments
        // and selector listener again.
        initView();
    }

   public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderListAc_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderListAc_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), OrderListAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OrderListAc_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the most specific starter: the support fragment first, then the framework
         * fragment, then an Activity context. A plain Context cannot return a result, so it only
         * starts the activity and requestCode is dropped. The support fragment path does not pass
         * lastOptions.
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
