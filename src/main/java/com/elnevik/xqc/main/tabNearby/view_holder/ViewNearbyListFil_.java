/*
 * Sets up ViewNearbyListFil once its view is inflated. On the first onFinishInflate it inflates
 * view_fm_nearby_list_fil into itself and fires its notifier. onViewChanged then binds each field
 * by id, routes clicks on tv_reset_fil, bt_ok and ck_free to ViewNearbyListFil.onClick, and
 * finally runs init. Constructors only register the listener. build creates the panel and finishes
 * inflation in one step for use from code.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewNearbyListFil_
    extends ViewNearbyListFil
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures inflation and binding happen once. Without it, a second onFinishInflate would
     * inflate the layout again and add a second set of children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewNearbyListFil_(Context context) {
        super(context);
        init_();
    }

    public ViewNearbyListFil_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ViewNearbyListFil_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ViewNearbyListFil build(Context context) {
        ViewNearbyListFil_ instance = new ViewNearbyListFil_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewNearbyListFil build(Context context, AttributeSet attrs) {
        ViewNearbyListFil_ instance = new ViewNearbyListFil_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewNearbyListFil build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewNearbyListFil_ instance = new ViewNearbyListFil_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this as the root, the layout's children are attached to this FrameLayout before
            // the notifier fires, so the id lookups in onViewChanged find them.
            inflate(getContext(), R.layout.view_fm_nearby_list_fil, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier only while registering, then puts back the previous
        // one so an enclosing view's registrations are not touched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and a view of the wrong type throws
        // ClassCastException here.
        ck_free = ((CheckBox) hasViews.internalFindViewById(R.id.ck_free));
        v_ck_public = ((ViewCheckBox) hasViews.internalFindViewById(R.id.v_ck_public));
        v_ck_private = ((ViewCheckBox) hasViews.internalFindViewById(R.id.v_ck_private));
        v_ck_fast = ((ViewCheckBox) hasViews.internalFindViewById(R.id.v_ck_fast));
        v_ck_slow = ((ViewCheckBox) hasViews.internalFindViewById(R.id.v_ck_slow));
        v_ck_2011 = ((ViewCheckBox) hasViews.internalFindViewById(R.id.v_ck_2011));
        v_ck_2015 = ((ViewCheckBox) hasViews.internalFindViewById(R.id.v_ck_2015));
        ck_save_fil = ((CheckBox) hasViews.internalFindViewById(R.id.ck_save_fil));
        tv_reset_fil = ((TextView) hasViews.internalFindViewById(R.id.tv_reset_fil));
        bt_ok = ((Button) hasViews.internalFindViewById(R.id.bt_ok));
        v_fil_bg = hasViews.internalFindViewById(R.id.v_fil_bg);
        // Click listeners are attached only to views that were found, and each one simply forwards
        // to ViewNearbyListFil.onClick.
        if (tv_reset_fil!= null) {
            tv_reset_fil.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyListFil_.this.onClick(view);
                }

            }
            );
        }
        if (bt_ok!= null) {
            bt_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyListFil_.this.onClick(view);
                }

            }
            );
        }
        if (ck_free!= null) {
            ck_free.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewNearbyListFil_.this.onClick(view);
                }

            }
            );
        }
        // init runs last because it uses the ViewCheckBox fields bound above.
        init();
    }

}
