/*
 * Subclass of MyCardAddCamareAc that binds its views and click handlers and offers an intent
 * builder for starting it. onCreate makes a private notifier current and registers this activity
 * with it through init_. It then lets the superclass run, restores the earlier notifier, and sets
 * the layout. Every setContentView call fires the notifier, which runs onViewChanged: the five
 * view fields are looked up by id, both clickable views are routed to onClick, and init() is
 * called last, so the scan setup always sees bound views. IntentBuilder_ starts the screen from an
 * activity, a framework fragment or a support fragment.
 */
package com.elnevik.xqc.main.tabMine._myCard.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCardAddCamareAc_
    extends MyCardAddCamareAc
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to the notifier made current here; the earlier one is put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so view binding and init() happen here, after
        // BaseAc's onCreate has finished.
        setContentView(R.layout.my_card_add_camare_ac);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this to look up views in this activity's layout.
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

    public static MyCardAddCamareAc_.IntentBuilder_ intent(Context context) {
        return new MyCardAddCamareAc_.IntentBuilder_(context);
    }

    public static MyCardAddCamareAc_.IntentBuilder_ intent(Fragment fragment) {
        return new MyCardAddCamareAc_.IntentBuilder_(fragment);
    }

    public static MyCardAddCamareAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyCardAddCamareAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_center = (TextView) hasViews.internalFindViewById(R.id.tv_center);
        iv_left = (ImageView) hasViews.internalFindViewById(R.id.iv_left);
        cb_light = (CheckBox) hasViews.internalFindViewById(R.id.cb_light);
        iv_scan_light = (ImageView) hasViews.internalFindViewById(R.id.iv_scan_light);
        fl_sm = (FrameLayout) hasViews.internalFindViewById(R.id.fl_sm);
        // A layout without one of these views leaves its field null, and no listener is set for
        // it.
        if (cb_light != null) {
            cb_light.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyCardAddCamareAc_.this.onClick(view);
                }

            });
        }
        if (iv_left != null) {
            iv_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyCardAddCamareAc_.this.onClick(view);
                }

            });
        }
        // Runs after every field is bound; any later setContentView call would run it again.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyCardAddCamareAc_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyCardAddCamareAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyCardAddCamareAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyCardAddCamareAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a framework fragment, so the result goes to
            // that fragment; the support call passes no options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the screen
                        // is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
