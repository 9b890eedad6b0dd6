/*
 * Binds the ViewSmInput panel to its layout and wires its three buttons. A constructor registers
 * the instance on its own OnViewChangedNotifier. onFinishInflate inflates view_sm_input just once
 * and fires that notifier, and onViewChanged then finds et_code and fl_change_camera, attaches the
 * click listeners and calls init(). The build factories create an instance and call
 * onFinishInflate straight away.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewSmInput_ extends ViewSmInput implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated only once, so a second call to onFinishInflate does not
     * add the children again or bind the fields twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewSmInput_(Context context) {
        super(context);
        init_();
    }

    public ViewSmInput_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewSmInput_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A bare constructor leaves et_code null, so creating the panel through build makes sure it is
     * inflated and bound before use.
     */
    public static ViewSmInput build(Context context) {
        ViewSmInput_ instance = new ViewSmInput_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_sm_input, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration goes to whichever notifier is current, so this instance's
        // notifier is swapped in for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns whatever type the caller assigns to, and a mismatch shows up as
        // ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    public static ViewSmInput build(Context context, AttributeSet attrs) {
        ViewSmInput_ instance = new ViewSmInput_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewSmInput build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewSmInput_ instance = new ViewSmInput_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fl_change_camera = hasViews.internalFindViewById(R.id.fl_change_camera);
        // et_code must be bound before init() runs below, because init attaches the space-removing
        // watcher to it.
        et_code = ((EditText) hasViews.internalFindViewById(R.id.et_code));
        View view_bt_submit = hasViews.internalFindViewById(R.id.bt_submit);
        // The settings and submit buttons are kept only as locals, because the base onClick
        // reaches them by id.
        View bt_charge_set = hasViews.internalFindViewById(R.id.bt_charge_set);

        // A view missing from the layout simply gets no listener, and each listener passes the tap
        // to the base onClick.
        if (view_bt_submit != null) {
            view_bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewSmInput_.this.onClick(view);
                }
            });
        }
        if (bt_charge_set != null) {
            bt_charge_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewSmInput_.this.onClick(view);
                }
            });
        }
        if (fl_change_camera != null) {
            fl_change_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewSmInput_.this.onClick(view);
                }
            });
        }
        // This is called after every lookup and listener, so the @AfterViews method works on views
        // that are fully bound.
        init();
    }
}
