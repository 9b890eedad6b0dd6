/*
 * Start-up for the plate-number editor. onCreate makes this activity's notifier current, registers
 * with it, runs the parent onCreate, restores the earlier notifier and then sets the layout.
 * Setting a layout by any overload notifies, so onViewChanged binds the fields, wires both buttons
 * to the inherited onClick and calls init() last, once the region text view exists.
 * CarAuthCardEditAc.launchAc starts this class with a plain Intent; the builder here is a second
 * way to build that Intent.
 */
package com.elnevik.xqc.main.tabMine._carAuth.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets car_auth_card_edit_ac, binds the views, wires iv_left and car_bt_ok to
 * onClick and then calls init().
 */
public final class CarAuthCardEditAc_
    extends CarAuthCardEditAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; whatever registers while it is current is called with this
     * activity on every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is static and goes to the current notifier, hence the swap around init_ and
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Later registrations go to the earlier notifier again.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so binding and init() follow the parent's onCreate.
        setContentView(R.layout.car_auth_card_edit_ac);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must exist before the notification, or every lookup would return null.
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

    /**
     * Each factory keeps its caller, so startForResult can return the result to the right fragment
     * or activity.
     */
    public static CarAuthCardEditAc_.IntentBuilder_ intent(Context context) {
        return new CarAuthCardEditAc_.IntentBuilder_(context);
    }

    public static CarAuthCardEditAc_.IntentBuilder_ intent(Fragment fragment) {
        return new CarAuthCardEditAc_.IntentBuilder_(fragment);
    }

    public static CarAuthCardEditAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CarAuthCardEditAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Kept as a local, not a field: the ok button is only needed for its listener.
        View view_car_bt_ok = hasViews.internalFindViewById(R.id.car_bt_ok);
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        car_tv_region = ((TextView) hasViews.internalFindViewById(R.id.car_tv_region));
        car_et_num = ((EditText) hasViews.internalFindViewById(R.id.car_et_num));
        // A view missing from the layout gets no listener; init() runs all the same.
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Both buttons share one handler, which tells them apart by id.
                    CarAuthCardEditAc_.this.onClick(view);
                }

            }
            );
        }
        if (view_car_bt_ok!= null) {
            view_car_bt_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CarAuthCardEditAc_.this.onClick(view);
                }

            }
            );
        }
        // Runs after the region view is bound, since init writes the region into it.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CarAuthCardEditAc_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CarAuthCardEditAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the Intent's context.
            super(fragment.getActivity(), CarAuthCardEditAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CarAuthCardEditAc_.class);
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
                        // No onActivityResult is reachable from a plain Context, so requestCode is
                        // not used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context so the caller can chain a follow-up call.
            return new PostActivityStarter(context);
        }

    }

}
