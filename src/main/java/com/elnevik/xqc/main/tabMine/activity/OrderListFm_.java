/*
 * Subclass of OrderListFm that inflates its layout, binds the list view and calls initView each
 * time the fragment's view is created. onCreate registers it with its own OnViewChangedNotifier.
 * onCreateView inflates fm_fresh_list_layout when the base returns no view, and onViewCreated
 * fires the notifier, which calls onViewChanged. onDestroyView drops the root view and the list
 * reference, so the subscribers in OrderListFm see null until a new view is made.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListFm_
    extends OrderListFm
    implements HasViews,
    OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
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
        // No view exists before onCreateView or after onDestroyView, so every lookup then returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fm_fresh_list_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared with the view, so the null checks in OrderListFm's subscribers skip work while
        // no list is shown.
        requestRefreshListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderListFm_.FragmentBuilder_ builder() {
        return new OrderListFm_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        requestRefreshListView = ((RequestRefreshListView) hasViews.internalFindViewById(R.id.rrlistview));
        initView();
    }

   public static class FragmentBuilder_
        extends FragmentBuilder<OrderListFm_.FragmentBuilder_ ,OrderListFm>
    {

        @Override
        public OrderListFm build() {
            // The fragment gets whatever arguments the builder collected; unlike newInstance,
            // nothing here sets "type" for it.
            OrderListFm_ fragment_ = new OrderListFm_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
