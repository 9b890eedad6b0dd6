/*
 * Subclass of WalletAc that binds the views and clicks declared by WalletAc's annotations; it is
 * the class the launch methods start. onCreate installs its own OnViewChangedNotifier while init_
 * registers this activity as listener, restores the previous notifier, then sets the layout. Each
 * setContentView variant notifies that listener, and onViewChanged looks up the views, attaches
 * click handlers and finally calls initView. onActivityResult routes REQUESTREFUND results to
 * onResult, and IntentBuilder_ builds intents from a Context or either kind of Fragment.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WalletAc_ extends WalletAc implements HasViews, OnViewChangedListener {
    /**
     * Holds the listener registered in init_. notifyViewChanged on it calls onViewChanged with
     * this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    /**
     * The swap around init_ makes registerOnViewChangedListener add this activity to
     * onViewChangedNotifier_ rather than to whichever notifier was current. The previous notifier
     * is put back before setContentView, so later bindings elsewhere are unaffected.
     */
    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.ac_my_wallet);
    }

    /**
     * The cast is unchecked. A view of the wrong type at an id fails at the explicit casts in
     * onViewChanged, not here.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify after the layout is attached, so onViewChanged finds views of the
     * new layout. Any later call rebinds the fields and runs initView again.
     */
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

    /**
     * Intent builders for this activity; the Fragment forms use the fragment's activity as
     * context.
     */
    public static WalletAc_.IntentBuilder_ intent(Context context) {
        return new WalletAc_.IntentBuilder_(context);
    }

    public static WalletAc_.IntentBuilder_ intent(Fragment fragment) {
        return new WalletAc_.IntentBuilder_(fragment);
    }

    public static WalletAc_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new WalletAc_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Binds the twelve fields by id, then gives each of the five clickable views a listener that
     * forwards to WalletAc.onClick. The null checks let a layout lacking one of them still bind.
     * initView runs last, so every field is already set when it runs.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        demandInvoice = ((TextView) hasViews.internalFindViewById(R.id.tv_demand_invoice));
        tvBalance = ((TextView) hasViews.internalFindViewById(R.id.tv_balance));
        btnRecharge = ((Button) hasViews.internalFindViewById(R.id.bt_consume));
        rechargeCount = ((EditText) hasViews.internalFindViewById(R.id.et_recharge));
        serviceCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.cb_czxy));
        ll_czfw = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_czfw));
        tv_zhaqb = ((TextView) hasViews.internalFindViewById(R.id.tv_zhaqb));
        tv_request_arefund = ((TextView) hasViews.internalFindViewById(R.id.tv_request_arefund));
        gl_layout = ((GridLayout) hasViews.internalFindViewById(R.id.gl_layout));
        fl_needrecharge = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_needrecharge));
        tv_needrecharge = ((TextView) hasViews.internalFindViewById(R.id.tv_needrecharge));
        tv_czxy = ((TextView) hasViews.internalFindViewById(R.id.tv_czxy));
        if (demandInvoice != null) {
            demandInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletAc_.this.onClick(view);
                }
            });
        }
        if (btnRecharge != null) {
            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletAc_.this.onClick(view);
                }
            });
        }
        if (tv_czxy != null) {
            tv_czxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletAc_.this.onClick(view);
                }
            });
        }
        if (tv_zhaqb != null) {
            tv_zhaqb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletAc_.this.onClick(view);
                }
            });
        }
        if (tv_request_arefund != null) {
            tv_request_arefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletAc_.this.onClick(view);
                }
            });
        }
        initView();
    }

    /**
     * Calls super first, then passes only REQUESTREFUND results to onResult, with the result code
     * and intent unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTREFUND:
                onResult(resultCode, data);
                break;
        }
    }

    /**
     * Keeps at most one fragment reference, chosen by the constructor, and startForResult uses it
     * to pick which object starts the activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<WalletAc_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, WalletAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WalletAc_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WalletAc_.class);
            fragmentSupport = fragment;
        }

        /**
         * A support Fragment takes precedence, then a platform Fragment, then an Activity context.
         * A plain Context cannot receive a result, so it only starts the activity and the request
         * code is dropped. lastOptions is passed in every branch except the support Fragment one.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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
