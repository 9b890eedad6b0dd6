/*
 * Wraps UserInfoAc with its view wiring. onCreate registers this activity on its own
 * OnViewChangedNotifier and then inflates ac_user_info. Each setContentView overload fires the
 * notifier, so onViewChanged binds the eight view fields, sends taps on iv_left, bt_save, tv_sex
 * and tv_birthday to UserInfoAc.onClick, and finally calls init, which starts the profile request.
 * The static intent methods return an IntentBuilder_ aimed at this class that keeps the requesting
 * fragment, so a result can go back to it.
 */
package com.elnevik.xqc.main.tabMine.activity;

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

public final class UserInfoAc_
    extends UserInfoAc
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this instance's notifier is current, init_ registers this activity on it; the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what fires onViewChanged, so init and its
        // network request start only from here.
        setContentView(R.layout.ac_user_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null for an id the current layout lacks; onViewChanged guards each listener
        // against that.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after inflating, so a second setContentView rebinds the fields,
        // attaches new listeners and calls init again, which sends another profile request.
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

    public static UserInfoAc_.IntentBuilder_ intent(Context context) {
        return new UserInfoAc_.IntentBuilder_(context);
    }

    public static UserInfoAc_.IntentBuilder_ intent(Fragment fragment) {
        return new UserInfoAc_.IntentBuilder_(fragment);
    }

    public static UserInfoAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserInfoAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        tv_right = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        et_email = ((EditText) hasViews.internalFindViewById(R.id.et_email));
        tv_birthday = ((TextView) hasViews.internalFindViewById(R.id.tv_birthday));
        tv_sex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        bt_save = ((Button) hasViews.internalFindViewById(R.id.bt_save));
        // The four listeners match the ids in UserInfoAc's @Click list, and each forwards to its
        // onClick, which switches on the view id.
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoAc_.this.onClick(view);
                }

            }
            );
        }
        if (bt_save!= null) {
            bt_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoAc_.this.onClick(view);
                }

            }
            );
        }
        if (tv_sex!= null) {
            tv_sex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoAc_.this.onClick(view);
                }

            }
            );
        }
        if (tv_birthday!= null) {
            tv_birthday.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoAc_.this.onClick(view);
                }

            }
            );
        }
        // Called last, so init finds iv_left and tv_center bound before it uses them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserInfoAc_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserInfoAc_.class);
        }

        /**
         * The fragment's host activity becomes the context, so the fragment should be attached
         * when intent(fragment) is called.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserInfoAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserInfoAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is support fragment, platform fragment, then Activity
            // context; a non-Activity context gets startActivity and no result.
            if (fragmentSupport_ != null) {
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
            // The PostActivityStarter wraps the same context for any follow-up after the launch.
            return new PostActivityStarter(context);
        }

    }

}
