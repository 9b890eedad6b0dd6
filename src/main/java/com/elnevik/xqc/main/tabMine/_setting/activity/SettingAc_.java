/*
 * Concrete activity behind SettingAc. It sets the ac_setting layout, copies six views by id into
 * the parent's fields and wires five click targets to the parent's onClick, then calls init, which
 * starts the user-info request. bt_logout and ll_about have no parent field, so they are looked up
 * into locals only to attach listeners. Binding runs through an OnViewChangedNotifier that
 * onCreate registers and each setContentView override fires. The nested IntentBuilder_ starts this
 * activity from a context, a platform fragment or a support fragment.
 */
package com.elnevik.xqc.main.tabMine._setting.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingAc_
    extends SettingAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier fired by every setContentView overload, so replacing the content view
     * re-binds all fields and calls init again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ attach to it. The
        // old one is restored after super.onCreate so the swap does not outlive this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires notifyViewChanged and through it onViewChanged. Views are therefore bound, and the
        // network request in init starts, only after the parent's onCreate has finished.
        setContentView(R.layout.ac_setting);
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

    public static SettingAc_.IntentBuilder_ intent(Context context) {
        return new SettingAc_.IntentBuilder_(context);
    }

    public static SettingAc_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingAc_.IntentBuilder_(fragment);
    }

    public static SettingAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must match the layout. Any view not found is null, and its listener is then
        // skipped by the checks below.
        ll_login_pwd = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_login_pwd));
        ll_phone = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_phone));
        tv_login_pwd = ((TextView) hasViews.internalFindViewById(R.id.tv_login_pwd));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        // Kept in locals because the parent handles these only through onClick by id and needs no
        // field for them.
        View view_bt_logout = hasViews.internalFindViewById(R.id.bt_logout);
        View view_ll_about = hasViews.internalFindViewById(R.id.ll_about);
        if (iv_left!= null) {
            // Each of the five listeners forwards to the same parent onClick, which switches on
            // the view id to pick the action.
            iv_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingAc_.this.onClick(view);
                }

            }
            );
        }
        if (view_bt_logout!= null) {
            view_bt_logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingAc_.this.onClick(view);
                }

            }
            );
        }
        if (ll_login_pwd!= null) {
            ll_login_pwd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingAc_.this.onClick(view);
                }

            }
            );
        }
        if (view_ll_about!= null) {
            view_ll_about.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingAc_.this.onClick(view);
                }

            }
            );
        }
        if (ll_phone!= null) {
            ll_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingAc_.this.onClick(view);
                }

            }
            );
        }
        // Called after all fields and listeners are set, so init can use iv_left and tv_center and
        // the request callbacks can write tv_login_pwd.
        init();
    }

    /**
     * Builds an intent for this class. Which constructor was used decides how startForResult sends
     * it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingAc_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingAc_.class);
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
