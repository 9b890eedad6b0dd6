/*
 * Generated AndroidAnnotations subclass of MyCardDetailAc that binds this screen's views, wires
 * its clicks and builds start intents for it. onCreate routes listener registration into this
 * instance's OnViewChangedNotifier and then inflates my_card_detail_ac. Each setContentView
 * overload fires that notifier, which calls onViewChanged to look up the views, attach click
 * listeners and run init(). The static intent(...) factories return an IntentBuilder_, and its
 * startForResult picks the launcher from the fragment or context the builder was made with.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCardDetailAc_ extends MyCardDetailAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It reaches only listeners registered while it was swapped in as the
     * static notifier, which here means the registration made in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ and in super.onCreate target this
        // instance's notifier. The previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The overridden setContentView notifies this
        // instance's notifier, so onViewChanged binds the views before onCreate returns.
        setContentView(R.layout.my_card_detail_ac);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails only at the caller's own cast, such as the
        // (TextView) casts in onViewChanged.
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so the fields are rebound and init() runs
        // again each time.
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

    public static MyCardDetailAc_.IntentBuilder_ intent(Context context) {
        return new MyCardDetailAc_.IntentBuilder_(context);
    }

    public static MyCardDetailAc_.IntentBuilder_ intent(Fragment fragment) {
        return new MyCardDetailAc_.IntentBuilder_(fragment);
    }

    public static MyCardDetailAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyCardDetailAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned before any listener is attached or init() runs. An id missing
        // from the layout leaves its field null.
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        fl_card_bg = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_card_bg));
        iv_card_statu = ((ImageView) hasViews.internalFindViewById(R.id.iv_card_statu));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_card_num = ((TextView) hasViews.internalFindViewById(R.id.tv_card_num));
        bt_cancel = ((Button) hasViews.internalFindViewById(R.id.bt_cancel));
        bt_ok = ((Button) hasViews.internalFindViewById(R.id.bt_ok));
        // The null checks skip wiring for views the layout lacks. All three views share one
        // click(view) handler, which receives the clicked view to tell them apart.
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }

            }
            );
        }
        if (bt_cancel!= null) {
            bt_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }

            }
            );
        }
        if (bt_ok!= null) {
            bt_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }

            }
            );
        }
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyCardDetailAc_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyCardDetailAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the builder context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), MyCardDetailAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyCardDetailAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launches from a support fragment first, then a platform fragment, so the result
            // returns to that fragment. Otherwise it launches from an Activity context. A plain
            // Context can only start the activity, so requestCode is dropped and no result comes
            // back.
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
