/*
 * Extends RequestRefundAc with its view wiring. onCreate registers this activity on its own
 * OnViewChangedNotifier and then inflates ac_my_request_refund. Each setContentView overload fires
 * that notifier, so onViewChanged binds the base class's view fields, routes taps on seven views
 * to the base onClick and bank-list item taps to itemClick, and finally calls initView. The static
 * intent methods return an IntentBuilder_ that targets this class and remembers which fragment, if
 * any, asked for the launch, so startForResult can deliver the result there.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.view.SpaceEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequestRefundAc_
    extends RequestRefundAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier; init_ registers this activity on it, and only the
     * setContentView overloads below fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in the library's current notifier and returns the previous one, so
        // the registration in init_ lands on onViewChangedNotifier_. The previous notifier is put
        // back right after super.onCreate, so objects created later are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so the base onCreate runs before
        // onViewChanged has bound any field. This call is what triggers onViewChanged.
        setContentView(R.layout.ac_my_request_refund);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface; it gives null for an id
        // missing from the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the super call, so any later setContentView rebinds every
        // field, installs fresh listeners and runs initView again.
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
     * Example: RequestRefundAc_.intent(this).startForResult(1) called from an Activity goes
     * through the Activity-context branch, so the result comes back to that Activity.
     */
    public static RequestRefundAc_.IntentBuilder_ intent(Context context) {
        return new RequestRefundAc_.IntentBuilder_(context);
    }

    public static RequestRefundAc_.IntentBuilder_ intent(Fragment fragment) {
        return new RequestRefundAc_.IntentBuilder_(fragment);
    }

    public static RequestRefundAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RequestRefundAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are declared in RequestRefundAc. Any lookup may yield null, which is why
        // each listener below is attached behind a null check.
        tv_submit = ((TextView) hasViews.internalFindViewById(R.id.tv_submit));
        tv_reset = ((TextView) hasViews.internalFindViewById(R.id.tv_reset));
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        tv_alipay = ((TextView) hasViews.internalFindViewById(R.id.tv_alipay));
        tv_bankcard = ((TextView) hasViews.internalFindViewById(R.id.tv_bankcard));
        tv_bankname = ((TextView) hasViews.internalFindViewById(R.id.tv_bankname));
        et_count = ((EditText) hasViews.internalFindViewById(R.id.et_count));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        et_alipayaccount = ((EditText) hasViews.internalFindViewById(R.id.et_alipayaccount));
        et_subbranch = ((EditText) hasViews.internalFindViewById(R.id.et_subbranch));
        et_account = ((SpaceEditText) hasViews.internalFindViewById(R.id.et_account));
        fl_bank = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_bank));
        fl_subbranch = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_subbranch));
        ll_account = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_account));
        ll_alipayaccount = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_alipayaccount));
        ll_refund_agreement = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_refund_agreement));
        lv_bankList = ((ListView) hasViews.internalFindViewById(R.id.lv_bankList));
        dl_bank = ((DrawerLayout) hasViews.internalFindViewById(R.id.dl_bank));
        cb_refund_agreement = ((CheckBox) hasViews.internalFindViewById(R.id.cb_refund_agreement));
        tv_refund_agreement = ((TextView) hasViews.internalFindViewById(R.id.tv_refund_agreement));
        // Seven views (iv_left, tv_reset, tv_submit, tv_alipay, tv_bankcard, fl_bank,
        // tv_refund_agreement) share the base onClick, which receives the tapped view and so can
        // branch on its id.
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequestRefundAc_.this.onClick(view);
                }

            }
            );
        }
        if (tv_reset!= null) {
            tv_reset.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequestRefundAc_.this.onClick(view);
                }

            }
            );
        }
        if (tv_submit!= null) {
            tv_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequestRefundAc_.this.onClick(view);
                }

            }
            );
        }
        if (tv_alipay!= null) {
            tv_alipay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequestRefundAc_.this.onClick(view);
                }

            }
            );
        }
        if (tv_bankcard!= null) {
            tv_bankcard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequestRefundAc_.this.onClick(view);
                }

            }
            );
        }
        if (fl_bank!= null) {
            fl_bank.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequestRefundAc_.this.onClick(view);
                }

            }
            );
        }
        if (tv_refund_agreement!= null) {
            tv_refund_agreement.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RequestRefundAc_.this.onClick(view);
                }

            }
            );
        }
        // Only the list position is passed on; the parent, row view and row id are dropped, so
        // itemClick gets just the index.
        if (lv_bankList!= null) {
            lv_bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RequestRefundAc_.this.itemClick(position);
                }

            }
            );
        }
        // Runs last, so initView sees every field bound and every listener in place.
        initView();
    }

    /**
     * Gathers the launch through ActivityIntentBuilder, whose intent, context and lastOptions
     * fields are used below.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RequestRefundAc_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RequestRefundAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so the
            // result can be routed to it.
            super(fragment.getActivity(), RequestRefundAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RequestRefundAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in this order: support fragment, platform fragment, an
            // Activity context, and finally a plain startActivity for any other Context, which
            // cannot receive a result, so the request code goes unused there.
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
            // The returned PostActivityStarter wraps the same context for any follow-up after the
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
