/*
 * Generated subclass that supplies ViewCarAuthData with its views. Construction registers the
 * instance with its own OnViewChangedNotifier. onFinishInflate inflates view_ac_car_auth_data into
 * this view once and then fires that notifier, and onViewChanged copies the inflated children into
 * the parent's fields. The static build methods construct an instance and call onFinishInflate
 * themselves, because a view created in code never receives that callback from a layout inflater.
 */
package com.elnevik.xqc.main.tabMine._carAuth.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewCarAuthData_ extends ViewCarAuthData
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called more than once on
     * the same instance.
     */
    private boolean alreadyInflated_ = false;

    public ViewCarAuthData_(Context context) {
        super(context);
        init_();
    }

    public ViewCarAuthData_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewCarAuthData_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewCarAuthData build(Context context) {
        ViewCarAuthData_ instance = new ViewCarAuthData_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_ac_car_auth_data, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current in static state. The
        // instance's notifier is made current for that one call and the previous one is restored,
        // which leaves any outer registration undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ViewCarAuthData build(Context context, AttributeSet attrs) {
        ViewCarAuthData_ instance = new ViewCarAuthData_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewCarAuthData build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewCarAuthData_ instance = new ViewCarAuthData_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation; an id missing from the layout leaves its field null.
        et_car_num = (EditText) hasViews.internalFindViewById(R.id.et_car_num);
        et_engine_num = (EditText) hasViews.internalFindViewById(R.id.et_engine_num);
        bt_auth = (Button) hasViews.internalFindViewById(R.id.bt_auth);
        iv_camare = (ImageView) hasViews.internalFindViewById(R.id.iv_camare);
        tv_notpass_msg = (TextView) hasViews.internalFindViewById(R.id.tv_notpass_msg);
    }

}
