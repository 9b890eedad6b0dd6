/*
 * Subclass that the CheckPhoneAc launchers start: it swaps in its own view notifier while the
 * parent's onCreate runs, then sets the layout, and every setContentView variant notifies
 * onViewChanged. That callback looks up each annotated view field by id, attaches click listeners
 * that forward to the parent's onClick, and calls init last, so init always sees bound views.
 * IntentBuilder_ offers a builder-style way to start the screen from a context or either fragment
 * type.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckPhoneAc_
    extends CheckPhoneAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView call fires it, and that is what drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity with this instance's notifier rather than
        // whichever one was current; the previous notifier is restored once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so BaseAc and CheckPhoneAc onCreate run
        // with no views bound yet; this call triggers the binding and then init.
        setContentView(R.layout.ac_check_phone);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a layout view whose type differs from the field fails with
        // ClassCastException at the cast in onViewChanged.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the parent sets the content, so bound fields refer to the
        // new layout; calling setContentView again rebinds and reruns init.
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
     * Entry points for IntentBuilder_; callers must add the "from" extra themselves, since init
     * reads it.
     */
    public static CheckPhoneAc_.IntentBuilder_ intent(Context context) {
        return new CheckPhoneAc_.IntentBuilder_(context);
    }

    public static CheckPhoneAc_.IntentBuilder_ intent(Fragment fragment) {
        return new CheckPhoneAc_.IntentBuilder_(fragment);
    }

    public static CheckPhoneAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CheckPhoneAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled from the current content view; an id absent from the layout leaves its
        // field null.
        tv_other_login_style = ((TextView) hasViews.internalFindViewById(R.id.tv_other_login_style));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_logo = ((ImageView) hasViews.internalFindViewById(R.id.iv_logo));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        iv_version_code_msg = ((ImageView) hasViews.internalFindViewById(R.id.iv_version_code_msg));
        iv_version_code_phone = ((ImageView) hasViews.internalFindViewById(R.id.iv_version_code_phone));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_ver_code = ((EditText) hasViews.internalFindViewById(R.id.et_ver_code));
        tv_countdown = ((TextView) hasViews.internalFindViewById(R.id.tv_countdown));
        bt_next = ((Button) hasViews.internalFindViewById(R.id.bt_next));
        ll_regist_agreement = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_regist_agreement));
        ck_regist_agreement = ((CheckBox) hasViews.internalFindViewById(R.id.ck_regist_agreement));
        tv_regist_agreement = ((TextView) hasViews.internalFindViewById(R.id.tv_regist_agreement));
        tv_privacy = ((TextView) hasViews.internalFindViewById(R.id.tv_privacy));
        ll_speak_code = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_speak_code));
        ll_get_code_desc = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_get_code_desc));
        // Listeners are attached only to views that were found, and each forwards to the single
        // onClick, whose switch on the view id picks the action.
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckPhoneAc_.this.onClick(view);
                }
            });
        }
        if (bt_next!= null) {
            bt_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckPhoneAc_.this.onClick(view);
                }
            });
        }
        if (iv_version_code_msg!= null) {
            iv_version_code_msg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckPhoneAc_.this.onClick(view);
                }
            });
        }
        if (iv_version_code_phone!= null) {
            iv_version_code_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckPhoneAc_.this.onClick(view);
                }
            });
        }
        if (tv_other_login_style!= null) {
            tv_other_login_style.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckPhoneAc_.this.onClick(view);
                }
            });
        }
        if (tv_regist_agreement!= null) {
            tv_regist_agreement.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckPhoneAc_.this.onClick(view);
                }
            });
        }
        if (tv_privacy!= null) {
            tv_privacy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CheckPhoneAc_.this.onClick(view);
                }
            });
        }
        // init runs last, after all fields and listeners are set, since it reads and changes these
        // views.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CheckPhoneAc_.IntentBuilder_>
    {

        /**
         * The fragment constructors set at most one of these; startForResult uses it to route the
         * result back to that fragment.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CheckPhoneAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Fragment constructors take the fragment's activity as context; getActivity() returns
            // null when the fragment is not attached.
            super(fragment.getActivity(), CheckPhoneAc_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), CheckPhoneAc_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: support fragment, then platform fragment, then an Activity context; any
            // other context starts plainly with no result delivered. The support fragment path
            // does not pass lastOptions.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain further calls on the same context.
            return new PostActivityStarter(context);
        }

    }

}
