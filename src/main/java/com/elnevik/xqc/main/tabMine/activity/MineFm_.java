/*
 * Binds the "mine" fragment's views and click handlers once its view exists, then hands control to
 * MineFm.initView. onCreate installs this instance's notifier just long enough for init_ to
 * register the fragment on it. onCreateView inflates fm_mine when the superclass returns no view.
 * onViewCreated then fires onViewChanged, which looks up the fields and routes every listed id to
 * MineFm.onClick through one shared listener. onDestroyView drops the root and every bound field.
 * builder() creates new instances with the builder's arguments attached.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFm_
    extends MineFm
    implements HasViews,
    OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current one only while init_ runs, then
     * restores the previous notifier, so other objects built later do not register on this
     * fragment's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment. It is null before onCreateView and after onDestroyView, and
     * internalFindViewById returns null in both windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Any lookup outside the view's lifetime yields null, so a bind done then would leave
        // every field null rather than throw.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; the fm_mine layout is inflated only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fm_mine, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and each bound widget after the superclass finishes, so the fragment
        // keeps no reference to the destroyed view tree.
        contentView_ = null;
        tv_user = null;
        iv_unpaid = null;
        tv_card = null;
        tv_share = null;
        tv_insurance = null;
        tv_debug = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MineFm_.FragmentBuilder_ builder() {
        return new MineFm_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_user = ((TextView) hasViews.internalFindViewById(R.id.tv_user));
        iv_unpaid = ((ImageView) hasViews.internalFindViewById(R.id.iv_unpaid));
        // No cast is written here; the generic return type is inferred from the field's declared
        // type.
        tv_card = hasViews.internalFindViewById(R.id.tv_card);
        tv_share = hasViews.internalFindViewById(R.id.tv_share);
        tv_insurance = hasViews.internalFindViewById(R.id.tv_insurance);
        tv_debug = hasViews.internalFindViewById(R.id.tv_debug);
        // every @Click id gets the same listener
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineFm_.this.onClick(view);
            }
        };
        // Some of these ids have no field and are only clicked, for example tv_orders and
        // tv_wallet. Ids such as tv_card appear both as fields and here.
        int[] clickIds = {R.id.tv_user, R.id.tv_orders, R.id.tv_wallet, R.id.tv_benefit, R.id.tv_collect, R.id.tv_car,
                R.id.tv_integral, R.id.tv_msg, R.id.tv_card, R.id.tv_share, R.id.tv_insurance, R.id.tv_setting, R.id.tv_debug};
        for (int id : clickIds) {
            View view = hasViews.internalFindViewById(id);
            // An id missing from the layout is skipped silently, so a layout without tv_debug
            // simply has no debug click.
            if (view != null) {
                view.setOnClickListener(onClick);
            }
        }
        // Runs last, so initView can rely on every field and click listener already being in
        // place.
        initView();
    }

    /**
     * Builder for new instances: the arguments collected by FragmentBuilder become the fragment's
     * arguments bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MineFm_.FragmentBuilder_, MineFm>
    {

        @Override
        public MineFm build() {
            // Builds the binding subclass rather than MineFm itself, because only MineFm_ looks up
            // the views and calls initView.
            MineFm_ fragment_ = new MineFm_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
