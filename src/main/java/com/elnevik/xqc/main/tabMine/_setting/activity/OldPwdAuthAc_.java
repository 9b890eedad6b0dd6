/*
 * Concrete activity behind OldPwdAuthAc. It sets the ac_old_pwd_auth layout, copies the four views
 * by id into the parent's fields, routes iv_left and bt_next clicks to the parent's onClick, then
 * calls init. Binding goes through an OnViewChangedNotifier: onCreate registers this activity as
 * its listener, and each setContentView override fires the notifier, which calls back
 * onViewChanged. The nested IntentBuilder_ starts this activity from a context, a platform
 * fragment or a support fragment.
 */
package com.elnevik.xqc.main.tabMine._setting.activity;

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

public final class OldPwdAuthAc_
    extends OldPwdAuthAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Every setContentView overload fires it, so the fields are re-bound
     * whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier the current one lets the registration in init_ land on
        // it. The previous notifier is restored after super.onCreate, so registrations made
        // elsewhere are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds views and runs init. This
        // happens after the parent's onCreate has returned and after the notifier swap is undone.
        setContentView(R.layout.ac_old_pwd_auth);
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

    public static OldPwdAuthAc_.IntentBuilder_ intent(Context context) {
        return new OldPwdAuthAc_.IntentBuilder_(context);
    }

    public static OldPwdAuthAc_.IntentBuilder_ intent(Fragment fragment) {
        return new OldPwdAuthAc_.IntentBuilder_(fragment);
    }

    public static OldPwdAuthAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OldPwdAuthAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view absent from the layout comes back null, and the null checks below then skip
        // wiring its listener.
        bt_next = ((Button) hasViews.internalFindViewById(R.id.bt_next));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        et_pwd = ((EditText) hasViews.internalFindViewById(R.id.et_pwd));
        if (iv_left!= null) {
            // Both listeners forward to the single parent onClick, which tells the buttons apart
            // by view id.
            iv_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OldPwdAuthAc_.this.onClick(view);
                }

            }
            );
        }
        if (bt_next!= null) {
            bt_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OldPwdAuthAc_.this.onClick(view);
                }

            }
            );
        }
        // Called last, once every field is assigned, so init can use iv_left and tv_center.
        init();
    }

    /**
     * Builds an intent for this class. The source it was made from (support fragment, platform
     * fragment or context) decides how startForResult delivers the intent.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OldPwdAuthAc_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OldPwdAuthAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OldPwdAuthAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OldPwdAuthAc_.class);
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
