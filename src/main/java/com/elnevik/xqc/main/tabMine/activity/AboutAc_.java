/*
 * Subclass of AboutAc that binds its annotated fields and click handler at runtime and offers
 * intent builders for starting it. onCreate installs this instance's notifier, registers the
 * activity as a listener, lets the parent run, restores the previous notifier, and only then sets
 * the layout. Every setContentView overload fires the notifier, so onViewChanged looks up each
 * view by id, attaches the back click and calls init last. Because init runs from onViewChanged,
 * it runs again whenever content is set again.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutAc_
    extends AboutAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while this activity's onCreate runs, and each setContentView
     * overload fires it so the views are rebound after the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own only around init_ and
        // super.onCreate. That way the registration lands here and not on whatever notifier was
        // active before, and the earlier one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so AboutAc.onCreate runs with no
        // views. The fields are filled and init is called from inside this call.
        setContentView(R.layout.ac_about);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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

    public static AboutAc_.IntentBuilder_ intent(Context context) {
        return new AboutAc_.IntentBuilder_(context);
    }

    public static AboutAc_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AboutAc_.IntentBuilder_(supportFragment);
    }

    public static AboutAc_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new AboutAc_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_center = hasViews.internalFindViewById(R.id.tv_center);
        tv_version_name = hasViews.internalFindViewById(R.id.tv_version_name);
        tv_about_content = hasViews.internalFindViewById(R.id.tv_about_content);
        tv_hotline = hasViews.internalFindViewById(R.id.tv_hotline);
        iv_left = hasViews.internalFindViewById(R.id.iv_left);
        // The listener is attached only if the layout has a view with the id iv_left; a failed
        // lookup leaves the field null.
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutAc_.this.iv_left();
                }
            });
        }
        // init runs last, so every field assigned above is already in place when it uses them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AboutAc_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AboutAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AboutAc_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AboutAc_.class);
            fragmentSupport = fragment;
        }

        /**
         * Chooses how to start the screen in this order: a support fragment (given only the intent
         * and request code), then a platform fragment, then an Activity context through
         * ActivityCompat. Any other context falls back to startActivity, which delivers no result
         * for requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
