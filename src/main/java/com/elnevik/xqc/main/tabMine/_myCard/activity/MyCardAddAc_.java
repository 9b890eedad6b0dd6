/*
 * Subclass that wires MyCardAddAc to its layout. During onCreate it registers itself as a
 * view-change listener, and each setContentView call then triggers onViewChanged. That method
 * looks up every view field, attaches click listeners that forward to click, and finally calls
 * init. The nested IntentBuilder_ starts the screen from a Context, a platform fragment or a
 * support fragment.
 */
package com.elnevik.xqc.main.tabMine._myCard.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCardAddAc_
    extends MyCardAddAc
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier lets init_ register the listener on it; the
        // previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what fires onViewChanged, so views are bound
        // and init runs only at this point.
        setContentView(R.layout.my_card_add_ac);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView variant notifies the listener, so replacing the layout rebinds all
     * fields and runs init again.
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

    public static MyCardAddAc_.IntentBuilder_ intent(Context context) {
        return new MyCardAddAc_.IntentBuilder_(context);
    }

    public static MyCardAddAc_.IntentBuilder_ intent(Fragment fragment) {
        return new MyCardAddAc_.IntentBuilder_(fragment);
    }

    public static MyCardAddAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyCardAddAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id in the current layout; a view that is not found leaves its
        // field null.
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        tv_user_name = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name));
        tv_user_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_user_phone));
        tv_get_code = ((TextView) hasViews.internalFindViewById(R.id.tv_get_code));
        et_card_num = ((EditText) hasViews.internalFindViewById(R.id.et_card_num));
        et_code = ((EditText) hasViews.internalFindViewById(R.id.et_code));
        bt_ok = ((Button) hasViews.internalFindViewById(R.id.bt_ok));
        // The camera view has no field, so it is held only locally to attach its listener.
        View view_camare = hasViews.internalFindViewById(R.id.iv_camare);
        // Listeners are attached only to views that exist, so a layout without one of these ids
        // simply skips it.
        if (tv_get_code!= null) {
            tv_get_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (bt_ok!= null) {
            bt_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (view_camare!= null) {
            view_camare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        // init runs last because it reads tv_center, iv_left and tv_get_code, which must already
        // be bound.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyCardAddAc_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyCardAddAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder uses the fragment's activity as its context but keeps the fragment, so
            // the result goes back to that fragment.
            super(fragment.getActivity(), MyCardAddAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyCardAddAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then an Activity
            // context; any other context starts the screen without a result, so requestCode is
            // ignored there.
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
