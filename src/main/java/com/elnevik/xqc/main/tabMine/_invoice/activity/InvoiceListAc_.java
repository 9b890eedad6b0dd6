/*
 * Subclass of InvoiceListAc that looks up the invoice list screen's views, hooks up their clicks
 * and offers an intent builder for starting it. onCreate installs this instance's
 * OnViewChangedNotifier while init_ registers the activity, then restores the previous notifier.
 * setContentView then fires notifyViewChanged, which runs onViewChanged. onViewChanged assigns all
 * eight view fields, routes iv_left, bt_next and iv_all clicks to click, and calls init last.
 * Because init uses ptr_invoice, lv_invoice and iv_all without checking for null, the layout must
 * contain them. IntentBuilder_ starts the screen from a support fragment, platform fragment or
 * plain context.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceListAc_ extends InvoiceListAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance and is fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvoiceListAc_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The listener registered in init_ must go to onViewChangedNotifier_, so it is made
        // current for the call and the prior notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are assigned only from here on, so they are null during super.onCreate.
        setContentView(R.layout.invoice_list_ac);
    }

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
     * super runs first so the layout exists before lookups. Another setContentView would repeat
     * the lookups and run init again, which auto-refreshes again.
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

    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    /**
     * Each cast throws ClassCastException if the id holds a different widget type; a missing id
     * leaves the field null.
     */
    public void onViewChanged(HasViews hasViews)
    {
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        ptr_invoice = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_invoice));
        lv_invoice = ((ListView) hasViews.internalFindViewById(R.id.lv_invoice));
        tv_num_desc = ((TextView) hasViews.internalFindViewById(R.id.tv_num_desc));
        tv_checked_sum = ((TextView) hasViews.internalFindViewById(R.id.tv_checked_sum));
        iv_all = ((ImageView) hasViews.internalFindViewById(R.id.iv_all));
        bt_next = ((Button) hasViews.internalFindViewById(R.id.bt_next));
        if (iv_left != null)
        {
            iv_left.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    // All three views share the one click method, which branches on the view's id.
                    InvoiceListAc_.this.click(view);
                }
            });
        }
        if (bt_next != null)
        {
            bt_next.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    InvoiceListAc_.this.click(view);
                }
            });
        }
        if (iv_all != null)
        {
            iv_all.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    InvoiceListAc_.this.click(view);
                }
            });
        }
        // Runs after every field is set, since init dereferences them at once.
        init();
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private Fragment fragment;

        /**
         * The support fragment goes first, then the platform fragment. A context that is not an
         * Activity starts the screen without a result and ignores requestCode. Only the
         * support-fragment call leaves out lastOptions.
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
            super(context, InvoiceListAc_.class);
        }

        public IntentBuilder_(Fragment fragment1)
        {
            // The fragment's activity becomes the context, and the fragment is kept so it receives
            // the result.
            super(fragment1.getActivity(), InvoiceListAc_.class);
            fragment = fragment1;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment1)
        {
            super(fragment1.getActivity(), InvoiceListAc_.class);
            fragmentSupport = fragment1;
        }
    }

}
