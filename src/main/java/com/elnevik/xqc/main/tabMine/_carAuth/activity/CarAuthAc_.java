/*
 * Start-up for the car-auth screen. onCreate makes this activity's own notifier current, registers
 * the activity with it, runs the parent onCreate, restores the previous notifier and only then
 * sets the layout. Each setContentView overload passes the call on and then notifies, which runs
 * onViewChanged: it looks up every field by id, attaches listeners that forward to the inherited
 * onClick, and calls init() last. So init() runs after the lookups, and any later setContentView
 * call repeats the lookups, the listeners and init(). IntentBuilder_ and the static intent methods
 * build the Intent that opens this class.
 */
package com.elnevik.xqc.main.tabMine._carAuth.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine._carAuth.view_holder.ViewCarAuthData;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets ac_car_auth, binds the views, wires the ids of CarAuthAc's @Click that its
 * onClick handles and then calls init(). R.id.tv_car_card_num and 2131231269 (no name the code
 * settles) have no case there and get no listener, so a tap on the number reaches
 * ll_car_card_num.
 */
public final class CarAuthAc_
    extends CarAuthAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier: listeners registered while it is current, in init_ and during
     * super.onCreate, are called with this activity whenever a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Static registrations go to whichever notifier is current, so init_ and super.onCreate
        // must run between this swap and the swap back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the earlier notifier, so registrations after this point no longer reach this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so view binding and init() happen at the
        // very end of onCreate, after the parent's onCreate.
        setContentView(R.layout.ac_car_auth);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which onCreate has made onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent sets the layout first, so the lookups in onViewChanged can find its views.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same order as the id overload: views first, then the notification.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each factory returns a builder tied to its caller; the Fragment forms keep the fragment so a
     * result goes back to it.
     */
    public static CarAuthAc_.IntentBuilder_ intent(Context context) {
        return new CarAuthAc_.IntentBuilder_(context);
    }

    public static CarAuthAc_.IntentBuilder_ intent(Fragment fragment) {
        return new CarAuthAc_.IntentBuilder_(fragment);
    }

    public static CarAuthAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CarAuthAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; the null checks below then skip
        // that listener, but init() still runs.
        dl_right = ((DrawerLayout) hasViews.internalFindViewById(R.id.dl_right));
        dl_right_sub = ((DrawerLayout) hasViews.internalFindViewById(R.id.dl_right_sub));
        lv_first = ((ListView) hasViews.internalFindViewById(R.id.lv_first));
        lv_sec = ((ListView) hasViews.internalFindViewById(R.id.lv_sec));
        tv_car_card_address = ((TextView) hasViews.internalFindViewById(R.id.tv_car_card_address));
        tv_car_card_num = ((TextView) hasViews.internalFindViewById(R.id.tv_car_card_num));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        tv_auth_desc = ((TextView) hasViews.internalFindViewById(R.id.tv_auth_desc));
        tv_car_mode = ((TextView) hasViews.internalFindViewById(R.id.tv_car_mode));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        iv_auth_state = ((ImageView) hasViews.internalFindViewById(R.id.iv_auth_state));
        ll_no_auth = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_no_auth));
        ll_car_card_num = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_car_card_num));
        ll_car_mode = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_car_mode));
        cb_auth = ((CheckBox) hasViews.internalFindViewById(R.id.cb_auth));
        view_auth_data = ((ViewCarAuthData) hasViews.internalFindViewById(R.id.view_auth_data));
        bt_save = ((Button) hasViews.internalFindViewById(R.id.bt_save));
        v_authing = ((View) hasViews.internalFindViewById(R.id.v_authing));
        v_authed = ((View) hasViews.internalFindViewById(R.id.v_authed));
        if (tv_car_card_address!= null) {
            // Every listener hands the tapped view to onClick, which tells the views apart by id.
            tv_car_card_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CarAuthAc_.this.onClick(view);
                }

            }
            );
        }
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CarAuthAc_.this.onClick(view);
                }

            }
            );
        }
        if (ll_car_card_num!= null) {
            ll_car_card_num.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CarAuthAc_.this.onClick(view);
                }

            }
            );
        }
        if (ll_car_mode!= null) {
            ll_car_mode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CarAuthAc_.this.onClick(view);
                }

            }
            );
        }
        if (bt_save!= null) {
            bt_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CarAuthAc_.this.onClick(view);
                }

            }
            );
        }
        // Runs only after every field and listener above is set.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CarAuthAc_.IntentBuilder_>
    {

        /**
         * The constructor used decides which fragment field, if any, is set; startForResult checks
         * them in order.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CarAuthAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context for the Intent.
            super(fragment.getActivity(), CarAuthAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CarAuthAc_.class);
            fragmentSupport_ = fragment;
        }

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
                        // A plain Context has no onActivityResult, so requestCode is not used and
                        // no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context so the caller can chain a follow-up call.
            return new PostActivityStarter(context);
        }

    }

}
