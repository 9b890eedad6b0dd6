/*
 * Runs the password login screen by subclassing LoginPwdAc and connecting its views once the
 * ac_login_pwd layout is attached. During onCreate this instance's notifier is briefly made
 * current, so init_ can register the activity as its listener. Setting the content view then fires
 * the notifier, and onViewChanged assigns the parent's view fields. It routes six clickable views
 * to the shared onClick and calls init last. IntentBuilder_ offers an alternative to the parent's
 * launchAc helpers for starting the screen, including from either kind of Fragment.
 */
package com.elnevik.xqc.main.start.activity;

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

public final class LoginPwdAc_
    extends LoginPwdAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this activity; during onCreate it briefly replaces the current notifier so
     * registration lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sequence: install own notifier, register this as listener, run LoginPwdAc.onCreate
        // (views still null), restore the prior notifier, then set the layout, which triggers
        // binding and init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.ac_login_pwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The generic return lets each call site cast straight to its field type; a wrong type
        // only fails at that cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so calling one again re-runs onViewChanged and
        // init, which installs a new set of listeners.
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

    public static LoginPwdAc_.IntentBuilder_ intent(Context context) {
        return new LoginPwdAc_.IntentBuilder_(context);
    }

    public static LoginPwdAc_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginPwdAc_.IntentBuilder_(fragment);
    }

    public static LoginPwdAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginPwdAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        tv_right = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        tv_other_login_style = ((TextView) hasViews.internalFindViewById(R.id.tv_other_login_style));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_pwd = ((EditText) hasViews.internalFindViewById(R.id.et_pwd));
        bt_login = ((Button) hasViews.internalFindViewById(R.id.bt_login));
        // These three views are only click targets, so they are held in locals instead of fields;
        // the parent reaches them solely through their ids in onClick.
        View view_tv_forgot_pwd = hasViews.internalFindViewById(R.id.tv_forgot_pwd);
        View view_tv_private = hasViews.internalFindViewById(R.id.tv_private);
        View view_tv_user = hasViews.internalFindViewById(R.id.tv_user);
        // Each listener is attached only if its view exists in the layout, so a missing id
        // silently disables that action instead of throwing.
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPwdAc_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_forgot_pwd!= null) {
            view_tv_forgot_pwd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPwdAc_.this.onClick(view);
                }

            }
            );
        }
        // Clicking the button, or the keyboard's Go action set up in init through performClick,
        // reaches onClick with bt_login as the view.
        if (bt_login!= null) {
            bt_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPwdAc_.this.onClick(view);
                }

            }
            );
        }
        if (tv_other_login_style!= null) {
            tv_other_login_style.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPwdAc_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_private!= null) {
            view_tv_private.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPwdAc_.this.onClick(view);
                }

            }
            );
        }
        if (view_tv_user!= null) {
            view_tv_user.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPwdAc_.this.onClick(view);
                }

            }
            );
        }
        // init runs after all fields are assigned, and it uses iv_left, tv_center and et_pwd
        // without null checks, so the layout must contain them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginPwdAc_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoginPwdAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginPwdAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginPwdAc_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The start route depends on the source: a support fragment first, then a framework
         * fragment, then an Activity context for a result. Any other Context, such as an
         * application context, gets a plain startActivity, so the requestCode is not used.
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
