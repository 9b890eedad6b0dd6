/*
 * Binds the ViewSmCharging panel to its layout and wires its buttons. Each constructor registers
 * the instance as a listener on its own OnViewChangedNotifier. onFinishInflate inflates
 * view_sm_charging into the view just once, and its notification calls onViewChanged, which looks
 * up every field, attaches click listeners and finally calls init(). The static build methods
 * create an instance and call onFinishInflate at once, so it is ready to use when returned.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewSmCharging_ extends ViewSmCharging implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the fields bound only once, even when
     * both build() and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewSmCharging_(Context context) {
        super(context);
        init_();
    }

    public ViewSmCharging_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewSmCharging_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Code that creates the panel directly should use this factory, since a bare constructor
     * leaves every view field null until onFinishInflate runs.
     */
    public static ViewSmCharging build(Context context) {
        ViewSmCharging_ instance = new ViewSmCharging_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root adds the layout's children directly into this
            // LinearLayout.
            inflate(getContext(), R.layout.view_sm_charging, this);
            // This triggers onViewChanged on this instance. It is the point where the base class's
            // view fields stop being null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and adds to whichever notifier is current, so
        // this instance's notifier is swapped in for the call. The previous one is put back
        // afterwards so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast takes the caller's expected type, so an id whose view has a different class
        // fails with ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    public static ViewSmCharging build(Context context, AttributeSet attrs) {
        ViewSmCharging_ instance = new ViewSmCharging_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewSmCharging build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewSmCharging_ instance = new ViewSmCharging_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        v_line = hasViews.internalFindViewById(R.id.v_line);
        ll_power = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_power));
        // The submit button is kept only in a local, because the base class reaches it only
        // through onClick's id switch.
        View view_bt_submit = hasViews.internalFindViewById(R.id.bt_submit);
        ll_tips = hasViews.internalFindViewById(R.id.ll_tips);
        ll_wallet_charging = hasViews.internalFindViewById(R.id.ll_wallet_charging);
        iv_progress = hasViews.internalFindViewById(R.id.iv_progress);
        tv_to_recharge_charging = hasViews.internalFindViewById(R.id.tv_to_recharge_charging);
        tv_charge_power = hasViews.internalFindViewById(R.id.tv_charge_power);
        tv_voltage = ((TextView) hasViews.internalFindViewById(R.id.tv_voltage));
        tv_acurent = ((TextView) hasViews.internalFindViewById(R.id.tv_acurent));
        tv_already_power = ((TextView) hasViews.internalFindViewById(R.id.tv_already_power));
        tv_cost = ((TextView) hasViews.internalFindViewById(R.id.tv_cost));
        tv_hour = hasViews.internalFindViewById(R.id.tv_hour);
        tv_minute = hasViews.internalFindViewById(R.id.tv_minute);
        tv_end_time = hasViews.internalFindViewById(R.id.tv_end_time);
        tv_jindu_danwei = ((TextView) hasViews.internalFindViewById(R.id.tv_jindu_danwei));
        tv_charge_type = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_type));
        tv_charge_value = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_value));
        tv_wallet_msg_charging = (TextView) hasViews.internalFindViewById(R.id.tv_wallet_msg_charging);
        // A listener is attached only when the layout contains the view, and both listeners send
        // the tap to the base onClick.
        if (view_bt_submit != null) {
            view_bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewSmCharging_.this.onClick(view);
                }
            });
        }
        if (tv_to_recharge_charging != null) {
            tv_to_recharge_charging.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewSmCharging_.this.onClick(view);
                }
            });
        }
        // Runs last so that the @AfterViews hook sees every field already bound.
        init();
    }
}
