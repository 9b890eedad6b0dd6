/*
 * Subclass of InvoiceDemandAc that looks up the invoice demand form's views, hooks up their clicks
 * and offers an intent builder for starting the screen. In onCreate it installs its own
 * OnViewChangedNotifier while init_ registers this activity as a listener, then puts the previous
 * notifier back. The later setContentView call fires notifyViewChanged, which runs onViewChanged.
 * onViewChanged assigns each view field by id, sends bt_ok and iv_left clicks to onClick, and
 * calls init last. IntentBuilder_ chooses how to start the activity from the support fragment,
 * platform fragment or context it was built with.
 */
package com.elnevik.xqc.main.tabMine._invoice.activity;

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

public final class InvoiceDemandAc_ extends InvoiceDemandAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; it collects the listener registered in init_ and is fired by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvoiceDemandAc_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier makes this instance's notifier current and returns the old one. That way
        // the registration in init_ goes to onViewChangedNotifier_, and restoring the old one
        // afterwards leaves other screens untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the view fields are still null while
        // super.onCreate runs; this call is what triggers onViewChanged.
        setContentView(R.layout.invoice_demand_ac);
    }

    /**
     * The three factories differ only in what the builder later uses to start the activity and to
     * receive its result.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * super runs first so the views exist before the notification. Calling setContentView again
     * repeats every lookup, attaches fresh listeners and runs init once more.
     */
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // A lookup yields null when the layout has no such id; a widget of another class under
        // that id throws ClassCastException on the cast.
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        et_title = ((EditText) hasViews.internalFindViewById(R.id.et_title));
        et_no = ((EditText) hasViews.internalFindViewById(R.id.et_no));
        et_address = ((EditText) hasViews.internalFindViewById(R.id.et_address));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_bank_name = ((EditText) hasViews.internalFindViewById(R.id.et_bank_name));
        et_bank_no = ((EditText) hasViews.internalFindViewById(R.id.et_bank_no));
        et_receive_address = ((EditText) hasViews.internalFindViewById(R.id.et_receive_address));
        et_receiver = ((EditText) hasViews.internalFindViewById(R.id.et_receiver));
        et_receive_phone = ((EditText) hasViews.internalFindViewById(R.id.et_receive_phone));
        et_receive_mail = ((EditText) hasViews.internalFindViewById(R.id.et_receive_mail));
        ck_add_invoice = ((CheckBox) hasViews.internalFindViewById(R.id.ck_add_invoice));
        bt_ok = ((Button) hasViews.internalFindViewById(R.id.bt_ok));
        ll_add_invoice = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_add_invoice));
        // The null check lets a layout without this button skip the listener instead of crashing.
        if (bt_ok != null)
        {
            bt_ok.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    InvoiceDemandAc_.this.onClick(view);
                }
            });
        }
        if (iv_left != null)
        {
            iv_left.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    InvoiceDemandAc_.this.onClick(view);
                }
            });
        }
        // init runs after every field has been assigned, so it can use any of them.
        init();
    }


    /**
     * At most one of the two fragment fields is set, depending on which constructor was used.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private Fragment fragment;

        /**
         * Precedence is support fragment, then platform fragment, then context. A context that is
         * not an Activity cannot return a result, so it gets a plain startActivity and requestCode
         * is dropped. The support-fragment branch does not pass lastOptions.
         */
        public PostActivityStarter startForResult(int requestCode)
        {
            if (fragmentSupport != null)
            {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (!(context instanceof Activity))
            {
                context.startActivity(intent, lastOptions);
            } else
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, InvoiceDemandAc_.class);
        }

        public IntentBuilder_(Fragment fragment1)
        {
            // The fragment's activity becomes the builder's context, and the fragment is kept so
            // the result is delivered to it.
            super(fragment1.getActivity(), InvoiceDemandAc_.class);
            fragment = fragment1;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment1)
        {
            super(fragment1.getActivity(), InvoiceDemandAc_.class);
            fragmentSupport = fragment1;
        }
    }

}
