/*
 * Extends ResetPwdAc to set the password-reset layout, look up its views into the parent's fields,
 * send the back icon and confirm button to click(View), and then run init(). During onCreate it
 * makes its own notifier the current one so that init_ can register this activity as a listener.
 * It then restores the previous notifier and only afterwards calls setContentView. Every
 * setContentView overload notifies the listener, which leads to onViewChanged. The nested builder
 * starts this activity from a context or from either kind of fragment.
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

public final class ResetPwdAc_
        extends ResetPwdAc
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier fired by every setContentView overload, so view lookup, listener
     * wiring and init() run again whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back
        // afterwards. The swap must surround init_ because registerOnViewChangedListener adds the
        // listener to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate and after the notifier is restored, so the parent's onCreate
        // sees no views yet. Binding happens here, through setContentView(int) and then
        // onViewChanged.
        setContentView(R.layout.ac_reset_pwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so an id paired with the wrong
        // view type fails with ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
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

    public static ResetPwdAc_.IntentBuilder_ intent(Context context) {
        return new ResetPwdAc_.IntentBuilder_(context);
    }

    public static ResetPwdAc_.IntentBuilder_ intent(Fragment fragment) {
        return new ResetPwdAc_.IntentBuilder_(fragment);
    }

    public static ResetPwdAc_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ResetPwdAc_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can return null if the layout lacks that id. Only iv_left and bt_ok are
        // null-checked before use.
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        et_pwd = ((EditText) hasViews.internalFindViewById(R.id.et_pwd));
        et_pwd_again = ((EditText) hasViews.internalFindViewById(R.id.et_pwd_again));
        bt_ok = ((Button) hasViews.internalFindViewById(R.id.bt_ok));
        tv_set_pwd_hint = ((TextView) hasViews.internalFindViewById(R.id.tv_set_pwd_hint));
        if (iv_left != null) {
            // Both listeners go to the same click(View), which must tell the two apart by the view
            // it receives.
            iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPwdAc_.this.click(view);
                }

            });
        }
        if (bt_ok!= null) {
            bt_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPwdAc_.this.click(view);
                }

            });
        }
        // Called last so init() can rely on every view field being assigned and both listeners
        // attached.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ResetPwdAc_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by the matching constructor.
         * startForResult uses them to choose which object launches the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ResetPwdAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must already
            // be attached when the builder is made.
            super(fragment.getActivity(), ResetPwdAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ResetPwdAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of choice is support fragment, then platform fragment, then an Activity
            // context. A context that is not an Activity cannot receive a result, so it falls back
            // to a plain startActivity and requestCode is dropped.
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
